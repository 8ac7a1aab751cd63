/*
 * Gives subclasses one reflective helper that builds a DAO from its class through the public
 * no-argument constructor and returns it typed as DaoInterface.
 */
package jp.co.prinera.nj.integ;

/**
 * DAOの生成などを行なうファクトリクラス用の基底クラス。<br>
 * 本クラスを継承し、対象とするDAOについての生成メソッドを追加すること。
 */
public abstract class DaoFactory {

	
	/**
	 * コンストラクタ。
	 */
	protected DaoFactory() {
	}

	
	/**
	 * DAOのインスタンスを生成する。<br>
	 * インスタンスの生成に失敗した場合はIllegalArgumentExceptionをスローする。
	 * @param clazz 生成するDAOのクラス
	 * @return 指定したクラスのDAOインスタンス
	 * @throws IllegalArgumentException
	 */
	protected static DaoInterface createDao(Class clazz) {
		
		DaoInterface dao = null;
		Exception cause = null;
		
		try {
			// A class that does not implement DaoInterface fails at this cast with a
			// ClassCastException, which neither catch below handles.
			dao = (DaoInterface)clazz.newInstance();
		} catch (InstantiationException ex) {
			cause = ex;
		} catch (IllegalAccessException ex) {
			cause = ex;
		}

		if (cause != null) {
			IllegalArgumentException ex = new IllegalArgumentException(
					"指定のクラスのインスタンス生成に失敗しました。className=" + clazz.getName());
			// Keeps the InstantiationException or IllegalAccessException as the cause, so its
			// stack trace is still shown with the new exception.
			ex.initCause(cause);
			
			throw ex;
		}
		
		return dao;
	}

	
}
