/*
 * Process-wide key-value store created eagerly and backed by a synchronized map, so each single
 * get or put is synchronized.
 */
package jp.co.prinera.nj.uimgr;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.management.NJStopped;
import jp.co.prinera.nj.management.ServiceManager;

/**
 * アプリケーションの情報（SECURITYINFO など）を保持するシングルトンクラスです。
 */
public class ApplicationContext {

	private static final ApplicationContext instance = new ApplicationContext();

	private final Map values = Collections.synchronizedMap(new HashMap());

	private ApplicationContext() {
	}

	public static ApplicationContext getInstance() {
		return instance;
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * 登録されたサービスを破棄して、アプリケーションを終了します。このメソッドは戻りません。
	 * @param status 終了コード
	 */
	public static void exit(int status) {
		// Services are destroyed before System.exit, so their cleanup runs while the JVM is still
		// up.
		ServiceManager.getInstance().destroyAll();
		System.exit(status);
		throw new NJStopped();
	}
}
