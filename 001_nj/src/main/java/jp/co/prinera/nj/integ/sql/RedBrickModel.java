/*
 * Date and time SQL dialect for RedBrick. getInstance is synchronized and hands out one lazily
 * created shared instance.
 */
package jp.co.prinera.nj.integ.sql;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RedBrickModel extends AbstractDBModel implements Serializable {
  private static RedBrickModel redBrickModel = null;
  /**
   * インスタンスを取得します。
   */
  public synchronized static DBModelInterface getInstance(){
    if(redBrickModel == null){
        redBrickModel = new RedBrickModel();
    }
    return redBrickModel;
  }
  /**
   * RedBrickの場合　MS932をSJISに変換する
   */
  public boolean needConvertMS932(){
    return true ;
  }
  /**
   * システム日付文字列の取得
   */
  public String getSystemDateString(){
    return "CURRENT_TIMESTAMP";
  }
  /**
   * 日付文字列の取得
   * @param date 変換前の日付
   */
  public String getDateString(java.util.Date date){
    // The two-digit year and 24-hour pattern matches the YY/MM/DD HH24:MI:SS mask passed to
    // TO_DATE, so the database reads the string back field by field.
    SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    String strDate = sdf.format(date);
    String dateString = "TO_DATE(" + "'"+strDate+"','YY/MM/DD HH24:MI:SS')";
    return dateString;
  }
  /**
   * タイムスタンプ文字列の取得
   * @param ts 変換前の日付
   */
  public String getTimestampString(Timestamp ts){
    // Goes through the date formatting, so any fraction of a second in the timestamp is dropped.
    return getDateString(ts);
  }
}
