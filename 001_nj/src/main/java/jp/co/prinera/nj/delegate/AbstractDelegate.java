/*
 * Keeps a lazily built map from cache name to a Cachable, made per name by the overridable
 * getCachable, which defaults to MRUCache. Every get, set or clear by name goes through useCache,
 * which creates the map and the named cache on first use. clearCacheAll drops the whole map, so
 * later calls start again with fresh empty caches.
 */
package jp.co.prinera.nj.delegate;

import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.util.cache.Cachable;
import jp.co.prinera.nj.util.cache.MRUCache;

/**
 * Delegate実装の元となる抽象クラス
 */
public class AbstractDelegate{


	private Map _caches;

	/**
	 * キャッシュの取得
	 * @param キャッシュ名称
	 * @param キャッシュキー
	 * @return キャッシュオブジェクト
	 */
	public final Object getCache(String cachename, Object cacheKey){
		if(cachename == null){
			return null;
		}
		// Looking up an unknown name still creates and registers an empty cache for it; a null key
		// returns null without reading the cache.
		Cachable cache = useCache(cachename);
		if (cache != null && cacheKey != null) {
			return cache.get(cacheKey);
		} else {
		     return null;
		}
	}

	/**
	 * キャッシュのセット
	 * @param キャッシュ名称
	 * @param キャッシュキー
	 * @param キャッシュ値
	 */
	public final void setCache(String cachename, Object cacheKey, Object cacheValue){
		// A null name, key or value is ignored without error, so null is never stored as a cached
		// value.
		if(cachename == null || cacheKey == null || cacheValue == null){
			return;
		}
		Cachable cache = useCache(cachename);
		cache.add(cacheKey, cacheValue);
	}



	/**
	 * デフォルトキャッシュストラテジ。<br>
	 * アプリケーション毎にカスタマイズしたい場合、このメソッドをオーバーライドしてください。<br>
	 * デフォルトでは、{@link jp.co.prinera.nj.util.cache.MRUCache MRUCache}クラスが使用されます。
	 *
	 * @return {@link jp.co.prinera.nj.util.cache.Cachable Cachable}インターフェースを実装したクラスのインスタンス
	 */
	protected Cachable getCachable(){
		return new MRUCache();
	}

	//キャッシュ一式の用意
	protected Cachable useCache(String cachename){
		initCacheBuffer();
		return getCacheWithName(cachename);
	}

	//キャッシュのクリア
	public void clearCache(String cachename) {
		if(cachename == null){
			return;
		}
		Cachable cache = useCache(cachename);
		if(cache != null){
			cache.clearCache();
		}
	}

	//全キャッシュのクリア
	public void clearCacheAll() {
		if(_caches == null){
			return;
		}
		_caches.clear();
		_caches = null;
	}


	//キャッシュバッファの生成
	private void initCacheBuffer(){
		if(_caches == null){
			_caches = new HashMap();
		}
	}
	//キャッシュの検索
	private Cachable getCacheWithName(String name){
		Cachable cache = null;
		if(!_caches.containsKey(name)){
			cache = getCachable();
			_caches.put(name, cache);
		} else{
			cache = (Cachable)_caches.get(name);
		}
		return cache;
	}

}
