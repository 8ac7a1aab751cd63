/*
 * Process-wide singleton that collects an ID, password, application ID and extra items, then logs
 * in through SecurityContextFactory. Set the values before calling login.
 */
package jp.co.prinera.nj.security;

import java.util.HashMap;

import jp.co.prinera.nj.security.impl.base.SecurityContextFactory;

/**
 * ログイン（利用者IDとパスワードの確認）を行うクラスです。
 */
public class LoginContext {

	private static final LoginContext instance = new LoginContext();

	private String id;

	private String password;

	private String applicationId;

	private HashMap additionalItems = new HashMap();

	private SecurityInfo securityInfo;

	private LoginContext() {
	}

	public static LoginContext getInstance() {
		return instance;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setApplicationID(String applicationId) {
		this.applicationId = applicationId;
	}

	/** ログイン情報項目（OS, TerminalKind, IPAddr, Browser）を設定します。値はnullでも構いません。 */
	public void setAdditionalItems(String key, String value) {
		additionalItems.put(key, value);
	}

	/**
	 * 利用者IDとパスワードを確認し、成功した場合は認証情報を作成します。
	 * @return 成功した場合true
	 */
	public synchronized boolean login() {
		// A copy of the extra items is passed, and each call replaces the stored result.
		securityInfo = SecurityContextFactory.getInstance().login(id, password, applicationId, new HashMap(additionalItems));
		// A null result means the login failed.
		return securityInfo != null;
	}

	/** 直前のログインで作成された認証情報を返します。 */
	public synchronized SecurityInfo getSecurityInfo() {
		return securityInfo;
	}
}
