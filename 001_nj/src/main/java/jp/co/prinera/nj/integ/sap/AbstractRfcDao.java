/*
 * Base for DAOs that call an RFC: a subclass fills an RFCExecInfo and calls execute(), which runs
 * it on the connection given to setConnection() and invokes the before and after hooks around the
 * call.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.Map;

import jp.co.prinera.nj.exp.UserException;

/**
 * RFCを利用するDAO用の抽象クラス
 * 
 * <p>このクラスは、しなければいけない処理の実現と、
 * 柔軟性を与えるための処理を提供する。
 * <p>このクラスは、RFC提供のための処理を提供しているため、
 * サブクラスは業務処理のみを実装すればよく、共通処理の実装が不要となる。
 * <p>このクラスは、サブクラスがDAOとして利用されるようにするために、
 * DAOインターフェイスの実装を持っている。
 */
public abstract class AbstractRfcDao implements RFCDAOInterface{
	
	private Connection _con; 

	public void setConnection( Connection con ) {
			_con = con; 
	}

	private Connection _getConnection() throws UserException{
		if( _con == null ) {
			throw new UserException(
				"DAOにConnectionがセットされていません。",
				"AbstractRfcDao：getConnection",
				null,
				true
			);  
		}
		return _con;
	}
	protected Map execute(RFCExecInfo info)throws UserException  {
		return RFCExecuter.execute(info, this._getConnection(),this);
	}
	/**
	 * Called by RFCExecuter after the input mappings have filled the record and before it is sent;
	 * it does nothing by default.
	 */
	protected void beforeCallRfc(MappedRecord inMappedRecord){
	}
	protected void afterCallRfc(MappedRecord outMappedRecord) {
	}
}
