/*
 * Adapts one JCo table and its metadata to the CCI ResultSet interface, so code written against
 * the JDBC-style cursor API can walk and edit the rows of that table. The table's own row pointer
 * is the only cursor. Every navigation call moves it, and every working name-based getter and
 * updater reads or writes the row it points at, so positioning must come before field access.
 * Values are reached by column name only. Typed reads go straight to the table, while getObject
 * also looks up the column type in the metadata and hands both to JCOUtil for conversion. Every
 * index-based, stream, LOB, warning and lifecycle method throws UnsupportedOperationException
 * instead of acting.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoTable;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.resource.cci.ResultSet;

/**
 * Implementing the CCI ResultSet brings in both the java.sql.ResultSet methods and the CCI Record
 * contract, which is why record-name methods and clone sit beside the cursor methods. Only the
 * methods that delegate to _table have behaviour. Unsupported calls compile normally and fail only
 * at run time, so check each method before relying on it.
 */
public class JCOResultSet implements ResultSet{

	/**
	 * Kept because the CCI Record contract makes this type Serializable; changing the value stops
	 * instances written with the old value from being deserialized.
	 */
	private static final long serialVersionUID = 4675540068125199540L;
	/*
	 * JCoTableとJCoMetaDataをもとに
	 * ResultSetもどきを紛い物っぽくつくる
	 */
	JCoTable _table;
	/**
	 * Read only by getObject(String), which looks up a column's JCo type code here by name before
	 * conversion; no other method in this class touches it.
	 */
	JCoMetaData _meta;

	/**
	 * Both references are stored as given, without checks. The table is shared with the caller, so
	 * row moves and setValue calls made here show up in the caller's JCo table, and the reverse
	 * also holds. A null argument is accepted here and fails with a NullPointerException only on
	 * the first method that dereferences it.
	 */
	public JCOResultSet(JCoTable table, JCoMetaData meta){
		_table = table;
		_meta =meta;
	}

	/**
	 * isFirst and isLast report the table's own view of the pointer, so they also reflect moves
	 * made directly on the JCo table outside this wrapper.
	 */
	@Override
	public boolean isFirst() throws SQLException {
		return _table.isFirstRow();
	}

	@Override
	public boolean isLast() throws SQLException {
		return _table.isLastRow();
	}

	/**
	 * Moves the pointer, then answers from the row count rather than from the move. On an empty
	 * table firstRow() still runs but the result is false; on any non-empty table the result is
	 * true.
	 */
	@Override
	public boolean first() throws SQLException {
		_table.firstRow();
		return _table.getNumRows() != 0;
	}

	/**
	 * Same pattern as first(): for a 5-row table the pointer goes to index 4 and true is returned,
	 * and for 0 rows the result is false.
	 */
	@Override
	public boolean last() throws SQLException {
		_table.lastRow();
		return _table.getNumRows() != 0;
	}

	/**
	 * Returns whatever nextRow() reports, false when no row follows. beforeFirst() is unsupported,
	 * so there is no position ahead of the first row. A loop of next() calls therefore starts from
	 * the row the table currently points at, and that starting row is passed over before the first
	 * read.
	 */
	@Override
	public boolean next() throws SQLException {
		return _table.nextRow();
	}

	/**
	 * Mirror of next(): delegates to previousRow() and returns its result, which is how a backward
	 * walk detects that it has reached the start.
	 */
	@Override
	public boolean previous() throws SQLException {
		return _table.previousRow();
	}

	/**
	 * Converts the 1-based JDBC row number to the table's 0-based index, so absolute(1) calls
	 * setRow(0) and absolute(3) calls setRow(2). Negative numbers are not read as counting from
	 * the end; absolute(-1) passes -2 straight through. The result is true whatever the row count,
	 * so it cannot tell a caller whether the row exists.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		_table.setRow(row - 1);
		return true;
	}

	/**
	 * Inverse of absolute(): a 0-based table index of 2 comes back as 3. An empty table answers 0,
	 * the JDBC value for "no current row", and in that case the table's pointer is not read.
	 */
	@Override
	public int getRow() throws SQLException {
		if(_table.getNumRows() == 0){
			return 0;
		}else{
			return _table.getRow() + 1;
		}
	}

	/**
	 * Adds one new row at the end of the table rather than committing a staged insert row; there
	 * is no separate insert buffer, and each call adds another row. The name-based updaters write
	 * to whichever row the pointer is on, so the caller must make sure it is on the new row before
	 * setting values.
	 */
	@Override
	public void insertRow() throws SQLException {
		_table.appendRows(1);

	}

	/**
	 * Removes the row under the pointer through the table itself. Where the pointer ends up
	 * afterwards is left to JCo, so reposition before reading further.
	 */
	@Override
	public void deleteRow() throws SQLException {
		_table.deleteRow();

	}

	/**
	 * Only moves the pointer to the current last row and creates nothing. Update calls made
	 * between this and insertRow() therefore write into the existing last row, not into the row
	 * that insertRow() appends later.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		_table.lastRow();
	}

	/**
	 * Reads the named column of the current row and leaves any conversion to the table. The
	 * name-based getters declare no SQLException, so any exception from JCo reaches the caller
	 * unchanged. wasNull() cannot be used afterwards to check the value, because it throws.
	 */
	@Override
	public int getInt(String strName) {
		return _table.getInt(strName);
	}

	/**
	 * Same delegation as getInt(String), widened to long. All getters share one pointer, so
	 * reading several columns of one row needs no move between calls.
	 */
	@Override
	public long getLong(String strName){
		return _table.getLong(strName);
	}

	/**
	 * Uses the table's own double conversion for the named field; no rounding or scale handling is
	 * done here.
	 */
	@Override
	public double getDouble(String strName){
		return _table.getDouble(strName);
	}

	/**
	 * Turns the table's java.util.Date into a java.sql.Date through its millisecond value, so any
	 * time-of-day part stays inside the returned object. A null from the table comes back as null
	 * instead of causing a NullPointerException on getTime().
	 */
	@Override
	public Date getDate(String strName) {
		java.util.Date date = _table.getDate(strName);
		return date == null ? null : new Date(date.getTime());
	}

	/**
	 * Returns the table's string form of the field; no trimming or null mapping happens here.
	 */
	@Override
	public String getString(String strName) {
		return _table.getString(strName);
	}

	/**
	 * Three steps, in this order: read the raw value of the named column from the current row,
	 * look up that column's JCo type code in _meta, then let JCOUtil.changeType convert using
	 * value, type, metadata and name. _meta must describe the same columns as _table, because both
	 * are looked up with the same name.
	 */
	@Override
	public Object getObject(String strName){
		Object obj = _table.getValue(strName);
		int intType = _meta.getType(strName);
		return JCOUtil.changeType(obj, intType, _meta, strName);
	}

	/**
	 * Writes straight into the current row of the shared table through setValue. Nothing is
	 * staged, so updateRow(), which throws, is not needed, and the change is visible at once to
	 * anything else holding the table. Conversion to the field's type is left to JCo.
	 */
	@Override
	public void updateInt(String columnName, int x) throws SQLException {
		_table.setValue(columnName, x);
	}

    /**
     * Same direct write as updateInt(String, int), carrying a long; nothing is checked here
     * against the field's type or length.
     */
    @Override
	public void updateLong(String columnName, long x) throws SQLException {
		_table.setValue(columnName, x);
	}


    /**
     * Direct write of a double into the named field of the current row; any rounding to the
     * field's precision is up to JCo.
     */
    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
		_table.setValue(columnName, x);
	}


    /**
     * Writes the string into the named field of the current row; whether a value too long for the
     * field is cut or rejected is decided by JCo.
     */
    @Override
    public void updateString(String columnName, String x) throws SQLException{
		_table.setValue(columnName, x);
	}

    /**
     * The java.sql.Date is passed unchanged. It is a java.util.Date subclass, so JCo receives an
     * ordinary date object with its full millisecond value.
     */
    @Override
    public void updateDate(String columnName, Date x) throws SQLException{
		_table.setValue(columnName, x);
	}

    /**
     * Unlike getObject(String), this makes no use of _meta or JCOUtil; the value goes to setValue
     * as given, and any conversion on the way in is left to JCo.
     */
    @Override
    public void updateObject(String columnName, Object x) throws SQLException {
		_table.setValue(columnName, x);
	}


    /**
     * The four record-name methods come from the CCI Record contract. Each of them throws, so this
     * object can carry neither a record name nor a description.
     */
    public String getRecordName() {
      throw new UnsupportedOperationException("メソッド：getRecordName()はサポートしてません。");
    }

    public void setRecordName(String string) {
        throw new UnsupportedOperationException("メソッド：setRecordName(String)はサポートしてません。");
    }

    public void setRecordShortDescription(String shortDescription) {
        throw new UnsupportedOperationException("メソッド：setRecordShortDescription(String)はサポートしてません。");
    }

    public String getRecordShortDescription() {
        throw new UnsupportedOperationException("メソッド：getRecordShortDescription()はサポートしてません。");
    }

	/**
	 * close() throws rather than doing nothing, so the object must not be closed. If it is used in
	 * try-with-resources, UnsupportedOperationException is raised when the block ends. Nothing
	 * here releases the JCo table.
	 */
	@Override
	public void close() throws SQLException {
		throw new UnsupportedOperationException("メソッド：close()はサポートしてません。");
	}

	/**
	 * Throws, so a caller cannot ask whether the last primitive read was empty; null checks have
	 * to use the object-returning getters, such as getDate or getObject.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		throw new UnsupportedOperationException("メソッド：wasNull()はサポートしてません。");
	}

	/**
	 * Every index-based accessor throws, so columns can be reached only by name. getMetaData()
	 * also throws, so column positions cannot be discovered through this class either. The
	 * exception is unchecked, so a catch of SQLException does not stop it.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getString(int)はサポートしてません。");
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBoolean(int)はサポートしてません。");
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getByte(int)はサポートしてません。");
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getShort(int)サポートしてません。");
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getInt(int)はサポートしてません。");
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getLong(int)はサポートしてません。");
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getFloat(int)はサポートしてません。");
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getDouble(int)はサポートしてません。");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBigDecimal(int)はサポートしてません。");
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBytes(int)はサポートしてません。");
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getDate(int)はサポートしてません。");
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTime(int)はサポートしてません。");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTimestamp(int)はサポートしてません。");
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getAsciiStream(int)はサポートしてません。");
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getUnicodeStream(int)はサポートしてません。");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBinaryStream(int)はサポートしてません。");
	}

	/**
	 * The name-based getters for types without a delegate throw as well; by name, only int, long,
	 * double, Date, String and Object can be read.
	 */
	@Override
	public boolean getBoolean(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBoolean(String)はサポートしてません。");
	}

	@Override
	public byte getByte(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getByte(String)はサポートしてません。");
	}

	@Override
	public short getShort(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getShort(String)はサポートしてません。");
	}

	@Override
	public float getFloat(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getFloat(String)はサポートしてません。");
	}

	@Override
	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBigDecimal(String,int)はサポートしてません。");
	}

	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBytes(String)はサポートしてません。");
	}

	@Override
	public Time getTime(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTime(String)はサポートしてません。");
	}

	@Override
	public Timestamp getTimestamp(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTimestamp(String)はサポートしてません。");
	}

	@Override
	public InputStream getAsciiStream(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getAsciiStream(String)はサポートしてません。");
	}

	@Override
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getUnicodeStream(String)はサポートしてません。");
	}

	@Override
	public InputStream getBinaryStream(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBinaryStream(String)はサポートしてません。");
	}

	/**
	 * The warning methods throw instead of returning null, so generic helpers that poll for
	 * warnings after a read will fail on this object.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getWarnings()はサポートしてません。");
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException("メソッド：clearWarnings()はサポートしてません。");
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getCursorName()はサポートしてません。");
	}

	/**
	 * Column metadata stays internal in _meta and is not exposed as ResultSetMetaData.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getMetaData()はサポートしてません。");
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getObject(intはサポートしてません。");
	}

	/**
	 * findColumn throws, so a column name cannot be turned into an index here, which matches the
	 * index accessors all throwing.
	 */
	@Override
	public int findColumn(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：findColumn(String)はサポートしてません。");
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getCharacterStream(int)はサポートしてません。");
	}

	@Override
	public Reader getCharacterStream(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getCharacterStream(Stringはサポートしてません。");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBigDecimal(int)はサポートしてません。");
	}

	@Override
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBigDecimal(String)はサポートしてません。");
	}

	/**
	 * Only first(), last(), next(), previous() and absolute() move the cursor. The before-first
	 * and after-last positions, the tests for them and relative moves all throw.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException("メソッド：isBeforeFirst()はサポートしてません。");
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException("メソッド：isAfterLast()はサポートしてません。");
	}

	@Override
	public void beforeFirst() throws SQLException {
		throw new UnsupportedOperationException("メソッド：beforeFirst()はサポートしてません。");
	}

	@Override
	public void afterLast() throws SQLException {
		throw new UnsupportedOperationException("メソッド：afterLast()はサポートしてません。");
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		throw new UnsupportedOperationException("メソッド：relative(int)はサポートしてません。");
	}

	/**
	 * Fetch direction and size throw rather than being ignored, so callers that tune fetch
	 * settings must skip this object.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException("メソッド：setFetchDirection(int)はサポートしてません。");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getFetchDirection()はサポートしてません。");
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new UnsupportedOperationException("メソッド：setFetchSize(int)はサポートしてません。");
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getFetchSize()はサポートしてません。");
	}

	/**
	 * getType and getConcurrency throw, so a caller cannot ask whether the cursor scrolls or
	 * accepts updates, although scrolling and name-based updates do work through the methods
	 * above.
	 */
	@Override
	public int getType() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getType()はサポートしてません。");
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getConcurrency()はサポートしてません。");
	}

	/**
	 * The row-state queries throw. insertRow, deleteRow and the name-based updaters change the
	 * table directly and keep no pending state that could be reported.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException("メソッド：rowUpdated()はサポートしてません。");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException("メソッド：rowInserted()はサポートしてません。");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException("メソッド：rowDeleted()はサポートしてません。");
	}

	/**
	 * The index-based updaters throw. No name-based updateNull works either, so this class offers
	 * no dedicated way to clear a field.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNull(int)はサポートしてません。");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBoolean(int,boolean)はサポートしてません。");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateByte(int,byte)はサポートしてません。");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateShort(int,short)はサポートしてません。");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateInt(int,int)はサポートしてません。");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateLong(int,long)はサポートしてません。");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateFloat(int,float)はサポートしてません。");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateDouble(int,double)はサポートしてません。");
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBigDecimal(int, BigDecimal)はサポートしてません。");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateString(int,String)はサポートしてません。");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBytes(int,byte[])はサポートしてません。");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateDate(int,Date)はサポートしてません。");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateTime(int,Time)はサポートしてません。");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateTimestamp(int,Timestamp)はサポートしてません。");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream(int,InputStream,int)はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream(int,InputStream,int)はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream(int,Reader,int)はサポートしてません。");
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateObject(int,Object,int)はサポートしてません。");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateObject(int,Object)はサポートしてません。");
	}

	/**
	 * Name-based updaters for types other than int, long, double, String, Date and Object throw;
	 * check this list before relying on an update path.
	 */
	@Override
	public void updateNull(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNull(String)はサポートしてません。");
	}

	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBoolean(String,boolean)はサポートしてません。");
	}

	@Override
	public void updateByte(String columnName, byte x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateByte(String,byte)はサポートしてません。");
	}

	@Override
	public void updateShort(String columnName, short x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateShort(String,short)はサポートしてません。");
	}

	@Override
	public void updateFloat(String columnName, float x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateFloat(String,float)はサポートしてません。");
	}

	@Override
	public void updateBigDecimal(String columnName, BigDecimal x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBigDecimal(String,BigDecimal)はサポートしてません。");
	}

	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBytes(String,byte[])はサポートしてません。");
	}

	@Override
	public void updateTime(String columnName, Time x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateTime(String,Time)はサポートしてません。");
	}

	@Override
	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateTimestamp(String,Timestamp)はサポートしてません。");
	}

	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream(String,InputStream,int)はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream(String,InputStream,int)はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream(String,Reader,int)はサポートしてません。");
	}

	@Override
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateObject(String,Object,int)はサポートしてません。");
	}

	/**
	 * updateRow, refreshRow and cancelRowUpdates throw. Updates have already gone into the table,
	 * so there is no pending change to commit, reread or discard.
	 */
	@Override
	public void updateRow() throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateRow()はサポートしてません。");
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException("メソッド：refreshRow()はサポートしてません。");
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException("メソッド：cancelRowUpdates()はサポートしてません。");
	}

	/**
	 * Throws, so after moveToInsertRow() the caller returns to a chosen row with absolute() or
	 * another working positioning call.
	 */
	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new UnsupportedOperationException("メソッド：moveToCurrentRow()はサポートしてません。");
	}

	/**
	 * No statement is held by this object, and getStatement throws instead of returning null.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getStatement()はサポートしてません。");
	}

	/**
	 * Ref, BLOB, CLOB and array accessors all throw, whether called by index or by name.
	 */
	@Override
	public Ref getRef(int i) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getRef(int)はサポートしてません。");
	}

	@Override
	public Blob getBlob(int i) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBlob(int)はサポートしてません。");
	}

	@Override
	public Clob getClob(int i) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getClob(int)はサポートしてません。");
	}

	@Override
	public Array getArray(int i) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getArray(int)はサポートしてません。");
	}

	@Override
	public Ref getRef(String colName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getRef(String)はサポートしてません。");
	}

	@Override
	public Blob getBlob(String colName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getBlob(String)はサポートしてません。");
	}

	@Override
	public Clob getClob(String colName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getClob(String)はサポートしてません。");
	}

	@Override
	public Array getArray(String colName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getArray(String)はサポートしてません。");
	}

	/**
	 * The Calendar-based date and time reads throw. getDate(String) is the only working date read,
	 * and it applies no time-zone adjustment.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getDate(int,Calendar)はサポートしてません。");
	}

	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getDate(String,Calendar)はサポートしてません。");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTime(int,Calendar)はサポートしてません。");
	}

	@Override
	public Time getTime(String columnName, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTime(String,Calendar)はサポートしてません。");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTimestamp(int,Calendar)はサポートしてません。");
	}

	@Override
	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getTimestamp(String,Calendar)はサポートしてません。");
	}

	/**
	 * The CCI Record contract requires a public clone. It throws UnsupportedOperationException,
	 * not the declared CloneNotSupportedException, so a catch for the latter never sees it.
	 */
	@Override
    public Object clone() throws CloneNotSupportedException {
		throw new UnsupportedOperationException("メソッド：clone()はサポートしてません。");
	}

	@Override
	public void updateArray(String columnName, Array x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateArray()はサポートしてません。");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateArray()はサポートしてません。");
	}

	@Override
	public void updateClob(String columnName, Clob x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateBlob(String columnName, Blob x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateRef()はサポートしてません。");
	}

	@Override
	public void updateRef(String columnName, Ref x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateRef()はサポートしてません。");
	}

	/**
	 * URL access throws by index and by name, like the other unsupported column types.
	 */
	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getURL()はサポートしてません。");
	}

	@Override
	public URL getURL(String columnName) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getURL()はサポートしてません。");
	}

	/**
	 * Holdability is not reported; the call throws.
	 */
	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("メソッド：getHoldability()はサポートしてません。");
	}

	/**
	 * National-character streams, NCLOBs and NStrings cannot be read; every overload here throws.
	 */
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNCharacterStream()はサポートしてません。");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNCharacterStream()はサポートしてません。");
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNClob()はサポートしてません。");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNClob()はサポートしてません。");
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNString()はサポートしてません。");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getNString()はサポートしてません。");
	}

	/**
	 * The overloads of getObject that take a type map throw. Only getObject(String) performs
	 * conversion, through JCOUtil.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getObject()はサポートしてません。");
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getObject()はサポートしてません。");
	}

	/**
	 * RowId and SQLXML reads throw for both index and name.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getRowId()はサポートしてません。");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getRowId()はサポートしてません。");
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getSQLXML()はサポートしてません。");
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getSQLXML()はサポートしてません。");
	}

	/**
	 * isClosed throws too, so no caller can test this object's state; it stays usable for as long
	 * as the table it wraps is.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("メソッド：isClosed()はサポートしてません。");
	}

	/**
	 * The stream-based update overloads, with and without a length, throw for both index and name.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream()はサポートしてません。");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream()はサポートしてません。");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream()はサポートしてません。");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateAsciiStream()はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream()はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream()はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream()はサポートしてません。");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBinaryStream()はサポートしてません。");
	}

	/**
	 * BLOB updates from an InputStream throw, matching the unsupported Blob overloads above.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream,
			long length) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateBlob()はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateCharacterStream()はサポートしてません。");
	}

	/**
	 * CLOB updates from a Reader throw in every overload.
	 */
	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateClob()はサポートしてません。");
	}

	/**
	 * National-character stream updates throw in every overload.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNCharacterStream()はサポートしてません。");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNCharacterStream()はサポートしてません。");
	}

	/**
	 * NClob and NString updates throw; write text with updateString(String, String) instead.
	 */
	@Override
	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNClob()はサポートしてません。");
	}

	@Override
	public void updateNString(int columnIndex, String string)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNString()はサポートしてません。");
	}

	@Override
	public void updateNString(String columnLabel, String string)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateNString()はサポートしてません。");
	}

	/**
	 * RowId and SQLXML updates throw for both index and name.
	 */
	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateRowId()はサポートしてません。");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateRowId()はサポートしてません。");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateSQLXML()はサポートしてません。");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：updateSQLXML()はサポートしてません。");
	}

	/**
	 * isWrapperFor and unwrap throw, so the JCoTable inside cannot be reached through the JDBC
	 * wrapper API.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("メソッド：isWrapperFor()はサポートしてません。");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("メソッド：unwrap()はサポートしてません。");
	}

	/**
	 * The class-typed getObject overloads throw as well, by index and by name.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException("メソッド：getObject()はサポートしてません。");
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type)
			throws SQLException {
		throw new UnsupportedOperationException("メソッド：getObject()はサポートしてません。");
	}

}
