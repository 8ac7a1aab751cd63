/*
 * Oracle flavor of the DB model, shared as a lazily created singleton. It renders dates with
 * TO_DATE and timestamps with TO_TIMESTAMP, and needs no MS932 mapping.
 */
package jp.co.prinera.nj.integ.sql;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Oracleでのモデル（DAOのデフォルト）<br>
 */
public class OracleModel extends AbstractDBModel implements Serializable {

	/** インスタンス */
	private static OracleModel oracleModel = null;

	/**
	 * インスタンスを取得します。
	 * @return DBModelInterface DBモデル
	 */
	public static synchronized DBModelInterface getInstance() {
		if (oracleModel == null) {
			oracleModel = new OracleModel();
		}
		return oracleModel;
	}

	public boolean needConvertMS932() {
		return false;
	}

	public String getSystemDateString() {
		return "SYSDATE";
	}

	/**
	 * 日付文字列を返します。Timestampの場合はミリ秒まで含めます。
	 */
	public String getDateString(Date date) {
		// A Timestamp passed as a Date keeps its milliseconds by going through TO_TIMESTAMP.
		if (date instanceof Timestamp) {
			return getTimestampString((Timestamp) date);
		}
		// A new SimpleDateFormat is made per call because that class is not thread-safe; the JVM
		// default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return "TO_DATE('" + sdf.format(date) + "','YYYY/MM/DD HH24:MI:SS')";
	}

	public String getTimestampString(Timestamp ts) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return "TO_TIMESTAMP('" + sdf.format(ts) + "','YYYY-MM-DD HH24:MI:SS.FF3')";
	}
}
