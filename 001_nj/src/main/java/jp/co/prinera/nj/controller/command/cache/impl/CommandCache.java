package jp.co.prinera.nj.controller.command.cache.impl;

import jp.co.prinera.nj.controller.command.CommandResult;

/**
 * コマンドキャッシング用のキャッシュユーティリティのインターフェースです。
 * 
 */
public interface CommandCache {

    /**
     * 初期化が必要な場合に使用されます。
     * 
     */
    public void init();
    
    /**
     * 指定keyに対応するキャッシュ済オブジェクトを返します。
     * 
     * @param key CacheKey
     * @return CommandResult
     */
    public CommandResult get(CacheKey key);
    
    /**
     * キャッシュ用のMapのputメソッドに対応します。
     * 
     * @param key CacheKey
     * @param obj CommandResult
     */
    public void put(CacheKey key, CommandResult obj);
    
}
