/*
 * A TransactionSequence whose commit and rollback steps do nothing, so no Resource is committed or
 * rolled back through it. It only keeps the list given to its constructor or setter, by reference
 * and unsorted.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.List;

import jp.co.prinera.nj.transaction.TransactionException;

public class NullTrasactionSequence extends TransactionSequence {

    private List _resource;

    static NullTrasactionSequence _transactionSequence = null;

    public NullTrasactionSequence() {
    }

    public NullTrasactionSequence(List resources) {
        _resource = resources;
    }

    /**
     * 何も処理しません。
     *
     */
    public void commitSequence() throws TransactionException {
    }

    /**
     * 何も処理しません。
     *
     */
    public void rollbackSequence() throws TransactionException {
    }

    public void setResources(List resources) {
        _resource = resources;
    }

    public List getResources() {
        return _resource;
    }

}
