/*
 * Holds the outcome of a procedure call: success and end flags, return messages and a log text,
 * each set and read through plain accessors.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

public class RPCResult {

	private boolean _isSuccessful;
	private boolean _isEND;
	private String _strMessages[];
	/**
	 * Starts as an empty string, so getLog has a value before setLog is called.
	 */
	private String _strRPCLog = "";

	/**
	 * Copies the array, so later changes by the caller do not reach this object; a null argument
	 * throws NullPointerException.
	 */
	public void setMessages(String[] strMessages) {		
		int size = strMessages.length;				
		_strMessages = new String[size];			
		System.arraycopy(strMessages, 0, _strMessages, 0, size);
	}
	
	/**
	 * Throws NullPointerException before setMessages has been called, and
	 * ArrayIndexOutOfBoundsException for an index outside the copied array.
	 */
	public String getReturnMessage(int i){
		
		return _strMessages[i];		
	}
	
	/**
	 * Returns the internal array itself to classes in this package, not a copy.
	 */
	String[] getReturnMessages() {
		
		return _strMessages;
	}
	
	public void successful(boolean isSuccessful) {
	    
		_isSuccessful = isSuccessful;	
	}
	
	public void end(boolean isEnd) {
		
		_isEND = isEnd;	
	}
	
	public boolean isSuccessful() {
		return _isSuccessful;
	}
	
	public boolean isEnd() {
		
		return _isEND;		
	}
	
	public void setLog(String strLog) {
		_strRPCLog = strLog;	
	}
	
	public String getLog(){
		return _strRPCLog;
	}
}
