/*
 * Gives callers a begin, commit, rollback and status API whose work all goes to the calling
 * thread's ResourceManager, fetched again on each call. Transaction objects hold no transaction
 * state of their own, so any two of them on one thread act on the same transaction.
 */
package jp.co.prinera.nj.transaction;

import jp.co.prinera.nj.transaction.impl.ResourceManager;

/**
 * <p>
 * タイトル: トランザクションクラス
 * <br>
 * 処理はスレッドごとのResourceManagerに委譲します。
 * </p>
 *
 */
public class Transaction {
    private static final int NOTBEGIN = -1;
    /**
     * 最後に取得したトランザクションの状態
     */
    private int _intState = NOTBEGIN;

    /**
     * Transactionを新規に生成して返します。
     */
    public static Transaction getTransaction() {
        return new Transaction();
    }

    /**
     * トランザクションを開始します。
     *
     * @throws IllegalStateException すでにトランザクションが開始されている場合
     */
    public void begin() throws TransactionException {
        ResourceManager resourcemanager = ResourceFactory.getFactory().
                                          getResourceManager();
        // Throws IllegalStateException when this thread's transaction is already active, whichever
        // Transaction object began it.
        resourcemanager.begin();
    }

    /**
     * トランザクションをコミットします。
     *
     * <p>コミットの成否にかかわらず、最後にResourceを破棄します。
     *
     * @throws IllegalStateException クライアントトランザクションの開始状態でない場合
     */
    public void commit() throws TransactionException {
        ResourceManager resourcemanager = ResourceFactory.getFactory().
                                          getResourceManager();
        // The finally block closes and discards every registered resource even when commit throws.
        // That includes the IllegalStateException raised when no transaction is active. The
        // manager, now marked destroyed, is replaced on the thread's next access.
        try {
            resourcemanager.commit();
        } finally {
            // Skips a second close pass when the manager was already destroyed.
            if (!resourcemanager.isDestroyed()) {
                resourcemanager.destroy();
            }
        }
    }

    /**
     * 現在トランザクション中の処理結果を巻き戻します。
     *
     * <p>ロールバックの成否にかかわらず、最後にResourceを破棄します。
     *
     * @throws IllegalStateException クライアントトランザクションの開始状態でない場合
     */
    public void rollback() throws TransactionException {
        ResourceManager resourcemanager = ResourceFactory.getFactory().
                                          getResourceManager();
        // Same cleanup as commit: resources are closed whether or not rollback succeeds.
        try {
            resourcemanager.rollback();
        } finally {
            if (!resourcemanager.isDestroyed()) {
                resourcemanager.destroy();
            }
        }
    }

    public int getStatus() {
        ResourceManager resourcemanager = ResourceFactory.getFactory().
                                          getResourceManager();
        _intState = resourcemanager.getStatus();
        return _intState;
    }

}
