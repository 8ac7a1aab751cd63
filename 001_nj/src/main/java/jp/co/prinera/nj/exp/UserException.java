/*
 * Checked exception for business errors that carries a user message, an optional debug message,
 * the underlying system exception and a fatal flag; every constructor but the no-argument one
 * funnels into the four-argument one.
 */
package jp.co.prinera.nj.exp;

/**
 * 業務上のエラーを通知する例外クラスです。
 * <p>
 * 利用者向けメッセージ、デバッグメッセージ、原因となったシステム例外、
 * Fatal状態、エラー情報・エラー詳細情報を保持します。
 */
public class UserException extends Exception {

	static final long serialVersionUID = 2405436931201348617L;

	/** デバッグメッセージ */
	private String debugMessage;

	/** 原因となったシステム例外 */
	private Throwable systemException;

	/** Fatal状態 */
	private boolean fatalError;

	/** エラー情報 */
	private String errorInformation;

	/** エラー詳細情報 */
	private String errorDetailInformation;

	public UserException() {
		super();
	}

	public UserException(String message) {
		this(message, null, null, false);
	}

	public UserException(Throwable systemException) {
		// With only a cause, the cause's toString becomes the message, and a null cause gives a
		// null message.
		this(systemException == null ? null : systemException.toString(), null, systemException, false);
	}

	public UserException(String message, Throwable systemException) {
		this(message, null, systemException, false);
	}

	public UserException(String message, String debugMessage, boolean fatal) {
		this(message, debugMessage, null, fatal);
	}

	public UserException(String message, String debugMessage, Throwable systemException, boolean fatal) {
		super(message);
		this.debugMessage = debugMessage;
		this.systemException = systemException;
		this.fatalError = fatal;
		// initCause is called only for a non-null cause, because super(message) leaves the cause
		// unset and it can be set only once.
		if (systemException != null) {
			initCause(systemException);
		}
	}

	/** 利用者向けのメッセージを返します。 */
	public String getErrorMessage() {
		return getMessage();
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	public Throwable getSystemException() {
		return systemException;
	}

	public boolean isFatalError() {
		return fatalError;
	}

	/**
	 * These setters are protected, so only subclasses can fill these fields.
	 */
	protected void setErrorInformation(String errorInformation) {
		this.errorInformation = errorInformation;
	}

	protected void setErrorDetailInformation(String errorDetailInformation) {
		this.errorDetailInformation = errorDetailInformation;
	}
}
