/*
 * Tracks live Monitorable connections for leak checks through one shared instance, which registers
 * itself with the ServiceManager when the class loads. A caller registers a connection with
 * addToMonitor and later unregisters it with removeFromMonitor. Both these methods and
 * doLogCurrentStatus read the info back through getMonitorInfo, which should return what
 * addToMonitor gave. The set is a WeakHashMap that initialize creates, so initialize must run
 * before monitoring is switched on. Entries also vanish once a connection is no longer strongly
 * reachable.
 */
package jp.co.prinera.nj.integ.monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;
import jp.co.prinera.nj.management.ServiceManager;

/**
 * JDBCコネクションのリークをモニターするユーティリティクラスです。<br>
 * リークを調査するJDBCコネクションは、{@link Monitorable} を実装したものに限られます。<br>
 * <br>
 * 一定以上の時間が経過したコネクションを、ログに出力します。（WARN）<br>
 * <br>
 *
 */
public class ConnectionMonitor implements Service {

	/**
	 * ログカテゴリ
	 */
	public static String LOG_CATEGORY = "nj.connection";

	/**
	 * 拡張ログ
	 */
	private static NjLog logger = NjLogFactory.getLog(LOG_CATEGORY);
	
	/**
	 * ここでインスタンスを生成する。
	 */
	private static ConnectionMonitor instance = new ConnectionMonitor();
	static {
		// This works only because static initializers run in textual order and instance is already
		// assigned; moving this block above that field would register null.
		ServiceManager.getInstance().registerService("ConnectionMonitor", instance);
	}

	/**
	 * 接続の一覧
	 */
	private Map connections;

	/**
	 * モニタリング出力する／しないのフラグ。<br>
	 * デフォルトはFalse
	 */
	private boolean isMonitor = false;

	/**
	 * ステータス
	 */
	private String status = "before_initialized";

	
	/**
	 * リークチェッカーのインスタンスを取得します。
	 * 
	 * @return リークチェッカー
	 */
	public static ConnectionMonitor getInstance() {
		return instance;
	}

	
	/**
	 * コンストラクタ。動作ステータスはデフォルトでfalse(OFF)。
	 */
	ConnectionMonitor() {
		
	}


	/**
	 * @return 動作ステータス(true/false)
	 */
	public boolean isMonitoring() {
		return isMonitor;
	}


	/**
	 * 動作ステータスを変更する。<br>
	 * 
	 * @param monitor (true/false)
	 */
	public void setMonitoring(boolean monitor) {
		this.isMonitor = monitor;
	}

	
	/**
	 * リークチェックに登録します。
	 * 
	 * @param monitorable 監視対象
	 * @return 監視情報（監視しない場合は ConnectionMonitorInfo.NULL）
	 */
	public ConnectionMonitorInfo addToMonitor(Monitorable monitorable) {

		// While monitoring is off no entry is made and the shared NULL info is returned;
		// removeFromMonitor recognizes that info and skips the connection.
		if (!isMonitor) {
			return ConnectionMonitorInfo.NULL;
		}
		
		ConnectionMonitorInfo info = new ConnectionMonitorInfo();
		
		synchronized (this) {
			// Only the key matters here; the stored value is null, and the info is read back from
			// the Monitorable itself when logging.
			connections.put(monitorable, null);
		}
		
		return info;
	}


	/**
	 * リークチェックから解除します。<br>
	 * 
	 * @param monitorable 監視対象
	 */
	public void removeFromMonitor(Monitorable monitorable) {

		if (monitorable.getMonitorInfo() == ConnectionMonitorInfo.NULL) {
			return;	
		}
		
		synchronized (this) {
			connections.remove(monitorable);
		}
	}


	/**
	 * ログへ出力する。
	 * 
	 * @param threshold リークとして判断するミリ秒
	 */
	public void doLogCurrentStatus(long threshold)  {
		
		
		ArrayList current = new ArrayList();
		long currentTime = System.currentTimeMillis();

		// Matching connections are copied out under the lock, and the message is built after the
		// lock is released.
		synchronized (this) {
			
			Set keySet = connections.keySet();
			Monitorable p = null;
			
			Iterator it = keySet.iterator();
			while (it.hasNext()) {
			
				p = (Monitorable) it.next();
				if (p == null) {
					continue;
				}
				
				ConnectionMonitorInfo info = p.getMonitorInfo();
				// Example: with threshold 10000, a connection created 15000 ms before currentTime
				// is reported (15000 > 10000); one exactly 10000 ms old is not.
				if (info != null && (currentTime - info.creationTime) > threshold) {
					current.add(p);
				}
			}
		}

		if (current.size() != 0) {
			
			StringBuffer buf = new StringBuffer();
			
			buf.append("***** Connection Leak Check. Threshold:");
			buf.append(threshold);
			buf.append("ms. *****\n");
			
			Monitorable p = null;
			ConnectionMonitorInfo info = null;

			for (int i = 0; i < current.size(); i++) {
			
				p = (Monitorable) current.get(i);
				info = p.getMonitorInfo();

				buf.append(p.toString());
				buf.append("\n");

				buf.append("\tLifeTime: ");
				buf.append(currentTime - info.getCreationTime());
				buf.append("\n");
				
				buf.append(info.getCreationTrace());
			}
			
			logger.warn(buf.toString());
			
		} else {
			
			logger.info("***** Connection Leak Check. Threshold:" + threshold + 
				"ms. *****\n" + "No Connection Leak.");
		}
	}

	
	/**
	 * 初期化します。
	 */
	public void initialize() {
		
		// Replaces any existing map, so connections tracked before a second initialize are
		// dropped.
		connections = new WeakHashMap();
		status = "initialized";
	}


	/**
	 * 破棄します。
	 */
	public void destroy() {
		
		logger = null;
		instance = null;
		status = "destroyed";
	}


	/**
	 * 状態を返します。
	 */
	public String getStatus() {
		return status;
	}


	/**
	 * MBeanRegister取得
	 * @return null
	 */
	public MBeanRegistor getMBeanRegistor(){
		return null;
	}

}
