/*
 * Pairs the name of a resource that failed in a transaction step with the exception it raised.
 * TransactionException keeps a list of these to build its summary and nested traces. Neither
 * argument is checked, and a null exception is printed as a placeholder.
 */
package jp.co.prinera.nj.transaction;

import java.io.Serializable;

/**
 * <p>
 * タイトル: トランザクション例外内で例外発生のリソース名とその例外を保持するためのクラスです。
 * このクラスはjava.io.Serializableを実装しています。
 * 本クラスは、jp.co.prinera.nj.transaction.TransactionExceptionの内部で使用するデータ構造です。
 * </p>
 */
class ExceptionDetail implements Serializable {
    static final long serialVersionUID = -8986335629231204505L;
    // Resourceの名称
    private String resourceName;
    // 例外
    private Exception exception;

    public ExceptionDetail(String resourceName, Exception exception) {
        this.resourceName = resourceName;
        this.exception = exception;
    }

    //例外インスタンスを取得
    public Exception getException() {
        return exception;
    }

    //Resource名称
    public String getResourceName() {
        return resourceName;
    }
}
