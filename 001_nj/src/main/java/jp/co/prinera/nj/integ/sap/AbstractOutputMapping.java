/*
 * Turns the output record of an RFC call into lists of value-object models, one model per row.
 * Subclasses implement mappingDefine() and call define() with pairs such as ("vo.prop", "T1.A").
 * executeOutputMapping() gets those pairs through getMapDefine() and splits each into a VO key, a
 * property and a path of record field names. It counts the rows to process, and for each row it
 * walks every path through the MappedRecord and its ResultSets. Models come from templates given
 * to setValueObject(), and each value passes through the convertObject() hook.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.model.AbstractModel;

public abstract class AbstractOutputMapping implements OutputMappingInterface{
	/**
	 * Template models keyed by VO key; newInstance() on a template supplies each row's model, so
	 * every VO key used in define() needs an entry here before mapping runs.
	 */
	private Map mapValueObject = new HashMap();
	/**
	 * Filled by define() with counter-prefixed VO keys, wrapped in MapKey, each mapped to a
	 * counter-prefixed record path.
	 */
	private Map mapDefine = new HashMap();
	private int intCount = 0;

	/**
	 * SAPから帰ってきたデータを VOへ展開するメソッド
	 * @param mappedRecord<br>
	 *        SAPからの帰ってきたデータ
	 * @exception UserException
	 * @return result
	 * 			VOのインスタンスを格納したListをValueとしてHashMapで返す。Keyは、getValueObject()のKeyと同様の物
	 */
	public Map executeOutputMapping(MappedRecord mappedRecord) throws UserException {
		
		Map mapReturn = new HashMap();
		try{
			Map mapOutputDefine = this.getMapDefine();
			Iterator iteratorOD = mapOutputDefine.keySet().iterator();
			Iterator iteratorVO = this.getValueObject().keySet().iterator();

			List lstAfterCutDefineKey = new ArrayList();
			List lstAfterCutDefineEntry = new ArrayList();
			List lstBeforeCutDefineKey = new ArrayList();
			List lstBeforeCutDefineEntry = new ArrayList();
			this._getAfterCutDefine(iteratorOD, mapOutputDefine,
										lstAfterCutDefineKey, 
										lstAfterCutDefineEntry,
										lstBeforeCutDefineKey, 
										lstBeforeCutDefineEntry);

			// Largest row count of any ResultSet reached by a path's first segment, or 1 if only
			// plain fields resolve, or 0 if none do, in which case nothing is mapped.
			int intMax = this._getMaxRecordCount(mappedRecord, mapOutputDefine);
			for(int intRecordCnt = 0; intRecordCnt < intMax; intRecordCnt++){
				for(int pp = 0; pp < lstAfterCutDefineKey.size(); pp++){
					List lstEntryOutputDefine = (List)lstAfterCutDefineEntry.get(pp);
					List lstKeyOutputDefine = (List)lstAfterCutDefineKey.get(pp);
					// Each path is walked from the top-level record on every row; intermediate
					// segments replace objRecord with the nested ResultSet or MappedRecord.
					Object objRecord = mappedRecord;
					for(int intODEntryCnt = 0; intODEntryCnt < lstEntryOutputDefine.size(); intODEntryCnt++){
						String strTmpOD = (String)lstEntryOutputDefine.get(intODEntryCnt);
						if(intODEntryCnt +1 == lstEntryOutputDefine.size()){
								// absolute() is 1-based, so row index 2 selects the third row;
								// rows past this table's length are skipped, which lets tables of
								// different lengths share one loop.
								if((RFCUtil.isResultSet(objRecord)) && 
										(intRecordCnt < ((ResultSet)objRecord).getNumRows())){
									((ResultSet)objRecord).absolute(intRecordCnt + 1);
									this._performResultSet(mapReturn, lstKeyOutputDefine,
											intRecordCnt, objRecord, intODEntryCnt,
											lstEntryOutputDefine, (String)lstBeforeCutDefineKey.get(pp),
											(String)lstBeforeCutDefineEntry.get(pp)
											);
							}else if((!(RFCUtil.isResultSet(objRecord))) && (RFCUtil.isMappedRecord(objRecord)) && (intRecordCnt == 0)){
									// A plain record holds a single value, so it is mapped only on
									// row 0; for example, path "F1" reads field F1 of the
									// top-level record into model 0.
									this._performMappedRecord(mapReturn, lstKeyOutputDefine,
											intRecordCnt, objRecord, intODEntryCnt,
											lstEntryOutputDefine, (String)lstBeforeCutDefineKey.get(pp),
											(String)lstBeforeCutDefineEntry.get(pp)
											);
							}
						}else{
							if((RFCUtil.isResultSet(objRecord))){
								objRecord = ((ResultSet)objRecord).get(strTmpOD);
							}else if((RFCUtil.isMappedRecord(objRecord))){
								objRecord  = ((MappedRecord)objRecord).get(strTmpOD);
							}
						}
					}
				}
			}
			return mapReturn;
		}catch(UserException usrex){
			// UserException passes through unchanged; other failures, such as a VO key with no '.'
			// (get(1) fails) or a missing template, are wrapped with the mapping error message.
			throw usrex;
		}catch(Exception ex){
			ex.printStackTrace();
			throw new UserException(
					"SAPとのマッピング処理でエラーが発生しました。",
					"AbstractOutputMapping：executeOutputMapping",
					ex,
					true);
		}
	}
	
	public abstract void mappingDefine() ;

	Map getMapDefine(){
		mappingDefine();	
		return this.mapDefine;
	}
	
	/**
	 * define()で定義したVOのKeyに一致するVOインスタンスを設定する<br>. 
	 * @param map
	 *          Key = VOのkey: Value = VOのインスタンス
	 */
	public void setValueObject(Map map){
		this.mapValueObject = map;
	}
	public void setValueObject(String str,AbstractModel mdl){
		this.mapValueObject.put(str,mdl);
	}
	
	/**
	 * マッピング時にそのままマッピングできない物（コード値等）の変換をこのメソッドでサブクラスで行う
	 * @param strVOKey VOの名前
	 * @param strPMKey VOのプロパティ
	 * @param obj 変換前のオブジェクト
	 * @return 変換後のオブジェクト
	 */
	protected Object convertObject(String strVOKey, String strPMKey,Object obj){
		// Default returns the value unchanged; strVOKey receives the VO key, such as "vo.prop",
		// and strPMKey receives the record path, such as "T1.A", both without the counter prefix.
		return obj;
	}
	
	public Map getValueObject(){
		return mapValueObject;
	}

	private void _getAfterCutDefine(Iterator iteratorOD, Map mapOutputDefine, List lstAfterCutDefineKey, 
				List lstAfterCutDefineEntry, List lstBeforeCutDefineKey, List lstBeforeCutDefineEntry){
			while(iteratorOD.hasNext()){
			MapKey key = (MapKey)iteratorOD.next();
			String strKeyOutputDefine = RFCUtil.getCntStrCutString(key.getKey());
			lstBeforeCutDefineKey.add(strKeyOutputDefine);
			// Split at the first '.' only: "vo.prop" gives ["vo", "prop"], the result-map key and
			// the property name.
			List lstKeyOutputDefine = RFCUtil.cutStringByPeriodForVOKey(strKeyOutputDefine);
			String strEntryOutputDefine = RFCUtil.getCntStrCutString((String)mapOutputDefine.get(key));
			lstBeforeCutDefineEntry.add(strEntryOutputDefine);
			// Split at every '.': "T1.A" gives ["T1", "A"]; the four lists stay aligned by index.
			List lstEntryOutputDefine = RFCUtil.cutStringByPeriod(strEntryOutputDefine);
			
			lstAfterCutDefineKey.add(lstKeyOutputDefine);
			lstAfterCutDefineEntry.add(lstEntryOutputDefine);
		}
	}
	/**
	 * Only the first segment of each path is looked up in the top-level record; for example,
	 * "T1.A" with T1 of 3 rows plus a plain "F1" gives 3.
	 */
	private int _getMaxRecordCount(MappedRecord mappedRecord, Map mapOutPutDefine) throws UserException{
		 int intCnt = 0;
		 try{
		 	Set setKey = mapOutPutDefine.keySet();
			Iterator iterator = setKey.iterator();
			while(iterator.hasNext()){
				String strKey = (String)mapOutPutDefine.get((MapKey)iterator.next());
				List lst = RFCUtil.cutStringByPeriod(RFCUtil.getCntStrCutString(strKey));
				if(lst.size() > 0){ 
					Object obj = mappedRecord.get((String)lst.get(0));
					if(obj != null){
						if(RFCUtil.isResultSet(obj)){
							if(intCnt < ((ResultSet)obj).getNumRows()){
								intCnt = ((ResultSet)obj).getNumRows();
							}
						}else{
							if(intCnt == 0){
								intCnt = 1;	
							}
						}
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();	
			throw new UserException("SAPとのマッピング処理でエラーが発生しました。", "AbstractOutputMapping：_getMaxRecordCount", ex, true);
		}
		return intCnt;
	}

	protected void define(String strVo, String strPm){
		this.mapDefine.put(new MapKey(RFCUtil.getCntStrPlusString(strVo, this.intCount)), 
						  RFCUtil.getCntStrPlusString(strPm, this.intCount));
		this.intCount++;
	}
	private void _performResultSet(Map mapReturn, List lstKeyOutputDefine,
				int intRecordCnt, Object objRecord, int intODEntryCnt,
					List lstEntryOutputDefine, String strKey,String strEntry ) throws Exception{
				
		AbstractModel objTmp ;
		HashMap tmpmap;
					
		// mapReturn holds one List per VO key, indexed by row number; a model is created when the
		// list has no entry for this row, otherwise the model filled by an earlier definition is
		// reused.
		if(mapReturn.containsKey((String)lstKeyOutputDefine.get(0))){
			List lstadd = (List)mapReturn.get((String)lstKeyOutputDefine.get(0));
			if((lstadd.size() -1) < intRecordCnt) {
				AbstractModel rfcmdl = (AbstractModel)mapValueObject.get((String)lstKeyOutputDefine.get(0));
				objTmp = (AbstractModel)rfcmdl.newInstance();
				tmpmap = new HashMap();
				lstadd.add(objTmp);
			}else{
				objTmp = (AbstractModel)lstadd.get(intRecordCnt);
				}
			// The model's current member map is taken so that values set by other definitions for
			// this row are kept; the HashMap made just above is discarded.
			tmpmap = (HashMap)objTmp.getOriginalMember();
		}else{
			List lstadd = new ArrayList();
			AbstractModel rfcmdl = (AbstractModel)mapValueObject.get((String)lstKeyOutputDefine.get(0));
			objTmp = (AbstractModel)rfcmdl.newInstance();
			tmpmap = new HashMap();
			lstadd.add(objTmp);
			mapReturn.put((String)lstKeyOutputDefine.get(0), lstadd);
		}
		Object objValue = this.convertObject(
								strKey,
								strEntry,
								((ResultSet)objRecord).
						get((String)lstEntryOutputDefine.get(intODEntryCnt)));
		// Index 1 is the property part of the VO key; initializeModel() reloads the model from the
		// updated map.
		tmpmap.put(lstKeyOutputDefine.get(1), objValue);
		objTmp.initializeModel(tmpmap);
	}


	private void _performMappedRecord(Map mapReturn, List lstKeyOutputDefine,
		int intRecordCnt, Object objRecord, int intODEntryCnt,
		List lstEntryOutputDefine, String strKey,String strEntry ) throws Exception{

		AbstractModel objTmp ;
		HashMap tmpmap;

		if(mapReturn.containsKey((String)lstKeyOutputDefine.get(0))){
			List lstadd = (List)mapReturn.get((String)lstKeyOutputDefine.get(0));
			// Only reached on row 0, so the first model of the list is filled.
			objTmp = (AbstractModel)lstadd.get(intRecordCnt);
			tmpmap = (HashMap)objTmp.getOriginalMember();
		}else{
			List lstadd = new ArrayList();
			AbstractModel rfcmdl = (AbstractModel)mapValueObject.get((String)lstKeyOutputDefine.get(0));
			objTmp = (AbstractModel)rfcmdl.newInstance();
			tmpmap = new HashMap();
			lstadd.add(objTmp);
			mapReturn.put((String)lstKeyOutputDefine.get(0), lstadd);
		}
		Object objValue = this.convertObject(
									strKey,
									strEntry,
									((MappedRecord)objRecord).
									get((String)lstEntryOutputDefine.get(intODEntryCnt)));
		tmpmap.put(lstKeyOutputDefine.get(1), objValue);
		objTmp.initializeModel(tmpmap);
	}

}
