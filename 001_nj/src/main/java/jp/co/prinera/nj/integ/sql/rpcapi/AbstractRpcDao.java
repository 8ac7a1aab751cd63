/*
 * Base for stored-procedure DAOs: a subclass gives the call text and binds its parameters, and
 * this class holds the connection, the CallableStatement and an optional logger, wrapping each
 * JDBC accessor so an SQLException becomes a UserException. execProcedure hands the DAO to
 * RPCExecuter, which prepares the statement on getConnection(), injects it through
 * setCallableStatement, calls setInOutParameters and executes. The getters then read OUT values.
 * The connection must be set before execProcedure, and close releases only the statement.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;

import jp.co.prinera.nj.exp.UserException;

public abstract class AbstractRpcDao implements RPCDAOInterface {

	/**
	 * Supplied by the caller; this class never opens or closes it.
	 */
	private Connection _conn;
	/**
	 * Null until RPCExecuter injects the prepared statement; every accessor below needs it set.
	 */
	private CallableStatement _callable;

	/**
	 * Set only when RPC log mode is on; while it is null, IN values are not recorded.
	 */
	private NJRPCLogger _logger;

	public Connection getConnection() {
		return _conn;
	}

	public void setConnection(Connection conn) {
		_conn = conn;
	}

	public void setNJRPCLogger(NJRPCLogger logger) {
		_logger = logger;
	}

	public abstract String getCallableSQL();

	/**
	 * RPCExecuter calls this after the statement is injected, so implementations can use the
	 * setters and registerOutParameter here.
	 */
	public abstract void setInOutParameters() throws UserException;

	public void setCallableStatement(CallableStatement callable) {
		_callable = callable;
	}

	public boolean execProcedure() throws UserException {
		return RPCExecuter.execute(this);
	}

	/**
	 * Reads an OUT parameter by its JDBC index, starting at 1. The getters below follow the same
	 * pattern and are meaningful only after execution.
	 */
	public String getString(int i) throws UserException {
		try {
			return _callable.getString(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public Date getDate(int i) throws UserException {
		try {
			return _callable.getDate(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public int getInt(int i) throws UserException {
		try {
			return _callable.getInt(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public long getLong(int i) throws UserException {
		try {
			return _callable.getLong(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public double getDouble(int i) throws UserException {
		try {
			return _callable.getDouble(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public Object getObject(int i) throws UserException {
		try {
			return _callable.getObject(i);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	/**
	 * Records the value for the RPC log first, then binds it; every setter below does the same.
	 */
	public void setString(int i, String strValue) throws UserException {
		try {
			if (_logger != null) {
				_logger.setInParameter(i, strValue);
			}
			_callable.setString(i, strValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void setDate(int i, Date datValue) throws UserException {
		try {
			if (_logger != null) {
				_logger.setInParameter(i, datValue);
			}
			_callable.setDate(i, datValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void setInt(int i, int intValue) throws UserException {
		try {
			if (_logger != null) {
				// Primitives are boxed because the logger keeps its values as objects.
				_logger.setInParameter(i, new Integer(intValue));
			}
			_callable.setInt(i, intValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void setLong(int i, long lngValue) throws UserException {
		try {
			if (_logger != null) {
				_logger.setInParameter(i, new Long(lngValue));
			}
			_callable.setLong(i, lngValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void setDouble(int i, double dblValue) throws UserException {
		try {
			if (_logger != null) {
				_logger.setInParameter(i, new Double(dblValue));
			}
			_callable.setDouble(i, dblValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void setObject(int i, Object objValue) throws UserException {
		try {
			if (_logger != null) {
				_logger.setInParameter(i, objValue);
			}
			_callable.setObject(i, objValue);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	/**
	 * OUT registrations are not passed to the logger, so only IN values appear in the log.
	 */
	public void registerOutParameter(int i, int sqlType) throws UserException {
		try {
			_callable.registerOutParameter(i, sqlType);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	/**
	 * The scale gives the number of digits after the decimal point for NUMERIC and DECIMAL OUT
	 * values.
	 */
	public void registerOutParameter(int i, int sqlType, int scale)
		throws UserException {
		try {
			_callable.registerOutParameter(i, sqlType, scale);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	public void registerOutParameter(int i, int sqlType, String typeName)
		throws UserException {
		try {
			_callable.registerOutParameter(i, sqlType, typeName);
		} catch (SQLException ex) {
			throw _createUserException(ex);
		}
	}

	/**
	 * Both the message and the statement text are fixed, so the wrapped exception carries all the
	 * detail.
	 */
	private UserException _createUserException(Exception ex) {
		String strMessage = "エラーが発生しました";
		String strSQLStatement = "エラーが発生しました";

		return new UserException(strMessage, strSQLStatement, ex, false);
	}

	/**
	 * Closes only the statement, leaving the connection to its owner; does nothing when no
	 * statement was injected.
	 */
	public void close() throws UserException {
		try {
			if (null != _callable)
				_callable.close();
		} catch (SQLException ex) {
			throw new UserException(ex);
		}
	}
}
