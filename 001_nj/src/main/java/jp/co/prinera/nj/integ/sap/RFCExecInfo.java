/*
 * Carries one RFC call's settings for RFCExecuter: the function name, which is required before
 * execution, and the input and output mappings, which run in the order appended.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.ArrayList;
import java.util.List;

import jp.co.prinera.nj.exp.UserException;

/**
 * SAP起動用クラス
 * 
 */
public class RFCExecInfo {
	 
	private  List 				_lstInput = new ArrayList();
	private  List 				_lstOutput = new ArrayList();
	private  String				_strFunctionName = null;
	
	List getInputMappingDefine(){
		return _lstInput;
	}
	
	List getOutputMappingDefine(){
		return _lstOutput;
	}
	

	/**
	 * Throws instead of returning null, so a missing function name is reported before the input
	 * record is created.
	 */
	String getFunctionName()throws UserException {
		if(_strFunctionName == null){
			throw new UserException(
				"RFCExecInfoにFunction名がセットされていません。",
				"RFCExecInfo：getFunctionName",
				null,
				true
			);  
		}
		return _strFunctionName;
	}
	
	public void appendInputMappingDefine(InputMappingInterface input){
			_lstInput.add(input);
	}
	
	public void appendOutputMappingDefine(OutputMappingInterface output){
			_lstOutput.add(output);
	}

	public void setFunctionName(String strName){
			_strFunctionName = strName;
	}	
}
