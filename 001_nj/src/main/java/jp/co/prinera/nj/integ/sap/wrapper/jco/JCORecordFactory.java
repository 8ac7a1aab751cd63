/*
 * Creates JCOMappedRecord instances for SAP function modules through a JCA connection, which must
 * be a JCOConnection. createMappedRecord builds the function and fetches its interface metadata
 * from the repository of the connection's client. Indexed records are not supported.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoMetaData;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class JCORecordFactory implements RecordFactory {
	protected NjLog _log = NjLogFactory.getLog(JCORecordFactory.class);

	/**
	 * Cast to JCOConnection on each createMappedRecord call, so any other Connection type fails
	 * there and surfaces as a ResourceException.
	 */
	Connection _con;

	/**
	 * コンストラクタ
	 * @param con
	 */
	public JCORecordFactory(Connection con) {
		_con = con;
	}

	/**
	 * @see javax.resource.cci.RecordFactory#createMappedRecord(java.lang.String)
	 */
	@Override
	public MappedRecord createMappedRecord(String strFunctionName)
			throws ResourceException {

		try {
			JCOFunctionCreater functionCreate = JCOFunctionCreater.getInstance(((JCOConnection)_con).getJCOClient());
			// This lookup serves only the null check and its log line; the record is built with a
			// second lookup of the same interface.
			JCoMetaData meta = functionCreate.getRepositry().getFunctionInterface(strFunctionName);
			if (meta == null) {
				_log.debug("meta is null! failure getFunctionInterface(" + strFunctionName + ")");
			}
			if (_log.isDebugEnabled()) {
				_log.debug(
					"JCORecordFactory#createMappedRecord(String) was called. string: "
						+ strFunctionName);
			}
			return new JCOMappedRecord(
				functionCreate.createFunction(strFunctionName),
				functionCreate.getRepositry().getFunctionInterface(strFunctionName));

		} catch (Exception ex) {
			// Any failure, including a failed cast or lookup, is logged and then wrapped in a
			// ResourceException that carries the original as its cause.
			_log.error("メソッド：createMappedRecordで例外が発生しました。", ex);
			ResourceException e =
				new ResourceException("メソッド：createMappedRecordで例外が発生しました。");
			e.initCause(ex);
			throw e;
		}
	}

	/**
	 * @see javax.resource.cci.RecordFactory#createIndexedRecord(java.lang.String)
	 */
	public IndexedRecord createIndexedRecord(String string)
		throws ResourceException {
		throw new UnsupportedOperationException("メソッド：createIndexedRecord(String)はサポートしてません。");
	}

}
