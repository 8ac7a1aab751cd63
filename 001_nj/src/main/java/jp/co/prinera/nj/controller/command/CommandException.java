package jp.co.prinera.nj.controller.command;

import jp.co.prinera.nj.exp.UserException;

/**
 * Commandのexecuteメソッドからスローされる{@link jp.co.prinera.nj.exp.UserException UserException}のサブクラスです。
 * 
 *
  */
public class CommandException extends UserException {

	static final long serialVersionUID = 6041173392832233149L;

	/**
	 * このクラスのコンストラクタです。
	 * 
	 * @param msg String 例外メッセージ
	 * @see Exception#Exception(String)
	 */
	public CommandException(String msg) {
		super(msg);
	}
	/**
	 * このクラスのコンストラクタです。
	 * 
	 * @param rootCause Exception 根源例外
	 * @see Exception#Exception(Throwable)
	 */
	public CommandException(Exception rootCause) {
		super(rootCause);
	}
	
	/**
	 * execute()メソッドの内部で発生した{@link Exception Exception}を返します。
	 * 
	 * @return java.lang.Exception
	 */
	public Exception getRootCause() {
		// Returns the cause held by UserException, cast to Exception. The message-only constructor
		// passes no cause to the superclass.
		return (Exception)getSystemException();
	}
}
