/*
 * Contract for DAOs that collect positional prepared-statement parameters and report column names.
 */
package jp.co.prinera.nj.integ.sql;

public interface PreparedDAOInterface{
public String[] getPreparedColumnNames();
public void addPreparedStatementParameter(Object prepStmtParam);
public Object getPreparedStatementParameter(int position);
public int getPreparedStatementParametersCount();
public void clearPreparedStatementParameters();
}
