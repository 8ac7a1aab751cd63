/*
 * Keyed record used both for RFC input, filled through the setters by input mappings, and for RFC
 * output, read by AbstractOutputMapping.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.Date;

import jp.co.prinera.nj.exp.UserException;

/**
 * MappedRecord インタフェースは Key付きRecordを表現します. 
 */
public interface MappedRecord extends Record{

	public int		getInt(String key) throws UserException;
	public long		getLong(String key) throws UserException;
	public double	getDouble(String key) throws UserException;
	public Date	getDate(String key) throws UserException;
	public String 	getString(String key) throws UserException;
	public Object	getObject(String key) throws UserException;
	/**
	 * AbstractOutputMapping uses this both to step into nested records or tables and to read a
	 * top-level field value.
	 */
	public Object	get(String key) throws UserException;

	public void setInt(String key,int value) throws UserException;
	public void setLong(String key,long value) throws UserException;
	public void setDouble(String key ,double value) throws UserException;
	public void setDate(String key,Date  value) throws UserException;
	public void setString(String key ,String value) throws UserException;
	public void setObject(String key,Object value) throws UserException;
}
