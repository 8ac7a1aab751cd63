/*
 * UserException subtype for server-side failures such as reading configuration, passing all four
 * fields straight through.
 */
package jp.co.prinera.nj.util.config;

import jp.co.prinera.nj.exp.UserException;

/**
 * 設定の読み込みなど、サーバ側の処理で発生した例外です。
 */
public class ServerUserException extends UserException {

	static final long serialVersionUID = -1905815405765375287L;

	public ServerUserException(String message, String debugMessage, Throwable systemException, boolean fatal) {
		super(message, debugMessage, systemException, fatal);
	}
}
