package jp.co.prinera.nj.integ.sql;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  SQLServer用パラメータクラス<br>
 * <pre>
 *    SQLServerにおいて、システム日付を取得する場合（保存時）の呼出し関数<br>
 *    パラメータとしてTimestamp型の日付文字列も持つ。
 * </pre>
 */

public class SQLServerModel extends AbstractDBModel implements Serializable{
	
    private static SQLServerModel sqlServerModel = null ;

    
    /**
     *  インスタンスを取得
     * @return DBModelInterface
     */
    public static synchronized DBModelInterface getInstance(){
        // Created lazily. The synchronized method ensures only one instance is ever built.
        if(sqlServerModel==null){
            sqlServerModel = new SQLServerModel();
        }
        return sqlServerModel;
    }
    
    /**
     *  MS932からUTF8に変換するかどうかの判定を行う<br>
     *  SQL Serverではfalseを返す<br>
     * @return boolean
     */    
    public boolean needConvertMS932(){
    	// SQL Server strings are returned unchanged by DBTypes2JavaObject.
    	return false;
    }

    /**
     *   SQL ServerにおいてCURRENT_DATE相当を示す文字列を返す<br>
     *   SQLServerではgetdate()となる。
     * @return String 
     */
    public String getSystemDateString(){
        return "getdate()";
    }

    /**
     *  Date型の日付文字列を返す<br>
     *  SQLServerでは 'yyyy-MM-dd HH:mm:ss'がQuoteされた文字列が返される<br>
     * @param Date date
     * @return String dateString
     */
    public String getDateString(Date date){
        // A new SimpleDateFormat on each call, because one instance must not be shared across
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(date);
        String dateString = "'"+ strDate +"'";
        return dateString;
    }

    /**
     *  Timestamp型の日付文字列を返す<br> 
     *  SQLServerでは 'yyyy-MM-dd HH:mm:ss.SSS'がQuoteされた文字列が返される<br>
     * @param Timestamp ts
     * @return String dateString
     */    
    public String getTimestampString(Timestamp ts){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String strDate = sdf.format(ts);
        String dateString = "'"+ strDate +"'";
        return dateString;
    }

    /**
     *  文字列を返す<br> 
     *  引数に文字列が"'"を含む場合、"'"を追加し文字列を返す<br>
     * @param String value
     * @return String
     */  
    public String getCharacterString(String value){  
    	StringBuffer sbf = new StringBuffer();
		sbf.append(value);
		// Each single quote is doubled for an SQL literal, e.g. it's becomes it''s. j skips past
		// the inserted pair so the same quote is not doubled twice.
		for(int j=0 ; j<sbf.length() ; j++) {
			int index = sbf.toString().indexOf("'", j);
			if( index >= 0 ) {
				sbf.insert(index, "'");
				j = index + 1;
			}
		}
		value = sbf.toString();
        return value;
    }
    
}
