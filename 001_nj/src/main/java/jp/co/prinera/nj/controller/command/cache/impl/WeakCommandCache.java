/*
 * Holds results through WeakReferences in a WeakHashMap, so the garbage collector can clear
 * unreachable keys and results. A cleared result reads back as null, which ResultCacheFilter
 * treats as a miss and runs the command again. init wraps the map in Collections.synchronizedMap
 * when concurrent, so setConcurrent must come before init.
 */
package jp.co.prinera.nj.controller.command.cache.impl;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import jp.co.prinera.nj.controller.command.CommandResult;

/**
 * GCが削除できるように{@link java.util.WeakHashMap}と
 * {@link java.lang.ref.WeakReference}を用いたCommandCacheの実装です。
 *
 */
public class WeakCommandCache implements CommandCache {

    private boolean isConcurrent = true;
    private Map cache;
    
    public void init(){
        if(this.isConcurrent){
            this.cache = Collections.synchronizedMap(new WeakHashMap());
        }else{
            this.cache = new WeakHashMap();
        }
    }
    public CommandResult get(CacheKey key) {
        WeakReference value = (WeakReference)this.cache.get(key);
        if(value != null){
            return (CommandResult)value.get();
        }
        return null;
    }

    public void put(CacheKey key, CommandResult value) {
        this.cache.put(key, new WeakReference(value));
    }

    public void setConcurrent(boolean isConcurrent){
        this.isConcurrent = isConcurrent;
    }
    public boolean isConcurrent(){
        return this.isConcurrent;
    }
    
}
