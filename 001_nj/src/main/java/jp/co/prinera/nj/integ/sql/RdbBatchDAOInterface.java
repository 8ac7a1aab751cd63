package jp.co.prinera.nj.integ.sql;

import java.sql.PreparedStatement;

/**
 * RDB上のデータにbatch処理でアクセスするDAOクラスのためのインターフェイスです。
 */
public interface RdbBatchDAOInterface {
	/** {@link RdbDAOInterface#find()} で取得した {@link PreparedStatement}を返します。  */
  public PreparedStatement getPreparedStatement() ;
	/** {@link RdbDAOInterface#find()} で取得した {@link PreparedStatement}をセットします。  */
  public void setPreparedStatement(PreparedStatement ps) ;
}
