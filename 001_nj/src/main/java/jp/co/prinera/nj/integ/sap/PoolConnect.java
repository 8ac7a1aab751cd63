/*
 * Holds at most one SAP Connection per instance; getConnection() opens it through a
 * ConnectManagerImpl factory and reuses it until close(). Construction registers the instance with
 * the ConnectionMonitor, and close() removes it. commit() and rollback() pass through to the held
 * connection and rewrap failures with catalog messages. finalize() logs and closes a connection
 * left open; callers are expected to get the connection, use it, then close it.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.ConnectionException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.monitor.ConnectionMonitor;
import jp.co.prinera.nj.integ.monitor.ConnectionMonitorInfo;
import jp.co.prinera.nj.integ.monitor.Monitorable;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectInfo;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectManager;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectionFactory;
import jp.co.prinera.nj.integ.sap.rfcapi.Transactional;
import jp.co.prinera.nj.integ.sap.rfcapi.impl.ConnectManagerImpl;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.message.MessageCatalogLoader;

/**
 * Connectionを管理するクラス
 * 
 * <p>管理可能なConnectionはSapのConnectionです。
 * <br>このクラスのgetConnection()にて内部でSapからのConnectionの取得を行います。
 * <p>このクラスのgetConnection()でConnectionを取得し、実際利用した後に、
 * Connectionをcloseすることを前提としています。
 * 
 */
public abstract class PoolConnect	implements Transactional, ConnectInfo, Resource, Monitorable{

	private static NjLog logger = NjLogFactory.getLog(PoolConnect.class);
	/**
	 * コネクションを読取専用にするかどうか
	 */
	private boolean _isReadOnly;
	/**
	 * Parameter set used to look up the Sap_001 and Sap_002 error messages.
	 */
	private IsParameter _isp = 
		(IsParameter)ParameterFactory.getParameter("IS");

	// デフォルトの優先度
	public static int DEFAULT_PRIORITY = 200;

	/**
	 * Starts from DEFAULT_PRIORITY as read when the instance is built; that field is not final, so
	 * changing it affects only instances built later.
	 */
	private int _priorityFlg = DEFAULT_PRIORITY;
	
	/**
	 * Null until getConnection() first succeeds, and null again after a successful close().
	 */
	private Connection _con;
	/**
	 * 各種情報を持つオブジェクト
	 */
	private ConnectionMonitorInfo monitorInfo;
	/**
	 * コンストラクタです。
	 */
	public PoolConnect() {
		// Connectionプーリングの監視情報を追加
		ConnectionMonitor monitor = ConnectionMonitor.getInstance();
		// The returned info carries the creation trace that finalize() prints.
		this.monitorInfo = monitor.addToMonitor(this);
	}
	
	/**
	 * SAPに接続します。
	 * @return Connection
	 * @throws UserException
	 */
	public final Connection getConnection() throws UserException{
		try{
			// 未接続の場合のみConnectionを取得する
			if(null == _con){
				ConnectManager manager = new ConnectManagerImpl();
				ConnectionFactory conFactory = manager.getConnectionFactory(this, this);
				_con = conFactory.getConnection();
			}
		}catch(UserException ue){
			// Keeps the message, debug text, cause and fatal flag of a UserException; any other
			// exception becomes a non-fatal ConnectionException.
			throw new ConnectionException(
				ue.getMessage(),
				ue.getDebugMessage(),
				ue.getSystemException(),
				ue.isFatalError());
		}catch(Exception e){
			throw new ConnectionException(
				"SAPへのコネクション接続に失敗しました。",
				e.getMessage(),e,false);
		}
		return _con;

	}
	
	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.transaction.Resource#begin()
	 */
	public void begin() {
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.transaction.Resource#commit()
	 */
	public void commit() throws UserException {

		try{
			//Connectionを保持していればコミットする。
			if(_con != null) {
				_con.commit();
			} else {
				// Committing with no open connection is not an error; it only logs a warning.
				logger.warn(
					"***** PoolConnect.commit Warning !! *****");
				logger.warn("Connectionが存在しません。");
			}
		} catch(UserException userException) {
			// The cause is kept, the message comes from catalog entry Sap_001, and the error is
			// raised as non-fatal.
			SAPUserException sAPUserException = new SAPUserException(
				MessageCatalogLoader.getErrorMessage("Sap_001",_isp).getMessage(),
				"PoolConnect.commit()",
				userException,
				false);
			throw sAPUserException;
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.transaction.Resource#rollback()
	 */
	public void rollback() throws UserException {

		try{
			//Connectionを保持していればロールバックする。
			if(_con != null) {
				_con.rollback();
			} else {
				logger.warn(
					"***** PoolConnect.rollback Warning !! *****");
				logger.warn("Connectionが存在しません。");
			}
		} catch(UserException userException) {
			// Same handling as commit(), but with catalog entry Sap_002.
			SAPUserException sAPUserException = new SAPUserException(
				MessageCatalogLoader.getErrorMessage("Sap_002",_isp).getMessage(),
				"PoolConnect.rollback()",
				userException,
				false);
			throw sAPUserException;

		}
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.transaction.Resource#close()
	 */
	public void close() {
		// The monitor entry is removed in the finally block even when close() fails.
		try{
			//Connectionを保持していればcloseする。
			if(_con != null) {
				_con.close();
			}
			// Clearing the reference lets a later getConnection() open a new connection; if
			// close() throws, this line is skipped and the error is only printed.
			_con = null;
		} catch(UserException userException) {
			userException.printStackTrace();
		}finally{
			// Connectionプーリングの監視情報を削除
			ConnectionMonitor.getInstance().removeFromMonitor(this);
		}			
	}
	
	
	/**
	 * Runs only at garbage collection; it logs the creation trace of an unclosed connection so the
	 * leaking caller can be found, then closes it.
	 */
	public void finalize() {
		try{
			//Connectionを保持していれば放置警告出力＆close
			if(_con != null) {
		        logger.error(
		        	"***** PoolConnect.finalize Warning !! *****\n" +
		        	"ConnectionがCloseされないまま放置されていました。:" +
		        	this.toString() + "\n" +							 
		        	this.getMonitorInfo().getCreationTrace());
				_con.close();
			}
		} catch(UserException userException) {
			userException.printStackTrace();
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.integ.sap.rfcapi.Transactional#getPriority()
	 */
	public int getPriority() {
		return _priorityFlg;
	}
	/**
	 * プライオリティを設定します。
	 * @param intPriority
	 */
	 
	public void setPriority(int intPriority){
		_priorityFlg = intPriority;	
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.integ.sap.rfcapi.Transactional#isReadOnly()
	 */
	public boolean isReadOnly() {
		return _isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		_isReadOnly = isReadOnly;
	}

/**
 * Returns null, and the check methods below do nothing; none of them is final, so subclasses can
 * supply commit and rollback result handling.
 */
public OutputMappingInterface getCommitFunctionOutputMapping() {
	return null;
}

public void checkCommitSuccess(Map commitResult) throws DataAccessException {
}

public OutputMappingInterface getRollbackFunctionOutputMapping() {
	return null;
}

public void checkRollbackSuccess(Map rollbackResult) throws DataAccessException {
}

	/**
	 * 管理情報の取得
	 * 
	 * <p>監視情報に関して、タイムアウトに関する管理情報の提供をします。
	 * @return ConnectionMonitorInfo
	 */
	public ConnectionMonitorInfo getMonitorInfo() {
		return monitorInfo;
	}

}
