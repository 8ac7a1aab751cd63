/*
 * Hands out Resource instances from one process-wide factory. Each request becomes a string key
 * that getInnerResource checks against the calling thread's ResourceManager. With no transaction
 * it builds a fresh, unregistered instance every time. Otherwise the manager reuses or creates the
 * instance stored under that key. The singleton is registered with ServiceManager when the class
 * loads.
 */
package jp.co.prinera.nj.transaction;

import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;
import jp.co.prinera.nj.management.ServiceManager;
import jp.co.prinera.nj.transaction.impl.ResourceManager;

/**
 * <p>
 * タイトル: Resource生成ファクトリクラスです。
 * </p>
 * <p>
 * トランザクション中は、同じキーで取得したResourceをスレッドごとのResourceManagerで管理し再利用します。
 * トランザクション外では、取得のたびに新しいResourceを生成します。
 * </p>
 */
public class ResourceFactory implements Service {
    /**
     * Declared above the static block, so it is already set when the block registers it, because
     * static initializers run in textual order.
     */
    private static ResourceFactory _resourcefactory = new ResourceFactory();
    private String status = "before_initialized";

    private ResourceFactory() {
    }

    /**
     * Resoruceのファクトリを取得します。
     * @return ResoruceFactory
     */
    public static ResourceFactory getFactory() {
        return _resourcefactory;
    }

    /**
     * 本メッソドは、Resourceの取得です。
     * resourceClassのクラス名をキーとしてResourceを取得します。
     */
    public Resource getResource(Class resourceClass, boolean isReadOnly) {
        //キー:resourceClass名称
        String strId = resourceClass.getName();
        return getInnerResource(strId, resourceClass, isReadOnly);
    }

    /**
     * 本メッソドは、Resourceの取得です。
     * name と resourceClassのクラス名をキーとしてResourceを取得します。
     * <br>
     * @param	name		 コネクション識別用の設定キーなど
     * @param resourceClass　Resourceの実装クラス
     *
     */
    public Resource getResource(String name, Class resourceClass,
                                boolean isReadOnly) {
        // Key example: name "main" with class a.b.Db gives "main:a.b.Db". A null name gives
        // "a.b.Db", the same key as the one-argument overload, so both share one managed instance.
        String strId = null;
        //キー:name + ":" + resourceClass名称（nameがnullの場合はresourceClass名称のみ）
        if (name == null) {
            strId = resourceClass.getName();
        } else {
            strId = name + ":" + resourceClass.getName();
        }
        return getInnerResource(strId, resourceClass, isReadOnly);
    }

    private Resource getInnerResource(String ID, Class resourceClass,
                                      boolean isReadOnly) {
        Resource resource = null;
        ResourceManager manager = getResourceManager();
        // Outside a transaction the new instance is not registered, not begun and not given the
        // read-only flag, so the manager's destroy never closes it.
        if (manager.getStatus() == Status.NO_TRANSACTION) { //新たにResourceを生成
            try {
                resource = (Resource) resourceClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Resourceクラスのインスタンスの生成に失敗しました：" + e);
            }
        } else { //既存のResoruceがあればそのまま使用、なければ、新規取得
            resource = manager.getResource(ID, resourceClass, isReadOnly);
        }
        return resource;
    }


    final ResourceManager getResourceManager() {
        return ResourceManager.getInstance();
    }


    public void initialize() {
        status = "initialized";
    }

    public void destroy() {
        // After this, getFactory returns null.
        _resourcefactory = null;
        status = "destroyed";
    }

    public String getStatus() {
        return status;
    }

    public MBeanRegistor getMBeanRegistor() {
        return null;
    }

    /**
     * シングルトンをサービスとして登録
     */
    static {
        ServiceManager.getInstance().registerService("ResourceFactory",
            _resourcefactory);
    }

}
