/*
 * Supplies a JDBC connection for one unit of work, taken from a container DataSource found by JNDI
 * name or, when DataSource use is off or the pool stays exhausted, from the inherited plain JDBC
 * path. getConnection opens the connection lazily and keeps it in one field, which commit,
 * rollback, close and finalize all act on. Looked-up DataSources are cached by name in the table
 * inherited from PoolConnect, so later calls skip the lookup. Subclasses must supply the crypto
 * properties, and close removes the instance from the ConnectionMonitor.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.ConnectionException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.monitor.ConnectionMonitor;
import jp.co.prinera.nj.integ.sql.tomcat.TomcatCryptoDataSource;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.message.MessageCatalogLoader;

public abstract class TomcatPoolConnect extends PoolConnect {

	private static NjLog logger = NjLogFactory.getLog(TomcatPoolConnect.class);

	/**
	 * The one connection this instance hands out; null until getConnection opens it and null again
	 * after a successful close.
	 */
	private Connection _con = null;

	/**
	 * Framework settings, read for the pool retry count and wait and for catalog error messages.
	 */
	private IsParameter _isp = (IsParameter) ParameterFactory.getParameter("IS");

	public TomcatPoolConnect() {
		super();
	}

	/**
	 * Returns the same connection on every call until close clears the field, so callers share one
	 * transaction. A DataAccessException passes through unchanged; any other exception is wrapped
	 * in a ConnectionException.
	 */
	public Connection getConnection() throws UserException {
		try {
			if (_con == null) {
				if (isDataSourceUse()) {
					_con = getTomcatDataSourceConnection();
				} else {
					_con = super.getJDBCConnection();
				}
			}
		} catch (DataAccessException de) {
			throw de;
		} catch (Exception e) {
			throw new ConnectionException(e);
		}
		return _con;
	}

	/**
	 * Resolves the DataSource, borrows a connection with retries, and turns auto-commit off so
	 * commit and rollback control the transaction.
	 */
	Connection getTomcatDataSourceConnection() throws UserException {
		DataSource ds = null;

		String dataSourceName = getDataSourceName();
		try {
			// The naming context is created on first use and kept in the inherited field.
			if (_ctx == null) {
				_ctx = InitialContextInitializer.getInitialContext();
			}
			// A value under this name that is not a DataSource is ignored, and a fresh lookup is
			// done instead.
			Object obj = _dsTable.get(dataSourceName);
			if (obj != null && obj instanceof DataSource) {
				ds = (DataSource) obj;
			} else {
				ds = (DataSource) _ctx.lookup(dataSourceName);
				// Only the put is locked, so two threads may both reach JNDI for one name, but the
				// null check keeps the first stored source.
				synchronized (_dsTable) {
					if (_dsTable.get(dataSourceName) == null) {
						// When encryption is on, a TomcatCryptoDataSource is built around the
						// looked-up source and given the subclass's properties before the
						// looked-up source is cached.
						if (isUseEncryption()) {
							TomcatCryptoDataSource tcd = new TomcatCryptoDataSource(ds);
							tcd.setTomcatCryptDataSourceProperties(getTomcatCryptDataSourceProperties());
						}
						_dsTable.put(dataSourceName, ds);
					}
				}
			}
		} catch (NamingException nmExp) {
			// A JNDI name that cannot be found surfaces as a ConnectionException with catalog
			// message Db_000 and the name in its detail.
			ConnectionException ce =
				new ConnectionException(
					MessageCatalogLoader.getErrorMessage("Db_000", _isp).getMessage(),
					"DataSource(" + getDataSourceName() + ")  Not Found",
					nmExp,
					false);

			throw ce;
		}

		// The bound is inclusive, so a PoolRetryCount of 3 allows up to 4 attempts. After each
		// failed attempt, the last one included, the thread sleeps PoolRetryWait.
		for (int i = 0; i <= _isp.PoolRetryCount(); i++) {
			try {
				_con = ds.getConnection();
				break;
			} catch (SQLException sqlException) {
				try {
					logger.warn("WAIT中です (" + i + ") " + getDataSourceName() + " caused by " + sqlException);
					Thread.sleep(_isp.PoolRetryWait());
				} catch (InterruptedException interruptedEx) {
					logger.warn(
						"***** TomcatPoolConnect.getTomcatDataSourceConnection Warning !! *****\n"
							+ "リトライのsleepでエラーが発生しています。");
					// Restores the interrupt flag for callers and stops retrying, which leads to
					// the JDBC fallback below if no connection was obtained.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		if (_con != null) {
			try {
				// A failure here is only logged, so the caller may receive a connection that is
				// still in auto-commit mode.
				_con.setAutoCommit(false);
			} catch (SQLException sqlEx) {
				logger.warn(
					"***** TomcatPoolConnect.getTomcatDataSourceConnection Warning !! *****\n"
						+ "ConnectionのsetAutoCommit(false)に失敗しています。");
			}
		} else {
			logger.warn(
				"***** TomcatPoolConnect.getTomcatDataSourceConnection Warning !! *****\n"
					+ "Poolの空き待ちがリトライ回数を超えた為"
					+ "JDBC接続に切り替えます:DataSource("
					+ getDataSourceName()
					+ ")");
			// Pool still exhausted after every attempt: falls back to the inherited direct JDBC
			// connection, which getConnection then stores like a pooled one.
			return getJDBCConnection();
		}
		return _con;
	}

	/**
	 * Closes the connection only if it is open, then clears the field so a later getConnection
	 * opens a new one. If close throws, the trace is printed and the field keeps the old
	 * reference. In every case the instance leaves the ConnectionMonitor.
	 */
	public void close() {

		if (logger.isDebugEnabled()) {
			logger.debug("close PoolConnect:" + this.toString());
		}
		try {
			if (_con != null && !_con.isClosed()) {
				_con.close();
			}
			_con = null;
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
			ConnectionMonitor.getInstance().removeFromMonitor(this);
		}
	}

	/**
	 * A missing or already closed connection only produces a warning; a driver failure becomes a
	 * DataAccessException with message Db_002.
	 */
	public void commit() throws UserException {
		try {
			if (_con != null) {
				if (!_con.isClosed()) {
					_con.commit();
				} else {
					logger.warn(
						"***** PoolConnect.commit Warning !! *****\n"
							+ "ConnectionはすでにCloseされています。");
				}
			} else {
				logger.warn(
					"***** PoolConnect.commit Warning !! *****\n"
						+ "Connectionが存在しません。");
			}
		} catch (SQLException sqlEx) {
			DataAccessException dae =
				new DataAccessException(
					MessageCatalogLoader.getErrorMessage("Db_002", _isp).getMessage(),
					"PoolConnect.commit()",
					sqlEx,
					false);
			throw dae;
		}
	}

	/**
	 * Follows the same rules as commit, with message Db_003 on failure.
	 */
	public void rollback() throws UserException {
		try {
			if (_con != null) {
				if (!_con.isClosed()) {
					_con.rollback();
				} else {
					logger.warn(
						"***** PoolConnect.rollback Warning !! *****"
							+ "ConnectionはすでにCloseされています。");
				}
			} else {
				logger.warn(
					"***** PoolConnect.rollback Warning !! *****\n"
						+ "Connectionが存在しません。");
			}
		} catch (SQLException sqlEx) {
			DataAccessException dae =
				new DataAccessException(
					MessageCatalogLoader.getErrorMessage("Db_003", _isp).getMessage(),
					"PoolConnect.rollback()",
					sqlEx,
					false);
			throw dae;
		}
	}

	/**
	 * Net for instances dropped without close. An open connection is logged at error level with
	 * the trace of where the instance was created, then closed. A closed connection that is still
	 * referenced only produces a warning, since close() would have cleared the field.
	 */
	public void finalize() {
		try {
			if (_con != null) {
				if (!_con.isClosed()) {
					StringBuffer buf = new StringBuffer();
					buf.append(
						"***** PoolConnect.finalize Warning !! *****\n"
							+ "ConnectionがCloseされないまま放置されていました。:");
					buf.append(this.toString()).append("\n");
					buf.append(getMonitorInfo().getCreationTrace());

					logger.error(buf.toString());

					_con.close();
				} else {
					logger.warn(
						"***** PoolConnect.finalize Warning !! *****\n"
							+ "Connectionが正しくCloseされていない可能性があります。:"
							+ this.toString()
							+ "\n"
							+ this.getMonitorInfo().getCreationTrace());
				}
			}
		} catch (SQLException sqlEx) {
			logger.error("***** PoolConnect.finalize Warning !! *****\n正常にConnection.close()できませんでした", sqlEx);
		}
	}

	public abstract String getTomcatCryptDataSourceProperties();

	/**
	 * Defaults to true; a subclass returns false to cache the looked-up DataSource without
	 * building the crypto wrapper.
	 */
	public boolean isUseEncryption() {
		return true;
	}
}
