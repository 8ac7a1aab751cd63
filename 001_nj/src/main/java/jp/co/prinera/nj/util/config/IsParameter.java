/*
 * Typed accessors over the "IS" parameters. Each reads a string, falls back to a built-in default
 * when the value is absent or blank, and converts it.
 */
package jp.co.prinera.nj.util.config;

import java.util.ArrayList;
import java.util.List;

/**
 * フレームワーク共通のパラメータ（システムコード "IS"）です。
 * 設定ファイルにない値はデフォルト値を返します。
 */
public class IsParameter extends Parameter {

	public IsParameter() {
		super("IS");
	}

	private String get(String key, String defaultValue) {
		String value = get(key);
		// Blank values count as missing, and present values are trimmed, so " 500 " yields "500".
		return value == null || value.trim().equals("") ? defaultValue : value.trim();
	}

	/** SQLログを出力するかどうか */
	public boolean isSQLLogMode() {
		// Boolean.valueOf is true only for "true" in any case; any other text is false.
		return Boolean.valueOf(get("SQLLogMode", "false")).booleanValue();
	}

	/** SQLログのカテゴリ名 */
	public String getSQLLogCategoryName() {
		return get("SQLLogCategoryName", "nj.sql");
	}

	/** SQLのWarningレベル（ミリ秒） */
	public long SQLWarningLevel() {
		// A non-numeric value throws NumberFormatException rather than falling back to the
		// default.
		return Long.parseLong(get("SQLWarningLevel", "3000"));
	}

	/** Warningレベルを超えたSQLのみログを出力するかどうか */
	public boolean SQLLogWarningOnly() {
		return Boolean.valueOf(get("SQLLogWarningOnly", "false")).booleanValue();
	}

	/** ストアドプロシージャのログを出力するかどうか */
	public boolean isRPCLogMode() {
		return Boolean.valueOf(get("RPCLogMode", "false")).booleanValue();
	}

	/** ストアドプロシージャのログのカテゴリ名 */
	public String getRPCLogCategoryName() {
		return get("RPCLogCategoryName", "nj.rpc");
	}

	/** DataSourceからの接続取得のリトライ回数 */
	public int PoolRetryCount() {
		return Integer.parseInt(get("PoolRetryCount", "3"));
	}

	/** DataSourceからの接続取得のリトライ間隔（ミリ秒） */
	public long PoolRetryWait() {
		return Long.parseLong(get("PoolRetryWait", "1000"));
	}

	/** JDBCドライバからの接続取得のリトライ回数 */
	public int JDBCRetryCount() {
		return Integer.parseInt(get("JDBCRetryCount", "3"));
	}

	/** JDBCドライバからの接続取得のリトライ間隔（ミリ秒） */
	public long JDBCRetryWait() {
		return Long.parseLong(get("JDBCRetryWait", "1000"));
	}

	/** HOSTの特殊記号（カンマ区切りの文字コード。例：0x2225,0xFF5E） */
	public List getHOSTSpecialChar() {
		ArrayList list = new ArrayList();
		// Splits on commas, trims and drops blank entries, so "a, ,b" gives [a, b]. Entries stay
		// unparsed strings, and an unset value gives an empty list.
		String[] codes = get("HOSTSpecialChar", "").split(",");
		for (int i = 0; i < codes.length; i++) {
			if (!codes[i].trim().equals("")) {
				list.add(codes[i].trim());
			}
		}
		return list;
	}
}
