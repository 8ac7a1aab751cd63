/*
 * String helper that maps null to an empty string and anything else to its toString.
 */
package jp.co.prinera.nj.util.lang;

/**
 * 文字列操作のユーティリティクラスです。
 */
public final class StringUtility {

	private StringUtility() {
	}

	/**
	 * オブジェクトを文字列に変換します。nullの場合は空文字を返します。
	 */
	public static String toString(Object o) {
		return o == null ? "" : o.toString();
	}
}
