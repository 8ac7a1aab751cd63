/*
 * Holds one user's ID, a private copy of their profile list, the current profile and login items.
 * The constructor copies the list and makes its first entry current, or null when the list is
 * empty. changeCurrentUserProfile appends a profile that is not yet listed before making it
 * current. removeProfile only shrinks the list and leaves the current profile as it was.
 */
package jp.co.prinera.nj.security.impl.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.UserInfo;
import jp.co.prinera.nj.security.UserProfile;

/**
 * 利用者の情報です。利用者ID、所属の一覧、現在の所属、ログイン情報項目を保持します。
 */
public class BaseUserInfo implements UserInfo, Serializable {

	static final long serialVersionUID = -4573207707957413393L;

	private final String id;

	private final ArrayList profiles;

	private UserProfile currentProfile;

	private Map loginItems = new HashMap();

	/**
	 * @param profiles 所属の一覧（先頭が主所属で、最初の現在の所属になります）
	 */
	public BaseUserInfo(String id, List profiles) {
		this.id = id;
		this.profiles = new ArrayList(profiles);
		this.currentProfile = profiles.isEmpty() ? null : (UserProfile) profiles.get(0);
	}

	public String getID() {
		return id;
	}

	public UserProfile getUserProfile() {
		return currentProfile;
	}

	public void changeCurrentUserProfile(UserProfile profile) {
		// contains uses equals, which BaseUserProfile does not override, so only the same instance
		// counts as already listed.
		if (!profiles.contains(profile)) {
			profiles.add(profile);
		}
		currentProfile = profile;
	}

	public void removeProfile(UserProfile profile) {
		profiles.remove(profile);
	}

	/** アプリケーションから見た利用者の全ての所属を返します。 */
	public UserProfile[] getAllUserProfile(ApplicationInfo applicationInfo) {
		// The application argument is ignored; every listed profile comes back in list order.
		return (UserProfile[]) profiles.toArray(new UserProfile[profiles.size()]);
	}

	/** ログイン情報項目（OS, TerminalKind, IPAddr, Browser） */
	public Map getLoginItems() {
		return loginItems;
	}

	public void setLoginItemValues(Map loginItems) {
		this.loginItems = loginItems;
	}
}
