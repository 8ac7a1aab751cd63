/*
 * Supplies the DB2 variants of the SQL fragments through one shared, lazily created instance;
 * system-date columns get CURRENT TIMESTAMP, and MS932 conversion is reported as needed.
 */
package jp.co.prinera.nj.integ.sql;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 
 * DB2でのモデル<br>
 *
 */
public class DB2Model extends AbstractDBModel implements Serializable{

	/** インスタンス */
	private static DB2Model db2Model = null;

	/**
	 * インスタンスを生成します。
	 * @return DBModelInterface  DBモデル
	 */
	public static synchronized DBModelInterface getInstance() {
		// getInstance is synchronized, so simultaneous first calls still create only one instance.
		if (db2Model == null) {
			db2Model = new DB2Model();
		}
		return db2Model;
	}

	/**
	 * @see jp.co.prinera.nj.integ.sql.DBModelInterface#needConvertMS932()
	 */
	public boolean needConvertMS932() {
		// Reports that MS932 conversion is needed, unlike JETModel, which returns false.
		return true;
	}

	/**
	 * @see jp.co.prinera.nj.integ.sql.DBModelInterface#getSystemDateString()
	 */
	public String getSystemDateString() {
		// Placed unquoted in the generated SQL for system-date columns.
		return "CURRENT TIMESTAMP";
	}

	/**
	 * @see jp.co.prinera.nj.integ.sql.DBModelInterface#getDateString(Date)
	 */
	public String getDateString(Date date) {
		return "";
	}

	/**
	 * @see jp.co.prinera.nj.integ.sql.DBModelInterface#getTimestampString(Timestamp)
	 */
	public String getTimestampString(Timestamp ts) {
		return "";
	}

}
