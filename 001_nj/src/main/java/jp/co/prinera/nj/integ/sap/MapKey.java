/*
 * Immutable string-backed key whose equality and hash come from the key string alone; the string
 * must be non-null.
 */
package jp.co.prinera.nj.integ.sap;

/**
 * マッピング定義のキーです。define() ごとに番号付きのキー文字列を保持します。
 */
class MapKey {

	private final String key;

	MapKey(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	public boolean equals(Object o) {
		return o instanceof MapKey && key.equals(((MapKey) o).key);
	}

	public int hashCode() {
		return key.hashCode();
	}

	public String toString() {
		return key;
	}
}
