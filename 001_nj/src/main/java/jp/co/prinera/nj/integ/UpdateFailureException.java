/*
 * Marks a recoverable update conflict as a distinct DataAccessException subtype without adding any
 * state. Each constructor only forwards its arguments to the DataAccessException constructor with
 * the same parameters.
 */
package jp.co.prinera.nj.integ;

/**
 * アップデート時にコンフリクトが発生した場合に発生するリカバリできる例外。
 */
public class UpdateFailureException extends DataAccessException {

	/**
	 * シリアルバージョンUID
	 */
    static final long serialVersionUID = -4223493404259711662L;


	/**
	 * デフォルトコンストラクタ。
	 */
	public UpdateFailureException() {
		super();
	}


	/**
	 * コンストラクタ。
	 */
	public UpdateFailureException(String errKey) {
		super(errKey);
	}


	/**
	 * コンストラクタ。
	 */
	public UpdateFailureException(Throwable th) {
		super(th);
	}


	/**
	 * コンストラクタ。
	 */
	public UpdateFailureException(String errKey, Throwable th) {
		super(errKey, th);
	}


	/**
	 * コンストラクタ。
	 */
	public UpdateFailureException(String errKey, String comment, boolean fatal) {
		super(errKey, comment, fatal);
	}


	/**
	 * コンストラクタ。
	 */
	public UpdateFailureException(String errKey, String comment, Throwable th, boolean fatal) {
		super(errKey, comment, th, fatal);
	}
	
}
