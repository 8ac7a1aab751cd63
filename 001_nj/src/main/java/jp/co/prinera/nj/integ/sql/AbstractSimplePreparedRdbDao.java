/*
 * Stores prepared statement parameters in a Vector in the order the SQL builder adds them, so the
 * parameter at index n belongs to the n-th "?" placeholder.
 */
package jp.co.prinera.nj.integ.sql;

import java.util.Vector;

public abstract class AbstractSimplePreparedRdbDao extends AbstractSimpleRdbDao implements PreparedDAOInterface {
	private Vector vecObjects = new Vector();

	public AbstractSimplePreparedRdbDao() {
	    super();
	}	
	
	@Override
	public void addPreparedStatementParameter(Object objParamvalue){
	    vecObjects.add(objParamvalue);
	}
	
	@Override
	public Object getPreparedStatementParameter(int intParamIndex){
	    // Returns null when no parameters exist. Otherwise an index outside 0 to count-1 throws
	    // from Vector.get.
	    if(getPreparedStatementParametersCount() <= 0)return null;
	    return vecObjects.get(intParamIndex);
	}
	
	@Override
	public int getPreparedStatementParametersCount(){
	    return vecObjects.size();
	}
	
	@Override
	public void clearPreparedStatementParameters(){
	    vecObjects.clear();
	}
}
