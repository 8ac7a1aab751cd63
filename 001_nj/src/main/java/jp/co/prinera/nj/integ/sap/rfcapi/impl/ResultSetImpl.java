package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import java.util.Date;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.ResultSet;

/**
 * CCIのResultSetをNJResultSetでラップするクラスです。<br>
 * 主なメソッドにおいて、CCIの例外をUserExceptionに変換してから呼び出し元に返します。<br>
 */
public class ResultSetImpl implements ResultSet{
	
	/**
	 * The wrapped CCI result set. Every method here delegates to it, so the cursor position lives
	 * in this object and not in the wrapper.
	 */
	javax.resource.cci.ResultSet _resultSet;
	
	/**
	 * The reference is kept as given. Cursor moves made through getJ2EEObject() also move the
	 * cursor seen by this wrapper.
	 */
	public ResultSetImpl(javax.resource.cci.ResultSet resultSet){
		_resultSet = resultSet;
	}
	
	/**
	 * 保持するJ2EE仕様のResultSetインスタンスを取得します。<br>
	 * 
	 * @return J2EE仕様のResultSetインスタンス
	 */
	public Object getJ2EEObject(){
		return _resultSet;
	}
	
	/**
	 * ResultSetにレコードが存在しないか否かを返します。<br>
	 * 
	 * @return ResultSetにレコードが存在しない場合true
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public boolean isEmpty() throws UserException{
		try{
			// This is decided by counting through getNumRows(), which moves the cursor to the last
			// row and back. The emptiness check can therefore reposition a cursor that sat at row
			// 0.
			if(getNumRows()!=0) return false;
			return true;
		}catch(Exception ex){
			// Every exception, runtime ones included, reaches the caller as a UserException with
			// the original as its cause.
			throw _createUserException(ex);
		}
	}
	
	/**
	 * ResultSetの先頭に位置づけられているか否か
	 * 
	 * @return ResultSetの先頭行に位置づけられている場合true
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public boolean isFirst() throws UserException{
		try{
			return _resultSet.isFirst();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * ResultSetの末尾に位置づけられているか否か
	 * 
	 * @return ResultSetの末尾に位置づけられている場合true
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public boolean isLast() throws UserException{
		try{
			return _resultSet.isLast();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * 現在位置づけられている行の番号をかえす
	 * @return 現在位置づけられている行の番号
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public int getCurrentRow() throws UserException{
		try{
			// As with java.sql.ResultSet, 0 means the cursor is not on a row, for example before
			// the first row or in an empty set.
			return _resultSet.getRow();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	public void deleteAllRows() throws UserException{
		try{
			// Rewinding to before the first row makes next() visit every row from the top,
			// whatever the cursor position was on entry.
			_resultSet.beforeFirst();
			while(_resultSet.next()) _resultSet.deleteRow();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * ResultSetの先頭行に位置づける
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public void first() throws UserException{
		try{
			_resultSet.first();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * ResultSetの末尾行に位置づける
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public void last() throws UserException{
		try{
			_resultSet.last();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 1行だけカーソルを移動する<br>
	 * カーソルが最終行に達している場合にはfalseを返す<br>
	 * @return カーソルの移動を行った場合true
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public boolean next() throws UserException{
		try{
			return _resultSet.next();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 1行だけカーソルを戻す<br>
	 * カーソルが先頭行に達している場合にはfalseを返す<br>
	 * @return カーソルの移動を行った場合true
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public boolean previous() throws UserException{
		try{
			return _resultSet.previous();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 引数の行数まで直接カーソルを移動する
	 * @param row カーソルの移動先の行数(最初の行を1とする)
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public void absolute(int row) throws UserException{
		try{
			// Row numbers start at 1. A negative value counts back from the end, so -1 is the last
			// row.
			_resultSet.absolute(row);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * カーソルに対応する場所に新たな行を挿入する準備をする
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public void moveToInsertRow() throws UserException{
		try{
			_resultSet.moveToInsertRow();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * カーソルの位置は変更しないで、最終行の行番号を<br>
	 * 行数としてかえす<br>
	 * 
	 * @return ResultSetの行数
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public int getNumRows() throws UserException{
		try{
			// Row 0 means the cursor is not on a row, so there is no position to restore.
			int intCurrentRow = _resultSet.getRow();
			// The row number of the last row equals the row count. For example, with the cursor on
			// row 3 of 10, this returns 10 and puts the cursor back on row 3.
			_resultSet.last();
			int intNumRows = _resultSet.getRow();
			// When the starting row was 0, the cursor is left where last() put it, which is the
			// last row if there is one.
			if(intCurrentRow != 0) _resultSet.absolute(intCurrentRow);
			return intNumRows;
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * ResultSetの最終行に一行追加する
	 * @throws UserException リソースエラー等が発生した場合
	 */
	public void appendRow() throws UserException{
		try{
			// The insert happens right after the move to the insert row, so no setXxx call can
			// come between the two steps. The row is added with whatever the insert row holds at
			// that moment.
			_resultSet.moveToInsertRow();
			_resultSet.insertRow();
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	//////////////////////////////////////
	// 現在のカーソルにあるデータを読み出す
	//////////////////////////////////////
	/**
	 * 現在のカーソル位置から指定された名前の項目をint型として読み出す
	 * 
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public int getInt(String strName) throws UserException{
		try{
			// Reads from the row the cursor is on, looking the column up by name. Call next(),
			// first() or absolute() beforehand.
			return _resultSet.getInt(strName);
		}catch(Exception ex){
			ex.printStackTrace();
			throw _createUserException(ex);
		}
	}
	/**
	 * 現在のカーソル位置から指定された名前の項目をlong型として読み出す
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public long getLong(String strName) throws UserException{
		try{
			return _resultSet.getLong(strName);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 現在のカーソル位置から指定された名前の項目をdouble型として読み出す
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public double getDouble(String strName) throws UserException{
		try{
			return _resultSet.getDouble(strName);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 現在のカーソル位置から指定された名前の項目をDate型として読み出す
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public Date getDate(String strName) throws UserException{
		try{
			// java.sql.Date is a subclass of java.util.Date, so the value is returned unconverted.
			return _resultSet.getDate(strName);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 現在のカーソル位置から指定された名前の項目をStringとして読み出す
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public String getString(String strName) throws UserException{
		try{
			return _resultSet.getString(strName);
		}catch(Exception ex){
			ex.printStackTrace();
			throw _createUserException(ex);
		}
	}
	
	/**
	 * 現在のカーソル位置から指定された名前の項目をObjectとして読み出す<br>
	 * 
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public Object getObject(String strName) throws UserException{
		try{
			return _resultSet.getObject(strName);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 現在のカーソル位置から指定された名前の項目をObjectとして読み出す<br>
	 * @param strName 項目の名前
	 * @return 対応する項目の内容
	 * @throws UserException CCIのgetXXXメソッドで例外発生時
	 */
	public Object get(String strName) throws UserException{
		try{
			return _resultSet.getObject(strName);
		}catch(Exception ex){
			ex.printStackTrace();
			throw _createUserException(ex);
		}
	}
	/////////////////////////////////////////////////////////////////////
	// 新しい行を作成している状態で、各項目に対してデータをセットしていく
	/////////////////////////////////////////////////////////////////////
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param intValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setInt(String strName,int intValue) throws UserException{
		try{
			_resultSet.updateInt(strName, intValue);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param lngValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setLong(String strName,long lngValue) throws UserException{
		try{
			_resultSet.updateLong(strName, lngValue);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param dblValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setDouble(String strName,double dblValue) throws UserException{
		try{
			_resultSet.updateDouble(strName, dblValue);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param dteValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setDate(String strName,Date dteValue) throws UserException{
		try{
			// updateDate takes a java.sql.Date, so the value is rebuilt from its millisecond time.
			// A null value stays null and is passed on as such.
			java.sql.Date sqlDate = dteValue == null ? null : new java.sql.Date(dteValue.getTime());
			_resultSet.updateDate(strName, sqlDate);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param strValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setString(String strName,String strValue) throws UserException{
		try{
			_resultSet.updateString(strName, strValue);
		}catch(Exception ex){
			throw _createUserException(ex);
		}
	}
	/**
	 * 新しい行を作成している状態で、各項目に対してデータをセットする
	 * @param strName 項目名
	 * @param objValue セットする値
	 * @throws UserException CCIのupdateXXXメソッドで例外が発生した場合
	 */
	public void setObject(String strName,Object objValue) throws UserException{
		try{
			_resultSet.updateObject(strName, objValue);
		}catch(Exception ex){
			ex.printStackTrace();
			throw _createUserException(ex);
		}
	}
	
	/**
	 * UserExceptionを生成する
	 * @param exception 原因となった例外
	 * @return アプリケーションユーザに対してアナウンスするためのUserException
	 */
	private UserException _createUserException(Exception exception){
		// Both texts are fixed. The details of the failure are carried only by the wrapped cause.
		String strMessage = "エラーが発生しました";
		String strSQLStatement = "エラーが発生しました";
		return new UserException(strMessage, strSQLStatement, exception, false);
	}
}
