/*
 * Holds one login's user, finds application information by ID, tracks which application is
 * current, and gives each application's business date.
 */
package jp.co.prinera.nj.security;

/**
 * 認証情報です。利用者、アプリケーション情報の一覧、起動中のアプリケーションを保持します。
 */
public interface SecurityInfo {

	UserInfo getUserInfo();

	ApplicationInfo getCurrentApplicationInfo();

	void setCurrentApplicationInfo(ApplicationInfo applicationInfo);

	/** アプリケーションIDのアプリケーション情報を返します。 */
	ApplicationInfo getApplicationInfo(String applicationId);

	/** アプリケーションの業務日付（yyyyMMdd）を返します。 */
	String getToDay(ApplicationInfo applicationInfo);
}
