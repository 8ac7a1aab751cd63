package jp.co.prinera.nj.integ.sql;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 
 * データベース間の差異を吸収するためのインターフェース　<br>
 * 
 */
public interface DBModelInterface {

    /**
     * システム日付を返すメソッドです。データベースによって違う場合に備えてます。<br>
     * @return システム日付の文字列
     */
    public abstract String getSystemDateString();

    /**
     * サポートしているデータベースでクエリ内で扱う日付文字列を返すメソッド<BR>
     * JET：#日付文字列#<BR>
     * @param date 日付データ
     * @return 日付文字列
     */
    public abstract String getDateString(Date date);

    /**
     * タイムスタンプ文字列を返すメソッドです。<br>
     * @param date タイムスタンプ
     * @return タイムスタンプ文字列
     */
    public abstract String getTimestampString(Timestamp date);

    /** 
     * 文字列をＳＱＬ用に変換します<br>
     * 特殊文字(Ｓｔｒｉｎｇの場合　'←''）を変換<br>
     * @param value 変換する文字列
     * @return String 変換済文字列
     */
    public abstract String getCharacterString(String value);

    /**
     * DBに設定する値をSQL用の文字列に変換してreturnします。<BR>
     * @param value　値
     * @return  String
     */
    public abstract String ConvertToDBString(Object value);

    /**
     * Ms932に変換するかどうかを判断します。<br>
     * @return boolean 変換する場合はtrue
     */
    public abstract boolean needConvertMS932();

	/**
	 * This and utf8toMS932 convert between MS932 and UTF-8. DB2Model reports true from
	 * needConvertMS932 and JETModel reports false.
	 */
	public String ms932toUTF8(String string);

	public String utf8toMS932(String string);

}
