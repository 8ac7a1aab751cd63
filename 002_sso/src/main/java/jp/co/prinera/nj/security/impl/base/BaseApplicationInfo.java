/*
 * Immutable application record that decides which user profiles may use the application. It
 * applies an optional organization code pattern and the application's syokuiDaikou flag, and adds
 * a date check for the current profile.
 */
package jp.co.prinera.nj.security.impl.base;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.UserInfo;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;

/**
 * アプリケーションの情報です。<br>
 * 項目 cedOrganizationalUnitPattern（組織コードの正規表現）に合う所属が使用でき、
 * 職位代行の所属は職位代行を使用できるアプリケーションでのみ使用できます。
 * 現在の所属で使用できるのは、その所属が今日有効（開始日から終了日まで）の場合です。
 */
public class BaseApplicationInfo implements ApplicationInfo, Serializable {

	static final long serialVersionUID = -1250467300473606018L;

	private final String applicationId;
	private final String applicationName;
	private final boolean emergencyStop;
	private final String postState;
	private final boolean syokuiDaikou;
	private final HashMap items;

	public BaseApplicationInfo(String applicationId, String applicationName, boolean emergencyStop,
			String postState, boolean syokuiDaikou, HashMap items) {
		this.applicationId = applicationId;
		this.applicationName = applicationName;
		this.emergencyStop = emergencyStop;
		this.postState = postState;
		this.syokuiDaikou = syokuiDaikou;
		this.items = items;
	}

	public String getApplicationID() {
		return applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public boolean isEmergencyStop() {
		return emergencyStop;
	}

	public String getPostState() {
		return postState;
	}

	public boolean canUseSyokuiDaikou() {
		return syokuiDaikou;
	}

	public String getItemValue(String itemName) {
		return (String) items.get(itemName);
	}

	public boolean canUse(UserInfo userInfo) {
		BaseUserProfile profile = (BaseUserProfile) userInfo.getUserProfile();
		// Three checks run in order: a current profile exists, it passes the pattern and
		// syokuiDaikou rules, and isValid accepts today as a yyyyMMdd string in the default time
		// zone.
		return profile != null && canUse(profile) && profile.isValid(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	public UserProfile[] getCanUseUserProfile(UserInfo userInfo) {
		// This listing applies only the pattern and syokuiDaikou rules, not the date check.
		UserProfile[] profiles = ((BaseUserInfo) userInfo).getAllUserProfile(this);
		ArrayList usable = new ArrayList();
		for (int i = 0; i < profiles.length; i++) {
			if (canUse(profiles[i])) {
				usable.add(profiles[i]);
			}
		}
		return (UserProfile[]) usable.toArray(new UserProfile[usable.size()]);
	}

	private boolean canUse(UserProfile profile) {
		String pattern = getItemValue("cedOrganizationalUnitPattern");
		// A null or empty pattern admits any code. matches needs the whole code to fit, so "A.*"
		// accepts "A01" but not "B01".
		if (pattern != null && pattern.length() != 0 && !profile.getOrganizationCode().matches(pattern)) {
			return false;
		}
		// If the application allows syokuiDaikou, every profile passes; otherwise only profiles
		// that are not syokuiDaikou pass.
		return syokuiDaikou || !((BaseUserProfile) profile).isSyokuiDaikou();
	}
}
