/*
 * Synchronized bounded cache on an access-ordered LinkedHashMap that drops the least recently used
 * entry once the size exceeds the limit.
 */
package jp.co.prinera.nj.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近使用されたエントリを保持するキャッシュです。
 * 件数が上限を超えると、最も長く使用されていないエントリを削除します。
 */
public class MRUCache implements Cachable {

	/** デフォルトの上限件数 */
	public static final int DEFAULT_SIZE = 100;

	private final LinkedHashMap map;

	public MRUCache() {
		this(DEFAULT_SIZE);
	}

	/**
	 * @param size 上限件数（0以下の場合はデフォルト）
	 */
	public MRUCache(int size) {
		final int max = size <= 0 ? DEFAULT_SIZE : size;
		map = new LinkedHashMap(16, 0.75f, true) {
			// Runs after each put. With max 2: add A, add B, get A, add C drops B.
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return size() > max;
			}
		};
	}

	public synchronized Object get(Object key) {
		return map.get(key);
	}

	public synchronized void add(Object key, Object value) {
		map.put(key, value);
	}

	public synchronized void clearCache() {
		map.clear();
	}
}
