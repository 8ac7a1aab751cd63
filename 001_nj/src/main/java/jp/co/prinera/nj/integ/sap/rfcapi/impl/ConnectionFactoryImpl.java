/*
 * Adapts a standard connector factory to this layer. Each getConnection call opens a connector
 * connection and wraps it with the transaction logic and a new record factory. Failures are
 * rethrown as non-fatal DataAccessException, with the cause's message as the debug text.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.Connection;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectionFactory;
import jp.co.prinera.nj.integ.sap.rfcapi.RecordFactory;
import jp.co.prinera.nj.integ.sap.rfcapi.Transactional;

public class ConnectionFactoryImpl implements ConnectionFactory {

	private Transactional _transactional;
	javax.resource.cci.ConnectionFactory _conFactory;

	public ConnectionFactoryImpl(Transactional transLogic, javax.resource.cci.ConnectionFactory conFactory) {

		this._transactional = transLogic;
		this._conFactory = conFactory;
	}


	public Connection getConnection() throws UserException {

		try {
			// A new RecordFactoryImpl is built for each connection. If getRecordFactory throws its
			// own DataAccessException, the catch below wraps it a second time.
			ConnectionImpl con = new ConnectionImpl(_transactional, _conFactory.getConnection(), getRecordFactory());
			return con;
		
		} catch (Exception ex) {
			// The fatal flag here is false, whereas ConnectionImpl, InteractionImpl and
			// RecordFactoryImpl report their failures as fatal.
			throw new DataAccessException(
				"Connection取得でエラーが発生しました。",
				ex.getMessage(),
				ex,
				false);

		}
	}

	public RecordFactory getRecordFactory() throws UserException {

		try {
			return new RecordFactoryImpl(_conFactory.getRecordFactory());

		} catch (Exception ex) {
			throw new DataAccessException(
				"RecordFactory取得でエラーが発生しました。",
				ex.getMessage(),
				ex,
				false);
		}
	}

}
