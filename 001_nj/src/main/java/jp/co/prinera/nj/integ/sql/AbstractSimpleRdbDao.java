/*
 * Builds SELECT, INSERT, UPDATE and DELETE statements from the model's values and from the table
 * name, columns, primary keys and timestamp column that getTableName, getTableColumnNames,
 * getPrimryKeyNames and getTimeStampKeyName return, and runs them through SQLExecuter. load, find,
 * store, insert, update and remove each first obtain a connection when a pool class is set, then
 * pass this DAO itself to SQLExecuter, and the get...String methods produce the statement text.
 * Statement building reads shared state: the model, condition, limit count, update mode, timestamp
 * mode and type-relative mode. When the DAO also implements PreparedDAOInterface, values become
 * "?" placeholders whose parameters are added in the same order the clauses are appended, so SET
 * parameters always come before WHERE parameters.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.model.AbstractModel;
import jp.co.prinera.nj.model.DummyNull;
import jp.co.prinera.nj.transaction.Resource;
import jp.co.prinera.nj.transaction.ResourceFactory;

/**
 * SQL を実装した、シンプルなDAO（RDB)の抽象クラス<BR>
 * <BR>
 * モデルとテーブル定義から SELECT、INSERT、UPDATE、DELETE 文を組み立てます。<BR>
 * <BR>
 * PoolConnect が指定されている場合は、リソースとして取得したコネクションを利用します。<BR>
 * 指定されていない場合は、setConnection で設定されたコネクションを利用します。<BR>
 * <br> コネクションの変更は、getConnection()メソッドを
 * オーバライドすることによっても実現できます。
 */
public abstract class AbstractSimpleRdbDao
implements
		RdbDAOInterface,
		TypeRelativeDAOInterface
{

    /** コネクションプールクラス */
    private Class _poolConnectClass;

    /** コネクションプールクラスの優先度 */
    private int _priority = -1;

    /** コネクションプールクラスの実体 */
    private PoolConnect _poolConnect;

    /** コネクションプールクラスのリソース名称 */
    private String _resourceName;

    /** コネクション */
    private Connection _connection;

    /** DBデータタイプインタフェース */
    private DBModelInterface _dbType = OracleModel.getInstance();

    /** モデル */
    private AbstractModel _model;

    /** アップデートモード */
    private boolean _isUpdateMode = false;

    /** タイムスタンプ使用モード */
    private boolean _useTimestamp = false;

    /**
     * Only stored and returned by this class; none of the SQL building here reads it.
     */
    private boolean _isBigDecimalMode = false;

    /**
     * Used only when this DAO is a PreparedDAOInterface: true passes raw model values as
     * parameters, false passes them after ConvertToDBString.
     */
    private boolean _isTypeRelativeMode = false;

    /** コンディション */
    private String _condition;

    /** 行数指定 */
    private int _limitCount = 0;

    /**
     * 抽象クラスのため、インスタンス化できません。
     */
    protected AbstractSimpleRdbDao() {
    }

    /**
     * リソースクラスを指定します。<BR>
     * @param poolConnectClass
     */
    public void setPoolConnectClass(Class poolConnectClass) {
        // Leaves _priority unchanged, so it stays -1 (no priority) unless the two-argument form
        // was called earlier.
        _poolConnectClass = poolConnectClass;
    }

    /**
     *リソースクラスと優先度を指定します。<BR>
     * @param poolConnectClass
     * @param priority 優先度
     */
    public void setPoolConnectClass(Class poolConnectClass, int priority) {
        // A priority of -1 means "not specified" and is never passed on to the pool.
        _poolConnectClass = poolConnectClass;
        _priority = priority;
    }

    /**
     *コネクションを指定するメソッドです。リソースクラスを利用しない場合に使用します。<BR>
     * @param connection java.sql.Connection
     */
    public void setConnection(Connection connection) {
        // Used only while no pool class is set; getConnection ignores it once a pool class exists.
        _connection = connection;
    }

    /**
     *コネクションを返すメソッドです。設定するメソッドに連動します。<BR>
     * @return java.sql.Connection コネクション
     */
    public Connection getConnection() throws UserException {
        // Lazily creates the pooled resource on first access, in non-read-only mode.
        if (_poolConnectClass != null && _poolConnect == null) {
            setTransactionConnection(false);
        }

        if (_poolConnectClass != null) {
            // A pool class takes precedence, so a connection given to setConnection is ignored
            // whenever a pool class is set.
            return _poolConnect.getConnection();
        }
        else {
            return _connection;
        }
    }

    /**
     * リソース名称を指定します。<BR>
     * @param resourceName リソース名称
     */
    public void setResourceName(String resourceName) {

        // Read only when the pooled resource is first created, so changing it after the first
        // connection has no effect on this instance.
        this._resourceName = resourceName;
    }

    /**
     * コネクションプールクラスが設定されている場合にコネクションを設定します。<BR>
     * コネクションプールクラスの実体は１回のみ取得します。<BR>
     * パラメータに false が設定されている場合は、リードオンリを解除します。
     *
     * @param isReadOnly リードオンリで利用する場合に true
     * @exception UserException コネクションの作成に失敗
     */
    private void setTransactionConnection(boolean isReadOnly) throws UserException {
        //コネクションプールクラスが設定されている場合は、コネクションプールクラスを利用します
        if (_poolConnectClass != null) {
            //コネクションプールクラスが生成されていない場合にのみ、
            //新たにコネクションプールクラスを生成します
            if (_poolConnect == null) {
                //コネクションプールクラスを生成します
                ResourceFactory rf = ResourceFactory.getFactory();
                // Runs at most once per DAO instance; the read-only flag of whichever call comes
                // first is what the factory receives.
                Resource resource = rf.getResource(_resourceName, _poolConnectClass, isReadOnly);
                _poolConnect = (PoolConnect) resource;
                // -1 is the "unset" value of _priority.
                if (_priority != -1) {
                    //優先度が指定されている場合は設定します
                    _poolConnect.setPriority(_priority);
                }
            }
            //リードオンリでない場合はリードオンリを解除します
            if (!isReadOnly) {
                // Read-only is only ever cleared here, never set back, so once a write operation
                // has run, later reads on the same instance also use a writable connection.
                _poolConnect.setReadOnly(false);
            }
        }
        //コネクションプールクラスが指定されていない場合には何もしません
    }

    /**
     * データベースタイプを返します。<BR>
     * デフォルトはＯｒａｃｌｅです。
     * @return DBModelInterface データベースタイプ
     */
    public DBModelInterface getDBModelInterface() {
        // Default is the OracleModel singleton; every literal, system-date and date fragment in
        // the generated SQL comes from this object.
        return _dbType;
    }

    /**
     * データベースタイプを指定します。<BR>
     * デフォルトはＯｒａｃｌｅです。
     * @param DBModelInterface データベースタイプ
     */
    public void setDBModelInterface(DBModelInterface dbType) {
        // Must be set before any statement string is built, because conversion happens while the
        // SQL is being assembled.
        _dbType = dbType;
    }

    /**
     * モデルを指定します。<BR>
     * @param AbstractModel モデル
     */
    public void setModel(AbstractModel model) {
        // The model serves both as the source of column values and as the template that load and
        // find copy with newInstance.
        _model = model;
    }

    /**
     * モデルを返します。<BR>
     * @return AbstractModel モデル
     */
    public AbstractModel getModel() {
        return _model;
    }

    /**
     * 更新時にシステム変数を利用するカラム名を返します。<br>
     * @return String[]
     */
    protected String[] getSystemDateColumnNames() {
        // Returning null means no columns are set to the database system date; an override lists
        // columns that INSERT and UPDATE fill with getSystemDateString.
        return null;
    }

    /**
     * 条件を指定します。<BR>
     * @param String 条件
     */
    public void setCondition(String condition) {
        // Appended verbatim after the SELECT text, so it must include its own keyword, e.g. "WHERE
        // A=1"; load does not use it.
        _condition = condition;
    }

    /**
     * 条件を返します。<BR>
     * @return String 条件
     */
    public String getCondition() {
        return _condition;
    }

    /**
     * 行数指定を行います。<br>
     * @param limitCount
     */
    public void setLimitCount(int limitCount) {
        // Passed to SQLExecuter.execSelect by find; the default is 0.
        _limitCount = limitCount;
    }

    /**
     * 行数指定を返します。<br>
     * @return int
     */
    public int getLimitCount() {
        return _limitCount;
    }

    /**
     * タイムスタンプを使用します。<BR>
     * @param boolean タイムスタンプ
     */
    protected void setUseTimeStamp(boolean useTimestamp) {
        // When true, UPDATE and DELETE also require the row's timestamp column to equal the
        // model's timestamp value.
        _useTimestamp = useTimestamp;
    }

    /**
     * タイムスタンプ使用有無を返します。<BR>
     * @return boolean タイムスタンプ
     */
    protected boolean isUseTimeStamp() {
        return _useTimestamp;
    }

    /**
     * Default base SELECT text; with it, getSelectString yields just the condition.
     */
    public String getSelectSQL() {
        return "";
    }

    /**
     * Load以外の参照用SQL文をreturn<br>
     * @return String　参照用SQL文
     */
    public final String getSelectString() {
        // Example: getSelectSQL "SELECT * FROM T" with condition "WHERE A=1" gives "SELECT * FROM
        // T WHERE A=1".
        return makeSelectSQL(getSelectSQL(), _condition);
    }

    /**
     * Load用SQL文をreturn<br>
     * @return String　Load用SQL文
     */
    public final String getLoadString() {
        // Uses only the primary-key values, never the timestamp or _condition; for a type-relative
        // prepared DAO, each call also adds parameters, so it should be built once per execution.
        return makeSelectSQL(getSelectSQL(), "WHERE " + generateWherePrimaryKey(false));
    }

    /**
     * SELECT文を組み立てて返します。<br>
     * @param select String SELECTクエリー
     * @param condition String 条件
     */
    private String makeSelectSQL(String select, String condition) {
        StringBuffer buf = new StringBuffer(select);
        // A null or blank condition returns the SELECT text unchanged, with no trailing space.
        if (condition != null && !condition.trim().equals("")) {
            buf.append(" ").append(condition);
        }
        return buf.toString();
    }

    /**
     * 更新モードの場合はUPDATE文、それ以外はINSERT文を返します。<br>
     * @return String UPDATE文またはINSERT文
     */
    public final String getStoreString() {

        //モデルが設定されていない場合は、エラーとします
        AbstractModel model = getModel();
        // store relies on this check; table name and column checks happen later inside the
        // generators.
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }

        // The mode is whatever insert(), update() or setUpdateMode last left; store() does not
        // change it.
        if (_isUpdateMode) {
            return generateUpdateSQL(_useTimestamp);
        }
        else {
            return generateInsertSQL();
        }
    }

    /**
     * DELETE文を返します。<br>
     * @return String DELETE文
     */
    public final String getDeleteString() {

        //テーブル名が設定されていない場合は、エラーとします
        String tableName = getTableName();
        // Table name is checked before the model, so a missing table name is reported first.
        if (tableName == null) {
            throw new NullPointerException("テーブル名が設定されていません。");
        }

        //モデルが設定されていない場合は、エラーとします
        AbstractModel model = getModel();
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }

        //WHERE句を作成します
        String whereExpression = generateWherePrimaryKey(_useTimestamp);
        // Null only when no primary keys are declared; a null string is then returned instead of a
        // DELETE without a key.
        if (whereExpression == null) {
            return null;
        }
        else {
            return "DELETE FROM " + tableName + " " + " WHERE " + whereExpression;
        }
    }

    /**
     * Requires declared primary keys, each with a non-null value in the model, and returns a fresh
     * model built from the single matching row, null when none matches, or an exception for
     * several rows.
     */
    public AbstractModel load() throws UserException {

        //モデルが設定されていない場合は、エラーとします
        AbstractModel model = getModel();
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }

        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            // Requests a read-only connection, which has effect only if the pooled resource has
            // not been created yet.
            setTransactionConnection(true);
        }

        // Unlike generateWherePrimaryKey, which skips null keys, load refuses to run unless every
        // key has a value, so its WHERE always covers the full key.
        String[] primaryKeys = getPrimryKeyNames();
        if (primaryKeys == null || primaryKeys.length == 0) {
            throw new IllegalStateException("主キーの項目が指定されてないため load はできません。");
        }
        else {
            for (int i = 0; i < primaryKeys.length; i++) {
                // Checks model.get, the same lookup that generateWherePrimaryKey uses for the key
                // values.
                if (model.get(primaryKeys[i]) == null) {
                    throw new IllegalStateException("主キーの項目対応する値がないため load はできません。");
                }
            }
        }

        //SQLを発行します
        List hashList = SQLExecuter.execLoad(this);

        //データが２件以上の場合はエラーです
        if (hashList != null && hashList.size() == 1) {
            // A new instance is filled, so the model held by this DAO keeps its own values.
            AbstractModel workModel = (AbstractModel) getModel().newInstance();
            workModel.initializeModel((HashMap) hashList.get(0));
            return workModel;
        }
        else if (hashList != null && hashList.size() == 0) {
            return null;
        }
        else {
            // Also reached when SQLExecuter returns a null list, not only for two or more rows.
            throw new IllegalStateException("load メソッドで複数件のデータを取得しました。");
        }
    }

    /**
     * 検索を実行します。<br>
     * @return List 検索した結果を格納したリスト
     * @exception UserException SQLが発行に失敗した場合
     */
    public List find() throws UserException {

        //モデルが設定されていない場合は、エラーとします
        if (getModel() == null) {
            // Checked first because newInstance is called on the model for every row.
            throw new NullPointerException("modelが設定されていません。");
        }

        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            // Read-only request, as in load.
            setTransactionConnection(true);
        }

        //SQLを発行します
        List hashList = SQLExecuter.execSelect(this, _limitCount);

        //List内のHashMapをModelに変換します
        List voList = new ArrayList();
        AbstractModel workModel = null;
        // Result order follows the order of the list returned by SQLExecuter.
        for (int i = 0; i < hashList.size(); i++) {
            // Each row gets its own instance; the template model itself is never added to the
            // result.
            workModel = (AbstractModel) getModel().newInstance();
            workModel.initializeModel((Map) hashList.get(i));
            voList.add(workModel);
        }
        return voList;
    }

    /**
	 * データを登録します。<br>
	 * 更新モードによりinsert文、update文を発行します。<br>
	 * @see #insert()
	 * @see #update()
     * @return 実行結果
     * @throws UserException
     */
    public boolean store() throws UserException {
        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            // Write operations request a non-read-only connection, which also clears read-only on
            // an existing pooled resource.
            setTransactionConnection(false);
        }
        // Whether an INSERT or an UPDATE runs depends on _isUpdateMode at this moment.
        return SQLExecuter.execStore(this);
    }

    /**
     * insertを実行します。<br>
     * @return 実行結果
     * @throws UserException
     */
    protected final boolean insert() throws UserException {
        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            setTransactionConnection(false);
        }
        // Set before execStore so that getStoreString chooses the INSERT branch.
        _isUpdateMode = false;
        return SQLExecuter.execStore(this);
    }

    /**
     * updateを実行します。<br>
     * @return 実行結果
     * @throws UserException
     */
    protected final boolean update() throws UserException {
        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            setTransactionConnection(false);
        }
        // Set before execStore so that getStoreString chooses the UPDATE branch; the flag stays
        // true for later store() calls.
        _isUpdateMode = true;
        return SQLExecuter.execStore(this);
    }

    /**
     * データを削除します。<br>
     * @return 実行結果
     * @exception UserException SQLが発行に失敗した場合
     */
    public boolean remove() throws UserException {
        //トランザクションが有効な場合、コネクションを設定します
        if (_poolConnectClass != null) {
            setTransactionConnection(false);
        }
        // The DELETE uses the timestamp condition when timestamp mode is on, because
        // getDeleteString passes _useTimestamp.
        return SQLExecuter.execRemove(this);
    }

    /**
     * SQLを任意に実行します。<br>
     * @exception UserException SQLが発行に失敗した場合
     */
    public int exec() throws UserException {
        // No pool connection is prepared here, unlike the other operations, and the SQL comes from
        // getExecString.
        return SQLExecuter.execSQL(this, getExecString());
    }

    /** 指定したSQLを発行するメソッドです。<br>
     * @return String 実行するSQL
     */
    public String getExecString() {
        // Default returns null; the statement text for exec() comes from an override.
        return null;
    }

    /**
     * 何もしません。
     */
    public final void afterStoreRefreshFire() {
    }

    /**
     * UPDATE文を組み立てて返します。<br>
     * 形式：　UPDATE 表名 SET カラム名=値 WHERE 条件<br>
     * @param isDeparateStampOrigin boolean true:WHERE句にタイムスタンプ条件を付加する
     * @return String 組み立てた文字列
     */
    private String generateUpdateSQL(boolean isDeparateStampOrigin) {
        //テーブル名が設定されていない場合は、エラーとします
        String tableName = getTableName();
        // Raised as an unchecked exception, so store() callers see it as a runtime exception
        // rather than a UserException.
        if (tableName == null) {
            throw new NullPointerException("テーブル名が設定されていません。");
        }

        //1 UPDATE文のSet句を作成します
        String setExpression = generateUpdateSetColumn();
        // Null when the table has no columns, which makes getStoreString return null.
        if (setExpression == null) {
            return null;
        }

        //2 UPDATE文のWHERE句を作成します
        String whereExpression = generateWherePrimaryKey(isDeparateStampOrigin);
        // The SET clause is built before the WHERE clause, so with a prepared DAO the SET
        // parameters precede the key parameters, e.g. "UPDATE T SET B=?,C=? WHERE A=?" with
        // parameters B, C, A.
        if (whereExpression == null) {
            return null;
        }
        //3 UPDATE文を作成します
        return "UPDATE " + tableName + " " + setExpression + " WHERE " + whereExpression;
    }

    /**
     * UPDATE文のSET句を組み立てて返します。<br>
     * 形式 SET カラム名=値,・・・・・<br>
     * 更新対象となるカラムは、オリジナルと更新分を合わせたメンバーに含まれるものとします。
     * @return String 組み立てた文字列
     */
    private String generateUpdateSetColumn() {
        //テーブルのカラム名を取得します
        String[] columns = getTableColumnNames();
        // Null or empty column lists give no SET clause, so no UPDATE statement.
        if (columns == null || columns.length == 0) {
            return null;
        }

        //モデルを取得します
        AbstractModel model = getModel();
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }
        // オリジナル＋アップデート
        Map members = getMembers(model);

        //SET部分のSQLを作成します
        StringBuffer setSQL = new StringBuffer();
        // Walks the table's columns in order, and only columns present in the merged model values
        // are written; unlike INSERT, absent columns are left untouched.
        for (int i = 0; i < columns.length; i++) {
            String key = columns[i];
            if (!members.containsKey(key)) {
                continue;
            }
            Object newValue = members.get(key);

            //プライマリキーの項目だったら対象外
            if (isPrimaryKey(key)) {
                continue;
            }
            //タイムスタンプのカラムだったら対象外
            if (key.equals(getTimeStampKeyName())) {
                continue;
            }
            //システム変数を利用するカラムは後でまとめて設定するため対象外
            if (isSystemDateColumn(key)) {
                continue;
            }

            // A DummyNull value is written as the literal null and adds no prepared parameter.
            if (newValue instanceof DummyNull) {
                setSQL
                .append(setSQL.length() == 0 ? " " : ",")
                .append(key)
                .append("=")
                .append("null");
            }
            else {
                // For a prepared DAO every non-null SET value becomes "?", regardless of
                // type-relative mode; only the parameter's form differs.
                if (this instanceof PreparedDAOInterface) {
                    setSQL
                    .append(setSQL.length() == 0 ? " " : ",")
                    .append(key)
                    .append("=")
                    .append("?");
                    // True passes the model value as is; false passes the database literal string
                    // from ConvertToDBString.
                    if (isTypeRelativeMode()) {
                        ((PreparedDAOInterface) this).addPreparedStatementParameter(newValue);
                    }
                    else {
                        ((PreparedDAOInterface) this).addPreparedStatementParameter(
                            getDBModelInterface().ConvertToDBString(newValue));
                    }
                }
                else {
                    // Without PreparedDAOInterface the converted literal is embedded directly in
                    // the SQL.
                    setSQL
                    .append(setSQL.length() == 0 ? " " : ",")
                    .append(key)
                    .append("=")
                    .append(getDBModelInterface().ConvertToDBString(newValue));
                }
            }
        }

        //システム変数を利用するカラム名を取得します
        String[] systemDateColumns = getSystemDateColumnNames();
        // System-date columns are appended after all other columns, and are set on every update
        // even when the model has no value for them.
        if (systemDateColumns != null && systemDateColumns.length != 0) {
            for (int i = 0; i < systemDateColumns.length; i++) {
                setSQL
                .append(setSQL.length() == 0 ? " " : ",")
                .append(systemDateColumns[i])
                .append("=")
                .append(getDBModelInterface().getSystemDateString());
            }
        }

        // Returns the keyword with the assignments, e.g. "SET  B=?,C=?"; the first assignment
        // starts with a space.
        return "SET " + setSQL;
    }

    /**
     * WHERE句の条件部分を組み立てて返します。<br>
     * 形式 カラム名=値 and カラム名=値 ・・・<br>
     * @param isDeparateStampOrigin boolean true:タイムスタンプの条件を付加する
     * @return String 組み立てた文字列
     */
    private String generateWherePrimaryKey(boolean isDeparateStampOrigin) {

        //モデルを取得します
        AbstractModel model = getModel();
        // Key values are read from the model itself, not from the merged original and update map
        // used for SET and VALUES.
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }

        //プライマリキーのカラム名を取得します
        String[] primaryKeys = this.getPrimryKeyNames();
        // An empty key list gives null, which makes the UPDATE or DELETE string null.
        if (primaryKeys.length == 0) {
            return null;
        }

        //WHERE部分のSQLを作成します
        StringBuffer whereSQL = new StringBuffer();
        for (int i = 0; i < primaryKeys.length; i++) {
            String primaryKey = primaryKeys[i];

            //プライマリキーの項目が初期化されていなければ、スキップします
            Object primaryValue = model.get(primaryKey);
            // Keys with no value are left out, e.g. keys A and B with only A set give just
            // "A=...".
            if (primaryValue == null) {
                continue;
            }

            //WHERE部分のSQLに追加します
            if (whereSQL.length() > 0) {
                // " and " is added only between conditions, so the first condition has no prefix.
                whereSQL.append(" and ");
            }
            //プリペアドから利用され、型関連モードの場合は「?」を指定します
            if (this instanceof PreparedDAOInterface) {
                // Key values become "?" only for a type-relative prepared DAO; otherwise, even a
                // prepared DAO embeds the literal, unlike SET and VALUES.
                if (isTypeRelativeMode()) {
                    whereSQL.append(primaryKey).append("=").append("?");
                    ((PreparedDAOInterface) this).addPreparedStatementParameter(primaryValue);
                }
                else {
                    whereSQL.append(primaryKey).append("=").append(
                        getDBModelInterface().ConvertToDBString(primaryValue));
                }
            }
            else {
                whereSQL.append(primaryKey).append("=").append(
                    getDBModelInterface().ConvertToDBString(primaryValue));
            }
        }

        //タイムスタンプを使用する場合は、WHERE句にタイムスタンプも付加します
        if (isDeparateStampOrigin) {
            // The timestamp condition is always a literal and never a prepared parameter, so it
            // adds nothing to the parameter order.
            whereSQL.append(" and ").append(getTimeStampKeyName()).append("=");
            Object timestampValue = model.get(getTimeStampKeyName());
            // Date values are rendered with getDateString for the current database type; other
            // values, including null, go through ConvertToDBString.
            if (timestampValue instanceof Date) {
                whereSQL.append(getDBModelInterface().getDateString((Date) timestampValue));
            }
            else {
                whereSQL.append(getDBModelInterface().ConvertToDBString(timestampValue));
            }
        }

        return whereSQL.toString();
    }

    /**
     * INSERT文を組み立てて返します。<br>
     * @return String 組み立てた文字列
     */
    private String generateInsertSQL() {

        //テーブル名が設定されていない場合は、エラーとします
        String tableName = getTableName();
        // Same unchecked error as in UPDATE and DELETE.
        if (tableName == null) {
            throw new NullPointerException("テーブル名が設定されていません。");
        }

        //INSERT文の各行　作成
        String valuesSQL = generateInsertValues();
        // Null when there are no columns, so getStoreString also returns null.
        if (valuesSQL == null) {
            return null;
        }

        return "INSERT INTO " + tableName + " " + valuesSQL;
    }

    /**
     * INSERT文のVALUES句を組み立てて返します。<br>
     * 形式 (カラム名,・・・・・，) VALUES (値,・・・・・，)<br>
     * @return String 組み立てた文字列
     */
    private String generateInsertValues() {

        //カラム一覧を取得します
        String[] columnNames = getTableColumnNames();
        // Null or empty column lists give no VALUES clause.
        if (columnNames == null || columnNames.length == 0) {
            return null;
        }

        //モデルを取得します
        AbstractModel model = getModel();
        if (model == null) {
            throw new NullPointerException("modelが設定されていません。");
        }

        // オリジナル＋アップデート
        Map members = getMembers(model);

        //INSERT文のカラム部分のSQLを作成します
        StringBuffer columnSQL = new StringBuffer();
        StringBuffer valueSQL = new StringBuffer();
        // Every table column is written, so the column and value lists always have the same
        // length.
        for (int i = 0; i < columnNames.length; i++) {
            String key = columnNames[i];
            Object newValue = null;
            // Both a missing column and a null value become DummyNull, so they take the same path
            // below.
            if (members.containsKey(key)) {
                newValue = members.get(key);
                if (newValue == null) {
                    newValue = DummyNull.getInstance();
                }
            }
            else {
                // 未設定の場合はnull
                newValue = DummyNull.getInstance();
            }

            //カラムのSQLを作成します
            columnSQL.append(valueSQL.length() == 0 ? "" : ",").append(key);
            //valueを作成します
            if (newValue instanceof DummyNull) {
                // The comma for columnSQL was decided from valueSQL's length before this append,
                // so both lists get commas at the same positions.
                valueSQL.append(valueSQL.length() == 0 ? "" : ",");
                //タイムスタンプのカラムもしくはシステム変数のカラム名だったら、システム変数をセットします
                if (key.equals(getTimeStampKeyName()) || isSystemDateColumn(key)) {
                    valueSQL.append(getDBModelInterface().getSystemDateString());
                }
                else {
                    valueSQL.append("null");
                }
            }
            else {
                //バリューのSQLを作成します
                valueSQL.append(valueSQL.length() == 0 ? "" : ",");
                // Timestamp and system-date columns get the system date even when the model has a
                // value, so the model's value is ignored.
                if (key.equals(getTimeStampKeyName()) || isSystemDateColumn(key)) {
                    valueSQL.append(getDBModelInterface().getSystemDateString());
                }
                else if (this instanceof PreparedDAOInterface) {
                    // Each "?" here has exactly one parameter, added in column order.
                    valueSQL.append("?");
                    if (isTypeRelativeMode()) {
                        ((PreparedDAOInterface) this).addPreparedStatementParameter(newValue);
                    }
                    else {
                        ((PreparedDAOInterface) this).addPreparedStatementParameter(
                            getDBModelInterface().ConvertToDBString(newValue));
                    }
                }
                else {
                    // Without PreparedDAOInterface the converted literal is placed directly in the
                    // VALUES list.
                    valueSQL.append(getDBModelInterface().ConvertToDBString(newValue));
                }
            }
        }
        // Example for a prepared DAO with columns A, B, C where only A and B have values: "(A,B,C)
        // VALUES (?,?,null)".
        return "(" + columnSQL + ") " + "VALUES" + " (" + valueSQL + ")";
    }

    /**
     * プライマリキーか判定するメソッドです。<br>
     * @param columnName カラム名
     * @return 判定結果
     */
    private boolean isPrimaryKey(String columnName) {
        // A null key list means no column is treated as a primary key.
        String[] primaryKeyColumns = getPrimryKeyNames();
        if (primaryKeyColumns == null) {
            return false;
        }
        for (int i = 0; i < primaryKeyColumns.length; i++) {
            // Matching is exact and case-sensitive String.equals.
            if (columnName.equals(primaryKeyColumns[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * システム変数を利用するカラム名か否かを判定するメソッドです。<br>
     * @param columnName カラム名
     * @return 判定結果
     */
    private boolean isSystemDateColumn(String columnName) {
        // Uses the same getSystemDateColumnNames override as the final SET loop, so both agree on
        // which columns are excluded.
        String[] dateColumns = getSystemDateColumnNames();
        if (dateColumns == null) {
            return false;
        }
        for (int i = 0; i < dateColumns.length; i++) {
            if (columnName.equals(dateColumns[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * モデルのオリジナルのメンバーに更新分を上書きしたマップを返します。<br>
     * @param model
     * @return オリジナル＋アップデートのメンバー
     */
    private Map getMembers(AbstractModel model) {
        // Built fresh on every call, so changes to it never reach the model.
        Map members = new HashMap();
        Map originalMembers = model.getOriginalMember();
        // Original values are copied first so that updated values replace them.
        members.putAll(originalMembers);
        Map updateMembers = model.getUpdateMember();
        if (updateMembers != null) {
            for (Iterator i = updateMembers.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                // Example: original {A=1, B=2} with update {B=3} gives {A=1, B=3}; a null in the
                // update map replaces the original with null.
                members.put(key, updateMembers.get(key));
            }
        }
        return members;
    }

    /**
     * Only returns the stored flag.
     */
    public boolean isBigDecimalMode() {
        return _isBigDecimalMode;
    }

    public void setBigDecimalMode(boolean mode) {
        _isBigDecimalMode = mode;
    }

    /**
     * Package-private, so only classes in this package can read the mode.
     */
    boolean isUpdateMode() {
        return _isUpdateMode;
    }

    /**
     * Package-private setter that decides which statement store() will build next.
     */
    void setUpdateMode(boolean modelchanged) {
        _isUpdateMode = modelchanged;
    }

    /**
     * ＜説明＞
     * true の場合、Preparedパラメータにモデルの値をそのまま渡します。
     * false の場合、DB用の文字列に変換した値を渡します。
     * @return 型関連モード
     */
    public boolean isTypeRelativeMode() {
        // Read while the SET, VALUES and WHERE clauses are being built, so it must be set before
        // the statement string is requested.
        return _isTypeRelativeMode;
    }

    /**
     * Takes effect only for DAOs that implement PreparedDAOInterface.
     */
    public void setTypeRelativeMode(boolean mode) {
        _isTypeRelativeMode = mode;
    }

}
