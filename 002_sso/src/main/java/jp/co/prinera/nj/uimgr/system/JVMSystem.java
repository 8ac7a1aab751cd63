/*
 * A static Hashtable shared by all code in the JVM lets one application leave a value for another.
 * Hashtable rejects null keys and values, and removeFromEnvironment hands a value out once.
 */
package jp.co.prinera.nj.uimgr.system;

import java.util.Hashtable;

/**
 * JVM内のアプリケーション間で情報を受け渡すためのクラスです。
 */
public class JVMSystem {

	/**
	 * アプリケーション間で受け渡す値を保持します。
	 */
	public static class Environment {

		private static final Hashtable values = new Hashtable();

		/** 次に起動するアプリケーションへ渡す値を設定します。 */
		public static void addToEnvironment(String key, Object value) {
			values.put(key, value);
		}

		/** キーの値を取り除いて返します。ない場合はnullです。 */
		public static Object removeFromEnvironment(String key) {
			return values.remove(key);
		}

		/** 受け渡された値を型として返します。nullの場合はnullです。 */
		public static Object narrow(Object obj, Class type) {
			// Class.cast throws ClassCastException when obj is not of that type.
			return obj == null ? null : type.cast(obj);
		}
	}
}
