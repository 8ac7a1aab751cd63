/*
 * Holds one field's description as properties in a single HashMap, each under a fixed upper-case
 * key, with typed getters and setters around it. A property that was never set reads as null.
 * FieldFinder fills the name, class name, type and accessor names, but not check or title name.
 */
package jp.co.prinera.nj.model.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * メンバ情報Modelクラス
 */
class FieldInfoModel {
	
	private Map _map = new HashMap();

	public Boolean getCheck() {
		return (Boolean)_map.get("CHECK");
	}

	public void setCheck(Boolean bool) {
		_map.put("CHECK", bool);
	}

	public String getTitleName() {
		return (String)_map.get("TITLENAME");
	}

	public void setTitleName(String value) {
		_map.put("TITLENAME", value);
	}
	
	public String getFieldName() {
		return (String)_map.get("FIELDNAME");
	}
	
	public void setFieldName(String value) {
		_map.put("FIELDNAME", value);
	}
	
	public String getFieldClassName() {
		return (String)_map.get("FIELDCLSNAME");
	}
	
	public void setFieldClassName(String value) {
		_map.put("FIELDCLSNAME", value);
	}
	
	public String getFieldType() {
		return (String)_map.get("FIELDTYPE");
	}
	
	public void setFieldType(String value) {
		_map.put("FIELDTYPE", value);
	}
	
	public String getGetMethodName() {
		return (String)_map.get("GETNAME");
	}
	
	public void setGetMethodName(String value) {
		_map.put("GETNAME", value);
	}
	
	public String getSetMethodName() {
		return (String)_map.get("SETNAME");
	}
	
	public void setSetMethodName(String value) {
		_map.put("SETNAME", value);
	}
	

}
