/*
 * Runs a stored-procedure call for a DAO in a fixed order: optional logger setup, then the
 * statement is prepared on the DAO's connection and injected, the DAO binds its parameters, and
 * the call executes.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import java.sql.CallableStatement;
import java.sql.SQLException;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;

public final class RPCExecuter
{



	private RPCExecuter()
	{

	   
	}

	private static final IsParameter _param =
		(IsParameter) ParameterFactory.getParameter("IS");
	 
	/**
	 * The logger is attached before setInOutParameters so every IN value the DAO binds gets
	 * recorded. The end time and log entry happen only when execution succeeds, and the statement
	 * is left open for the DAO's close.
	 */
	static boolean execute(RPCDAOInterface rpcdao) throws UserException
	{
		try{

			NJRPCLogger rpcLog = null;

			String callableSql = rpcdao.getCallableSQL();
			if( _param.isRPCLogMode() ){
				rpcLog = new NJRPCLogger(rpcdao, callableSql);
				rpcdao.setNJRPCLogger(rpcLog);
				rpcLog.setStartTime();
			}

			CallableStatement callable =
				rpcdao.getConnection().prepareCall(callableSql);
			rpcdao.setCallableStatement(callable);

			rpcdao.setInOutParameters();
			
			boolean result = callable.execute();

			if( rpcLog != null ){
				rpcLog.setEndTime();
				rpcLog.outLog();
			}

			return result;

		} catch (SQLException sQLEx) {

			sQLEx.printStackTrace();

			// An SQLException from prepare or execute becomes a DataAccessException carrying the
			// call text; a UserException from the DAO passes through unchanged.
			DataAccessException dae =
				new DataAccessException(
					"ストアドプロシージャコールに失敗しました。",
					rpcdao.getCallableSQL(),
					sQLEx,
					false);

			throw dae;
						
		}
	}
}
