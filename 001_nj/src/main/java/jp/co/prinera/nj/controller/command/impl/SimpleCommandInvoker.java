/*
 * Runs a Command either directly or through a filter chain built from a CommandFilterConfig that
 * each invoker creates once from a named definition entry. Each constructor path ends in the one
 * that takes the looked-up entry, which builds the config and then registers LogicExecuteFilter as
 * the chain's last callback. Each execute call either calls the command directly or builds a new
 * DefaultCommandFilterChain, depending on whether filters were added. It then reads the result
 * back from the command, and filters can be added, removed or looked up by name between calls.
 */
package jp.co.prinera.nj.controller.command.impl;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandFilter;
import jp.co.prinera.nj.controller.command.CommandFilterChain;
import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.exp.UserException;

/**
 * CommandInvokerのデフォルト実装<br>
 * CommandFilterConfigの設定を元にCommandFilterChainを生成して、Commandを実行する。<br>
 * フィルターが1つも追加されていない場合は、Commandを直接実行する。
 * 
 */
public class SimpleCommandInvoker implements CommandInvoker {
    /** このInvokerでの設定を保持するCommandFilterConfigオブジェクト */
    private CommandFilterConfig filterConfig;
    
    /** 名称 */
    private String name;
    
    /**
     * 新しいCommandInvokerDefinitionから、指定された名前のInvoker定義を取得して
     * 生成するコンストラクタ。
     *
     * @param name Invokerの名前
     */
    public SimpleCommandInvoker(String name) {
        this(name, new CommandInvokerDefinition());
        this.name = name;
    }
    
    /**
     * 指定されたnameのInvoker定義を元に生成するコンストラクタ。<br>
     * <br>
     * 指定されたnameの定義が存在しない場合は、
     * コンストラクタ中でstderr上にワーニングメッセージを表示し、
     * デフォルト設定で動作する。<br>
     *
     * @param name Invokerの名前
     * @param definition Invoker定義
     */
    public SimpleCommandInvoker(String name, CommandInvokerDefinition definition) {
    	this(definition.getInvokerDefinition(name));
    	// The entry's own name is replaced by the requested one, and when no entry is found this
    	// is the only place the name is set, because the null branch below leaves it unassigned.
    	this.name = name;
    }
    
    /**
     * @param invokerDef invokerDef
     */
    public SimpleCommandInvoker(CommandInvokerDefinition.Invoker invokerDef) {
    	if (invokerDef != null) {
	        this.name = invokerDef.name;
	        this.filterConfig = new CommandFilterConfig(invokerDef.filters); 
    	} else {
    		System.err.println("Invokerの定義が存在しないため、デフォルト設定で動作します。");
    	    this.filterConfig = new CommandFilterConfig(null); 
    	}
        
        // Set after the config is built in both branches, so any chain ends by running the command
        // even when the definition lists its own filters.
        filterConfig.setLastCallback(new LogicExecuteFilter());
    }
    
    CommandFilterConfig getFilterConfig() {
        return filterConfig;
    }

    public String getName() {
    	return name;
    }
    
    /**
     * CommandInvokerのインターフェースメソッド。
     * @param logic logic
     * @return CommandResultオブジェクト
     */
    public CommandResult execute(Command logic) throws UserException {
        if (logic == null) {
            throw new NullPointerException("引数のCommandがnullです。実行するCommandを正しく指定してください");
        }
        
        CommandResult result = null;
    
        // Both branches reach internalExecuteCall, either directly here or through
        // LogicExecuteFilter at the end of the chain, so overriding that method changes both
        // paths.
        if (!filterConfig.isFilterAdded()) {
            internalExecuteCall(logic);
        } else {
            CommandFilterChain chain = 
                new DefaultCommandFilterChain(this.filterConfig);
            chain.doFilter(logic);
        }
        
        // The value comes from the command itself; if a UserException propagates from the command
        // or a filter, this line is not reached and nothing is returned.
        result = logic.getResult();

        return result;
    }
    
    public void addFilter(String filterName, CommandFilter filter) {
        this.filterConfig.addFilter(filterName, filter);
    }
    
    public CommandFilter removeFilter(String name) {
        return filterConfig.removeFilter(name);
    }
    
    public CommandFilter getFilter(String name) {
        return filterConfig.getFilter(name);
    }
    
    public String[] getFilterNames() {
        return filterConfig.getFilterNames();
    }
    
    /**
     * 実際にLogicのexecuteメソッドをInvokeするメソッド
     */
    protected void internalExecuteCall(Command logic) throws UserException {
        logic.execute();
    }
    
    /**
     * 実際の実行処理は、指定されたLogicのexecuteメソッド呼び出しのみ<br>
     * 必ずFilterChain処理の最後に実行されるフィルタ
     */
    private class LogicExecuteFilter implements CommandFilter {
        public void init() {
            // Nothing to do
        }
        
        public void doFilter(Command logic, CommandFilterChain chain)
            throws UserException {
            
            // The chain argument is not called further, which is why this filter has to be the
            // last one.
            internalExecuteCall(logic);
        }
    }

    public void destroy() {
        // After this the invoker cannot be reused, because execute and the filter methods would
        // dereference a null config.
        filterConfig = null;
    }
}
