/*
 * Holds one login's result: the user, the application map it is given and the application
 * currently chosen. The constructor keeps the caller's map reference, and SecurityContextFactory
 * passes its own field, so getApplicationInfo sees that factory's applications. The user is null
 * when createUserInfo found no such user ID.
 */
package jp.co.prinera.nj.security.impl.base;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.UserInfo;

/**
 * 認証情報です。
 */
public class BaseSecurityInfo implements SecurityInfo, Serializable {

	static final long serialVersionUID = 7354946133914719406L;

	private UserInfo userInfo;

	/** アプリケーションIDとアプリケーション情報 */
	private final Map applications;

	private ApplicationInfo currentApplicationInfo;

	public BaseSecurityInfo(UserInfo userInfo, Map applications) {
		this.userInfo = userInfo;
		this.applications = applications;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public ApplicationInfo getCurrentApplicationInfo() {
		return currentApplicationInfo;
	}

	public void setCurrentApplicationInfo(ApplicationInfo applicationInfo) {
		this.currentApplicationInfo = applicationInfo;
	}

	public ApplicationInfo getApplicationInfo(String applicationId) {
		return (ApplicationInfo) applications.get(applicationId);
	}

	/** 業務日付として今日の日付（yyyyMMdd）を返します。 */
	public String getToDay(ApplicationInfo applicationInfo) {
		// Uses the JVM's default time zone and clock; the application argument does not affect the
		// result.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
