/*
 * Collects one stored-procedure call's text, DAO class, timing and IN parameter values, then
 * writes them as a single info log entry. When RPC log mode is on, RPCExecuter creates one logger
 * per call, sets the start time, and lets the DAO setters add parameters. After execution it sets
 * the end time and calls outLog. The log category name is read from the IS parameters when the
 * class loads.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import java.util.Iterator;
import java.util.TreeMap;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;

public class NJRPCLogger {


    private static IsParameter _param =
        (IsParameter) ParameterFactory.getParameter("IS");
    /**
     * Depends on _param above being initialised first, which the declaration order guarantees.
     */
    private static NjLog _log = NjLogFactory.getLog(_param.getRPCLogCategoryName());

    private String _rpcString = null;
    private long _startAt = 0L;
    private long _endAt = 0L;
    private RPCDAOInterface _dao = null;
    /**
     * Keyed by Integer so outLog lists parameters in ascending index order; a repeated index keeps
     * only its last value.
     */
    private TreeMap _inParameter = new TreeMap();
    private static final String RET = "\r\n";
    public NJRPCLogger() {
        this(null, null);
    }
    public NJRPCLogger(RPCDAOInterface dao, String rpcString) {
        _dao = dao;
        _rpcString = rpcString;
    }

    public void setStartTime() {
        _startAt = System.currentTimeMillis();
    }

    public void setEndTime() {
        _endAt = System.currentTimeMillis();
    }

    public void setSQL(String rpcString) {
        _rpcString = rpcString;
    }

    public void setDaoClass(RPCDAOInterface dao) {

        _dao = dao;
    }

    public void setInParameter(int i, Object o) {
        _inParameter.put(new Integer(i), o);
    }

    /**
     * Builds nothing when info logging is disabled. ExecTime is end minus start, so a start of
     * 1000 and an end of 1250 give 250 ms. When no DAO was given, the line reads ClassName:null.
     */
    public void outLog() {

        String daoName = null;

        if (_log.isInfoEnabled()) {
            if (_dao != null) {

                daoName = _dao.getClass().getName();
            }

            long meanTime = _endAt - _startAt;

            StringBuffer stb = new StringBuffer(RET);

            stb
                .append("-----------------------------------------------------------")
                .append(RET)
                .append("ClassName:")
                .append(daoName)
                .append(RET)
                .append("ExecTime:")
                .append(meanTime)
                .append(" ms")
                .append(RET)
                .append("call SQL:")
                .append(_rpcString)
                .append(RET)
                .append("In Parameters:")
                .append(RET);

            Integer key = null;

            for (Iterator it = _inParameter.keySet().iterator(); it.hasNext();) {
                key = (Integer) it.next();
                stb
                    .append("parameter " + key.intValue())
                    .append("=>")
                    .append(_inParameter.get(key))
                    .append(RET);
            }

            _log.info(stb.toString());
        }
    }

}
