/*
 * Runs one RFC function whose name and output mapping are set beforehand through the two setters.
 * execute copies both into a new RFCExecInfo and passes it to the inherited execute, which returns
 * the result map.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.AbstractRfcDao;
import jp.co.prinera.nj.integ.sap.OutputMappingInterface;
import jp.co.prinera.nj.integ.sap.RFCExecInfo;

/**
 * 指定されたファンクション名でRFC呼び出しを行うクラスです。<br>
 */
class TransactionRfcDao extends AbstractRfcDao{
	
	private String _transactionFunctionName;
	private OutputMappingInterface _output;
	
	protected TransactionRfcDao(){
		
	}
	
	protected void setTransactionFunctionName(String transactionFunctionName){
		_transactionFunctionName = transactionFunctionName;
	}
	
	protected void setTransactionOutputMapping(OutputMappingInterface output){
		_output = output;
	}
	
	protected Map execute() throws UserException{
		
		// Built fresh on each call, so a skipped setter passes a null name or mapping straight
		// through.
		RFCExecInfo rFCExecInfo = new RFCExecInfo();
		rFCExecInfo.setFunctionName(_transactionFunctionName);
		rFCExecInfo.appendOutputMappingDefine(_output);
		
		return super.execute(rFCExecInfo);
		
	}		
	
}
