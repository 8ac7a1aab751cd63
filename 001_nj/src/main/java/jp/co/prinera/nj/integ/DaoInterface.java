package jp.co.prinera.nj.integ;

/**
 * DAOの要素を持たないインターフェース。<BR>
 * DAOを管理するためのインターフェースです。<br>
 */
public interface DaoInterface {
}
