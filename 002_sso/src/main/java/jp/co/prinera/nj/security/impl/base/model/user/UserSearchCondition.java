/*
 * Carries the criteria that createUserInfo reads: the user ID, a regex for organization codes and
 * whether syokuiDaikou profiles are allowed. createUserInfoCondition sets five fields in one call,
 * and the setters add the rest. Only those three values can be read back through getters.
 */
package jp.co.prinera.nj.security.impl.base.model.user;

import java.io.Serializable;

/**
 * 利用者情報の検索条件です。
 */
public class UserSearchCondition implements Serializable {

	static final long serialVersionUID = 2980427370405208862L;

	private String userId;
	private String password;
	private String validOnly;
	private String organizationUnitClass;
	private String organizationalUnitPattern;
	private String businessCareer;
	private String dateKubun;
	/**
	 * Defaults to false, so syokuiDaikou profiles are excluded unless setUseSyokuiDaikou(true) is
	 * called.
	 */
	private boolean useSyokuiDaikou;

	/**
	 * 条件を設定します。
	 * @param organizationalUnitPattern 使用できる組織コードの正規表現（nullの場合は全て）
	 */
	public void createUserInfoCondition(String userId, String password, String validOnly,
			String organizationUnitClass, String organizationalUnitPattern) {
		this.userId = userId;
		this.password = password;
		this.validOnly = validOnly;
		this.organizationUnitClass = organizationUnitClass;
		this.organizationalUnitPattern = organizationalUnitPattern;
	}

	public void setBusinessCareer(String businessCareer) {
		this.businessCareer = businessCareer;
	}

	public void setDateKubun(String dateKubun) {
		this.dateKubun = dateKubun;
	}

	public void setUseSyokuiDaikou(boolean useSyokuiDaikou) {
		this.useSyokuiDaikou = useSyokuiDaikou;
	}

	public String getUserId() {
		return userId;
	}

	public String getOrganizationalUnitPattern() {
		return organizationalUnitPattern;
	}

	public boolean isUseSyokuiDaikou() {
		return useSyokuiDaikou;
	}
}
