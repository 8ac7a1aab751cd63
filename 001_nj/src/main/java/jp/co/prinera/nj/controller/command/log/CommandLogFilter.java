/*
 * Wraps the rest of the filter chain and logs how a command ended. On success it logs the command
 * class and elapsed milliseconds at debug level. On failure it logs and rethrows: RuntimeException
 * at error, Error at fatal, and UserException at error only when the option and the set of
 * exception names allow it. setException adds one name per call.
 */
package jp.co.prinera.nj.controller.command.log;

import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandFilter;
import jp.co.prinera.nj.controller.command.CommandFilterChain;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

/**
 * 命令の実行終了（例外含む）結果を、ログに出力します。
 * If the exceptions properties is empty,
 *  user exceptions are not logged with "allow", and all of them are logged with "deny".
 * 
 * 
 */
public class CommandLogFilter implements CommandFilter {
    
    // ロガー
    private static NjLog logger = NjLogFactory.getLog("nj.commandlog");

    // 予約定数（処理対象指定）
    private static final String OPTION_ALL = "all";
    /**
     * With "allow", only UserExceptions whose class name is listed are logged; with "deny", listed
     * ones are skipped and all others are logged.
     */
    private static final String OPTION_ALLOW = "allow";
    private static final String OPTION_DENY = "deny";

    // 処理対象
    private String _option = null;
    
    // 例外リスト
    private Map _exceptions = new HashMap();
    
    /**
     * @return Command log 処理対象指定（プロパティ対応）
     */
    public String getOption() {
        return _option;
    }
    
    /**
     * @param option ロギングの対象
     */
    public void setOption(String option) {
        _option = option;
    }
    
    /**
     * @return exceptions
     */
    public Map getExceptions() {
        return _exceptions;
    }
    
    /**
     * @param exception プロパティから呼ばれます。
     */
    public void setException(String exception) {
        // Names are kept as map keys with null values; only key lookup is used, so adding the same
        // name twice has no further effect.
        getExceptions().put(exception, null);
    }
    
    public void init() {
        // do nothing.
    }
    
    public void doFilter(Command logic, CommandFilterChain chain)
        throws UserException {
        
        long time = 0;
        // The start time is only taken when debug is enabled, and the same check is repeated after
        // the call.
        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }
        try {
            chain.doFilter(logic);
            
            if (logger.isDebugEnabled()) {
                time = System.currentTimeMillis() - time;
                logger.debug(logic.getClass().getName() 
                    + " executed! -- Time:" + time + "ms --------");
            }
        } catch (UserException e) {
            boolean logging = true;
            // The option is compared case-insensitively, and null, "all" or any other value leaves
            // logging on for every UserException. Example: option "Allow" with exceptions
            // {a.FooException} logs a.FooException but not a.BarException.
            String option = getOption() != null ? getOption().toLowerCase() : null;
            // The match is on the exact runtime class name, so a subclass of a listed exception is
            // not matched.
            if (OPTION_ALLOW.equals(option) && !getExceptions().containsKey(e.getClass().getName())) {
                logging = false;
            } else if (OPTION_DENY.equals(option) && getExceptions().containsKey(e.getClass().getName())) {
                logging = false;
            }
            if (logging) {
                logger.error(createExceptionLog(logic), e);
            }
            // The exception is rethrown whether or not it was logged, so the caller sees the same
            // exception either way.
            throw e;
        } catch (RuntimeException e) {
            logger.error(createExceptionLog(logic), e);
            throw e;
        } catch (Error e) {
            logger.fatal(createExceptionLog(logic), e);
            throw e;
        }
        
    }
    
    private String createExceptionLog(Command logic) {
        StringBuffer buf = new StringBuffer();
        buf.append(logic.getClass().getName());
        buf.append(" execute Error!!---------");
        return buf.toString();
    }
}
