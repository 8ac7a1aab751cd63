/*
 * Commits or rolls back several resources one after another in descending priority order. Both
 * sequences first replace the stored list with a sorted copy and then walk it once. Every failure
 * goes into a single TransactionException, which is thrown only after all resources were visited.
 * Debug output is gathered in one buffer and logged as a single message at the end.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.transaction.TransactionException;

public class PluralTrasactionSequence extends TransactionSequence {

    private static NjLog logger = NjLogFactory.getLog(PluralTrasactionSequence.class);
    private List _resource;
    private boolean _isSerious = false;

    static PluralTrasactionSequence _transactionSequence = null;

    public PluralTrasactionSequence() {
    }

    public PluralTrasactionSequence(List resources) {
        _resource = resources;
    }

    /**
     * 指定のResourceのcommit()を優先設定の順でシーケンシャルに繰り返し処理します。
     * 失敗した以降のResourceはロールバックします。
     *
     */
    public void commitSequence() throws TransactionException {
        TransactionException te = null;
        // The sorted copy replaces the field, so getResources afterwards returns the priority
        // order, not the caller's list.
        _resource = resourceSort(_resource);
        int intSize = _resource.size();
        boolean isAtLeastOneResourceCommit = false;
        Resource currentResource = null;
        StringBuffer log = null;
        // The buffer exists only when debug is enabled, and every append below repeats the same
        // check, so it is never used while null.
        if (logger.isDebugEnabled()) {
            log = new StringBuffer();
            log.append("start multi-resource commit===========\n");
        }
        for (int i = 0; i < intSize; i++) { //失敗するまではコミット、失敗後はロールバックする
            currentResource = (Resource)_resource.get(i);
            // Once te is set, every later resource is rolled back instead of committed. Example
            // with priorities 10, 5, 1 where 5 fails: 10 commits, 5 is recorded and left as is,
            // and 1 is rolled back. te then reports 1/3 failed, or 2/3 if that rollback also
            // fails, and is marked serious because 10 committed.
            if (te == null) {
                try {
                    currentResource.commit();
                    isAtLeastOneResourceCommit = true;
                    if(logger.isDebugEnabled()){
                        log.append("commit..." + currentResource + " success!\n");
                    }
                } catch (Exception e) {
                    te = new TransactionException("Resourceを正常にcommit()処理できませんでした。", TransactionException.FAILURE_TYPE_COMMIT);
                    te.setTotalResourceSize(intSize);
                    te.addFailedResource(currentResource.toString(), e);
                    if(logger.isDebugEnabled()){
                        log.append("commit..." + currentResource + " failure!\n");
                    }
                }
            } else {
                try {
                    currentResource.rollback();
                    if(logger.isDebugEnabled()){
                        log.append("rollback..." + currentResource + " success!\n");
                    }
                } catch (Exception e) {
                    // Rollback failures are added to the commit exception, so its failure type
                    // stays FAILURE_TYPE_COMMIT.
                    te.addFailedResource(currentResource.toString(), e);
                    if(logger.isDebugEnabled()){
                        log.append("rollback..." + currentResource + " failure!\n");
                    }
                }
            }
        }
        if(logger.isDebugEnabled()){
            log.append("end multi-resource commit=============");
            logger.debug(log.toString());
        }
        if (te != null) {
            // Serious means some resources committed and the rest did not; a failure on the first
            // resource leaves the flag false.
            if (isAtLeastOneResourceCommit) {
                te.setSerious(true);
            }
            throw te;
        }
    }

    /**
     * 指定のResourceのrollback()を優先設定の順で処理します。
     *
     */
    public void rollbackSequence() throws TransactionException {
        TransactionException te = null;
        _resource = resourceSort(_resource);
        int intSize = _resource.size();
        StringBuffer log = null;
        if(logger.isDebugEnabled()){
            log = new StringBuffer();
            log.append("start multi-resource rollback===========\n");
        }
        // Unlike commit, every resource is rolled back regardless of earlier failures. The
        // exception is created on the first failure and collects the rest.
        for (int i = 0; i < intSize; i++) {
            Resource res = (Resource)_resource.get(i);
            try {
                res.rollback();
                if(logger.isDebugEnabled()){
                    log.append("rollback..." + res + " success!\n");
                }
            } catch (Exception e) {
                if (te == null) {
                    te = new TransactionException("Resourceを正常にrollback()処理できませんでした。", TransactionException.FAILURE_TYPE_ROLLBACK);
                    te.setTotalResourceSize(intSize);
                }
                te.addFailedResource(res.toString(), e);
                if(logger.isDebugEnabled()){
                    log.append("rollback..." + res + " failure!\n");
                }
            }
        }
        if (logger.isDebugEnabled()) {
            log.append("end multi-resource rollback=============\n");
            logger.debug(log.toString());
        }
        if (te != null) {
            throw te;
        }
    }

    public void setResources(List resources) {
        _resource = resources;
    }

    public List getResources() {
        return _resource;
    }

    /**
     * Arrays.sort on objects is stable, so resources with equal priority keep their relative input
     * order. Their final order is therefore only as fixed as the input list's order. The input
     * list itself is left unchanged.
     */
    public List resourceSort(List resources) {
        Object[] objs = resources.toArray();
        Arrays.sort(objs, new PrioritySortComparator());
        ArrayList list = new ArrayList();
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                list.add(objs[i]);
            }
        }
        return list;
    }

}
