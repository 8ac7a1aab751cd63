package jp.co.prinera.nj.integ.sap;

import jp.co.prinera.nj.integ.DaoInterface;

/**
 * RFCのDAOに共通のインターフェイスです。
 */
public interface RFCDAOInterface extends DaoInterface {
}
