/*
 * Executes the JCo function carried in a JCOMappedRecord against its JCOConnection's destination
 * and returns that same record, which now holds the results. In debug mode every parameter is
 * dumped through JCOOutput before and after the call, and debug logging times the call. end closes
 * the stateful JCo context on that destination. The two-record execute and both warning methods
 * throw UnsupportedOperationException.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.rfcapi.NJInteraction;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * JCoFunctionインスタンスを実際にSAPに対して実行するためのクラス<br>
 * 内部にコネクションを保持
 */
public class JCOInteraction implements NJInteraction{

	
	private Connection _con;
	private static NjLog _log = NjLogFactory.getLog(JCOInteraction.class);
	
	/**
	 * コンストラクタ
	 * @param con　接続
	 */
	protected JCOInteraction(Connection con) {
		_con = con;
	}
	
	public Record execute(InteractionSpec interactionSpec, Record record) throws ResourceException {
		
		// The record must be a JCOMappedRecord and the connection a JCOConnection; any other type
		// raises ClassCastException, not ResourceException.
		JCoFunction function = ((JCOMappedRecord)record).getFunction();
		
		// Stays 0 unless debug logging is on, and the elapsed time is computed only under that
		// same check.
		long before = 0;
		if(_log.isDebugEnabled()){
			before = System.currentTimeMillis();
		}
		
		if(PropertyAccess.isDebugMode()){
			_log.debug("=== before call r/3 ===");
			JCOOutput output = new JCOOutput(function);
			output.execute(JCOOutput.OUTPUT_ALL);
		}
		
		try{
			function.execute(((JCOConnection) _con).getJCOClient());
		}catch(JCoException e){
			// The JCo failure is wrapped as ResourceException with the original kept as its cause,
			// as the CCI signature requires.
			ResourceException re = new ResourceException(e.getMessage());
			re.initCause(e);
			throw re;
		}

		
		if(_log.isDebugEnabled()){
			long access_time = System.currentTimeMillis()-before;
			_log.debug("R/3 BAPI + [" + function.getName() + "] 処理時間:  " + access_time + " ミリ秒");
		}
		
		if(PropertyAccess.isDebugMode()){
			_log.debug("=== after call r/3 ===");
			JCOOutput output = new JCOOutput(function);
			output.execute(JCOOutput.OUTPUT_ALL);
		}
		
		// Results are read back from the input record itself; no separate output record is built.
		return record;
	}
	
	public Connection getConnection(){
		return _con;
	}

	public void close() throws ResourceException {
		_con.close();
	}

	/**
	 * このメソッドはサポートしません。<br>
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public boolean execute(InteractionSpec interactionSpec, Record input, Record output) throws ResourceException {
		throw new UnsupportedOperationException("メソッド：execute(InteractionSpec,Record,Record)はサポートしてません。");
	}

	/**
	 * このメソッドはサポートしません。<br>
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public ResourceWarning getWarnings() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getWarnings()はサポートしてません。");
	}

	/**
	 * このメソッドはサポートしません。<br>
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public void clearWarnings() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：clearWarnings()はサポートしてません。");
	}

	public void end() throws UserException{
		try{
			if(_log.isDebugEnabled()) _log.debug("JCoContext.end(destination)");
			JCoContext.end(((JCOConnection) _con).getJCOClient());
		}catch(JCoException e){
			throw new UserException(e);
		}
	}

}
