/*
 * Builds SELECT, INSERT, UPDATE and DELETE statements as strings from a model's original and
 * updated member maps, using the table, column and primary key names supplied by the subclass, and
 * runs them through SQLExecuter. Before handing this object to SQLExecuter, load, find, store,
 * remove and exec first attach a pooled resource when a connection class has been set.
 * getStoreString picks UPDATE when the model holds original values and INSERT otherwise. Load,
 * update and delete match rows by primary key, optionally also by the timestamp column. When the
 * subclass implements PreparedDAOInterface, chosen values become "?" placeholders and are queued
 * as statement parameters in the order the SQL text is built.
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
import jp.co.prinera.nj.util.lang.StringUtility;

public abstract class AbstractRdbDao implements RdbDAOInterface, TypeRelativeDAOInterface {
	private AbstractModel _model;
	/**
	 * Defaults to the Oracle model. Every literal, date string and system-date expression in the
	 * generated SQL comes from this object, so another database needs setDBModelInterface before
	 * any SQL is built.
	 */
	private DBModelInterface _dbType = OracleModel.getInstance();
	/**
	 * When true, the update and delete WHERE clauses also require the timestamp column to equal
	 * its original value.
	 */
	private boolean _blnUseTimeStamp = false;
	/**
	 * When true, every UPDATE sets the timestamp column to the database system date, even if no
	 * other column changed.
	 */
	private boolean _blnAbsoluteUpdateTimeStamp = false;

	private String _where = null;
	private String _orderBy = null;
	private String _having = null;
	/**
	 * Row limit passed to SQLExecuter.execSelect by find; it stays 0 unless setLimitCount is
	 * called.
	 */
	private int _limit = 0;
	/**
	 * When non-null, getConnection and all operations use the pooled resource from
	 * setTransactionConnection instead of _con.
	 */
	private Class _conClass = null;

	private String _resName = null;
	/**
	 * -1 means no priority is applied to the pooled resource.
	 */
	private int _intPriority = -1;

	private boolean _isBigDecimalMode = false;
	private boolean _isTypeRelativeMode = false;

	private Connection _con = null;

	private PoolConnect _poolConnect;

	/**
	 * Override to name columns that are set to the database system date on every insert and on
	 * every update that writes anything; null or empty means there are none.
	 */
	protected String[] getSystemDateColumnNames() {
		return null;
	}

	@Override
	public Connection getConnection() throws UserException {
		// Calling getConnection before any operation obtains the pooled resource in read-write
		// mode.
		if(_conClass != null && _poolConnect == null) {
			setTransactionConnection(false);
		}
		if(_conClass != null) return _poolConnect.getConnection();
		return _con;
	}

	public void setConnection(Connection con) {
		_con = con;
	}

	public void setPoolConnectClass(Class connectionClass, int intPriority) {
		_conClass = connectionClass;
		_intPriority = intPriority;
	}
	public void setPoolConnectClass(Class connectionClass) {
		_conClass = connectionClass;
	}

	public void setResourceName(String strResName) {
		_resName = strResName;
	}

	/**
	 * The resource is fetched once from ResourceFactory by name and class, and the first caller's
	 * read-only flag is passed to that fetch; later calls reuse it. A write call switches it to
	 * read-write, and no path here switches it back to read-only.
	 */
	void setTransactionConnection(boolean isReadOnly) throws UserException {
		if(_conClass != null) {
			if(_poolConnect == null) {
				ResourceFactory rf = ResourceFactory.getFactory();
				Resource resource = rf.getResource(_resName, _conClass,isReadOnly);
				_poolConnect = (PoolConnect)resource;
				if(_intPriority != -1) {
					_poolConnect.setPriority(_intPriority);
				}
			}
			//更新系の場合はResourceのコネクションをread-only=falseにする
			if(!isReadOnly) {
				_poolConnect.setReadOnly(false);
			}
		}
	}
	/**
	 *
	 *	ウエアのセット
	 */
	public void setCondition(String where) {
		_where = where;
	}
	/**
	 *
	 *	ウエアの取出し
	 */
	public String getCondition() {
		return _where;
	}
	/**
	 *
	 *	OrderByのセット
	 */
	public void setOrderBy(String orderby) {
		_orderBy = orderby;
	}
	/**
	 *
	 *	OrderByの取出し
	 */
	public String getOrderBy() {
		return _orderBy;
	}
	/**
	 *
	 *	Havingのセット
	 */
	public void setHaving(String having) {
		_having = having;
	}
	/**
	 *
	 *	Havingの取出し
	 */
	public String getHaving() {
		return _having;
	}
	/**
	 *
	 *	取得件数のセット
	 */
	public void setLimitCount(int limitcount) {
		_limit = limitcount;
	}
	/**
	 *
	 *	取得件数の取出し
	 */
	public int getLimitCount() {
		return _limit;
	}
	/**
	 *
	 * 排他処理用タイムスタンプフラグをセットします
	 * @param bln 排他処理用タイムスタンプフラグ
	 */	
	protected void setAbsoluteUpdateTimeStamp(boolean bln) {
		_blnAbsoluteUpdateTimeStamp = bln;
	}

	/**
	 * 排他処理用タイムスタンプフラグを返します
	 */	
	protected boolean isAbsoluteUpdateTimeStamp() {
		return _blnAbsoluteUpdateTimeStamp;
	}
	/**
	 * _blnUseTimeStamp を設定します
	 * @param bln The _blnUseTimeStamp to set.
	 */
	protected void setUseTimeStamp(boolean bln) {
		_blnUseTimeStamp = bln;
	}

	/**
	 * @return _blnUseTimeStamp を戻します
	 */
	protected boolean isUseTimeStamp() {
		return _blnUseTimeStamp;
	}

	/**
	 *
	 *	DBTypeオブジェクトを返す
	 */
	@Override
	public DBModelInterface getDBModelInterface(){
		return _dbType;
	}
	/**
	 *
	 *	DBTypeオブジェクトのセット
	 */
	public void setDBModelInterface(DBModelInterface dbType) {
		_dbType = dbType;
	}


	@Override
	public void setModel(AbstractModel model) {
		_model = model;
	}

	@Override
	public AbstractModel getModel() {
		return _model;
	}
	/**
	 *
	 * この関数をサブクラースで実装してください
	 */
	public String getSelectSQL() {
		return "";
	}

	/**
	 *
	 *
	 *	SelectString の取り出し
	 */
	@Override
	public final String getSelectString() {

		return makeSelectSQL( getSelectSQL(), _where, _having, _orderBy);
	}
	/**
	 *
	 *
	 *	LoadString の取り出し
	 */
	@Override
	public final String getLoadString() {
		// Matches only on primary key values without the timestamp, and ignores any condition,
		// having or order set on this DAO.
		return makeSelectSQL(getSelectSQL(),generateWherePrimaryKey(false),null,null);
	}
	/**
	 *
	 *
	 *	StoreString の取り出し
	 */
	@Override
	public final String getStoreString() {
		String SQL =  null;
		AbstractModel model = getModel();
		if(model == null) throw new NullPointerException("modelが設定されていません。");

		//元の値が存在する場合Update
		if(model.getOriginalMemberSize() > 0)
			SQL = generateUpdateSQL(_blnUseTimeStamp);
		//元の値が存在しなければInsert
		else
			SQL  = generateInsertSQL();

		return SQL;
	}
	/**
	 *
	 *
	 *	DeleteString の取り出し
	 */
	@Override
	public final String  getDeleteString(){
		String SQL = new String();
		String strTable = getTableName();
		AbstractModel model = getModel();
		if(strTable == null) throw new NullPointerException("テーブル名が設定されていません。");
		if(model == null) throw new NullPointerException("modelが設定されていません。");

		//元の値が存在する場合Delete
		if(model.getOriginalMember().size() > 0){
			// Returns null instead of a statement when the model has no original values or no
			// WHERE clause can be built.
			String strWhere = generateWherePrimaryKey(_blnUseTimeStamp);
			if(strWhere == null) return null;

			SQL = "DELETE FROM " + strTable + " " + " WHERE " + strWhere;
			return SQL;
		}
		return null;
	}

	private void checkModelExist()	throws UserException  {
		if(_model == null) {
			throw new UserException("Modelをセットする必要があります。", "Model未設定", null, false);
		}
	}


	/**
	 *
	 *
	 *
	 *	Loadを実行する
	 */
	@Override
	public AbstractModel load() throws UserException {
		checkModelExist();
		if (_conClass != null) {
			setTransactionConnection(true);
		}

		// load checks the primary key values against the update map, because a model that was
		// never loaded has no original values and generateWherePrimaryKey reads keys from the
		// update map in that case.
		String[] strPrimaryKeys = getPrimryKeyNames();
		if(strPrimaryKeys == null || strPrimaryKeys.length == 0) {
			throw new UserException("主キーの項目が指定されてないため、load はできません", "主キー未設定", null, false);
		}
		if(getModel() == null) throw new NullPointerException("modelが設定されていません。");
		Map upMember = getModel().getUpdateMember();
		if(upMember == null || upMember.size() == 0 ) {
			throw new UserException("主キーの項目対応する値がないため、load はできません", "主キー値未設定", null, false);
		}
		for(int i= 0;i<strPrimaryKeys.length;i++) {
			if(upMember.get(strPrimaryKeys[i]) == null){
				throw new UserException("主キーの項目対応する値がないため、load はできません", "主キー値未設定", null, false);
			}
		}
		List lstRet = SQLExecuter.execLoad(this);

		// Both zero rows and several rows give null. A hit is returned as a fresh instance from
		// newInstance, and the current model is left unchanged.
		if(lstRet == null || lstRet.size() != 1) return null;
		AbstractModel workmodel = (AbstractModel)getModel().newInstance();
		workmodel.initializeModel((HashMap)lstRet.get(0));

		return workmodel;
	}
	/**
	 *
	 *
	 *
	 *	Findを実行する
	 */
	@Override
	public List find() throws UserException {

		checkModelExist();
		if (_conClass != null) {
			setTransactionConnection(true);
		}

		List hashLists = SQLExecuter.execSelect(this,_limit);

		return createFindedModelInstances(hashLists);
	}

	/*
	 * SQLの結果よりArrayListにModelインスタンスを生成する。
	 * このメソッドはprotectedにしてあるので、サブクラスの中からオーバライドすることによって、
	 * Modelインスタンスの生成を制御できる。
	 */
	protected List createFindedModelInstances(List hashList){
		// Creates one new model per row map, in row order. An empty result gives an empty list.
		List instances=new ArrayList();
		AbstractModel workmodel = null;
		if(getModel() == null) throw new NullPointerException("modelが設定されていません。");
		for(int i= 0;i<hashList.size();i++) {
			workmodel = (AbstractModel)getModel().newInstance();
			workmodel.initializeModel((HashMap)hashList.get(i));
			instances.add(workmodel);
		}
		return instances;
	}
	/**
	 *
	 *
	 *
	 *	Storeを実行する。
	 *
	 */
	@Override
	public boolean store() throws UserException {
		if (_conClass != null) {
			setTransactionConnection(false);
		}
		return SQLExecuter.execStore(this);
	}
	/**
	 *
	 *
	 *
	 *	Removeを実行する
	 */
	@Override
	public boolean remove() throws UserException {
		if(_conClass != null) {
			setTransactionConnection(false);
		}
		return SQLExecuter.execRemove(this);
	}

	/**
	 * SQL実行をします。
	 * 結果はレコード取得をせずにintで返します。
	 * 更新クエリーの実行などに使用してください。
	 */
	@Override
	public int exec() throws UserException {
		if (_conClass != null) {
			setTransactionConnection(false);
		}
		return SQLExecuter.execSQL(this, getExecString());
	}

	/**
	 * SQL文を返します。
	 * サブクラスで実装します。
	 */
	@Override
	public String getExecString() {
		return null;
	}

	@Override
	public final void afterStoreRefreshFire() {
		// Copies each updated value over the original map, then reinitializes the model from the
		// merged map.
		if(getModel() == null) throw new NullPointerException("modelが設定されていません。");
		Map orgMember = getModel().getOriginalMember();
		Map updMember = getModel().getUpdateMember();
		Iterator keys = getModel().getUpdateMemberKeys();
		Object key = null;
		while (keys.hasNext()) {
			key = keys.next();
			orgMember.put(key,updMember.get(key));
		}
		getModel().initializeModel((HashMap)orgMember);
	}

	/**
	 *
	 *
	 *
	 *	SelectSQLを返します
	 */
	private String makeSelectSQL(String SQL,String condition, String Having, String orderBy){
		// sbSQL copies the base SQL before any change and is used only when " GROUP BY " is
		// present. There the condition is inserted in front of GROUP BY, and having is appended at
		// the end with only a space, so having must carry its own HAVING keyword. For example,
		// "SELECT a FROM t GROUP BY a" with condition "a > 1" becomes "SELECT a FROM t WHERE a > 1
		// GROUP BY a".
		StringBuffer sbSQL = new StringBuffer(SQL);
		int intKeyWord;

		if(condition != null && !condition.trim().equals("")) {
			// Keywords are matched on an upper-case copy and must have a space on each side. If
			// the base SQL already has a WHERE, the condition is joined with AND.
			if(SQL.toUpperCase().indexOf(" WHERE ") == -1) {
				intKeyWord = SQL.toUpperCase().indexOf(" GROUP BY ");
				if (intKeyWord == -1) {
					if(Having == null || Having.trim().equals("")) {
						SQL = SQL + " WHERE " +  condition;
					}
					else {
						SQL = SQL + " WHERE " +  condition + " " + Having;
					}
				}
				else {
					if(Having == null || Having.trim().equals("")) {
						sbSQL.insert(intKeyWord, " WHERE " +  condition);
					}
					else {
						sbSQL.insert(intKeyWord, " WHERE " +  condition).append(" " + Having);
					}
					SQL = sbSQL.toString();
				}
			} else {
				intKeyWord = SQL.toUpperCase().indexOf(" GROUP BY ");
				if (intKeyWord == -1)
				{
					if(Having == null || Having.trim().equals("")) {
						SQL = SQL + " AND " + condition;
					}
					else {
						SQL = SQL + " AND " + condition + " " + Having;
					}
				}
				else
				{
					if(Having == null || Having.trim().equals("")) {
						sbSQL.insert(intKeyWord, " AND " +  condition);
					}
					else {
						sbSQL.insert(intKeyWord, " AND " +  condition).append(" " + Having);
					}
					SQL = sbSQL.toString();
				}
			}
		} else if(Having != null && !Having.trim().equals("")) {
			// With no condition, a non-blank having is appended directly after the base SQL.
			SQL = SQL + " " + Having;
		}
		// ORDER BY always goes last, after any condition and having.
		if(orderBy != null && !orderBy.trim().equals(""))
			SQL = SQL + " order by " + orderBy;
		return SQL;
	}
	/**
	 *
	 *
	 *
	 *	UpdateSQLを返します
	 */
	private String generateUpdateSQL(boolean useTimeStamp) {
		String strTable = getTableName();
		if(strTable == null) throw new NullPointerException("テーブル名が設定されていません。");
		String SQL = new String();
		String strSet = generateUpdateSetColumn();
		String strWhere = generateWherePrimaryKey(useTimeStamp);

		//Error処理
		if(strSet ==null) return null;
		// A null SET or WHERE part makes the whole UPDATE null.
		if(strWhere ==null) return null;

		SQL  = "UPDATE " + strTable + " " + strSet + " WHERE " + strWhere;
		return SQL;
	}
	/**
	 *
	 *
	 *
	 *	SetColumnを設定します
	 */
	private String generateUpdateSetColumn() {
		// Writes only the columns present in the update map whose value differs from the original.
		// For example, original {NAME=A, AGE=3} and update {NAME=B, AGE=3} give SET for NAME only.
		// The first entry is prefixed with a space and later ones with a comma.
		String[] strColumns = getTableColumnNames();
		if(strColumns == null || strColumns.length == 0) return null;
		AbstractModel model = getModel();
		if(model == null) throw new NullPointerException("modelが設定されていません。");
		String setSQL = new String();
		Map originalMember = model.getOriginalMember();
		Map updateMember = model.getUpdateMember();
		if(updateMember == null) return null;
		Object key = null;
		Object oldValue = null;
		Object newValue = null;
		boolean blnIsPreparedColumn = false;
		for (int i = 0; i < strColumns.length; i++) {
			key = strColumns[i];
			if (updateMember.containsKey(key)) {
				oldValue = originalMember.get(key);
				newValue = updateMember.get(key);
				blnIsPreparedColumn = isPreparedStatementColumn(key);

				// Timestamp and system-date columns are skipped here and added after the loop. A
				// column that is unset both before and after is left out.
				if (key.equals(getTimeStampKeyName()) || isSystemDateColumn(key)) { //システムＤＢから日付取得する。
				} else if ((oldValue instanceof DummyNull) && (newValue instanceof DummyNull)) { //Update時に以前の値、未設定、新しい値、未設定のとき
				} else if ((!(oldValue instanceof DummyNull)) && (newValue instanceof DummyNull)) { //以前の値あり、新しい値未設定
					setSQL = setSQL + (setSQL.equals("") ? " " : ",") + key + "=" + "null";
				} else if ((oldValue instanceof DummyNull)) { //以前の値なし、新しい値あり;
					// The && short-circuit means a value is queued as a parameter only for a
					// prepared column of a PreparedDAOInterface subclass. Queuing happens while
					// the text is built, so parameter order follows getTableColumnNames.
					setSQL = setSQL + (setSQL.equals("") ? " " : ",") + key + "=" + (blnIsPreparedColumn && addPreparedStatementParameter(newValue) ? "?" : getDBModelInterface().ConvertToDBString(newValue));
				} else if (newValue.getClass().getName().equals("java.util.Date")) {
					Date date1 = (java.util.Date)oldValue;
					Date date2 = (java.util.Date)newValue;
					if (!date1.equals(date2)) {
						setSQL = setSQL + (setSQL.equals("") ? " " : ",") + key + "=" + (blnIsPreparedColumn && addPreparedStatementParameter(newValue) ? "?" : getDBModelInterface().ConvertToDBString(newValue));
					}
				} else if (!StringUtility.toString(oldValue).equals(StringUtility.toString(newValue))) {
					setSQL = setSQL + (setSQL.equals("") ? " " : ",") + key + "=" + (blnIsPreparedColumn && addPreparedStatementParameter(newValue) ? "?" : getDBModelInterface().ConvertToDBString(newValue));
				}
			}
		}
		// With nothing changed and the absolute timestamp off, no UPDATE is produced, even when
		// system-date columns are defined.
		if(setSQL.equals("") && !_blnAbsoluteUpdateTimeStamp) return null;
		if (setSQL.equals("") && _blnAbsoluteUpdateTimeStamp) {
			setSQL = getTimeStampKeyName() + "=" + getDBModelInterface().getSystemDateString();
		} else if (_blnAbsoluteUpdateTimeStamp) {
			setSQL = getTimeStampKeyName() + "=" + getDBModelInterface().getSystemDateString() + "," + setSQL;
		}
		
		// システム日付項目があるならSETに追加する
		String[] systemDateColumns = getSystemDateColumnNames();
		if(null != systemDateColumns && 0 != systemDateColumns.length){
			for(int i = 0; i < systemDateColumns.length; i ++){
				// Each system-date column is prepended, so they appear in reverse array order.
				// setSQL is non-empty here because the empty case returned or was filled above.
				setSQL = systemDateColumns[i] + "=" + getDBModelInterface().getSystemDateString() + "," + setSQL;
			}
			return "SET " + setSQL;
		}
		
		return "SET " + setSQL;
	}

	/**
	 *
	 *
	 *
	 *	WhereStringを設定します
	 */
	private String generateWherePrimaryKey(boolean blnUseTimeStamp){

		// The update map is used when no original values exist (load). Otherwise the original
		// values are used, so an UPDATE or DELETE matches the row as it was loaded even if key
		// values were changed.
		String whereSQL = new String();
		Map ht = null;
		AbstractModel model = getModel();
		if(model == null) throw new NullPointerException("modelが設定されていません。");
		//Updateの場合はOriginalMemberでもいいのだが・・・・
		//Loadの場合にはupdateからでないと取得できない
		if(model.getOriginalMemberSize() == 0) {
		    ht = model.getUpdateMember();
		} else {
		    ht = model.getOriginalMember();
		}
		if(ht == null) return null;

		// Primary key names must be non-null here. Keys are joined with " and ", so keys ID and
		// SEQ give "ID= v1 and SEQ= v2". Placeholders are used only in type-relative mode on a
		// PreparedDAOInterface subclass.
		String[] primaryKeys = getPrimryKeyNames();

		//主キーのWhere句を生成する。
		String strDate = null;
		for (int i=0;i < primaryKeys.length ;i++ )  {
			if(whereSQL.equals("")) {
				if(isTypeRelativeMode()) {
					whereSQL = primaryKeys[i]+ "= " + ( (this instanceof PreparedDAOInterface) && addPreparedStatementParameter(ht.get(primaryKeys[i])) ? "?"  : getDBModelInterface().ConvertToDBString(ht.get(primaryKeys[i]))) + "";
				} else {
					whereSQL = primaryKeys[i]+ "= " + getDBModelInterface().ConvertToDBString(ht.get(primaryKeys[i])) + "";
				}
			} else {
				if(isTypeRelativeMode()) {
					whereSQL = whereSQL + " and " +  primaryKeys[i]+ "= " + ( (this instanceof PreparedDAOInterface) && addPreparedStatementParameter(ht.get(primaryKeys[i])) ? "?"  : getDBModelInterface().ConvertToDBString(ht.get(primaryKeys[i]))) + "";
				} else {
					whereSQL = whereSQL + " and " +  primaryKeys[i]+ "= " + getDBModelInterface().ConvertToDBString(ht.get(primaryKeys[i])) + "";
				}
			}
		}
		if(whereSQL == null) return null;
		if(blnUseTimeStamp){ //タイムスタンプ追加
			// The timestamp is read from the original map and must be a Date, formatted by
			// getDateString.
			Date dt = (Date)model.getOriginalMember().get(getTimeStampKeyName());
			whereSQL = whereSQL +  " and " + getTimeStampKeyName() + "=" + getDBModelInterface().getDateString(dt) ;
		}
		return whereSQL;

	}

	/**
	 *
	 *
	 *
	 *	InsertSQLを返します
	 */
	private String generateInsertSQL() {

		String strTable = getTableName();
		if(strTable == null) throw new NullPointerException("テーブル名が設定されていません。");

		String strValues = generateInsertValues();

		if(strValues == null) return null;

		String SQL = "INSERT INTO " + strTable + " " + strValues;
		return SQL;
	}
	/**
	 *
	 *
	 *
	 *	InsertValuesを設定します。
	 */
	private String generateInsertValues() {
		// Every table column appears in the INSERT. For example, columns ID, NAME, UPD with update
		// {ID=1} and timestamp key UPD give (ID,NAME,UPD) VALUES (1,null,system date).
		String[] strColumns = getTableColumnNames();

		//Errorチェック
		if(strColumns == null || strColumns.length == 0) return null;
		AbstractModel model = getModel();
		if(model == null) throw new NullPointerException("modelが設定されていません。");

		String valSQL = new String();
		String colSQL = new String();
		String rtnSQL = new String();

		Object key = null;
		Object newValue = null;
		Map	member = model.getUpdateMember();
		if(member == null) return null;
		boolean blnIsPreparedColumn = false;
		for(int i = 0; i<strColumns.length ;i++) {

			key = strColumns[i];
			//カラムに対応する値が無い場合、nullをセットします。
			if(member.containsKey(key)){
				newValue = member.get(key);
				// A missing or null value becomes DummyNull and is written as null, except for
				// timestamp and system-date columns, which always get the system date string.
				if(newValue == null) newValue = DummyNull.getInstance();
			} else {
				newValue = DummyNull.getInstance();
			}
			//SQL作成
			colSQL = colSQL + (valSQL.equals("") ? "" : ",") + key;

			if(newValue instanceof DummyNull) {
				valSQL = valSQL + (valSQL.equals("") ? "" : ",") + (! ( (key.equals(getTimeStampKeyName())) || isSystemDateColumn(key) ) ? "null" : getDBModelInterface().getSystemDateString());
			} else {
				blnIsPreparedColumn = isPreparedStatementColumn(key);
				valSQL = valSQL + (valSQL.equals("") ? "" : ",") + (! ( (key.equals(getTimeStampKeyName())) || isSystemDateColumn(key) ) ? (blnIsPreparedColumn && addPreparedStatementParameter(newValue) ? "?"  : getDBModelInterface().ConvertToDBString(newValue)) : getDBModelInterface().getSystemDateString());
			}
		}
		if(valSQL.equals("")) {
			return null;
		} else {
			rtnSQL = "(" + colSQL + ")" + " VALUES (" + valSQL + ")" ;
		}
		return rtnSQL;

	}
	
	/**
	 * Matches by equals against getSystemDateColumnNames. There is no match when that method
	 * returns null or empty.
	 */
	protected boolean isSystemDateColumn(Object columnName){
		String[] dateColumns = getSystemDateColumnNames();
		if(null == dateColumns || 0 == dateColumns.length){
			return false;
		}
		for(int j = 0; j < dateColumns.length; j++){
	        if(columnName.equals(dateColumns[j])){
	        	return true;
			}
		}	
		return false;		
	}

	/**
	 * Only a PreparedDAOInterface subclass listing the column in getPreparedColumnNames gets a
	 * placeholder for it.
	 */
	private boolean isPreparedStatementColumn(Object strKey) {
		if(!(this instanceof PreparedDAOInterface)) return false;

		String[] strColumnNames = ((PreparedDAOInterface)this).getPreparedColumnNames();
		if(strColumnNames != null && strColumnNames.length > 0) {
			for(int i=0;i<strColumnNames.length;i++) {
				if(strColumnNames[i].equals(strKey)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Byte arrays, and every value in type-relative mode, are queued as they are. Other values are
	 * queued as their converted DB string. The method returns true for every prepared DAO, so
	 * callers can queue a value and emit "?" in one && expression.
	 */
	private boolean addPreparedStatementParameter(Object objValue) {
		if(!(this instanceof PreparedDAOInterface)) return false;
		PreparedDAOInterface preparedDao = (PreparedDAOInterface)this;
		if(objValue instanceof byte[]) {
			preparedDao.addPreparedStatementParameter(objValue);
		} else if (isTypeRelativeMode()) {
			preparedDao.addPreparedStatementParameter(objValue);
		} else {
			preparedDao.addPreparedStatementParameter(getDBModelInterface().ConvertToDBString(objValue));
		}
		return true;
	}

	@Override
	public boolean isBigDecimalMode() {
		return _isBigDecimalMode;
	}
	@Override
	public void setBigDecimalMode(boolean mode) {
		this._isBigDecimalMode = mode;
	}

	@Override
	public boolean isTypeRelativeMode() {
		return _isTypeRelativeMode;
	}
	@Override
	public void setTypeRelativeMode(boolean mode) {
		this._isTypeRelativeMode = mode;
	}
}
