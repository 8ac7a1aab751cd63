/*
 * Base for DB models that renders Java values as SQL literal text and swaps six MS932-specific
 * characters with their standard counterparts. Subclasses supply the date formats and decide
 * whether the swap is needed.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Timestamp;
import java.util.Date;

import jp.co.prinera.nj.model.DummyNull;

/**
 * DBモデルの共通処理を実装する抽象クラスです。<br>
 * 文字列のSQL用変換と、MS932固有文字と標準（JIS）文字の変換を行います。
 */
public abstract class AbstractDBModel implements DBModelInterface {

	/** MS932固有の文字（～ ∥ － ￠ ￡ ￢） */
	private static final String MS932_CHARS = "\uFF5E\u2225\uFF0D\uFFE0\uFFE1\uFFE2";

	/** 対応する標準の文字（〜 ‖ − ¢ £ ¬） */
	private static final String UTF8_CHARS = "\u301C\u2016\u2212\u00A2\u00A3\u00AC";

	/**
	 * 文字列をＳＱＬ用に変換します（' → ''）。
	 */
	public String getCharacterString(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil; value must not be null.
		return value.replaceAll("'", "''");
	}

	/**
	 * DBに設定する値をSQL用の文字列に変換します。<br>
	 * 文字列は引用符で囲み、日付・タイムスタンプはDBの形式、数値はそのまま、nullはnullとします。
	 */
	public String ConvertToDBString(Object value) {
		if (value == null || value instanceof DummyNull) {
			return "null";
		}
		// Timestamp is checked before Date because it is a Date subclass.
		if (value instanceof Timestamp) {
			return getTimestampString((Timestamp) value);
		}
		if (value instanceof Date) {
			return getDateString((Date) value);
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String str = value.toString();
		// Other values go through toString, optional MS932 mapping, quote doubling and enclosing
		// quotes.
		if (needConvertMS932()) {
			str = utf8toMS932(str);
		}
		return "'" + getCharacterString(str) + "'";
	}

	/**
	 * MS932固有の文字を標準の文字に変換します。
	 */
	public String ms932toUTF8(String string) {
		return replaceChars(string, MS932_CHARS, UTF8_CHARS);
	}

	/**
	 * 標準の文字をMS932固有の文字に変換します。
	 */
	public String utf8toMS932(String string) {
		return replaceChars(string, UTF8_CHARS, MS932_CHARS);
	}

	private static String replaceChars(String string, String from, String to) {
		if (string == null) {
			return null;
		}
		// Characters are paired by position in the two strings, so both strings must stay the same
		// length.
		for (int i = 0; i < from.length(); i++) {
			string = string.replace(from.charAt(i), to.charAt(i));
		}
		return string;
	}
}
