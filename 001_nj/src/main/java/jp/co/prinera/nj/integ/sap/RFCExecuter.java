/*
 * Runs one RFC call from an RFCExecInfo on a given Connection. It creates an input record named
 * after the function, lets each input mapping fill it in append order, executes it, then merges
 * the maps returned by each output mapping. The DAO variant does the same but calls beforeCallRfc
 * and afterCallRfc around the execution.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.rfcapi.Interaction;
import jp.co.prinera.nj.integ.sap.rfcapi.RecordFactory;

/**
 * SAP起動クラス
 * 
 */
public final class RFCExecuter {

	private RFCExecuter() {
	}

	/**
	 * RFCを実行します
	 * 登録されたインプットマッピングで入力データを設定し、
	 * 実行結果を登録されたアウトプットマッピングで展開します。<br>
	 * @return result
	 * 			各アウトプットマッピングの結果をまとめたMap<br>
	 * @throws UserException
	 */
	static Map execute(RFCExecInfo info,Connection con)throws UserException {

			// Output maps are merged with putAll, so when two mappings return the same VO key, the
			// later list replaces the earlier one.
			Map resultMap = new HashMap();
			try {
				Interaction interaction = con.createInteraction();
				RecordFactory recordFactory = con.getRecordFactory();
				MappedRecord input 	= 
					recordFactory.createMappedRecord( info.getFunctionName() );
				
				List lstInputmap = info.getInputMappingDefine();
				for (int i = 0; i < lstInputmap.size(); i++) {
					InputMappingInterface inputmap = (InputMappingInterface) lstInputmap.get(i);
					// Null entries in the mapping lists are skipped.
					if(inputmap != null){
						inputmap.executeInputMapping(input);
					}
				}
				// The returned record is cast to MappedRecord; any other type raises
				// ClassCastException, which is wrapped below.
				MappedRecord output = (MappedRecord) interaction.execute(null,input);
				List lstOutputmap = info.getOutputMappingDefine();
				for (int i = 0; i < lstOutputmap.size(); i++) {
					OutputMappingInterface outputmap = (OutputMappingInterface) lstOutputmap.get(i);
					if(outputmap != null){
						resultMap.putAll(outputmap.executeOutputMapping(output));
					}
				}
				return resultMap;
			}catch(UserException usrexp){
				// A UserException from a mapping or the connection passes through unchanged;
				// anything else is printed and wrapped with the general execution message.
				throw usrexp;
			}catch (Exception ex) {

				ex.printStackTrace();
				throw new UserException(
					"汎用モジュール実行でエラーが発生しました。",
					"RFCExecuter:execute", 
					ex,
					true);
	
			}
	}
	/* 
	 * DAO版。RFC実行前後にDAOの処理を呼び出します。
	 */ 
	static Map execute(RFCExecInfo info, Connection con , AbstractRfcDao dao) throws UserException {
			
			Map resultMap = new HashMap();
			try {
				Interaction interaction = con.createInteraction();
				RecordFactory recordFactory = con.getRecordFactory();
				MappedRecord input  	= 
					recordFactory.createMappedRecord( info.getFunctionName() );
				
				List lstInputmap = info.getInputMappingDefine();
				for (int i = 0; i < lstInputmap.size(); i++) {
					InputMappingInterface inputmap = (InputMappingInterface) lstInputmap.get(i);
					
					if(inputmap != null){
						inputmap.executeInputMapping(input);
					}
				}
				// The hook sees the record after all input mappings have run, and afterCallRfc
				// sees the output before any output mapping runs.
				dao.beforeCallRfc(input);
				MappedRecord output = (MappedRecord) interaction.execute(null,input);
				dao.afterCallRfc(output);
				List lstOutputmap = info.getOutputMappingDefine();
				for (int i = 0; i < lstOutputmap.size(); i++) {
					OutputMappingInterface outputmap = (OutputMappingInterface) lstOutputmap.get(i);
					if(outputmap != null){
						resultMap.putAll(outputmap.executeOutputMapping(output));
					}
				}
				return resultMap;
			}catch(UserException usrexp){
				throw usrexp;
			}catch (Exception ex) {
			
				ex.printStackTrace();
				throw new UserException(
					"汎用モジュール実行でエラーが発生しました。",
					"RFCExecuter:execute", 
					ex,
					true);
			}
	}

}
