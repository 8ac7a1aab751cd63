/*
 * Declares what an application exposes: its ID and name, the emergency-stop flag, organisation
 * settings, named item values, and the checks of which of a user's profiles may use it.
 */
package jp.co.prinera.nj.security;

/**
 * アプリケーションの情報と、利用できる所属の規則です。
 */
public interface ApplicationInfo {

	String getApplicationID();

	String getApplicationName();

	/** 緊急停止中かどうか */
	boolean isEmergencyStop();

	/** 所属組織区分（"1"：分離） */
	String getPostState();

	/** 職位代行の所属を使用できるかどうか */
	boolean canUseSyokuiDaikou();

	/** 項目（cedEmergencyMessage など）の値を返します。ない場合はnullです。 */
	String getItemValue(String itemName);

	/** 利用者の現在の所属でこのアプリケーションを使用できるかどうか */
	boolean canUse(UserInfo userInfo);

	/** 利用者の所属のうち、このアプリケーションを使用できるものを返します。 */
	UserProfile[] getCanUseUserProfile(UserInfo userInfo);
}
