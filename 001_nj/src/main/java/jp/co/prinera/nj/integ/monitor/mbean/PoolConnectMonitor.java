/*
 * Exposes the shared ConnectionMonitor for management. The on/off state is read and written
 * directly on that singleton, so every instance sees the same setting. Each instance keeps its own
 * threshold and passes it to doLogCurrentStatus.
 */
package jp.co.prinera.nj.integ.monitor.mbean;

import jp.co.prinera.nj.integ.monitor.ConnectionMonitor;

/**
 * コネクションプールのコネクションの状態を調べるMBean実装クラスです。<br>
 * ・ログ出力の有効・無効
 * ・ログに出力する現在の状態の時間
 * コネクションを追跡し、ログに出力します。
 */
public class PoolConnectMonitor implements PoolConnectMonitorMBean {

	/**
	 * リークとして判断するミリ秒
	 */
	private long threshold = 10 * 1000;

	/**
	 * リークチェックを実行中かどうか
	 * true:実行する/false:実行しない
	 */
	private boolean isMonitor = false;

	/**
	 * コネクションリークチェッカーインスタンス
	 */
	private ConnectionMonitor monitor;
	
	/**
	 * コンストラクタ。
	 */
	public PoolConnectMonitor() {
		
		monitor = ConnectionMonitor.getInstance();
	}
	

	/**
	 * @return 動作ステータス(true/false)
	 */
	public boolean isMonitoring() {
		return monitor.isMonitoring();
	}


	/**
	 * 動作ステータスを変更する。<br>
	 * 
	 * @param monitor (true/false)
	 */
	public void setMonitoring(boolean monitor) {
		this.monitor.setMonitoring(monitor);
	}


	/**
	 * 追跡をかける時間を取得します。
	 * @return コネクションの追跡を始める時間
	 */
	public long getThreshold() {
		return threshold;
	}
	

	/**
	 * 追跡をかける時間を設定します。
	 * @param pThreshold コネクションの追跡を始める時間
	 */
	public void setThreshold(long pThreshold) {
		threshold = pThreshold;
	}


	/**
	 * ログを出力するためのログのカテゴリ名を取得する。
	 */
	public String getLogCategory() {
		// Returns the category the monitor's logger was created with, so a caller knows which log
		// category to enable.
		return ConnectionMonitor.LOG_CATEGORY;
	}


	/**
	 * 現在のログをログ出力する。
	 */
	public void doLogCurrentStatus() {
		// With the default threshold of 10 * 1000 = 10000 ms, connections alive for more than ten
		// seconds are reported.
		monitor.doLogCurrentStatus(threshold);
	}	


}
