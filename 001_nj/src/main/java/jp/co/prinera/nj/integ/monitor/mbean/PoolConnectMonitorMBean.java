package jp.co.prinera.nj.integ.monitor.mbean;

/**
 * PoolConnectMonitorのバックエンドのインターフェースです。<br>
 */
public interface PoolConnectMonitorMBean {
	
	/**
	 * リークチェックを実行中かどうか
	 * true:実行する/false:実行しない
	 */
	boolean isMonitoring();

	/**
	 * リークチェックを有効化/無効化します。
	 * @param isLeakCheck リークチェックステータス(true:有効/false:無効)
	 */
	void setMonitoring(boolean isLeakCheck);

	/**
	 * リークとして判断する時間を取得します。
	 * @return 時間（ミリ秒）
	 */
	long getThreshold();

	/**
	 * リークとして判断する時間を設定します。
	 * @param pThreshold 時間（ミリ秒）
	 */
	void setThreshold(long pThreshold);


	/**
	 * ログを出力するためのログのカテゴリ名を取得する。
	 */
	public String getLogCategory();

	/**
	 * 現在のログをログ出力する。
	 */
	public void doLogCurrentStatus();


}
