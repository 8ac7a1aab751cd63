/*
 * Singleton whose shutdown hook, added when the class builds its only instance, destroys
 * registered services in reverse order of registration.
 */
package jp.co.prinera.nj.management;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * サービスを管理するシングルトンクラスです。
 * <p>
 * 登録されたサービスはその場で初期化され、JVMの終了時に登録の逆順で破棄されます。
 */
public final class ServiceManager {

	private static final ServiceManager instance = new ServiceManager();

	private final LinkedHashMap services = new LinkedHashMap();

	private ServiceManager() {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				destroyAll();
			}
		});
	}

	public static ServiceManager getInstance() {
		return instance;
	}

	/**
	 * サービスを登録し、初期化します。
	 */
	public synchronized void registerService(String name, Service service) {
		// Initialize runs first, so a service whose initialize throws is never registered.
		service.initialize();
		services.put(name, service);
	}

	/**
	 * 登録されたサービスを登録の逆順で全て破棄します。
	 */
	public synchronized void destroyAll() {
		ArrayList list = new ArrayList(services.values());
		// Clearing before destroying means a second call, such as the hook after an explicit call,
		// destroys nothing twice.
		services.clear();
		for (int i = list.size() - 1; i >= 0; i--) {
			try {
				((Service) list.get(i)).destroy();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
