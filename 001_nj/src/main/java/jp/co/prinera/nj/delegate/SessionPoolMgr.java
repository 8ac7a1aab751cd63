/*
 * Holds one shared instance that caches EJB remote objects by bean name; the instance is created
 * and registered with ServiceManager under the name SessionPoolMgr when the class loads. The pool
 * map is created only in initialize, so the service lifecycle must call initialize before any get.
 * Status moves from before_initialized to initialized to destroyed. On a cache miss, get fetches
 * the object through EJBAccess and keeps it for later calls.
 */
package jp.co.prinera.nj.delegate;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBObject;
import javax.naming.NamingException;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;
import jp.co.prinera.nj.management.ServiceManager;
import jp.co.prinera.nj.util.ejb.EJBAccess;

/**
 * Sessionオブジェクトの取得／開放をプールする。<br>
 * Delegateを通して、各頻繁に使用するSessionBeanインスタンスはここで管理します。
 * シングルトンパターン。
 * @see jp.co.prinera.nj.delegate.SessionDelegate SessionDelegate
 */
class SessionPoolMgr implements Service{


	private Map _sessionPool;
	//自分のInstanceを生成
	private static SessionPoolMgr _poolmgr = new SessionPoolMgr();
	private String status = "before_initialized";



	static{
		ServiceManager.getInstance().registerService("SessionPoolMgr", _poolmgr);
	}

	/**
	 * コンストラクタ
	 */
	private SessionPoolMgr(){}

	/**
	 * SessionPoolManagerオブジェクトの取得。<br>
	 * シングルトン保証
	 * @return SessionPoolMgr オブジェクト
	 */
	protected static SessionPoolMgr getSessonPool(){
		return _poolmgr;
	}

	/**
	 * Sessionオブジェクトを取得
	 * @param SessionBean名称
	 * @return Sessionオブジェクト
	 * @throws UserException 名称が未指定の場合、またはSessionBeanの取得に失敗した場合
	 */
	protected final synchronized EJBObject get(String name) throws UserException{
		// A null or empty name is rejected before any lookup, and unlike the lookup failures below
		// it passes false as the last UserException argument.
		if(name == null || name.equals("")){
			throw new UserException("関連するSessionBean名が指定されていません", "SessionDelegate.connectSession()", null, false);
		}

		EJBObject remote = null;
		// Catch order matters: ClassNotFoundException and NamingException get their own messages,
		// and everything else falls to the general Exception branch; all three keep the cause and
		// put the bean name in the source text.
		try{
			//プールされたオブジェクト取得の試み
			remote = (EJBObject)_sessionPool.get(name);
			if(remote == null){
				//プールされていないので新規取得
				remote = (EJBObject)EJBAccess.getEjbObject(name);
				_sessionPool.put(name, remote);
			}
			return remote;
		}catch(ClassNotFoundException ce){
			UserException exp = new UserException("指定されたSessionBeanが見付かりません: " + name, "SessionPoolMgr.get(" + name +")", ce, true);
			throw exp;
		}catch(NamingException ne){
			UserException exp = new UserException("リモートのNaming取得時にエラーが発生しました。", "SessionPoolMgr.get(" + name +")", ne, true);
			throw exp;
		}catch(Exception e){
			UserException exp = new UserException("SessionBean取得時に、何らかのエラーが発生しました。", "SessionPoolMgr.get(" + name +")", e, true);
			throw exp;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	//Serviceインタフェースの実行
	////////////////////////////////////////////////////////////////////////////
	public void initialize(){
		_sessionPool = new HashMap();
		status = "initialized";
	}
	public void destroy(){
		_poolmgr._sessionPool.clear();
		_poolmgr = null;
		status = "destroyed";
	}
	public String getStatus(){
		return status;
	}
	public MBeanRegistor getMBeanRegistor(){
		return null;
	}


}
