/*
 * Sits between UserException and the DAO-specific exceptions, so one catch of this type covers all
 * of them. It holds no state of its own, and each constructor hands its arguments straight to the
 * UserException constructor with the same parameters, including the comment and fatal flag.
 */
package jp.co.prinera.nj.integ;

import jp.co.prinera.nj.exp.UserException;

/**
 * データの読み込みや更新を行なうDAOでのエラー処理に用いる例外。<br>
 * 実装クラスはFatal状態に設定可能とすること。
 */
public class DataAccessException extends UserException {

	/**
	 * シリアルバージョンUID
	 */
    static final long serialVersionUID = 1526268707313087095L;


	/**
	 * デフォルトコンストラクタ。
	 */
	public DataAccessException() {
		super();
	}


	/**
	 * コンストラクタ。
	 */
	public DataAccessException(String errKey) {
		super(errKey);
	}


	/**
	 * コンストラクタ。
	 */
	public DataAccessException(Throwable th) {
		super(th);
	}


	/**
	 * コンストラクタ。
	 */
	public DataAccessException(String errKey, Throwable th) {
		super(errKey, th);
	}


	/**
	 * コンストラクタ。
	 */
	public DataAccessException(String errKey, String comment, boolean fatal) {
		super(errKey, comment, fatal);
	}


	/**
	 * コンストラクタ。
	 */
	public DataAccessException(String errKey, String comment, Throwable th, boolean fatal) {
		super(errKey, comment, th, fatal);
	}
	
}
