/*
 * Records when and from where a monitored connection was created. The constructor takes the
 * current time and a stack trace, and getCreationTrace formats that trace for ConnectionMonitor's
 * leak report.
 */
package jp.co.prinera.nj.integ.monitor;

/**
 * {@link ConnectionMonitor} によりリーク対象になったものに関する情報。
 * 
 *
 */
public class ConnectionMonitorInfo {

	/**
	 * 監視しないものに割り当てる情報
	 */
	static ConnectionMonitorInfo NULL = new ConnectionMonitorInfo(){
		// The sentinel still runs the constructor, but its trace is reported as empty.
		public String getCreationTrace() {
			return "";
		}
	};

	
	/**
	 * 作成された時刻
	 */
	long creationTime;

	/**
	 * 作成されたときの StackTrace
	 */
	StackTraceElement[] creationTrace;

	
	/**
	 * コンストラクタ。
	 */
	public ConnectionMonitorInfo() {
		
		creationTime = System.currentTimeMillis();
		creationTrace = new Exception().getStackTrace();
	}


	/**
	 * スタックトレースを示す文字列を返します。
	 * 
	 * @return java.lang.String スタックトレース
	 */
	public String getCreationTrace() {
		
		StringBuffer buf = new StringBuffer();
		buf.append("\tTrace: \n");
		
		// Starts at 1 to leave out frame 0, which is this class's constructor, where the Exception
		// was made.
		for (int i = 1; i < creationTrace.length; i++) {
			buf.append("\t");
			buf.append(creationTrace[i].toString());
			buf.append("\n");
		}
		
		return buf.toString();
	}


	/**
	 * 作成時間を返します。 
	 * 
	 * @return long 作成時間
	 */
	public long getCreationTime() {
		return creationTime;
	}
}
