package jp.co.prinera.nj.integ.sql;

/**
 * バイナリカラムを含むことを示すマーカーインターフェースです。<br>
 */
public interface IncludeBynaryColumnsInterface {

}
