/*
 * Gives connection-setting failures their own DataAccessException subtype, with no added state, so
 * a handler can catch this case on its own. Every constructor forwards its arguments as they are
 * to the DataAccessException constructor of the same shape.
 */
package jp.co.prinera.nj.integ;

/**
 * データベースへの接続の失敗など、接続設定が原因のエラーで発生する
 * リカバリーできない例外。
 */
public class ConnectionException extends DataAccessException {

	/**
	 * シリアルバージョンUID
	 */
    static final long serialVersionUID = -5770096710968728941L;


	/**
	 * デフォルトコンストラクタ。
	 */
	public ConnectionException() {
		super();
	}


	/**
	 * コンストラクタ。
	 */
	public ConnectionException(String errKey) {
		super(errKey);
	}


	/**
	 * コンストラクタ。
	 */
	public ConnectionException(Throwable th) {
		super(th);
	}


	/**
	 * コンストラクタ。
	 */
	public ConnectionException(String errKey, Throwable th) {
		super(errKey, th);
	}


	/**
	 * コンストラクタ。
	 */
	public ConnectionException(String errKey, String comment, boolean fatal) {
		super(errKey, comment, fatal);
	}


	/**
	 * コンストラクタ。
	 */
	public ConnectionException(String errKey, String comment, Throwable th, boolean fatal) {
		super(errKey, comment, th, fatal);
	}
	
}
