/*
 * Holds a command's outcome as key-value pairs in a HashMap, plus a status string. The status is
 * null until set and is meant to be SUCCESS or FAILURE.
 */
package jp.co.prinera.nj.controller.command;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Commandが処理した結果を格納するクラスです。
 * <p>
 * 処理結果はキーと値の組で保持し、あわせて処理のステータスを保持します。
 * 
 * @see jp.co.prinera.nj.controller.command.CommandInvoker
 *
  */
public class CommandResult implements Serializable {
	
	static final long serialVersionUID = -5140215383331591617L;
	private HashMap results;
	
    /** CommandResultのstatusに成功を格納する */
    public static final String SUCCESS = "success";
    /** CommandResultのstatusに失敗を格納する */
    public static final String FAILURE = "failure";
	private String status;
	
	/**
	 * コンストラクタです。
	 */
	public CommandResult(){
		results = new HashMap();
	}
	
	
	/**
	 * Returns null both for a key never set and for a key stored with a null value.
	 */
	public Object get(String key){
		return results.get(key);		
	};

	public void set(String key, Object value){
		results.put(key,value);
	};
	
	public String getStatus() {
		return this.status;
	}

	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
