package jp.co.prinera.nj.integ.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import jp.co.prinera.nj.exp.UserException;

/**
 * SQLの結果からJava値を生成する際の1単位における型変換を担うインターフェイス。
 */
public interface ResultSetMapper {

    /**
     * 1単位での型変換処理を行うメソッド。
     * @param metadata 結果セットのメタデータ
     * @param columnIndex カラム位置
     * @param resultSetType 型番号
     * @param resultSet 値を取り出す結果セット
     * @param dao DAOオブジェクト
     * @return 変換後の値
     * @throws SQLException
     * @throws UserException
     */
    Object convert(ResultSetMetaData metadata,
                   int columnIndex,
                   int resultSetType,
                   ResultSet resultSet,
                   RdbDAOInterface dao
  ) throws SQLException,UserException;
}
