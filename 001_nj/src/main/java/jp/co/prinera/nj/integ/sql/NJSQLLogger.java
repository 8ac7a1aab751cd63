/*
 * Times one SQL execution and writes a single INFO entry holding the DAO class name, the elapsed
 * milliseconds and the SQL text. Callers supply the SQL and the DAO through the constructor or the
 * setters, call setStartTime and setEndTime around the execution, and then call outLog. The
 * warning threshold and the warning-only switch come from the "IS" parameter set.
 */
package jp.co.prinera.nj.integ.sql;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;

/**
 * SQLロガー。
 * HostVariableReplacedSQLストリング,DAOクラス名,SQL開始時間,SQL終了時間の各パラメータを設定してから、
 * outLogを呼び出すと、ログ出力される。
 */
public class NJSQLLogger {

    /** ログ */
    private NjLog _log;

    /** ロガー用のパラメータ */
    private IsParameter _param
            = (IsParameter) ParameterFactory.getParameter("IS");

    /** ログに出力するSQL */
    private String _SQL = null;

    /** SQL開始時間 */
    private long _startAt = 0;

    /** SQL終了時間 */
    private long _endAt = 0;

    /** ログに出力するDAOクラス */
    private RdbDAOInterface _dao = null;

    /** 改行 */
    private static final String RET = "\r\n";

    /**
     * コンストラクタ
     */
    public NJSQLLogger() {
        // With no arguments, the DAO and SQL stay null until setDaoClass and setSQL are called; if
        // they are still null at outLog, the entry prints "null" in their place.
        this(null, null);
    }

    /**
     * コンストラクタ
     */
    public NJSQLLogger(RdbDAOInterface dao, String SQL) {
        // The category comes from the SQL log category name in the IS parameters rather than from
        // this class, so SQL entries have a logger of their own.
        _log = NjLogFactory.getLog(_param.getSQLLogCategoryName());
        _dao = dao;
        _SQL = SQL;
    }

    /**
     * SQL開始時間の設定
     */
    public void setStartTime() {
        _startAt = System.currentTimeMillis();
    }

    /**
     * SQL終了時間の設定
     */
    public void setEndTime() {
        _endAt = System.currentTimeMillis();
    }

    /**
     * SQLストリングの設定。ホスト変数が当てはまった実際のSQL文字列
     */
    public void setSQL(String SQL) {
        _SQL = SQL;
    }

    /**
     * DAOクラスの設定
     */
    public void setDaoClass(RdbDAOInterface dao) {
        _dao = dao;
    }

    /**
     * 実際に出力する時に呼び出される
     */
    public void outLog() {

        String daoName = null;

        // ロガーがINFOレベル以上の場合ログを出力する。
        if (_log.isInfoEnabled()) {
            if (_dao != null) {
                daoName = _dao.getClass().getName();
            }

            // Both times default to 0, so they must be set in order. If only setStartTime was
            // called, _endAt stays 0 and the elapsed time comes out negative.
            long meanTime = _endAt - _startAt;
            long warnTime = _param.SQLWarningLevel(); //SQLのWarningレベル

            String strTitle = "";
            // 警告だけの場合は警告時間を超えたときのみログ出力
            if (_param.SQLLogWarningOnly()) {
                if (meanTime < warnTime) {
                    return;
                }
                strTitle = "--- Warning!!! This SQL exceeded warning time ("
                                                    + warnTime + " ms) "
                                                    + "-------------";
            } else {
                // In normal mode every call is logged, and the threshold only picks which banner
                // line is used.
                if (meanTime < warnTime) {
                    strTitle = "------------------------------------------------------------------------------";
                } else {
                    strTitle = "--- Warning!!! This SQL exceeded warning time ("
                                        + warnTime + " ms) "
                                        + "-------------";
                }
            }

            // Starting with CRLF puts the whole block on lines of its own, below the log line
            // prefix.
            StringBuffer stb = new StringBuffer(RET);
            stb.append(strTitle).append(RET)
               .append("ClassName:").append(daoName).append(RET)
               .append("ExecTime:").append(meanTime).append(" ms")
               .append(RET)
               .append(_SQL)
               .append(RET);

            _log.info(stb.toString());
        }
    }
}
