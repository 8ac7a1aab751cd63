/*
 * Creates connector mapped records named by function name and wraps each one in MappedRecordImpl.
 * Creation failures become a fatal DataAccessException.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.MappedRecord;
import jp.co.prinera.nj.integ.sap.rfcapi.RecordFactory;

public class RecordFactoryImpl implements RecordFactory {

	javax.resource.cci.RecordFactory _recordFactory; 

	public RecordFactoryImpl(javax.resource.cci.RecordFactory recordFactory) {

		this._recordFactory = recordFactory;
	}

	public MappedRecord createMappedRecord(String strFunctionName)
		throws UserException {

		try {
			return new MappedRecordImpl(_recordFactory.createMappedRecord(strFunctionName));
		
		} catch (Exception ex) {
            ex.printStackTrace();
			// Unlike ConnectionFactoryImpl, the debug message repeats the fixed text instead of
			// the cause's message; the cause itself is still attached.
			throw new DataAccessException(
				"MappedRecord生成でエラーが発生しました。",
				"MappedRecord生成でエラーが発生しました。",
				ex,
				true);
		}
	}
}
