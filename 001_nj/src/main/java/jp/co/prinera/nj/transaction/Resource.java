package jp.co.prinera.nj.transaction;

import jp.co.prinera.nj.exp.UserException;

/**
 *　JDBCのconnectionなど、トランザクション制御の対象となるリソースを
 *　実装するためにこのインターフェースを継承します。
 */
public interface Resource {
    /**
     * トランザクションの開始時に呼び出されます。
     * <p>
     *
     * @throws UserException トランザクションを開始できなかった場合に発生
     */
    public void begin() throws UserException;

    /**
     * トランザクションのコミット時に呼び出されます。
     * <p>
     *
     * @throws UserException コミットできなかった場合に発生
     */
    public void commit() throws UserException;

    /**
     * トランザクションのロールバック時に呼び出されます。
     * <p>
     *
     * @throws UserException ロールバックできなかった場合に発生
     */
    public void rollback() throws UserException;

    /**
     * トランザクション終了後、リソースを破棄する際に呼び出されます。
     */
    public void close() throws UserException;

    /**
     * 複数のリソースを処理する際の優先度を返します。値が大きいものから先に処理されます。
     * <p>
     *
     * @return 優先度
     */
    public int getPriority();

    /**
     * このリソースが読み取り専用の場合に true を返します。
     * <p>
     *
     * @return 読み取り専用のときtrue
     */
    public boolean isReadOnly();

    /**
     * {@link #isReadOnly()}フラグの値を設定します。
     * @param readOnly trueでフラグ有効
     */
    public void setReadOnly(boolean readOnly);
}
