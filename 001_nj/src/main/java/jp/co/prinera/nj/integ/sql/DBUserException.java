package jp.co.prinera.nj.integ.sql;

import java.sql.SQLException;

import jp.co.prinera.nj.exp.UserException;

/**
 * 
 * データベースアクセスに関する{@link UserException UserException}の拡張クラスです
 * java.sql.SQLExceptionから取得されるエラー情報を追加できます
 */
public class DBUserException extends UserException {

    /**
     * Keep this value unchanged so that serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -7450054018329298554L;

    /**
     * Set only by the SQLException constructor; it stays null for every other constructor.
     */
    private SQLException _sqlException = null; //どのSQLExceptionクラスだったか

    /**
     * インスタンスを生成します。
     */
    public DBUserException() {

    }

    /**
     * インスタンスを生成します。
     * @param strMessage アプリケーションのエラーメッセージ
     * @param strDebugMessage デバッグメッセージ
     * @param systemException エラーを引き起こす可能性のある例外
     * @param blnFatalFlag 致命的かどうかのフラグ（true：致命的）
     */
    public DBUserException(
        String strMessage,
        String strDebugMessage,
        Throwable systemException,
        boolean blnFatalFlag) {
        super(strMessage, strDebugMessage, systemException, blnFatalFlag);
    }

    /**
     * インスタンスを生成します。
     * @param strMessage アプリケーションのエラーメッセージ
     * @param strSQLStatement SQL文（デバッグメッセージとなる）
     * @param sqlException エラーを引き起こす可能性のある例外
     * @param blnFatalFlag 致命的かどうかのフラグ（true：致命的）
     */
    public DBUserException(
        String strMessage,
        String strSQLStatement,
        SQLException sqlException,
        boolean blnFatalFlag) {
        // The overload is chosen by the argument's static type. A SQLException held as Throwable
        // goes to the other constructor and skips the state and code details.
        super(strMessage, strSQLStatement, sqlException, blnFatalFlag);
        _sqlException = sqlException;
        // sqlException must not be null, because its getters are called right away.
        setErrorInformation(sqlException.getMessage());
        setErrorDetailInformation("State:" + sqlException.getSQLState() + "  Code:" +sqlException.getErrorCode());
    }

    /**
     * インスタンスを生成します。
     * @param strMessage アプリケーションのエラーメッセージ
     * @param strDebugMessage デバッグメッセージ
     * @param blnFatalFlag 致命的かどうかのフラグ（true：致命的）
     */
    public DBUserException(String strMessage, String strDebugMessage, boolean blnFatalFlag) {
        super(strMessage, strDebugMessage, null, blnFatalFlag);
    }

}
