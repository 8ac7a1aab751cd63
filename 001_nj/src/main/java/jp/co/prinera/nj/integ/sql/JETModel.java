/*
 * Supplies the JET variants of the SQL fragments through one shared, lazily created instance:
 * Now() for the system date, dates inside # delimiters, and single quotes doubled in character
 * values.
 */
package jp.co.prinera.nj.integ.sql;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * ＪＥＴでのモデル<br>
 */
public class JETModel extends AbstractDBModel implements Serializable{

	/** インスタンス */
	private static JETModel jetModel = null;

	/**
	 * インスタンスを生成します。
	 * インスタンスはシングルトンです
	 * @return  DBモデル
	 */
	public static synchronized DBModelInterface getInstance() {
		// Same synchronized lazy creation as in DB2Model.
		if (jetModel == null) {
			jetModel = new JETModel();
		}
		return jetModel;
	}

	public boolean needConvertMS932() {
		return false;
	}

	public String getSystemDateString() {
		// Placed unquoted in the SQL for timestamp and system-date columns.
		return "Now()";
	}

	public String getDateString(Date date) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe and this single
		// instance is shared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return "#"+ sdf.format(date) +"#";
	}

	public String getTimestampString(Timestamp ts) {
		return "";
	}

	public String getCharacterString(String value) {
		StringBuffer sbf = new StringBuffer(value);

		// シングルクォートを二重にします
		for (int j = 0; j < sbf.length(); j++) {
			// Searches from j each time, because the buffer grows after each insertion.
			int index = sbf.toString().indexOf("'", j);
			if (index >= 0) {
				sbf.insert(index, "'");
				// Skips past the original quote and its inserted copy, so "it's" becomes "it''s"
				// without doubling the same quote again.
				j = index + 1;
			}
		}
		value = sbf.toString();
	return value;
	}

}
