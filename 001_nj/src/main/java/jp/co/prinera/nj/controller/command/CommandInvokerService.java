/*
 * Tracks a status string for the command invoker service. It moves from before_initialized to
 * initialized on initialize, and to destroyed on destroy, which first destroys every cached
 * CommandInvokerFactory.
 */
package jp.co.prinera.nj.controller.command;

import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;

class CommandInvokerService implements Service {

    String status = "before_initialized";
    
    /* 初期化 */
    public void initialize() {
        status = "initialized";

    }

    /* 破棄 */
    public void destroy() {
        CommandInvokerFactory.destroyAll();
        status = "destroyed";
    }
    
    public String getStatus() {
        return status;
    }

    /**
     * MBeanRegistorを返却する。同クラスではnullを返却する。
     * @see jp.co.prinera.nj.management.Service#getMBeanRegistor()
     */
    public MBeanRegistor getMBeanRegistor() {
        return null;
    }

}
