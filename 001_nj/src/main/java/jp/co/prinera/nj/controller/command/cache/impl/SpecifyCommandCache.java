/*
 * Caches results only for commands whose class was registered with setCommandClass or whose
 * package was registered with setPackage. put drops all other results, so get keeps missing for
 * those commands. Register classes and packages and call setConcurrent before use; init creates
 * the backing map as a StaticBucketMap or a HashMap.
 */
package jp.co.prinera.nj.controller.command.cache.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.controller.command.cache.Cacheable;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

import org.apache.commons.collections.map.StaticBucketMap;

/**
 * キャッシュ対象のCacheableなCommandを動的に指定するためのCommandCacheを実装したクラスです。
 * クラスを指定する方法とパッケージを指定する機能を持っています。<br>
 * パッケージ指定の適用範囲は、指定パッケージ直下のクラスのみです。
 *
 */
public class SpecifyCommandCache implements CommandCache {

    private static NjLog logger = NjLogFactory.getLog(SpecifyCommandCache.class);
    
    private HashSet commandClass = new HashSet();
    private HashSet packages = new HashSet();
    private boolean isConcurrent = true;
    private Map cache;
    
    /**
     * index is not used. Each valid class goes into a set, so repeats collapse. A class that
     * cannot be loaded or does not implement Cacheable is only logged as a warning and is not
     * registered.
     */
    public void setCommandClass(int index, String className){
        try {
            Class cmdClass = Class.forName(className);
            if(Cacheable.class.isAssignableFrom(cmdClass)){
                commandClass.add(cmdClass);
            }else{
                logger.warn("\u30af\u30e9\u30b9:" + className + "\u306f" + Cacheable.class.getName() + "\u3092implements\u3057\u3066\u3044\u307e\u305b\u3093\u3002" +
                        "\u30ad\u30e3\u30c3\u30b7\u30e5\u53ef\u80fd\u306aCommand\u306fCacheable\u3092\u5b9f\u88c5\u3057\u305fCommand\u306e\u307f\u3067\u3059\u3002");
            }
        } catch (ClassNotFoundException cnfe) {
            logger.warn("\u30b3\u30de\u30f3\u30c9\u30af\u30e9\u30b9:" + className + "\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002\u30ad\u30e3\u30c3\u30b7\u30e5\u5b9a\u7fa9\u3092\u898b\u76f4\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
        }
    }
    public Set getCommandClasses(){
        return this.commandClass;
    }
    
    public void setPackage(int index, String packageName){
        // Package names are stored as given and must match the exact text before the class name's
        // last dot.
        packages.add(packageName);
    }
    public Set getPackages(){
        return this.packages;
    }
    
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
        // The exact Class is checked first, so a subclass of a registered class does not match
        // here.
        if(commandClass.contains(key.getCacheable().getClass())){
            if(!this.cache.containsKey(key)){
                this.cache.put(key, value);
            }
        }else{
            if(packages.size() != 0){
                //指定のClassが無くてパッケージ指定機能を使っている場合、探索します。
                String className = key.getCacheable().getClass().getName();
                // For example, for a.b.MyCmd the package text is a.b, so registering just a
                // matches nothing. A class in the default package has no dot and never matches a
                // package.
                int index = className.lastIndexOf('.');
                if(index != -1 && packages.contains(className.substring(0, index))){
                    if(!this.cache.containsKey(key)){
                        this.cache.put(key, value);
                    }
                }
            }
        }
    }

}
