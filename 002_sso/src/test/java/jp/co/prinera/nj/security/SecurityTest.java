/*
 * Checks login through LoginContext against the SAMPLE configuration. It also checks the profile
 * rules of BaseApplicationInfo and BaseUserProfile, using objects built directly in memory. login
 * is shared with SsoLauncherTest, which reuses the resulting SecurityInfo.
 */
package jp.co.prinera.nj.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.co.prinera.nj.security.impl.base.BaseApplicationInfo;
import jp.co.prinera.nj.security.impl.base.BaseUserInfo;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;

import org.junit.jupiter.api.Test;

public class SecurityTest {

	/**
	 * Each call reuses the LoginContext singleton, so the state of an earlier call stays in it.
	 * The first test therefore checks that a failed login leaves getSecurityInfo null. The IPAddr
	 * item is set to null.
	 */
	public static boolean login(String id, String password) {
		LoginContext login = LoginContext.getInstance();
		login.setID(id);
		login.setPassword(password);
		login.setApplicationID("SAMPLE");
		login.setAdditionalItems("IPAddr", null);
		return login.login();
	}

	@Test
	void onlyTheRightPasswordLogsIn() {
		assertFalse(login("tanaka", "wrong"));
		assertNull(LoginContext.getInstance().getSecurityInfo());
		assertFalse(login("tanaka", null));
		assertFalse(login("nobody", "secret"));
		assertTrue(login("tanaka", "secret"));
		SecurityInfo info = LoginContext.getInstance().getSecurityInfo();
		assertEquals("A100", info.getUserInfo().getUserProfile().getOrganizationCode());
		assertEquals("サンプルシステム", info.getApplicationInfo("SAMPLE").getApplicationName());
	}

	@Test
	void usableProfilesFollowThePatternAndTheActingPositionRule() {
		BaseUserProfile a = new BaseUserProfile("1", "A100", "a", "本務", "20200401", "20991231", false);
		BaseUserProfile b = new BaseUserProfile("2", "B200", "b", "本務", "20200401", "20991231", false);
		BaseUserProfile daikou = new BaseUserProfile("3", "A300", "c", "職位代行", "20200401", "20991231", true);
		BaseUserInfo user = new BaseUserInfo("u", new ArrayList(Arrays.asList(new Object[] { a, b, daikou })));
		HashMap items = new HashMap();
		items.put("cedOrganizationalUnitPattern", "A.*");
		// With the pattern A.* and acting-position use off, only a qualifies. b's code B200 fails
		// the pattern, and daikou matches A300 but is flagged as an acting position.
		ApplicationInfo app = new BaseApplicationInfo("X", "x", false, "1", false, items);
		assertEquals(Arrays.asList(new Object[] { a }), Arrays.asList(app.getCanUseUserProfile(user)));
		assertTrue(app.canUse(user));
		// canUse looks only at the current profile, so switching to b makes it false even though a
		// is still usable.
		user.changeCurrentUserProfile(b);
		assertFalse(app.canUse(user));
		ApplicationInfo withDaikou = new BaseApplicationInfo("Y", "y", false, "1", true, items);
		// Allowing acting positions adds daikou to a, which gives 2 usable profiles.
		assertEquals(2, withDaikou.getCanUseUserProfile(user).length);
	}

	@Test
	void expiryIsNoticedWithinTheNoticeDays() {
		// The profile ends on 20240630. On 20240601 it is within the notice period and returns its
		// end date. On 20240701 it has ended, so it returns an empty string and gives no notice.
		// On 20240501 it is still outside the notice period.
		BaseUserProfile p = new BaseUserProfile("1", "A100", "a", "本務", "20240101", "20240630", false);
		assertEquals("20240630", p.getAvailableResignationDate("20240601"));
		assertEquals("", p.getAvailableResignationDate("20240701"));
		assertTrue(p.isNoticeExpiredDate("20240601"));
		assertFalse(p.isNoticeExpiredDate("20240501"));
		assertFalse(p.isNoticeExpiredDate("20240701"));
	}
}
