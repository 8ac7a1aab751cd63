/*
 * Gives each thread its own ResourceManager, created lazily and replaced once destroyed.
 */
package jp.co.prinera.nj.transaction.impl;

import jp.co.prinera.nj.transaction.Status;

class ResourceManagerHolder extends InheritableThreadLocal {
    /**
     * 親スレッドでトランザクションが開始されている場合のみ、子スレッドに同じResourceManagerを引き継ぐ。
     * それ以外はnullを返し、子スレッドでのget()時に新しいResourceManagerを生成させる。
     */
    protected Object childValue(Object parentValue) {
        // A child thread started during an ACTIVE transaction shares the parent's manager object,
        // so both act on one transaction. A destroy by either thread marks it destroyed for both,
        // and each then gets a fresh one.
        ResourceManager resourceManager = (ResourceManager)parentValue;
        if (resourceManager != null && resourceManager.getStatus() ==
            Status.ACTIVE) {
            return resourceManager;
        } else {
            return null;
        }
    }

    /**
     * スレッドローカルに対するget()メソッドをオーバーライドし、ResourceManagerが未設定
     * または破棄済みの場合は、新規に生成してスレッドローカルにセットする。
     */
    public Object get() {
        ResourceManager manager = (ResourceManager)super.get();
        if (manager == null || manager.isDestroyed()) {
            manager = new ResourceManager();
            set(manager);
        }
        return manager;
    }
}
