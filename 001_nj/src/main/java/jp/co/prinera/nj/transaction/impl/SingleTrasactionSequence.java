/*
 * Commits or rolls back only the first resource of the list it holds. Any later entries are
 * ignored, though the list size is still reported as the total. The list must not be empty.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.List;

import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.transaction.TransactionException;

public class SingleTrasactionSequence extends TransactionSequence {

    private List _resource;

    static SingleTrasactionSequence _transactionSequence = null;

    public SingleTrasactionSequence() {
    }

    public SingleTrasactionSequence(List resources) {
        _resource = resources;
    }

    /**
     * 先頭のResourceのcommit()を処理します。失敗した場合はロールバックします。
     *
     */
    public void commitSequence() throws TransactionException {
        TransactionException te = null;
        TransactionException ter = null;
        int intSize = _resource.size();
        // The list is used as given, without priority sorting.
        Resource res = (Resource)_resource.get(0);
        try {
            res.commit();
        } catch (Exception e) {
            if (te == null) {
                te = new TransactionException("Resourceを正常にcommit()処理できませんでした。", TransactionException.FAILURE_TYPE_COMMIT);
            }
            te.setTotalResourceSize(intSize);
            te.addFailedResource(res.toString(), e);
        }
        // After a failed commit the same resource is rolled back. Example: if commit fails and
        // rollback succeeds, te is thrown with type FAILURE_TYPE_COMMIT. If rollback also fails,
        // ter with type FAILURE_TYPE_ROLLBACK is thrown instead, and the commit exception is not
        // attached to it.
        if (te != null) { //コミット失敗時はロールバック
            try {
                res.rollback();
            } catch (Exception e) {
                if (ter == null) {
                    ter = new TransactionException("Resourceを正常にrollback()処理できませんでした。", TransactionException.FAILURE_TYPE_ROLLBACK);
                }
                ter.setTotalResourceSize(intSize);
                ter.addFailedResource(res.toString(), e);
            }
        }
        if (te != null && ter == null) {
            throw te;
        } else if (ter != null) {
            throw ter;
        }
    }

    /**
     * 先頭のResourceのrollback()を処理します。
     *
     */
    public void rollbackSequence() throws TransactionException {
        TransactionException te = null;
        int intSize = _resource.size();
        Resource res = (Resource)_resource.get(0);
        try {
            res.rollback();
        } catch (Exception e) {
            // A rollback failure always reports one failed resource, with the list size as the
            // total.
            te = new TransactionException("Resourceを正常にrollback()処理できませんでした。", TransactionException.FAILURE_TYPE_ROLLBACK);
            te.setTotalResourceSize(intSize);
            te.addFailedResource(res.toString(), e);
            throw te;
        }
    }

    public void setResources(List resources) {
        _resource = resources;
    }

    public List getResources() {
        return _resource;
    }
}
