/*
 * Creates a mapped record named by the given function name.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.MappedRecord;

public interface RecordFactory {

	public abstract MappedRecord createMappedRecord(String strFunctionName)
		throws UserException;
}
