/*
 * DataSource wrapper that forwards connection, login-timeout and log-writer calls to a wrapped
 * pool and configures that pool from an encrypted settings file.
 * setTomcatCryptDataSourceProperties decrypts the file through Decryption. It then passes userid,
 * password and url to the pool's setUsername, setPassword and setUrl, which are called by
 * reflection. Any pool class with those public String setters therefore fits. Unwrapping, wrapper
 * checks and parent-logger lookup are refused with UnsupportedOperationException.
 */
package jp.co.prinera.nj.integ.sql.tomcat;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/** 暗号化設定ファイルに対応したデータソース */
public class TomcatCryptoDataSource implements DataSource {
	/**
	 * Set once in the constructor. Every delegating method dereferences it, so a null pool fails
	 * on first use.
	 */
	private DataSource _ds = null;

	/**
	 * コンストラクタ
	 * @param ds データベースコネクションプールクラス
	 */
	public TomcatCryptoDataSource(DataSource ds) {
		_ds = ds;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return _ds.getConnection();
	}

	@Override
	@Deprecated
	public Connection getConnection(String username, String password)
			throws SQLException {
		return _ds.getConnection(username, password);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return _ds.getLoginTimeout();
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		_ds.setLoginTimeout(seconds);
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return _ds.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		_ds.setLogWriter(out);
	}

	/** ユーザー設定
	 * @param username ユーザー名
	 */
	public void setUsername(String username) {
		_callSetMethod(_ds, "setUsername", username);
	}

	/** パスワード設定
	 * @param password パスワード
	 */
	public void setPassword(String password) {
		_callSetMethod(_ds, "setPassword", password);
	}

	/** URL設定
	 * @param url URL
	 */
	public void setUrl(String url) {
		_callSetMethod(_ds, "setUrl", url);
	}

	/** データソースのプロパティを設定するファイルを読み込む
	 * @param strPropFile 暗号化設定ファイル名（暗号化したJDBC情報）
	 */
	public void setTomcatCryptDataSourceProperties(String strPropFile) {
		Decryption dec = new Decryption();
		// Throws IllegalStateException if the file cannot be read or decrypted, before any setter
		// is called.
		Properties prop = dec.decryptoProperties(strPropFile);

		// Values are set in the order user, password, URL. A missing key passes null, and
		// _callSetMethod then throws a NullPointerException at arg.getClass().
		setUsername(prop.getProperty("userid"));
		setPassword(prop.getProperty("password"));
		setUrl(prop.getProperty("url"));
	}

	private void _callSetMethod(Object obj, String methodName, Object arg) {
		Method method;
		try {
			// getMethod matches parameter types exactly. The pool therefore needs a public method
			// whose parameter is the argument's runtime class (String here), not a supertype such
			// as Object.
			method = obj.getClass().getMethod(methodName,
					new Class<?>[] { arg.getClass() });
		} catch (SecurityException e2) {
			e2.printStackTrace();
			throw new IllegalStateException(methodName + "の呼出しに失敗しました。", e2);
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
			throw new IllegalStateException(methodName + "の呼出しに失敗しました。", e2);
		}
		try {
			method.invoke(obj, new Object[] { arg });
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
			throw new IllegalStateException(methodName + "の呼出しに失敗しました。", e3);
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
			throw new IllegalStateException(methodName + "の呼出しに失敗しました。", e3);
		} catch (InvocationTargetException e3) {
			e3.getCause().printStackTrace();
			// The target method's own exception is unwrapped so that it becomes the cause of the
			// IllegalStateException.
			throw new IllegalStateException(methodName + "の呼出しに失敗しました。", e3.getCause());
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// This and the two methods below throw an unchecked UnsupportedOperationException instead
		// of SQLException.
		throw new UnsupportedOperationException("メソッド：isWrapperFor()はサポートしてません。");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("メソッド：unwrap()はサポートしてません。");
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("メソッド：getParentLogger()はサポートしてません。");
	}

}
