/*
 * Wraps a connector MappedRecord with typed getters and setters keyed by field name. Numeric
 * getters parse the value's string form, the date and string getters cast, and get wraps nested
 * result sets and records in this layer's types. Setters box primitives and put the value. Every
 * failure, such as a missing numeric field, a bad cast or a bad parse, is rethrown through
 * _createUserException as a non-fatal UserException.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import java.util.Date;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.MappedRecord;
import jp.co.prinera.nj.util.lang.StringUtility;

public class MappedRecordImpl implements MappedRecord {

	javax.resource.cci.MappedRecord _mappedRecord;

	public MappedRecordImpl(javax.resource.cci.MappedRecord mappedRecord) {

		this._mappedRecord = mappedRecord;
	}
	
	public Object getJ2EEObject() {
		
		return _mappedRecord;
	}


	public int getInt(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
            // A value of "42" or Integer 42 gives 42, while "4.2" fails to parse. A missing field
            // yields null, and its toString throws; both cases end up as a UserException.
            return Integer.parseInt(obj.toString());
		} catch (Exception ex) {
			throw _createUserException(ex);
		}

	}

	public long getLong(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
            // Works like getInt but with long range, so "3000000000" succeeds here and fails in
            // getInt.
            return Long.parseLong(obj.toString());
		} catch (Exception ex) {
			throw _createUserException(ex);
		}

	}

	public double getDouble(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
            // Uses StringUtility.toString instead of obj.toString, so that method's handling of
            // null decides what happens for a missing field. A value of "1.5" gives 1.5.
            return Double.parseDouble(StringUtility.toString(obj));
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	public Date getDate(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
			// A missing field returns null; a value that is not a Date fails the cast and is
			// wrapped.
			return (Date)obj;
		} catch (Exception ex) {
			throw _createUserException(ex);
		}

	}

	public String getString(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
			// A missing field returns null instead of failing; a non-String value such as Integer
			// 7 fails the cast.
			return (String)obj;
		} catch (Exception ex) {
            ex.printStackTrace();
			throw _createUserException(ex);
		}
	}

	public Object getObject(String strName) throws UserException {

		try {
			Object obj = _mappedRecord.get(strName);
			return obj;
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	/**
	 * Wraps nested result sets and records; other values are returned as they are.
	 */
	public Object get(String strName) throws UserException {

		// Nested values are wrapped anew on every call, so two calls return different wrapper
		// objects over the same connector value.
		try {
			Object obj = _mappedRecord.get(strName);
			if (obj instanceof javax.resource.cci.ResultSet) { 
				return new ResultSetImpl((javax.resource.cci.ResultSet)obj);
			}
			else if (obj instanceof javax.resource.cci.MappedRecord) { 
				return new MappedRecordImpl((javax.resource.cci.MappedRecord)obj);
			}
			else {
				return obj;
			}
		} catch (Exception ex) {
            ex.printStackTrace();
			throw _createUserException(ex);
		}
	}

	public void setInt(String strName, int intValue) throws UserException {

		try {
			// Boxes the primitive before the put; any exception thrown by put is wrapped below.
			Integer intObj = new Integer(intValue);
			_mappedRecord.put(strName, intObj);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	public void setLong(String strName, long lngValue) throws UserException {

		try {
			Long lngObj = new Long(lngValue);
			_mappedRecord.put(strName, lngObj);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	public void setDouble(String strName, double dblValue)
		throws UserException {

		try {
			Double dblObj = new Double(dblValue);
			_mappedRecord.put(strName, dblObj);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}

	}

	public void setDate(String strName, Date dteValue) throws UserException {

		try {
			_mappedRecord.put(strName, dteValue);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	public void setString(String strName, String strValue)
		throws UserException {

		try {
			_mappedRecord.put(strName, strValue);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	public void setObject(String strName, Object objValue)
		throws UserException {

		try {
			_mappedRecord.put(strName, objValue);
		} catch (Exception ex) {
			throw _createUserException(ex);
		}
	}

	
	/**
	 * Both message arguments use the same fixed text, so the detail is carried only by the
	 * attached cause; false marks the error as non-fatal.
	 */
	private UserException _createUserException(Exception exception) {

		String strMessage = "エラーが発生しました";
		String strSQLStatement = "エラーが発生しました";

		return new UserException(
			strMessage,
			strSQLStatement,
			exception,
			false);
		
	}
}
