/*
 * Contract between a stored-procedure DAO and RPCExecuter. The executer asks for the connection
 * and the call text, injects the prepared statement, has the DAO bind IN values and register OUT
 * parameters, then executes. OUT values are then read by index. Indexes follow JDBC and start at
 * 1, and every accessor reports failure as a UserException.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DaoInterface;

public interface RPCDAOInterface extends DaoInterface {


    Connection getConnection();

    String getCallableSQL();

    void setInOutParameters() throws UserException;

    /**
     * Must come before any getter, setter or registerOutParameter call, since they all act on this
     * statement.
     */
    void setCallableStatement(CallableStatement callable);

    /**
     * Returns the result of CallableStatement.execute, which is true when the first result is a
     * ResultSet.
     */
    boolean execProcedure() throws UserException;

    String getString(int i) throws UserException;

    Date getDate(int i) throws UserException;

    int getInt(int i) throws UserException;

    long getLong(int i) throws UserException;

    double getDouble(int i) throws UserException;

    Object getObject(int i) throws UserException;

    void setString(int i, String strValue) throws UserException;

    void setDate(int i, Date datValue) throws UserException;

    void setInt(int i, int intValue) throws UserException;

    void setLong(int i, long lngValue) throws UserException;

    void setDouble(int i, double dblValue) throws UserException;

    void setObject(int i, Object objValue) throws UserException;

    void registerOutParameter(int i, int sqlType) throws UserException;

    void registerOutParameter(int i, int sqlType, int scale)
        throws UserException;

    void registerOutParameter(int i, int sqlType, String typeName)
        throws UserException;

    void close() throws UserException;

    /**
     * Receives the logger when RPC log mode is on; the setters add their values to it.
     */
    void setNJRPCLogger(NJRPCLogger logger);

}
