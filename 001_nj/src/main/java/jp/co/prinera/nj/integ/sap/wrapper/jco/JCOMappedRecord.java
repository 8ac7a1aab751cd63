/*
 * Adapts either a JCo function or a single JCo structure to the JCA MappedRecord interface, so
 * callers can read and write SAP parameters by field name. Each get or put first picks the backing
 * JCoRecord through getAccessObject. For a function, that is the import, export or table parameter
 * list the list metadata assigns the name to; otherwise it is the structure itself. get then
 * converts the raw value with JCOUtil.changeType, using the metadata type and, for structure or
 * table fields, record metadata from the structure metadata or from the cached function template.
 * All other Map and Record operations throw UnsupportedOperationException.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoStructure;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.resource.cci.MappedRecord;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.lang.StringUtility;

public class JCOMappedRecord implements MappedRecord {
	protected static NjLog _log = NjLogFactory.getLog(JCOMappedRecord.class);

	/**
	 * Set only by the function constructor; when it is null, the record is backed by _structure,
	 * which getAccessObject returns for every name.
	 */
	JCoFunction _function = null;

	/**
	 * For a function this must be a JCoListMetaData, because get and getAccessObject cast it; for
	 * a structure it describes that structure's fields.
	 */
	JCoMetaData _meta; // JCoFunction に対応するメタデータ

	/**
	 * Set only by the structure constructor.
	 */
	JCoStructure _structure = null;

	public JCOMappedRecord(JCoFunction function, JCoMetaData meta) {
		_function = function;
		_meta = meta;
	}

	public JCOMappedRecord(JCoStructure structure, JCoMetaData meta) {
		_structure = structure;
		_meta = meta;
	}

	/**
	 * key に対応する値を取得し、メタデータの型に応じて変換して返す。
	 */
	@Override
	public Object get(Object key) {
		// The access record is resolved on every call, so for a function a name missing from all
		// three parameter lists throws UnsupportedOperationException here, before any conversion.
		Object obj = getAccessObject(StringUtility.toString(key)).getValue(StringUtility.toString(key));
		// 型による値の変換
		int intType = _meta.getType(key.toString());

		// Stays null for scalar fields, so changeType receives no record metadata for them.
		JCoRecordMetaData tablemeta = null;

		// 構造体・テーブルの場合は、ファンクションテンプレートのパラメータリストからレコードメタデータを取得する
		if ((intType == JCoMetaData.TYPE_STRUCTURE || intType == JCoMetaData.TYPE_TABLE) && _function == null) {
			// 構造体から生成された場合は、構造体のメタデータから取得する
			tablemeta = _meta.getRecordMetaData(key.toString());
		} else if (intType == JCoMetaData.TYPE_STRUCTURE || intType == JCoMetaData.TYPE_TABLE) {
			// The record metadata comes from the cached template's parameter lists looked up by
			// function name, not from the live function object.
			JCoFunctionTemplate ft = JCOFunctionTempleteCacher.getInstance().getFunctionTemplate(_function.getName());

			JCoListMetaData jlmd = (JCoListMetaData) _meta;
			String keyName = key.toString();

			// The three checks are separate ifs, so a later match overwrites an earlier one: table
			// wins over import, and import wins over export.
			if (jlmd.isExport(keyName)) {
				tablemeta = ft.getExportParameterList().getRecordMetaData(keyName);
			}
			if (jlmd.isImport(keyName)) {
				tablemeta = ft.getImportParameterList().getRecordMetaData(keyName);
			}
			if (jlmd.isTable(keyName)) {
				tablemeta = ft.getTableParameterList().getRecordMetaData(keyName);
			}
		}
		// For example, a TYPE_TABLE key found in a function's table list reaches changeType with
		// the raw table, TYPE_TABLE, the template's table record metadata and the key name.
		return JCOUtil.changeType(obj, intType, tablemeta, key.toString());
	}

	@Override
	public Object put(Object key, Object value) {
		try {
			// Writes into the record that getAccessObject selects; put always returns null rather
			// than the previous value.
			getAccessObject(key.toString()).setValue(key.toString(), value);
		} catch (Exception ex) {
			// The stack trace is printed, and the same exception is then rethrown unchanged to the
			// caller.
			ex.printStackTrace();
			throw ex;
		}
		return null;
	}

	/**
	 * @see javax.resource.cci.Record#getRecordName()
	 */
	public String getRecordName() {
		throw new UnsupportedOperationException("メソッド：getRecordName()はサポートしてません。");
	}

	/**
	 * @see javax.resource.cci.Record#setRecordName(java.lang.String)
	 */
	public void setRecordName(String string) {
		throw new UnsupportedOperationException("メソッド：setRecordName(String)はサポートしてません。");
	}

	/**
	 * @see javax.resource.cci.Record#setRecordShortDescription(java.lang.String)
	 */
	public void setRecordShortDescription(String description) {
		throw new UnsupportedOperationException("メソッド:setRecordShortDescription(Stringはサポートしてません。");
	}

	/**
	 * @see javax.resource.cci.Record#getRecordShortDescription()
	 */
	public String getRecordShortDescription() {
		throw new UnsupportedOperationException("メソッド：getRecordShortDescription()はサポートしてません。");
	}

	/**
	 * @see java.util.Map#size()
	 */
	public int size() {
		throw new UnsupportedOperationException("メソッド：size()はサポートしてません。");
	}

	/**
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		throw new UnsupportedOperationException("メソッド：isEmpty()サポートしてません。");
	}

	/**
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key) {
		throw new UnsupportedOperationException("メソッド：containsKey(Object)はサポートしてません。");
	}

	/**
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException("メソッド：containsValue(Object)はサポートしてません。");
	}

	/**
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public Object remove(Object key) {
		throw new UnsupportedOperationException("メソッド：remove(Object)はサポートしてません。");
	}

	/**
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map t) {
		throw new UnsupportedOperationException("メソッド：putAll(Map)はサポートしてません。");
	}

	/**
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		throw new UnsupportedOperationException("メソッド：clear()はサポートしてません。");
	}

	/**
	 * @see java.util.Map#keySet()
	 */
	public Set keySet() {
		throw new UnsupportedOperationException("メソッド：keySet()はサポートしてません。");
	}

	/**
	 * @see java.util.Map#values()
	 */
	public Collection values() {
		throw new UnsupportedOperationException("メソッド：values()はサポートしてません。");
	}

	/**
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		throw new UnsupportedOperationException("メソッド：entrySet()はサポートしてません。");
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// equals throws instead of returning false, so any code that compares records, such as a
		// list's contains or remove, fails with this exception.
		throw new UnsupportedOperationException("メソッド：equals(Object)はサポートしてません。");
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new UnsupportedOperationException("メソッド：clone()はサポートしてません。");
	}

	/**
	 * Returns null when the record was built from a structure.
	 */
	public JCoFunction getFunction() {
		return _function;
	}

	/**
	 * 項目がインポート・エクスポート・テーブルのどれに属するかに応じてアクセス先のレコードを返す。
	 * ファンクションを持たない場合は構造体を返す。
	 */
	private JCoRecord getAccessObject(String strName) {
		// Import is checked before export and table, so a name listed in several lists is accessed
		// through the import list here.
		if (_function != null) {

			if (_meta == null) {
				_log.debug("_meta is null but _function is not null! Why?");
				_log.debug("_function = " + _function.getName());
				_log.debug("strName = " + strName);
			}

			JCoListMetaData jlmd = (JCoListMetaData) _meta;
			if (jlmd.isImport(strName)) {
				return _function.getImportParameterList();
			} else if (jlmd.isExport(strName)) {
				return _function.getExportParameterList();
			} else if (jlmd.isTable(strName)) {
				return _function.getTableParameterList();
			} else {
				// Reached when the function metadata does not place the name in any of the three
				// parameter lists.
				throw new UnsupportedOperationException("項目がありません。");
			}
		} else {
			return _structure;
		}
	}
}
