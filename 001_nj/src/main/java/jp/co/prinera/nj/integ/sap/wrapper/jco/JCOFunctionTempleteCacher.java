/*
 * Process-wide cache of JCo function templates keyed by function name, registered with the
 * ServiceManager when the class loads. The map exists only after initialize has run, so get, set
 * and remove need that call first. clearCache swaps in a new map. destroy empties the map and
 * drops the static instance, so getInstance returns null afterwards.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoFunctionTemplate;

import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;
import jp.co.prinera.nj.management.ServiceManager;

/**
 * JCO.FunctionTemplateのキャッシャです。<br>
 * ファンクション名をキーにFunctionTemplateを保持します。<br>
 */
public class JCOFunctionTempleteCacher implements Service{

	private static JCOFunctionTempleteCacher _cacher = new JCOFunctionTempleteCacher();
	static{
		ServiceManager.getInstance().registerService("JCOFunctionTempleteCacher", _cacher);
	}
	
	private Map<String, JCoFunctionTemplate> _cacheMap;
	
	
	
	
	/**
	 * Lifecycle marker reported through getStatus: before_initialized, initialized or destroyed.
	 */
	private String status = "before_initialized";
	public String getStatus(){ return status; }
	public MBeanRegistor getMBeanRegistor(){
		return null;
	}

	
	
	private JCOFunctionTempleteCacher(){
	}
	
	
	static JCOFunctionTempleteCacher getInstance(){
		return _cacher;
	}
	
	
	/**
	 * キャッシュを検索して対象のFUNCTIONTEMPLETEを返す
	 */
	synchronized JCoFunctionTemplate getFunctionTemplate(String strFunction) {
		// Synchronized on the instance, so concurrent creators see one consistent map.
		return _cacheMap.get(strFunction);
	}
	
	/**
	 * キャッシュに取得したFUNCTIONTEMPLATEを登録する
	 */
	synchronized void setFunctionTemplate(String strFunction, JCoFunctionTemplate ft) {
		_cacheMap.put(strFunction, ft);
	}
	
	/**
	 * キャッシュをクリアする
	 */
	synchronized void clearCache(){
		_cacheMap = new HashMap<String, JCoFunctionTemplate>();
	}
	
	/**
	 * 指定されたFunctionTempleteの情報をクリアする
	 */
	synchronized void removeFunctionTemplete(String strName){
		_cacheMap.remove(strName);
	}
	
	@Override
	public void initialize() {
		_cacheMap = new HashMap<String, JCoFunctionTemplate>();
		status = "initialized";
	}

	
	@Override
	public void destroy() {
		_cacheMap.clear();
		_cacher = null;
		status = "destroyed";
	}



}
