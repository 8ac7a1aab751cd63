/*
 * Caches every result it is given, in a StaticBucketMap when concurrent (the default) or a HashMap
 * otherwise. init creates the map, so setConcurrent must come before init.
 */
package jp.co.prinera.nj.controller.command.cache.impl;

import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.controller.command.CommandResult;

import org.apache.commons.collections.map.StaticBucketMap;

public class AllCommandCache implements CommandCache {

    private boolean isConcurrent = true;
    private Map cache;
    
    public void setConcurrent(boolean isConcurrent){
        this.isConcurrent = isConcurrent;
    }
    public boolean isConcurrent(){
        return this.isConcurrent;
    }
    
    public void init(){
        if(this.isConcurrent){
            this.cache = new StaticBucketMap();
        }else{
            this.cache = new HashMap();
        }
    }
    public CommandResult get(CacheKey key) {
        return (CommandResult)this.cache.get(key);
    }

    public void put(CacheKey key, CommandResult value) {
        // The first result stored for a key is kept, and later puts for an equal key are ignored.
        if(!this.cache.containsKey(key)){
            this.cache.put(key, value);
        }
    }

}
