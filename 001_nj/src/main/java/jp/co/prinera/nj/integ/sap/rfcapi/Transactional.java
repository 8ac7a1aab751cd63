/*
 * Describes how commit and rollback are carried out. It says whether transaction handling is on,
 * names the function to call for each, gives the mapping for that function's output, and checks
 * the mapped result, raising DataAccessException on failure.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

import java.util.Map;

import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.OutputMappingInterface;

public interface Transactional {

	/**
	 * When this returns false, ConnectionImpl.commit and rollback do nothing.
	 */
	public abstract boolean isTransaction();
	public abstract String getTransactionCommitFunctionName();
	public abstract String getTransactionRollbackFunctionName();
	
	public abstract OutputMappingInterface getCommitFunctionOutputMapping();
	public abstract void checkCommitSuccess(Map mapParam) throws DataAccessException;
	public abstract OutputMappingInterface getRollbackFunctionOutputMapping();
	public abstract void checkRollbackSuccess(Map mapParam) throws DataAccessException;
		
}
