package jp.co.prinera.nj.integ.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *      SQL Select文の生成クラス<br>
 *      Statement/ResultSetの生成メソッドを定義する<br>
 */
 public interface SelectSQLCreator {

    /**
     *  DBStatemnent生成<br>
     * @exception SQLException
     * @param Connection con
     * @return Statement 生成されたStatement
     */    
    public Statement createStatement(Connection con) throws SQLException;

    /**
     *  ResultSet追加<br>
     * @exception SQLException
     * @param Statement stmt 作成されたStatement
     * @param String SQL 使用されるSQL文
     * @return ResultSet 生成されたResultSet
     */    
    public ResultSet createResultSet(Statement stmt, String SQL) throws SQLException;
 }
