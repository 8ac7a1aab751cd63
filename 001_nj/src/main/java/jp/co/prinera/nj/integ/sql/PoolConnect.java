/*
 * Holds one JDBC Connection per instance, opened lazily, and exposes it as a transaction resource
 * through commit, rollback and close. Subclasses supply either a JNDI data source name or a driver
 * class, URL and properties, and getConnection picks the route with isDataSourceUse. The
 * data-source route caches looked-up DataSources in a static table shared by every instance. When
 * pool retries run out, it falls back to a direct DriverManager connection. Each instance
 * registers with ConnectionMonitor when built and unregisters in close. Retry counts and waits
 * come from the "IS" parameter set.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.ConnectionException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.monitor.ConnectionMonitor;
import jp.co.prinera.nj.integ.monitor.ConnectionMonitorInfo;
import jp.co.prinera.nj.integ.monitor.Monitorable;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.message.MessageCatalogLoader;

/**
 * コネクションプールから得られるConnectionオブジェクトを保持する。
 * サブクラスは抽象メソッドを実装して接続情報を与える。
 */
public abstract class PoolConnect implements Resource,Monitorable{
  private static NjLog logger = NjLogFactory.getLog(PoolConnect.class);
  private ConnectionMonitorInfo monitorInfo;

  /**
   * Only stored and returned here. It is never applied to the Connection by this class.
   */
  private boolean _isReadOnly ;
  /**
   * Read when each instance is constructed, so changing this public static value affects only
   * instances created afterwards.
   */
  public static int DEFAULT_PRIORITY = 300;
  private int _priorityFlg = DEFAULT_PRIORITY;
  public abstract boolean isDataSourceUse() ;
  public abstract String getDataSourceName() ;
  public abstract String getURL() ;
  public abstract String getJDBCDriver() ;
  public abstract Properties getDriverProperties() ;

  private static Context _context = null;
  private IsParameter _isp
       = (IsParameter)ParameterFactory.getParameter("IS");
  public PoolConnect() {
      if(logger.isDebugEnabled()) logger.debug("new PoolConnect:"+this.toString());
      // Registration happens for every instance, so close must be called to remove it. The monitor
      // info also keeps the creation trace that finalize prints.
      this.monitorInfo = ConnectionMonitor.getInstance().addToMonitor(this);
  }

  private Connection _con = null;
  /**
   * The connection is opened only on the first call, and later calls return the same object until
   * close clears _con. DataAccessException passes through unchanged, and any other exception is
   * wrapped in a ConnectionException.
   */
  public Connection getConnection() throws UserException {
    try{
      if(_con == null) {
        if(isDataSourceUse()) _con = getWebLogicDataSourceConnection();
        else                  _con = getJDBCConnection();
      }
    }catch(DataAccessException de){
      throw de;
    }catch(Exception e){
      throw new ConnectionException(e);
    }
    return _con;
  }

  //共有するInitialContext
  static Context _ctx = null;

  //データソース名ごとに取得済みのDataSourceを保持する
  static Hashtable _dsTable = new Hashtable();

  Connection getWebLogicDataSourceConnection() throws UserException {
    DataSource ds = null;
    String  dataSourceName  = getDataSourceName() ;
    try{
      if(_ctx == null) _ctx = InitialContextInitializer.getInitialContext();
      // JNDIのlookup結果をHashtableにキャッシュする
      Object obj = _dsTable.get(dataSourceName);
      if(obj!=null&&obj instanceof DataSource){
          ds = (DataSource)obj;
      }else{
          ds = (DataSource) _ctx.lookup(dataSourceName);
          // The entry is stored only if it is absent, so when two threads look up the same name,
          // the first stored DataSource stays cached. The other thread still uses its own lookup
          // result for this call.
          synchronized(_dsTable){
            if(_dsTable.get(dataSourceName)==null) _dsTable.put(dataSourceName,ds) ;
          }
      }
    }catch(NamingException nmExp){
      /** ユーザエクセプションとする */
      ConnectionException ce
        = new ConnectionException(//NOI18N
                           MessageCatalogLoader.getErrorMessage("Db_000",_isp).getMessage(),
                          "DataSource(" + getDataSourceName() + ")  Not Found",
                          nmExp,false);
      throw ce;
    }
    int i = 0;
    // The loop makes PoolRetryCount + 1 attempts, and each failure sleeps PoolRetryWait ms,
    // including the last one. For example, a count of 3 gives attempts i = 0 to 3, which is four
    // tries and four sleeps.
    while(i<=_isp.PoolRetryCount()){
      try{
        _con  = ds.getConnection();
        break;
      }catch(SQLException sqlException){
        try{
          logger.warn("WAIT中です ("+ i + ") " + this.getDataSourceName() + " caused by " + sqlException);
          Thread.sleep(_isp.PoolRetryWait());
        }catch(InterruptedException ie){
          logger.warn("***** PoolConnect.getWebLogicDataSourceConnection Warning !! *****" + "\n"
          + "リトライのsleepでエラーが発生しています。");
          // Restores the interrupt flag and stops retrying, leaving _con unset so the fallback
          // below is taken.
          Thread.currentThread().interrupt();
          break;
        }
      }
      i = i + 1;
    }
    if(_con != null){
      try{
        // Auto-commit is turned off so that work waits for commit or rollback. A failure here is
        // only logged, so the connection may still auto-commit.
        _con.setAutoCommit(false);
      }catch(SQLException sqlException){
        logger.warn("***** PoolConnect.getWebLogicDataSourceConnection Warning !! *****" + "\n"
          + "Connectionの" + "setAutoCommit(false)" + "に失敗しています。");
      }
      return _con;
    }else{
      logger.warn( "***** PoolConnect.getWebLogicDataSourceConnection Warning !! *****" + "\n"
          + "Poolの空き待ちがリトライ回数を超えた為JDBC接続に切り替えます:DataSource(" + getDataSourceName() + ")");
      // The fallback uses the subclass's getJDBCDriver, getURL and getDriverProperties, so
      // data-source subclasses need valid JDBC settings for this route.
      return getJDBCConnection();
    }
  }

  Connection getJDBCConnection() throws UserException {
    int i = 0;
    // Same arithmetic as the pool loop: JDBCRetryCount + 1 attempts, with a JDBCRetryWait sleep
    // after each SQLException.
    while(i<=_isp.JDBCRetryCount()){ //リトライ回数を越えない限り、繰り返す
      try{
          // The driver class is instantiated on every attempt, but it is registered only if no
          // driver of exactly that class is already registered. Load and instantiation failures
          // throw ConnectionException at once, with no retry.
          Driver d = (Driver) Class.forName(getJDBCDriver()).newInstance();
          if (DriverManager.drivers().noneMatch(registered -> registered.getClass() == d.getClass())) DriverManager.registerDriver(d);

          Properties props = null;
          props = getDriverProperties();
          // Null properties select the URL-only overload of getConnection.
          if(props==null){
              _con  = DriverManager.getConnection (
                          getURL()
                        );
          }else{
              _con  = DriverManager.getConnection (
                          getURL(),
                          props
                        );
          }
          break;
        }catch(IllegalAccessException iae){
          /** ユーザエクセプションとする */
          ConnectionException ce
           = new ConnectionException(//NOI18N
                             MessageCatalogLoader.getErrorMessage("Db_000",_isp).getMessage(),
                             "PoolConnect.getConnection()" ,
                             iae,false);
          throw ce;
        }catch(InstantiationException ie){
          /** ユーザエクセプションとする */
          ConnectionException ce
           = new ConnectionException(//NOI18N
                             MessageCatalogLoader.getErrorMessage("Db_000",_isp).getMessage(),
                             "PoolConnect.JDBCgetConnection()" ,
                             ie,false);
          throw ce;
        }catch(ClassNotFoundException cnfe){
          /** ユーザエクセプションとする */
          ConnectionException ce
           = new ConnectionException(//NOI18N
                             MessageCatalogLoader.getErrorMessage("Db_000",_isp).getMessage(),
                             "PoolConnect.JDBCgetConnection()" ,
                             cnfe,false);
          throw ce;
        }catch(SQLException sqlException){
          //UserException発生させてしまうと、リトライ出来ないためログのみ出力
          try{
            logger.warn("***** PoolConnect.JDBCgetConnection() Warning !! caused by " + sqlException + " *****");
            Thread.sleep(this._isp.JDBCRetryWait());
          }catch(InterruptedException ie){
            logger.warn("***** PoolConnect.JDBCgetConnection() Warning !! *****" + "\n"
            + "リトライのsleepでエラーが発生しています。");
            Thread.currentThread().interrupt();
            break;
          }
        }
      i = i + 1;
    }
    if(_con != null){
      try{
        _con.setAutoCommit(false);
      }catch(SQLException sqlException){
        logger.warn("***** PoolConnect.JDBCgetConnection() Warning !! *****" + "\n"
          + "Connectionの" + "setAutoCommit(false)" + "に失敗しています。");
      }
      return _con;
    }else{
      // Reached when every attempt failed or the sleep was interrupted. Unlike the pool route,
      // there is no further fallback.
      throw new ConnectionException(//NOI18N
                           MessageCatalogLoader.getErrorMessage("Db_000",_isp).getMessage(),
                          "PoolConnect.JDBCgetConnection()",false);
    }
  }

  /**
   * Closes the connection only if it is still open, then clears _con so the next getConnection
   * opens a new one. If close throws, the trace is printed and _con keeps the old object. Monitor
   * removal happens in every case.
   */
  public void close() {
      if(logger.isDebugEnabled()) logger.debug("close PoolConnect:"+this.toString());
        try{
            if(_con != null && _con.isClosed() == false) _con .close();
            _con = null;
        }catch(SQLException sqlException){
            sqlException.printStackTrace();
        }finally {
          ConnectionMonitor.getInstance().removeFromMonitor(this);
        }

  }
  /**
   * Does nothing, because a transaction is already implicit once auto-commit is off.
   */
  public void begin() {
  }
  /**
   * A missing or closed connection only logs a warning and returns normally. An SQLException
   * becomes a DataAccessException carrying message Db_002.
   */
  public void commit() throws UserException {
    try{
      if(_con != null){
        if(_con.isClosed() == false){
          _con.commit();
        }else{
          logger.warn("***** PoolConnect.commit Warning !! *****" + "\n"
          + "Connectionはすでに" + "Close" + "されています。");
        }
      }else{
        logger.warn("***** PoolConnect.commit Warning !! *****" + "\n"
          + "Connectionが存在しません。");
      }
    }catch(SQLException sqlException){
      /** ユーザエクセプションとする */
      DataAccessException dae
        = new DataAccessException(//NOI18N
                           MessageCatalogLoader.getErrorMessage("Db_002",_isp).getMessage(),
                          "PoolConnect.commit()" ,
                          sqlException,false);
      throw dae;
    }
  }
  /**
   * Same handling as commit, with message Db_003 on an SQLException.
   */
  public void rollback() throws UserException {
    try{
      if(_con != null){
        if(_con.isClosed() == false){
          _con.rollback();
        }else{
          logger.warn("***** PoolConnect.rollback Warning !! *****"
                      + "Connectionはすでに" + "Close" + "されています。");
        }
      }else{
        logger.warn("***** PoolConnect.rollback Warning !! *****" + "\n"
          + "Connectionが存在しません。");
      }
    }catch(SQLException sqlException){
      /** ユーザエクセプションとする */
      DataAccessException dae
        = new DataAccessException(//NOI18N
                           MessageCatalogLoader.getErrorMessage("Db_003",_isp).getMessage(),
                          "PoolConnect.rollback()" ,
                          sqlException,false);
      throw dae;
    }
  }
  /**
   * Runs at garbage collection. An open connection is logged as an error with its creation trace
   * and then closed. A closed connection that close() never cleared is logged as a warning, while
   * a properly closed instance has _con null and logs nothing.
   */
  public void finalize(){
    try{
      if(_con != null){
        if(_con.isClosed()==false){
          StringBuffer buf = new StringBuffer();
          buf.append("***** PoolConnect.finalize Warning !! *****" + "\n"
            + "Connectionが" + "Close" + "されない"+"まま放置されていました。:");
          buf.append(this.toString()).append("\n");
          buf.append(this.getMonitorInfo().getCreationTrace());
          logger.error(buf.toString());
          _con.close();
        }else{
          logger.warn("***** PoolConnect.finalize Warning !! *****" + "\n"
            + "Connectionが" + "正しくClose" + "されていない可能性があります。:"
            + this.toString() + "\n"
            + getMonitorInfo().getCreationTrace());
        }
      }
    }catch(SQLException sqlException){
      logger.error("***** PoolConnect.finalize Warning !! *****" + "\n"
      + "正常にConnection.close()できませんでした" , sqlException);
    }
  }

  /**
   * Starts at DEFAULT_PRIORITY unless setPriority changes it.
   */
  public int getPriority() {
    return _priorityFlg;
  }
  public void setPriority(int intPriority) {
    _priorityFlg = intPriority;
  }
  public boolean isReadOnly() {
    return _isReadOnly;
  }
  public void setReadOnly(boolean isReadOnly) {
    _isReadOnly = isReadOnly;
  }
  public ConnectionMonitorInfo getMonitorInfo() {
    return monitorInfo;
  }
}
