/*
 * Reports errors from the SAP layer as a UserException, passing a user message, a debug message,
 * an optional cause and a fatal flag straight to the parent.
 */
package jp.co.prinera.nj.integ.sap;

import jp.co.prinera.nj.exp.UserException;

public class SAPUserException extends UserException {

	public SAPUserException() {

		super();
	}

	public SAPUserException(
		String strMessage,
		String strDebugMessage,
		boolean blnFatalFlag) {

		// Passes null as the cause, so no underlying throwable is attached.
		super(strMessage, strDebugMessage, null, blnFatalFlag);
	}

	public SAPUserException(
		String strMessage,
		String strDebugMessage,
		Throwable systemException,
		boolean blnFatalFlag) {

		super(strMessage, strDebugMessage, systemException, blnFatalFlag);
	}

	static final long serialVersionUID = 5047141621044051627L;

}
