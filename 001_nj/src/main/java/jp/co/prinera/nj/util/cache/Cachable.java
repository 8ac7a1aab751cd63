package jp.co.prinera.nj.util.cache;

/**
 * キャッシュのインターフェースです。
 */
public interface Cachable {

	/** キーに対応する値を返します。ない場合はnullです。 */
	Object get(Object key);

	/** キーと値を追加します。 */
	void add(Object key, Object value);

	/** キャッシュを全て削除します。 */
	void clearCache();
}
