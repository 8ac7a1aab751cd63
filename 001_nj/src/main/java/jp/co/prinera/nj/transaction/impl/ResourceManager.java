/*
 * Keeps one transaction per thread: a status that is NO_TRANSACTION or ACTIVE, and a map from
 * string key to Resource. getInstance returns the calling thread's instance through
 * ResourceManagerHolder. getResource creates and registers resources and begin starts them. commit
 * and rollback hand a snapshot of the map to a TransactionSequence, and destroy closes everything
 * and marks the instance so the holder replaces it. Every state access locks on the instance
 * because a child thread can share it.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.transaction.Status;
import jp.co.prinera.nj.transaction.TransactionException;

/**
 * <p>
 * タイトル: スレッドごとにResourceの集合とトランザクションの状態を管理します。
 * </p>
 *
 */
public class ResourceManager {
    /**
     * Inheritable thread-local whose get never returns null or a destroyed manager.
     */
    private static ResourceManagerHolder threadLocalValue = new ResourceManagerHolder();

    /**
     * トランザクションの状態
     */
    private int status;


    /**
     * destroy()済みかどうか。破棄済みの場合、次の取得時に新しいインスタンスが生成される
     */
    private boolean isDestroyed = false;

    /**
     * オブジェクトのインスタンス毎にマップを生成し、
     * Resourceの集合（Connectionなど）を管理する
     */
    private HashMap resources;


    public static ResourceManager getInstance() {
        return (ResourceManager)threadLocalValue.get();
    }

    /**
     * Package-private, so instances come from ResourceManagerHolder rather than from callers
     * outside this package.
     */
    ResourceManager() {
        this.status = Status.NO_TRANSACTION; //初期化
        this.resources = new HashMap();
    }

    /**
     * トランザクションを開始します。
     *
     * @throws IllegalStateException すでにトランザクションが開始されている場合
     */
    public void begin() throws TransactionException {
        synchronized (this) {
            // Calling begin twice without commit or rollback fails here, before any resource is
            // touched.
            if (status == Status.ACTIVE) {
                throw new IllegalStateException("すでにトランザクションは開始されています。");
            }
            // Resources already registered are begun in map order. A failure is logged and
            // recorded but the loop goes on, so every resource gets its begin call.
            if (resources.size() != 0) {
                TransactionException ex = null;
                Iterator it = resources.entrySet().iterator();
                java.util.Map.Entry entry = null;
                Resource value = null;
                while (it.hasNext()) {
                    entry = (java.util.Map.Entry)it.next();
                    value = ((Resource)entry.getValue());
                    try {
                        value.begin();
                    } catch (Exception e) {
                        System.err.println("指定のリソース:id=" + entry.getKey() + ", class=" + value.getClass().getName() + "のトランザクションを開始できません。:原因：" + e);
                        e.printStackTrace();
                        if (ex == null) {
                            ex = new TransactionException("正常にトランザクションを開始できなかったResourceが存在します。",
                                    TransactionException.
                                    FAILURE_TYPE_BEGIN);
                        }
                        ex.addFailedResource((String)entry.getKey(), e);
                    }
                }
                // When any begin failed, the status is not set to ACTIVE, so begin may be called
                // again; resources that did begin are not undone here.
                if (ex != null) {
                    throw ex;
                }
            }
            this.status = Status.ACTIVE;
        }
    }

    /**
     * トランザクションをコミットします。
     * 内部処理として各Resource処理を優先順に従いコミット処理し、
     * コミットに失敗した場合は、以降のResourceをロールバックします。
     *
     * @throws IllegalStateException クライアントトランザクションの開始状態でない場合
     */
    public void commit() throws TransactionException {
        synchronized (this) {
            if (this.status != Status.ACTIVE) {
                throw new IllegalStateException("トランザクションが開始されていない状態でcommitが呼ばれました。");
            }
            // The list is a copy, so the sequence may reorder it without touching the map.
            List commitResources = toUpdatedResources(resources);
            TransactionSequence sequence = TransactionSequence.
                                           createInstance(commitResources);
            sequence.commitSequence();
            // Reached only when commitSequence returned normally. On failure the status stays
            // ACTIVE until destroy resets it, as Transaction.commit does in its finally block.
            this.status = Status.NO_TRANSACTION;
        }
    }

    /**
     * Copies every registered resource, read-only ones included, into a new list in HashMap
     * iteration order.
     */
    final List toUpdatedResources(HashMap resources) {
        ArrayList list = new ArrayList();
        java.util.Iterator it = resources.values().iterator();
        Resource value = null;
        while (it.hasNext()) {
            value = (Resource)it.next();
            list.add(value);
        }
        return list;
    }

    /**
     * 現在トランザクション中の処理結果を巻き戻します。
     *
     * <p>例外が起こった場合などに処理を元の状態に戻します。
     *
     * @throws IllegalStateException クライアントトランザクションの開始状態でない場合
     */
    public void rollback() throws TransactionException {
        synchronized (this) {
            if (this.status != Status.ACTIVE) {
                throw new IllegalStateException("トランザクションが開始されていない状態でcommitが呼ばれました。");
            }
            List commitResources = toUpdatedResources(resources);
            TransactionSequence sequence = TransactionSequence.
                                           createInstance(commitResources);
            // As in commit, a failed rollback leaves the status ACTIVE.
            sequence.rollbackSequence();
            this.status = Status.NO_TRANSACTION;
        }
    }

    /**
     * 管理しているResourceをすべてcloseし、破棄します。
     */
    public void destroy() {
        synchronized (this) {
            java.util.Iterator it = resources.entrySet().iterator();
            java.util.Map.Entry entry = null;
            String key = null;
            Resource value = null;
            // A close failure is logged and the loop continues, so one broken resource does not
            // keep the others open.
            while (it.hasNext()) {
                entry = (java.util.Map.Entry)it.next();
                value = (Resource)entry.getValue();
                try {
                    value.close();
                } catch (Exception e) {
                    //コネクションのclose処理中にエラーが発生しても処理を続行する
                    //エラーログを出力している。
                    System.err.println("Connectionを正常にclose()処理できませんでした:" + e);
                    e.printStackTrace();
                }
            }
            resources.clear();
            this.status = Status.NO_TRANSACTION;
            // Makes ResourceManagerHolder.get replace this instance on the next lookup.
            this.isDestroyed = true;
        }
    }


    /**
     * 現在のトランザクションの状態を取得します。
     * @return トランザクションの状態
     */
    public int getStatus() {
        synchronized (this) {
            return status;
        }
    }

    /**
     * Reuse example: a read-only request for key "db" creates the resource read-only, and a later
     * writable request returns the same object switched to writable. A read-only request never
     * switches an existing resource back to read-only.
     */
    public Resource getResource(String id, Class resourceClass, boolean isReadOnly) {
        synchronized (this) {
            Resource value = (Resource)resources.get(id);
            if (value != null) {
                if (!isReadOnly) {
                    value.setReadOnly(false);  //書き込み可能へ変更
                }
                return value;
            }
            Resource newOne = null;
            // Checked before instantiation, so a wrong class fails with IllegalArgumentException
            // instead of a ClassCastException.
            if (!Resource.class.isAssignableFrom(resourceClass)) {
                throw new IllegalArgumentException("登録するリソースクラスはResourceインタフェースをimplementsしている必要があります。");
            }
            try {
                newOne = (Resource)resourceClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Resourceクラスのインスタンスの生成に失敗しました：" + e);
            }
            value = newOne;
            value.setReadOnly(isReadOnly);
            // A resource created inside an active transaction is begun at once, so it joins the
            // transaction already running; if begin fails it is not registered.
            if (this.status == Status.ACTIVE) {
                try {
                    value.begin();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException("指定のリソース:id=" + id + ", class=" + resourceClass.getName() + "のトランザクションを開始できません。:原因：" +
                                                    e);
                }
            }
            // Registered only after creation and begin succeed, so the map never holds a resource
            // whose begin failed.
            resources.put(id, value);
            return value;
        }
    }

    /**
     * Resource削除
     * @param id ResourceのID
     * @return 削除したResource。存在しない場合はnull
     */
    Resource remove(String id) {
        synchronized (this) {
            Resource value = (Resource)resources.remove(id);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        }
    }


    Resource get(String id) {
        synchronized (this) {
            Resource value = (Resource)resources.get(id);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        }
    }


    synchronized int getSize() {
        return resources.size();
    }


    /**
     * Returns the live map, not a copy.
     */
    HashMap getResources() {
        return this.resources;
    }

    public boolean isDestroyed() {
        synchronized (this) {
            return this.isDestroyed;
        }
    }

}
