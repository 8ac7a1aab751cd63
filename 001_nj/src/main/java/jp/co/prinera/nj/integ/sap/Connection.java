/*
 * Abstraction of an SAP connection: RFCExecuter uses createInteraction() and getRecordFactory() to
 * run a function, and PoolConnect calls close(), commit() and rollback().
 */
package jp.co.prinera.nj.integ.sap;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.rfcapi.Interaction;
import jp.co.prinera.nj.integ.sap.rfcapi.RecordFactory;

/**
 * SAPとのコネクションを表すインタフェースです。
 */
public interface Connection {
	/**
	 * SAPのFunctionを実行するためのInteractionを作成します。
	 * @return Interaction
	 * @throws UserException
	 */
	Interaction createInteraction()throws UserException;

	void	close()throws UserException;

	RecordFactory getRecordFactory() throws UserException;

	/**
	 * コミットメソッドです。
	 * @throws UserException
	 */
	void commit() throws UserException;

	/**
	 * ロールバックメソッドです。
	 * @throws UserException
	 */
	void rollback()throws UserException;
}
