package jp.co.prinera.nj.integ.monitor;

/**
 * リーク調査対象のインターフェース
 * 
 *
 */
public interface Monitorable {

	/**
	 * このクラスのオリジン情報を取得します。
	 * 
	 * @return {@link ConnectionMonitorInfo} Null:対象外
	 */
	public ConnectionMonitorInfo getMonitorInfo();
}
