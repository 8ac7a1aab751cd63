/*
 * Contract for a DAO tied to one table and one model. It reports the table, column, primary-key
 * and timestamp names, the SQL text for each operation, its connection and its dialect object. It
 * also runs load, find, store, remove and exec against that model.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Connection;
import java.util.List;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DaoInterface;
import jp.co.prinera.nj.model.AbstractModel;

/**
 * Rdbに関するDaoを定義します、DaoInterfaceを拡張しstore,removeを定義しています。<br>
 */
public interface RdbDAOInterface extends DaoInterface {
    /**
     * Returns the dialect object that supplies vendor-specific SQL. RedBrickModel.getInstance
     * returns this type, for example.
     */
    public DBModelInterface getDBModelInterface();
    /**
     * テーブル名
     */
    public String getTableName();
    /**
     * テーブルのカラム名
     */
    public String[] getTableColumnNames();
    /**
     * プライマリキー
     */
    public String[] getPrimryKeyNames();
    /**
     * タイムスタンプキー
     */
    public String getTimeStampKeyName();
    /**
     * コネクションの取得
     */
    public Connection getConnection() throws UserException;

    public String getLoadString();

    public String getSelectString();

    public String getDeleteString();

    public String getStoreString();
    public String getExecString();
    public void afterStoreRefreshFire();
    /**
     * 管理するモデルを返す
     */
    public AbstractModel getModel();

    /**
     * 管理するモデルをセットする
     *
     * @param model
     */
    public void setModel(AbstractModel model);

    /**
     * モデルのロードを行う
     *
     * @throws UserException
     */
    public AbstractModel load() throws UserException;
    /**
     * モデルのFINDを行う
     *
     * @throws UserException
     */
    public List find() throws UserException;

    /**
     * デフォルトのStoreメソッドを行う（戻り値 false なし:true あり)
     *
     * @throws UserException
     */
    public boolean store() throws UserException;
    /**
     * デフォルトのDeleteメソッドを行う
     *
     * @throws UserException
     */
    public boolean remove() throws UserException;
    /**
     * 任意のメソッドを実行する。
     */
    public int exec() throws UserException;
}
