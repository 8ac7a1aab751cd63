package jp.co.prinera.nj.delegate;

import javax.ejb.EJBObject;

import jp.co.prinera.nj.exp.UserException;

/**
 * Sessionアクセス抽象クラス。<br>
 * <p>
 * プレゼンテーション層からSessionBeanへの接続方法を簡易できます。
 * このクラスは必ず継承して使用します。
 *
 * @see jp.co.prinera.nj.delegate.AbstractDelegate AbstractDelegate
 */

public abstract class SessionDelegate extends AbstractDelegate{


	/**
	 * サブクラスの実装で関連するセッションBEANの名称を取得。<br>
	 * セッションBEANオブジェクトはこの名称でJNDIネーミングから取得されます。
	 */
	protected abstract String getSessionBeanName();



	/**
	 * セッションBEANオブジェクトの接続。<br>
	 *
	 * @return セッションBEANのオブジェクト
	 * @throws UserException セッションBEANオブジェクトの作成に失敗した場合
	 */
	protected final EJBObject getSession() throws UserException{
		// The name comes from the subclass. A null or empty name makes the pool throw, and all
		// delegates asking for one name share one pooled EJBObject.
		return SessionPoolMgr.getSessonPool().get(getSessionBeanName());
	}


}
