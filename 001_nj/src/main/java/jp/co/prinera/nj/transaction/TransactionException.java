/*
 * Reports a failed begin, commit or rollback across the resources of one transaction. The thrower
 * sets a failure type, and optionally the total resource count and a serious flag. It then adds
 * one ExceptionDetail per failed resource. toString and both printStackTrace overloads expand that
 * list into a summary and the nested traces, while getFailedResources exposes just the names.
 */
package jp.co.prinera.nj.transaction;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * <p>トランザクション制御特有の例外を定義します。
 *
 * <p>本例外は、複数のリソースが参加しているトランザクションで発生した
 * 複数の例外をまとめて保持するために使用されます。
 */
public class TransactionException extends Exception {
    static final long serialVersionUID = 1867115072424311700L;

    /**
     * コミット時に失敗
     */
    public static final int FAILURE_TYPE_COMMIT = 1;
    /**
     * ロールバック時に失敗
     */
    public static final int FAILURE_TYPE_ROLLBACK = 2;
    /**
     * ビギン時に失敗
     */
    public static final int FAILURE_TYPE_BEGIN = 3;

    /**
     * 失敗タイプ
     */
    private int failureType;
    /**
     * Set by the multi-resource commit when at least one resource committed before another failed;
     * toString then adds a warning line.
     */
    private boolean isSerious = false;
    /**
     * Holds ExceptionDetail entries in the order addFailedResource was called; never null.
     */
    private ArrayList failedResources = new ArrayList(); //失敗した
    /**
     * Stays 0 unless setTotalResourceSize is called.
     */
    private int totalResourceSize; //全部のResource数

    /**
     * コンストラクタ
     * @param msg   エラーメッセージ
     * @param failureType   失敗種別
     */
    public TransactionException(String msg, int failureType) {
        super(msg);
        this.failureType = failureType;
    }

    /**
     * 失敗タイプを取得します。
     * @return 失敗タイプ。
     */
    public int getFailureType() {
        return failureType;
    }

    /**
     * 重大エラーかどうかを返します。
     * @return   重大例外のときtrue
     */
    public boolean isSerious() {
        return isSerious;
    }

    /**
     * 重大エラーを設定します。
     * @param isSerious   重大エラー
     */
    public void setSerious(boolean isSerious) {
        this.isSerious = isSerious;
    }

    /**
     * スタックトレースを出力します。
     * @param s 出力ライタ
     */
    public void printStackTrace(PrintWriter s) {
        // Locking the writer keeps this trace and the nested ones together when other threads also
        // synchronize on the same writer. Throwable.printStackTrace prints this object's toString
        // first, so the resource summary comes before the nested traces.
        synchronized (s) {
            super.printStackTrace(s);
            s.println("more details:");
            // The "more details:" line is printed even when no resource was recorded; details with
            // a null exception are skipped.
            if (failedResources.size() != 0) {
                ExceptionDetail detail = null;
                for (int i = 0; i < failedResources.size(); i++) {
                    detail = (ExceptionDetail) failedResources.get(i);
                    if (detail.getException() != null) {
                        detail.getException().printStackTrace(s);
                    }
                }
            }
        }
    }

    /**
     * スタックトレースを出力します。
     * @param s 出力ストリーム
     */
    public void printStackTrace(PrintStream s) {
        // Same output as the PrintWriter overload, for streams such as System.err.
        synchronized (s) {
            super.printStackTrace(s);
            s.println("more details:");
            if (failedResources.size() != 0) {
                ExceptionDetail detail = null;
                for (int i = 0; i < failedResources.size(); i++) {
                    detail = (ExceptionDetail) failedResources.get(i);
                    if (detail.getException() != null) {
                        detail.getException().printStackTrace(s);
                    }
                }
            }
        }
    }

    /**
     * トランザクション資源トータル数を取得します。
     * @return トランザクション資源トータル数
     */
    public int getTotalResourceSize() {
        return totalResourceSize;
    }

    /**
     * トランザクション資源トータル数を設定します。
     * @param totalResourceSize  トランザクション資源トータル数
     */
    public void setTotalResourceSize(int totalResourceSize) {
        this.totalResourceSize = totalResourceSize;
    }

    /**
     * 例外状態を文字列にダンプします。
     * @return 例外状態の文字列
     */
    public String toString() {
        // Example: a serious exception with one failed resource out of three gives the super text,
        // then the warning line, then "faild Resource/total Resource : 1/3". After that come the
        // heading line and one "name:exception" line per entry, each ended with the platform line
        // separator.
        String separator = System.getProperty("line.separator");
        StringBuffer msg = new StringBuffer();
        msg.append(super.toString());
        msg.append(separator);
        if (isSerious) {
            msg.append("!!!深刻な状態です。一部のリソースでコミットが発行され、一部のリソースで例外のためコミットされませんでした。!!!");
            msg.append(separator);
        }
        if (failedResources.size() != 0) {
            msg.append("faild Resource/total Resource : ");
            msg.append(failedResources.size());
            msg.append("/");
            msg.append(totalResourceSize);
            msg.append(separator);
            msg.append("正常に終了できなかったリソース=======");
            msg.append(separator);
            ExceptionDetail detail = null;
            for (int i = 0; i < failedResources.size(); i++) {
                detail = (ExceptionDetail) failedResources.get(i);
                msg.append(detail.getResourceName());
                msg.append(":");
                // A null exception is shown as a fixed placeholder instead of throwing.
                if (detail.getException() == null) {
                    msg.append("is null ExceptionDetail");
                } else {
                    msg.append(detail.getException().toString());
                }
                msg.append(separator);
            }
        }
        return msg.toString();
    }

    /**
     * 失敗Resourceのリストを取得します。
     * @return  失敗Resourceのリスト
     */
    public String[] getFailedResources() {
        // Returns a new array of names in insertion order, empty when none were added.
        String[] res = new String[failedResources.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = ((ExceptionDetail) failedResources.get(i)).
                    getResourceName();
        }
        return res;
    }

    /**
     * 失敗Resourceを追加します。
     * @param resourceName Resourceの名前
     * @param exception 例外
     */
    public void addFailedResource(String resourceName, Exception exception) {
        // Duplicates are kept, so the same name added twice counts twice in the failed total.
        failedResources.add(new ExceptionDetail(resourceName, exception));
    }
}
