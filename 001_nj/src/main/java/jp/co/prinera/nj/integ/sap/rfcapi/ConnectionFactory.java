/*
 * Hands out connections and record factories in this layer's types and reports failures as
 * UserException.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.Connection;

public interface ConnectionFactory {

	public abstract Connection getConnection() throws UserException;

	public abstract RecordFactory getRecordFactory() throws UserException;
}
