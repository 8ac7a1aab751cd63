/*
 * Declares a row cursor on top of a mapped record. Callers move between rows with first, last,
 * absolute, next and previous, ask for the position and the row count, and append or clear rows.
 * Every operation can raise UserException.
 */
package jp.co.prinera.nj.integ.sap;

import jp.co.prinera.nj.exp.UserException;

public interface ResultSet extends MappedRecord {

	public abstract boolean isEmpty() throws UserException;

	public abstract boolean isFirst() throws UserException;

	public abstract boolean isLast() throws UserException;

	public abstract int getCurrentRow() throws UserException;

	public abstract void deleteAllRows() throws UserException;

	public abstract void first() throws UserException;

	public abstract void last() throws UserException;

	public abstract void absolute(int row) throws UserException;

	public abstract boolean next() throws UserException;

	public abstract boolean previous() throws UserException;

	public abstract int getNumRows() throws UserException;

	public abstract void appendRow() throws UserException;

	public abstract void moveToInsertRow() throws UserException;

}
