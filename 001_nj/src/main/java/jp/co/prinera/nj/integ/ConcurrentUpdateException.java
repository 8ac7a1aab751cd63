/*
 * Defines a DataAccessException subtype that adds no fields or behaviour, so callers can catch
 * this kind of failure apart from other data access errors. Each constructor passes its arguments
 * unchanged to the DataAccessException constructor with the same parameters.
 */
package jp.co.prinera.nj.integ;

/**
 * 楽観的排他制御によるアップデートでコンフリクトが発生した場合など、
 * 本体のコードを変更しない限りはユーザーがリカバリできない例外。
 */
public class ConcurrentUpdateException extends DataAccessException {

	/**
	 * シリアルバージョンUID
	 */
    static final long serialVersionUID = -2513246342237595241L;


	/**
	 * デフォルトコンストラクタ。
	 */
	public ConcurrentUpdateException() {
		super();
	}


	/**
	 * コンストラクタ。
	 */
	public ConcurrentUpdateException(String errKey) {
		super(errKey);
	}


	/**
	 * コンストラクタ。
	 */
	public ConcurrentUpdateException(Throwable th) {
		super(th);
	}


	/**
	 * コンストラクタ。
	 */
	public ConcurrentUpdateException(String errKey, Throwable th) {
		super(errKey, th);
	}


	/**
	 * コンストラクタ。
	 */
	public ConcurrentUpdateException(String errKey, String comment, boolean fatal) {
		super(errKey, comment, fatal);
	}


	/**
	 * コンストラクタ。
	 */
	public ConcurrentUpdateException(String errKey, String comment, Throwable th, boolean fatal) {
		super(errKey, comment, th, fatal);
	}
	
}
