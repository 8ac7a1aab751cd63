/*
 * A command filter that answers Cacheable commands from a CommandCache and passes every other
 * command straight down the chain. On a miss it runs the chain and stores the command's result
 * under a CacheKey built from the command; a hit skips the chain. Call setType before init,
 * because init only sets up the cache current at that moment.
 */
package jp.co.prinera.nj.controller.command.cache;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandFilter;
import jp.co.prinera.nj.controller.command.CommandFilterChain;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.controller.command.cache.impl.AllCommandCache;
import jp.co.prinera.nj.controller.command.cache.impl.CacheKey;
import jp.co.prinera.nj.controller.command.cache.impl.CommandCache;
import jp.co.prinera.nj.controller.command.cache.impl.LRUCommandCache;
import jp.co.prinera.nj.controller.command.cache.impl.SpecifyCommandCache;
import jp.co.prinera.nj.controller.command.cache.impl.WeakCommandCache;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class ResultCacheFilter implements CommandFilter {

    private static NjLog logger = NjLogFactory.getLog(ResultCacheFilter.class);
    
    private static final String TYPE_LRU = "lru";
    private static final String TYPE_SPECIFY = "specify";
    private static final String TYPE_ALL = "all";
    private static final String TYPE_WEAK = "weak";
    
    private String type = TYPE_LRU;
    /**
     * LRU is the default. setType replaces this instance, which drops anything already cached in
     * it.
     */
    private CommandCache cache = new LRUCommandCache();
    
    public void setType(String type){
        this.type = type;
        if(TYPE_LRU.equals(type)){
        	this.cache = new LRUCommandCache();
        }else if(TYPE_SPECIFY.equals(type)){
        	this.cache = new SpecifyCommandCache();
        }else if(TYPE_ALL.equals(type)){
        	this.cache = new AllCommandCache();
        }else if(TYPE_WEAK.equals(type)){
        	this.cache = new WeakCommandCache();
        }else{
            // An unrecognised type leaves the current cache in place, while type keeps the new
            // string.
            logger.info("Command\u30ad\u30e3\u30c3\u30b7\u30f3\u30b0\u30bf\u30a4\u30d7\u306f\"lru\"\u3092\u4f7f\u7528\u3057\u307e\u3059");
        }
    }
    public String getType(){
        return this.type;
    }
    
    /**
     * 使用中のキャッシュを返します。
     * @return CommandCache
     */
    public CommandCache getCache(){
        return this.cache;
    }
    
    public void init(){
        this.cache.init();
    }

    /**
     * Cacheableなコマンドの場合、キャッシュを参照します。
     *
     * @see jp.co.prinera.nj.controller.command.CommandFilter#doFilter(jp.co.prinera.nj.controller.command.Command, jp.co.prinera.nj.controller.command.CommandFilterChain)
     */
    public void doFilter(Command cmd, CommandFilterChain chain) throws UserException {
        if(cmd instanceof Cacheable){
            CacheKey key = new CacheKey((Cacheable)cmd);
            CommandResult cached = this.cache.get(key);
            
            if(logger.isDebugEnabled()){
            	if(cached != null){
            		logger.debug("Hits the Cache!:" + cmd.getClass());
            	}
            }
            if(cached == null){
                //キャッシュに無い場合は実行して結果を登録します。
                chain.doFilter(cmd);
                cached = cmd.getResult();
                this.cache.put(key, cached);
            }
            
            CommandResult resultCopy = null;
            // A ResultMutable command is briefly given the shared cached result so fillResultCopy
            // can copy from it into a fresh result with the same status. The command then keeps
            // only that copy. Any other command gets the cached instance itself, which later hits
            // share.
            if(cmd instanceof ResultMutable){
                resultCopy = new CommandResult();
                resultCopy.setStatus(cached.getStatus());
                cmd.setResult(cached);
                ((ResultMutable)cmd).fillResultCopy(resultCopy);
            }else{
                resultCopy = cached;
            }
            cmd.setResult(resultCopy);
            
        }else{
            //Cacheableでない場合はそのまま後継フィルターへカスケードします。
            chain.doFilter(cmd);
        }
    }

}
