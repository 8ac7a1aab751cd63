/*
 * Keeps results in an MRUCache of the configured size, with get and put synchronized on this
 * object. init builds the MRUCache from size, so setSize must come first.
 */
package jp.co.prinera.nj.controller.command.cache.impl;

import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.util.cache.Cachable;
import jp.co.prinera.nj.util.cache.MRUCache;

public class LRUCommandCache implements CommandCache {

    private int size;
    private Cachable cache;
    
    public void setSize(int size){
        this.size = size;
    }
    public int getSize(){
        return this.size;
    }
    
    public void init(){
        this.cache = new MRUCache(size);
    }
    public synchronized CommandResult get(CacheKey key) {
        return (CommandResult)this.cache.get(key);
    }

    public synchronized void put(CacheKey key, CommandResult value) {
        // A put never replaces an entry already present for the key.
        if(this.cache.get(key) == null){
            this.cache.add(key, value);
        }
    }

}
