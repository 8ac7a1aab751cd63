/*
 * Reads settings from a static runtime table first and from system properties second. It also
 * wraps the JNDI environment keys and a debug flag in named getters.
 */
package jp.co.prinera.nj.util.config;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * 実行時のプロパティを取得・設定するクラスです。
 * <p>
 * 実行時に設定された値（起動引数など）を優先し、ない場合はVM引数（Systemプロパティ）を返します。
 */
public final class PropertyAccess {

	/** デバッグモードを指定するプロパティ名（TRUE/FALSE） */
	public static final String DEBUG_MODE = "NJ.DebugMode";

	/** 実行時に設定された値 */
	private static final Hashtable properties = new Hashtable();

	private PropertyAccess() {
	}

	/**
	 * プロパティの値を返します。ない場合はnullです。
	 */
	public static String get(String key) {
		String value = (String) properties.get(key);
		// A runtime value hides a system property of the same key; removing it makes the system
		// property visible again.
		return value != null ? value : System.getProperty(key);
	}

	/**
	 * プロパティの値を設定します。値がnullの場合は実行時に設定された値を削除します。
	 */
	public static void set(String key, String value) {
		// Hashtable rejects null values, so null here means removal.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	/** JNDIのInitialContextFactoryのクラス名 */
	public static String getInitialContextFactoryClassName() {
		return get(Context.INITIAL_CONTEXT_FACTORY);
	}

	/** JNDIのプロバイダURL */
	public static String getProviderUrl() {
		return get(Context.PROVIDER_URL);
	}

	/** アプリケーションサーバのユーザID */
	public static String getWLUserId() {
		return get(Context.SECURITY_PRINCIPAL);
	}

	/** アプリケーションサーバのパスワード */
	public static String getWLPassword() {
		return get(Context.SECURITY_CREDENTIALS);
	}

	/**
	 * アプリケーションサーバのRMIプロトコル（プロバイダURLのスキーム。例：t3://host:7001 の場合 "t3"）
	 */
	public static String getWLRmiProtocol() {
		String url = getProviderUrl();
		// With no URL, or no "://" in it, there is no scheme and null comes back.
		if (url == null || url.indexOf("://") < 0) {
			return null;
		}
		return url.substring(0, url.indexOf("://"));
	}

	/** デバッグモードかどうか */
	public static boolean isDebugMode() {
		// Only "TRUE" in any case turns it on; unset means off.
		return "TRUE".equalsIgnoreCase(get(DEBUG_MODE));
	}
}
