/*
 * Runs SQL for DAO objects on the connection each DAO supplies and turns JDBC failures into the
 * framework's UserException subtypes. execStore and execRemove use a PreparedStatement when the
 * DAO is a PreparedDAOInterface and a plain Statement otherwise, and they require exactly one
 * affected row. Reads go through execSelectPriv, which turns each row into a Map keyed by
 * upper-cased column label, with values converted by DBTypes2JavaObject or by a DAO-supplied
 * ResultSetMapper. Batch work is split: addBatch and addBatchRemove queue entries on the
 * PreparedStatement the DAO holds, and executeBatch runs and closes it, so executeBatch must be
 * called last.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.ConcurrentUpdateException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.UpdateFailureException;
import jp.co.prinera.nj.model.DummyNull;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;

/**
 *  RDB実行用クラス<br>
 *  RDB処理における、仕事の実行を行うクラス<br>
 */

public final class SQLExecuter {
	
	/**
	 * Read once when the class loads. Each execution method asks its isSQLLogMode per call whether
	 * to create an NJSQLLogger; when logging is off, sqlLog stays null and every later log step is
	 * skipped.
	 */
	private static final IsParameter _param = (IsParameter)ParameterFactory.getParameter("IS");
    
    /**
     *  コンストラクタ<br>
     *  外部から呼ばれない<br>
     */
    private SQLExecuter(){}
    
    /**
     *  SQL実行処理<br>
     * @exception UserException
     * @param RdbDAOInterface dao
     * @param String sqlText
     * @return int 変更されたレコード数 
     */
    public static int execSQL(RdbDAOInterface dao,String sqlText) throws UserException{
        Statement stmt = null;
        Connection con = dao.getConnection();
        int iRet = 0;
        NJSQLLogger sqlLog = null;
        
        try{
			// The logger sits inside the try, so a statement that throws never reaches outLog and
			// leaves no log line.
			if(_param.isSQLLogMode()){
	            // SQLログを出力します。
	            sqlLog = new NJSQLLogger(dao,sqlText);
	            sqlLog.setStartTime();
			}
            
            stmt = con.createStatement();
            // The affected-row count is returned as is; unlike execStore and execRemove, no count
            // is treated as an error here.
            iRet = stmt.executeUpdate(sqlText);
            
			if(sqlLog!=null){
	            // SQL実行の終了時間を指定します。
	            sqlLog.setEndTime();
	            // ログを出力します。
	            sqlLog.outLog();
			}
            
        }catch(SQLException se){
            se.printStackTrace();
            // The SQL text travels with the wrapped SQLException, so the caller can see which
            // statement failed; the finally block closes the statement on both paths.
            UpdateFailureException ufe = new UpdateFailureException("データベースの更新に失敗しました。", sqlText, se, false);
            throw ufe;
        } finally{
            closeStatement(stmt);
        }
        return iRet;
    }
    
    
    /**
     *  DBロード実行処理を行う(package限定)<br>
     * @exception UserException
     * @param RdbDAOInterface sqldao
     * @return hasList List
     */
    static List execLoad(RdbDAOInterface sqldao)  throws UserException{
        // A limit of 0 means no row limit in execSelectPriv, so a load returns every row the query
        // yields.
        return execSelectPriv( sqldao,sqldao.getLoadString() ,0);
    }
    
    
    /**
     *  DB実行処理を行う(package限定)<br>
     * @exception UserException
     * @param RdbDAOInterface sqldao
     * @return hasList List
     */
    static List execSelect(RdbDAOInterface sqldao,int limitCount)  throws UserException{
        // limitCount is passed through unchanged: 0 reads all rows, and 10 stops after at most 10
        // row maps.
        return execSelectPriv(sqldao,sqldao.getSelectString(),limitCount);
    }
    
    
    
    
    /**
     *  DB実行処理を行う(package限定)<br>
     * @exception UserException
     * @param RdbDAOInterface sqldao
     * @return boolean ストア成功：true
     */
    static boolean execStore(RdbDAOInterface sqldao) throws UserException{
        String SQL             = null;
        Statement stmt         = null;
        int resultCount        = 0;
        Connection con         = sqldao.getConnection();
        NJSQLLogger sqlLog     = null;
        
        // Parameters are cleared before getStoreString, so that only values registered while that
        // SQL is built are bound later; otherwise values from an earlier call would stay in the
        // list that setPreparedStatementParam binds.
        if(sqldao instanceof PreparedDAOInterface){
        	((PreparedDAOInterface)sqldao).clearPreparedStatementParameters();
        }
        SQL = sqldao.getStoreString();
        
        // SQLが返却されなかった場合は、何も処理せずに処理を終了します。
        if( SQL == null ){
            // A null SQL string means there is nothing to store and counts as success, but
            // afterStoreRefreshFire is not called.
            return true;
        }
        
		// Logging starts outside the try but is written only after a successful execution, because
		// a failure throws first.
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger(sqldao, SQL);
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime();
		}
        
        try{
        	if(sqldao instanceof PreparedDAOInterface){
        		stmt = con.prepareStatement( SQL );
        		setPreparedStatementParam((PreparedStatement)stmt,(PreparedDAOInterface)sqldao);
				resultCount = ((PreparedStatement)stmt).executeUpdate();
        	}else{
				stmt = con.createStatement();
				resultCount = stmt.executeUpdate( SQL );
        	}
            
        }catch( SQLException se ){
            se.printStackTrace();
            UpdateFailureException ufe = new UpdateFailureException("データベースの更新に失敗しました。", SQL, se, false);
            throw ufe;
        
        }finally{
        	closeStatement(stmt);
        }
        
		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog();
		}


        // The row count decides the outcome. 0 rows, for example when the WHERE clause no longer
        // matches the row, raises ConcurrentUpdateException. Exactly 1 row succeeds. 2 or more
        // rows raise UpdateFailureException for inconsistent data.
        if(0==resultCount){
            throw new ConcurrentUpdateException("対象のデータはすでにほかのユーザにより、更新済みです","ERROR:SQLExecuter.store",false);
        }else if(1==resultCount){
            // The DAO is refreshed only after a single-row success, never after the exceptions in
            // the other branches.
            sqldao.afterStoreRefreshFire();
            return true;
        }else{
            throw new UpdateFailureException("データベースに不整合なデータがあります。","ERROR:SQLExecuter.store",false);
        }
    }
    
     
   
    /**
     *  DB実際に削除を実行するクラス(package限定)<br>
     * @exception UserException
     * @param RdbDAOInterface sqldao
     * @return boolean 削除成功:true
     */
    static boolean execRemove(RdbDAOInterface sqldao) throws UserException {
        String SQL               = null;
        int resultCount          = 0;
        Connection con           = sqldao.getConnection();
        Statement stmt           = null;
        NJSQLLogger sqlLog       = null;
        
        if(sqldao instanceof PreparedDAOInterface){
        	((PreparedDAOInterface)sqldao).clearPreparedStatementParameters();
        }
        SQL = sqldao.getDeleteString();
        
        // Unlike execStore, a null delete string is reported as false rather than success.
        if( SQL == null ){
            return false;
        }
        
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger(sqldao, SQL);
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime(); 
		}
        
        try{
        	if(sqldao instanceof PreparedDAOInterface){
        		stmt = con.prepareStatement( SQL );
        		setPreparedStatementParam((PreparedStatement)stmt,(PreparedDAOInterface)sqldao);
        		resultCount = ((PreparedStatement)stmt).executeUpdate();
        	}else{
				stmt = con.createStatement();
				resultCount = stmt.executeUpdate( SQL );
        	}
			
        }catch(SQLException se){
            UpdateFailureException ufe = new UpdateFailureException("データベースからの削除に失敗しました。", SQL, se, false);
            throw ufe;
        
        }finally{
        	closeStatement(stmt);
        }
        
		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog(); 
		}
        
        // The same one-row rule as execStore applies, but no refresh hook runs after a delete.
        if(0==resultCount){
            throw new ConcurrentUpdateException("対象のデータはすでにほかのユーザにより、更新済みです","ERROR:SQLExecuter.remove",false);
        }else if(1==resultCount){
            return true;
        }else{
            throw new UpdateFailureException("データベースに不整合なデータがあります。","ERROR:SQLExecuter.remove",false);
        }
    }
    
    
    /**
     *  DBコネクションクローズを実行するクラス
     * @param Statement stmt
     */
    private static void closeStatement(Statement stmt){
        // A failed close is only printed to stderr, not rethrown, so it cannot replace the
        // exception already leaving the caller's try block.
        if(stmt!=null){
            try{
                stmt.close();
            }catch(SQLException e){
                System.err.println("DB接続が正常な状態ではありません。statementのclose()に失敗しました。："+e);
                e.printStackTrace();
            }
        }
    }
    
    /**
     *  DB実行処理を行う(private限定)<br>
     * @exception UserException
     * @param RdbDAOInterface sqldao
     * @param SQL
     * @param limitCount
     * @return hasList List
     */
    private static List execSelectPriv(RdbDAOInterface sqldao, String SQL,int limitCount)  throws UserException{
        Statement stmt           = null;
        ResultSet results        = null;
        // Stays empty when the query returns no rows; the method never returns null.
        List hashLists           = new ArrayList();
        Connection con           = sqldao.getConnection();
        NJSQLLogger sqlLog       = null;
        
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger(sqldao, SQL);
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime();
		}
        
        try{
        	// A SelectSQLCreator DAO controls both how the Statement is created and how the query
        	// runs on it; any other DAO gets a default Statement and executeQuery.
        	if(sqldao instanceof SelectSQLCreator){
        		stmt = ((SelectSQLCreator)sqldao).createStatement(con);
        	}else{
				stmt = con.createStatement();
        	}
			
        	if(sqldao instanceof SelectSQLCreator){
        		results = ((SelectSQLCreator)sqldao).createResultSet(stmt, SQL);
        	}else{
				results = stmt.executeQuery( SQL );
        	}
            // Labels and types are read once before the row loop; index i-1 in both lists matches
            // JDBC column i.
            ResultSetMetaData rsmd = results.getMetaData();
            int numCols = rsmd.getColumnCount();
            List label = new ArrayList();
            int[] types = new int[numCols];
            
            for( int i=1; i<=numCols; i++ ){
                // The upper-cased label becomes the map key, so when two columns share a label,
                // the later column's value replaces the earlier one in each row map.
                label.add(rsmd.getColumnLabel( i ).toUpperCase());
                types[i-1]=rsmd.getColumnType(i);
            }

            // データ内容を読みこみ、1行ごとにMapにしてListに入れる
            while( results.next() && ((hashLists.size()<limitCount) || (limitCount==0)) ){
                Map setMembers = new HashMap();
                // 各column毎の処理
                for( int i=1; i <= numCols; i++ ){
                	Object columnData;
                	// A ResultSetMapper DAO replaces the default conversion for every column.
                	if(sqldao instanceof ResultSetMapper){
                		columnData = ((ResultSetMapper)sqldao).convert(rsmd, i, types[i-1], results, sqldao);
                	}else{
                		columnData = SQLExecuter.DBTypes2JavaObject( rsmd, i, types[i-1] ,results, sqldao);
                	}
                    setMembers.put( label.get(i-1), columnData );                   
                }
                hashLists.add( setMembers );
            }
            // Closed here only on success; on an exception, the finally block closes the
            // statement, and JDBC closes its open ResultSet with it.
            results.close();
            
        }catch(SQLException se){
            se.printStackTrace();
            DataAccessException dae = new DataAccessException("データベースの読込みに失敗しました。", SQL, se, false);
            throw dae;
            
        }finally{
        	closeStatement(stmt);
        }
        
		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog();
		}
        
        return hashLists;
    }
    
    /**
     *  DBタイプからJavaのタイプへ変換する<br>
     * @exception SQLException
     * @exception UserException
     * @param ResultSetMetaData rsmd
     * @param int columNumber
     * @param int colType
     * @param ResultSet resultSet
     * @param RdbDAOInterface sqldao
     * @return obj Object
     */
    public static Object DBTypes2JavaObject( ResultSetMetaData rsmd,
                                             int columNumber,
                                             int colType,
                                             ResultSet resultSet,
                                             RdbDAOInterface sqldao)
                                             throws SQLException, UserException {

        Calendar cal = null;
        Object obj = null;
        String strObj = null;
        // Supplies the per-database rule for whether string values need MS932 conversion.
        DBModelInterface dbtype = sqldao.getDBModelInterface();
        
        switch( colType ){
        case Types.ROWID:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            // SQL NULL becomes "" instead of null, and trailing spaces are removed, so a CHAR
            // value "AB   " arrives as "AB".
            strObj = resultSet.getString( columNumber );
            if (null != strObj) {
            	obj = myRTrim(strObj);
            } else {
                obj = new String("");
            }
            // Conversion runs after trimming and also on the empty string produced for NULL.
            if(dbtype.needConvertMS932()){
                obj = dbtype.ms932toUTF8((String)obj);
            }
            break;

        // CHAR gets the same trim, NULL and conversion handling as VARCHAR.
        case Types.CHAR:
            strObj = resultSet.getString( columNumber );
            if (null != strObj) {
            	obj = myRTrim(strObj);
            } else {
                obj = new String("");
            }
            if(dbtype.needConvertMS932()){
                obj = dbtype.ms932toUTF8((String)obj);
            }
            break;

        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            // In BigDecimal mode the driver's value is returned directly, so SQL NULL stays null.
            // Otherwise getDouble yields 0.0 for SQL NULL, so NULL numbers become 0.0.
            if(sqldao instanceof TypeRelativeDAOInterface && ((TypeRelativeDAOInterface)sqldao).isBigDecimalMode()){
                obj = resultSet.getBigDecimal(columNumber);
                break;
            }
            obj = new Double(resultSet.getDouble(columNumber));
            if (null == obj) {
                obj = new Double("0");
            }
            break;

        case Types.DATE:
        case Types.TIMESTAMP:
            // DATE and TIMESTAMP columns are both read through getTimestamp.
            Timestamp ts = resultSet.getTimestamp(columNumber);
            if ( ts != null ) {
                // The column name, not the label, is compared case-sensitively with the DAO's
                // timestamp key. The match stays a Timestamp, keeping precision finer than
                // milliseconds that the Date conversion below would drop.
                if (sqldao.getTimeStampKeyName() != null &&
                    sqldao.getTimeStampKeyName().equals(rsmd.getColumnName(columNumber)) ) {
                    // タイムスタンプキー列はTimestampのまま返す
                    obj = ts;

                } else {
                    // Other date columns become java.util.Date with millisecond precision.
                    cal = Calendar.getInstance();
                    cal.setTime(ts);
                    Date date = new Date();
                    date = cal.getTime();
                    obj = date;
                }
            } else {
                // nullの場合はDummyNullを返す
                DummyNull dNull = DummyNull.getInstance();
                // SQL NULL dates become the shared DummyNull instance rather than null.
                obj = dNull;
            }
            break;

        case Types.LONGVARBINARY:
        case Types.VARBINARY:
            // SQL NULL binary data becomes an empty byte array, so callers always get a byte[].
            obj  = resultSet.getBytes( columNumber );
            byte[] bys = new byte[0];
            if (null == obj) {
                obj = bys;
            }
            break;

        case Types.BLOB:
            obj = resultSet.getBytes( columNumber );
            byte[] byss = new byte[0];
            if (null == obj) {
                obj = byss;
            }
            break;

        case Types.CLOB:
        	// The whole CLOB is read from position 1, because CLOB positions are 1-based. The text
        	// then gets the same trim, NULL and MS932 handling as VARCHAR.
        	Clob clobObj = resultSet.getClob(columNumber);
        	strObj = null;
        	if(clobObj!=null){
        		strObj = clobObj.getSubString(1L, (int)clobObj.length());
        	}
            if (null != strObj) {
                obj = myRTrim(strObj);
            } else {
                obj = new String("");
            }
            if(dbtype.needConvertMS932()){
                obj = dbtype.ms932toUTF8((String)obj);
            }
            break;
            
        default:
            // Any other JDBC type code raises DataAccessException naming the column label and type
            // code, which aborts the whole select.
            String strLog = "Types Un Matched("+rsmd.getColumnLabel( columNumber ).toUpperCase()+") ==> "+ rsmd.getColumnType(columNumber);
            throw new DataAccessException("データベースがマッチしないタイプを返しました。", strLog ,false);
        }
        
        return obj;
    }
 
    /**
     *  文字列strValue の右側の空白を取り除いて返す。<br>
     * @param String strValue
     * @return String戻り値
     */
     private static String myRTrim( String strValue ) {
        String strTemp = null;
        String strRtnValue = "";

        for( int j=strValue.length(); j>0; --j ) {
            strTemp = String.valueOf(strValue.charAt(j-1));
            if( strTemp.equals("　") == false &&
                strTemp.equals(" ") == false ) {
                strRtnValue = strValue.substring( 0, j );
                break;
            }
        }

        return strRtnValue;
    }
     
    /**
     *  PreparedStatementのパラメータ生成
     * @param PreparedStatement stmt
     * @param PreparedDAOInterface sqlDao
     */
    private static void setPreparedStatementParam(PreparedStatement stmt, PreparedDAOInterface sqlDao) throws SQLException{
		// List index i binds to placeholder i+1, because JDBC parameters are 1-based. byte[]
		// values use setBytes; all other values go through setObject.
		for(int i=0; i<sqlDao.getPreparedStatementParametersCount(); i++){
			Object objValue = sqlDao.getPreparedStatementParameter(i);
			if(objValue instanceof byte[]){
				stmt.setBytes(i+1, (byte[])objValue);
			}else{
				stmt.setObject(i+1, objValue);
			}
		}
    }
    
    /**
     *  addBatch処理のPrepareStatement生成
     * @param RdbBatchDAOInterface sqldao
     */
	static void addBatch(RdbBatchDAOInterface sqldao) throws UserException, SQLException {
        // The logger starts with empty SQL, because the SQL text exists only after getStoreString
        // runs below.
        NJSQLLogger sqlLog = null;
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger((RdbDAOInterface)sqldao, "");
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime();
		}
		((PreparedDAOInterface)sqldao).clearPreparedStatementParameters();
		String SQL = ((RdbDAOInterface)sqldao).getStoreString();
		if(null!=sqlLog){
			sqlLog.setSQL(" [addBatch] " + SQL);
		}

		// The statement is prepared only on the first call and then reused. Later calls bind new
		// values to that same SQL, so every call before executeBatch must produce the same SQL
		// text; later strings are only logged.
		if(sqldao.getPreparedStatement() == null){
			Connection con = ((RdbDAOInterface)sqldao).getConnection();
			sqldao.setPreparedStatement(con.prepareStatement( SQL ));
		}

		for(int i=0; i<((PreparedDAOInterface)sqldao).getPreparedStatementParametersCount(); i++){
			Object objValue = ((PreparedDAOInterface)sqldao).getPreparedStatementParameter(i);
			sqldao.getPreparedStatement().setObject(i+1, objValue);
		}
		// Queues the bound values as one batch entry; nothing reaches the database until
		// executeBatch.
		sqldao.getPreparedStatement().addBatch();
		
		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog();
		}
	    
	}
    
    /**
     * addBatch処理のPrepareStatement生成（削除用）
     * @param RdbBatchDAOInterface sqldao
     * @throws SQLException 
     * @throws UserException 
     */
	static void addBatchRemove(RdbBatchDAOInterface sqldao) throws UserException, SQLException {
        NJSQLLogger sqlLog = null;
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger((RdbDAOInterface)sqldao, "");
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime();
		}
		((PreparedDAOInterface)sqldao).clearPreparedStatementParameters();
		// Uses the delete string, but otherwise follows the same steps as addBatch.
		String SQL = ((RdbDAOInterface)sqldao).getDeleteString();
		if(null!=sqlLog){
			sqlLog.setSQL(" [addBatch] " + SQL);
		}

		// addBatch and addBatchRemove check the same DAO-held statement, so whichever runs first
		// fixes the SQL for every entry queued before executeBatch.
		if(sqldao.getPreparedStatement() == null){
			Connection con = ((RdbDAOInterface)sqldao).getConnection();
			sqldao.setPreparedStatement(con.prepareStatement( SQL ));
		}

		for(int i=0; i<((PreparedDAOInterface)sqldao).getPreparedStatementParametersCount(); i++){
			Object objValue = ((PreparedDAOInterface)sqldao).getPreparedStatementParameter(i);
			sqldao.getPreparedStatement().setObject(i+1, objValue);
		}
		sqldao.getPreparedStatement().addBatch();

		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog();
		}
	    
	}
    
    /**
     *  executeBatch処理
     * @param RdbBatchDAOInterface sqldao
     * @throws SQLException
     */
    static int[] executeBatch(RdbBatchDAOInterface sqldao) throws SQLException{
        NJSQLLogger sqlLog = null;
		if(_param.isSQLLogMode()){
			// SQLログを出力します。
			sqlLog = new NJSQLLogger((RdbDAOInterface)sqldao, " [Execute Batch]");
			// SQL実行の開始時間を指定します。
			sqlLog.setStartTime();
		}
		int[] result;
        try {
        	// Returns one update count per queued entry, in queue order; unlike execStore, the
        	// counts are not checked here.
        	result = sqldao.getPreparedStatement().executeBatch();
        }finally{
        	// The statement is closed even when the batch throws. The log is written only if
        	// executeBatch succeeds, because a failure propagates before that point.
        	if(sqldao.getPreparedStatement()!=null){
        		sqldao.getPreparedStatement().close();
        	}
        }
		if(null!=sqlLog){
            // SQL実行の終了時間を指定します。
            sqlLog.setEndTime();
            // ログを出力します。
            sqlLog.outLog();
		}
		return result;
    }

} //end of class SQLExecuter
