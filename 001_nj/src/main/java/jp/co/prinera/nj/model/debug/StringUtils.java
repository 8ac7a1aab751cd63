/*
 * Small string helpers for the debug package.
 */
package jp.co.prinera.nj.model.debug;

/**
 * FieldFinderで使用する文字列操作のユーティリティです。
 */
final class StringUtils {

	private StringUtils() {
	}

	/** nullまたは空文字かどうか */
	static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 完全修飾クラス名からクラス名のみを返します。例：java.lang.String → String */
	static String getClassNameFromFull(String fullName) {
		// Cuts after the last '.' or '$', so "a.Outer$Inner" gives "Inner"; with neither, -1 + 1 =
		// 0 keeps the whole string.
		return fullName.substring(Math.max(fullName.lastIndexOf('.'), fullName.lastIndexOf('$')) + 1);
	}

	/** 先頭の prefix を１つ取り除きます。例：btnOK, btn → OK */
	static String stripStart(String str, String prefix) {
		// Only one leading prefix is removed.
		return str.startsWith(prefix) ? str.substring(prefix.length()) : str;
	}

	/** 先頭の文字を大文字にします。 */
	static String capitalise(String str) {
		return isEmpty(str) ? str : Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}
}
