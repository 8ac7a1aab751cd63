/*
 * Copies fields of value-object models into a MappedRecord, following definitions that a subclass
 * registers through define inside mappingDefine. Values are supplied first through setValueObject,
 * with each key holding one model or a list of models. executeInputMapping then rebuilds the
 * definitions and splits each one into a value-object key and a record path. It runs once per row
 * index, up to the size of the longest list. For each row and definition it walks the path through
 * nested MappedRecord and ResultSet objects, appends a ResultSet row the first time that table is
 * used in the row, and writes the model value returned by convertObject.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.model.AbstractModel;

/**
 * RA-SAP InputMapping抽象クラスです。
 */
public abstract class AbstractInputMapping implements InputMappingInterface {
	
	/**
	 * マッピング処理時に必要なValueObjectの受け皿
	 */
	private Map mapValueObject = new HashMap();
	
	/**
	 * マッピング定義用のMap
	 */
	private Map mapDefine = new HashMap();
	
	/**
	 * MapKeyを自動生成する際に使用するカウンター
	 */
	private int intMapDefineCount = 0;

	/**
	 * 直接マッピング用のMap
	 */
	private Map mapDirect = new HashMap();
	
	/**
	 * MapKeyを自動生成する際に使用するカウンター
	 */
	private int intDirectCount = 0;
	
	
	/**
	 * マッピング処理を行う。
	 * 
	 * @param mappedRecord 対象のマッピングレコード
	 * 
	 * @throws UserException
	 */
	public void executeInputMapping(MappedRecord mappedRecord) throws UserException{
		try{
			// Each call runs mappingDefine again, and mapDefine is not cleared anywhere here.
			Map mapInputDefine = getMapDefine();

			Iterator iteratorID = mapInputDefine.keySet().iterator();
			getValueObject().keySet().iterator();
			
			Set addRowTable = new HashSet();
			
			List lstAfterCutDefineKey = new ArrayList();
			List lstAfterCutDefineEntry = new ArrayList();
			List lstBeforeCutDefineKey = new ArrayList();
			List lstBeforeCutDefineEntry = new ArrayList();
			
			// All four lists are filled in one pass over the same keys, so index pp in every list
			// refers to the same definition.
			_getAfterCutDefine(iteratorID,mapInputDefine,lstAfterCutDefineKey,lstAfterCutDefineEntry,lstBeforeCutDefineKey,lstBeforeCutDefineEntry);

			// Example: one key holding a single model and another holding a list of 3 gives intMax
			// 3, so rows 0 to 2 are produced.
			int intMax = _getMaxValueObjectCount(mapValueObject);
			
			AbstractModel rfcmodel = null;
			for(int intVOCnt = 0;intVOCnt < intMax;intVOCnt++){
				// Cleared for each row, so each table gets at most one appendRow for this row
				// index.
				addRowTable.clear();
				for(int pp = 0;pp < lstAfterCutDefineKey.size();pp++){
					List lstKeyID = (List)lstAfterCutDefineKey.get(pp);
					List lstEntryID = (List)lstAfterCutDefineEntry.get(pp);
					
					Object objInputDefine = mappedRecord;
					for(int intEntryCnt = 0;intEntryCnt < lstEntryID.size();intEntryCnt++){
						String strTmpID = (String)lstEntryID.get(intEntryCnt);
					
						// Only the last path segment writes a value; every earlier segment steps
						// down into the nested record or result set.
						if(intEntryCnt + 1 == lstEntryID.size()){
							Object objVOCollection = mapValueObject.get((String)lstKeyID.get(0));
							int intVOColCnt = 1;
							// A single model counts as one item, so in the example above its
							// fields fill only row 0, while the list fills rows 0 to 2.
							if(RFCUtil.isCollection(objVOCollection)){
								intVOColCnt = (((Collection)objVOCollection).size());
							}
							
							if(intVOCnt < intVOColCnt){
								if(RFCUtil.isList(objVOCollection)){
									rfcmodel = (AbstractModel)((List)objVOCollection).get(intVOCnt);
								}else{
									rfcmodel = (AbstractModel)objVOCollection;
								}
							}else{
								// This is the inner loop's last pass, so continue just skips this
								// definition for the current row.
								continue;
							}
							
							if(RFCUtil.isResultSet(objInputDefine)){
								// The first path segment names the table, so all definitions that
								// share it write into the same appended row.
								String strTableID = (String)lstEntryID.get(0);
								if(!addRowTable.contains(strTableID)){
									((ResultSet)objInputDefine).appendRow();
									addRowTable.add(strTableID);
								}
									
								((ResultSet)objInputDefine).moveToInsertRow();
								
								// convertObject receives this definition's cut key and entry
								// strings, so a subclass can change the value per definition;
								// index 1 of lstKeyID names the model attribute read.
								Object objValue = convertObject((String)lstBeforeCutDefineKey.get(pp) 
										,(String)lstBeforeCutDefineEntry.get(pp)
										,rfcmodel.get((String)lstKeyID.get(1)));
								((ResultSet)objInputDefine).setObject(strTmpID,objValue);
							}else if(RFCUtil.isMappedRecord(objInputDefine)){
								Object objValue = convertObject((String)lstBeforeCutDefineKey.get(pp) 
								,(String)lstBeforeCutDefineEntry.get(pp)
								,rfcmodel.get((String)lstKeyID.get(1)));
								((MappedRecord)objInputDefine).setObject(strTmpID,objValue);
							}
						}else{
							if(RFCUtil.isResultSet(objInputDefine)){
								objInputDefine = ((ResultSet)objInputDefine).get(strTmpID);
							}else if(RFCUtil.isMappedRecord(objInputDefine)){
								objInputDefine = ((MappedRecord)objInputDefine).get(strTmpID);
							}
						}
					}
				}
			}
		}catch(UserException usrex){
			// A UserException passes through unchanged; any other exception is printed and wrapped
			// in a UserException with fatal set and the original as cause.
			throw usrex;
		}catch(Exception ex){
			ex.printStackTrace();
			throw(new UserException("SAPとのマッピング処理でエラーが発生しました。", "AbstractInputMapping：executeInputMapping", ex, true));
		}
	}
	
	/**
	 * InputMappingの定義を行う。
	 */
	public abstract void mappingDefine();
	
	/**
	 * キーから値を引っ張るときに企業毎に対応する場合はこのメソッドをオーバーライドする
	 * Sapプロジェクトごとにオーバーライドしてもよい
	 * 
	 * @param strPMKey
	 * @param strVOKey
	 * @param obj 変換対象の値
	 * @return 変換後の値
	 */
	protected Object convertObject(String strPMKey,String strVOKey,Object obj){
		return obj;
	}
	
	/**
	 * マッピング定義をおこなう
	 * 
	 * @return Map mapDefine マッピング定義
	 */
	Map getMapDefine(){
		mappingDefine();
		return mapDefine;
	}

	/**
	 * 中継となるValueObjectをセットする。
	 * 
	 * @param map ValueObjectのMap
	 */
	public void setValueObject(Map map){
		// Replaces the whole map by reference, so values set earlier through the two-argument
		// forms are no longer used.
		mapValueObject = map;
	}
	
	/**
	 * 中継となるValueObjectをセットする。
	 * 
	 * @param str キー
	 * @param mdl ValueObject
	 */
	public void setValueObject(String str,AbstractModel mdl){
		mapValueObject.put(str,mdl);
	}
	
	/**
	 * 中継となるValueObjectをセットする。
	 * 
	 * @param str キー
	 * @param lst ValueObjectリスト
	 */
	public void setValueObject(String str,List lst){
		mapValueObject.put(str,lst);
	}
	
	/**
	 * 中継となるValueObjectを取得する。
	 * 
	 * @return Map mapValueObject ValueObject
	 */
	Map getValueObject(){
		return mapValueObject;
	}

	/**
	 * 定義を分析する。
	 * 
	 * @param iteratorID
	 * @param mapInputDefine
	 * @param lstAfterCutDefineKey
	 * @param lstAfterCutDefineEntry
	 * @param lstBeforeCutDefineKey
	 * @param lstBeforeCutDefineEntry
	 */
	private void _getAfterCutDefine(Iterator iteratorID
			,Map mapInputDefine
			,List lstAfterCutDefineKey
			,List lstAfterCutDefineEntry
			,List lstBeforeCutDefineKey
			,List lstBeforeCutDefineEntry){
		while(iteratorID.hasNext()){
			MapKey key = (MapKey)iteratorID.next();
			String strKeyID = key.getKey();
			// The key and the entry both go through getCntStrCutString. Each result is kept whole
			// for convertObject and also split for lookups.
			strKeyID = RFCUtil.getCntStrCutString(strKeyID);
			lstBeforeCutDefineKey.add(strKeyID);
			
			// Index 0 of this list selects the value object in mapValueObject, and index 1 names
			// the attribute read from the model.
			List lstKeyID = RFCUtil.cutStringByPeriodForVOKey(strKeyID);
			
			String strEntryID = (String)mapInputDefine.get(key);
			strEntryID = RFCUtil.getCntStrCutString(strEntryID);
			lstBeforeCutDefineEntry.add(strEntryID);
			List lstEntryID = RFCUtil.cutStringByPeriod(strEntryID);
			
			lstAfterCutDefineKey.add(lstKeyID);
			lstAfterCutDefineEntry.add(lstEntryID);
		}
	}
	
	/**
	 * 最大ValueObjectカウント数を取得する。
	 * 
	 * @param map
	 * @return 最大件数（最低1）
	 */
	private int _getMaxValueObjectCount(Map map){
		// Starts at 1, so an empty map, or one holding only single models, still yields one row.
		int intCnt = 1;
		
		Set entry = map.keySet();
		Iterator iterator = entry.iterator();
		
		while(iterator.hasNext()){
			Object obj = iterator.next();
			Object obj2 = map.get(obj);
			if(RFCUtil.isCollection(obj2)){
				if(intCnt < ((Collection)obj2).size()){
					intCnt = ((Collection)obj2).size(); 
				}
			}
		}
		
		return intCnt;
	}
	
	/**
	 * マッピング定義の自動生成
	 * 
	 * @param strVo VoKey
	 * @param strPm PmKey
	 */
	protected void define(String strVo,String strPm){
		// Both strings are combined with the same counter value before the counter goes up, so
		// each call in a mappingDefine pass uses a different count.
		mapDefine.put(new MapKey(RFCUtil.getCntStrPlusString(strVo,intMapDefineCount)),
				RFCUtil.getCntStrPlusString(strPm,intMapDefineCount));
		intMapDefineCount++;
	}
}
