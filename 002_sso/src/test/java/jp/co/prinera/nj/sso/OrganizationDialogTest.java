/*
 * Drives the OrganizationDialog filter with in-memory security data. security builds an ORG
 * application with the pattern A.* and the given organisation state, then stores the SecurityInfo
 * under SECURITYINFO. choose runs the filter through a chain whose last callback records that it
 * was called. The first test covers cases settled without a frame. The second runs the filter on
 * its own thread and operates the frame through SsoLauncherTest's window helpers.
 */
package jp.co.prinera.nj.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.BaseApplicationInfo;
import jp.co.prinera.nj.security.impl.base.BaseSecurityInfo;
import jp.co.prinera.nj.security.impl.base.BaseUserInfo;
import jp.co.prinera.nj.security.impl.base.model.user.profile.BaseApplicationTitleUserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;
import jp.co.prinera.nj.sso.filter.OrganizationDialog;
import jp.co.prinera.nj.sso.impl.SsoFilterConfig;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.config.PropertyAccess;

import org.junit.jupiter.api.Test;

class OrganizationDialogTest {

	/**
	 * SOON is ten days after now, in yyyyMMdd form, and is computed once when the class loads.
	 * This makes NEAR close enough to its end to be shown pink.
	 */
	static final String SOON = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 10L * 86400000));

	static BaseUserProfile profile(String code, String start, String end) {
		return new BaseUserProfile(code, code, "東京都 総務局 総務部 " + code, "本務", start, end, false);
	}

	static final BaseUserProfile A1 = profile("A100", "20200401", "20991231");
	static final BaseUserProfile A2 = profile("A200", "20200401", "20991231");
	static final BaseUserProfile B = profile("B200", "20200401", "20991231");
	/**
	 * TITLE is an application-title profile with organisation code A200, so it passes the A.*
	 * pattern just as A2 does.
	 */
	static final BaseUserProfile TITLE = new BaseApplicationTitleUserProfile("T", "A200", "アプリ所属", "アプリ", "20200401", "20991231", false);
	/**
	 * LATE starts far in the future. It matches the pattern and is listed, but choosing it is
	 * refused with 認証エラー.
	 */
	static final BaseUserProfile LATE = profile("A400", "20990101", "20991231");
	static final BaseUserProfile NEAR = profile("A500", "20200401", SOON);

	BaseSecurityInfo security(String postState, UserProfile[] profiles) {
		HashMap items = new HashMap();
		items.put("cedOrganizationalUnitPattern", "A.*");
		BaseApplicationInfo app = new BaseApplicationInfo("ORG", "組織テスト", false, postState, false, items);
		HashMap apps = new HashMap();
		apps.put("ORG", app);
		BaseSecurityInfo info = new BaseSecurityInfo(new BaseUserInfo("u", Arrays.asList(profiles)), apps);
		info.setCurrentApplicationInfo(app);
		ApplicationContext.getInstance().put("SECURITYINFO", info);
		return info;
	}

	/** OrganizationDialog を通して、その後の現在の所属を返します。 */
	UserProfile choose(String postState, UserProfile[] profiles, String userInfo) throws Exception {
		BaseSecurityInfo info = security(postState, profiles);
		// The cases below show that the third comma-separated field of USER_INFO, here A200, picks
		// the profile with that organisation code.
		PropertyAccess.set("USER_INFO", userInfo);
		OrganizationDialog filter = new OrganizationDialog();
		filter.init();
		// The chain is configured from the NOFILTER parameter with timing initial. last.isCall
		// then proves that doFilter passed control on to the end of the chain.
		SsoFilterChain chain = new SsoFilterChain(new SsoFilterConfig(ParameterFactory.getParameter("NOFILTER")), "initial");
		DummyLastCallback last = new DummyLastCallback();
		chain.setLastCallback(last);
		// doFilter returns only once a profile is settled. For that reason the frame test calls
		// choose on a separate thread.
		filter.doFilter(null, chain);
		assertTrue(last.isCall);
		return info.getUserInfo().getUserProfile();
	}

	@Test
	void theOrganisationIsChosenWithoutTheFrameWhenTheRulesAllow() throws Exception {
		// Expected outcomes: in state 0 A2 is taken from B, A2 and A1; in state 1 the only usable
		// profile, A1, is taken. With USER_INFO naming A200, the A200 profile beats A1, a plain A2
		// is preferred to TITLE with the same code, and TITLE is taken when it is the only A200.
		assertSame(A2, choose("0", new UserProfile[] { B, A2, A1 }, null));
		assertSame(A1, choose("1", new UserProfile[] { B, A1 }, null));
		assertSame(A2, choose("1", new UserProfile[] { A1, A2 }, "x,y,A200"));
		assertSame(A2, choose("1", new UserProfile[] { TITLE, A2, A1 }, "x,y,A200"));
		assertSame(TITLE, choose("1", new UserProfile[] { TITLE, A1 }, "x,y,A200"));
	}

	static void click(final AbstractButton button) throws Exception {
		SsoLauncherTest.onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Fails at once when the awaited window never appeared. Otherwise it sends a closing event on
	 * the event thread, as a user closing the window would.
	 */
	static void close(final Window window) throws Exception {
		assertNotNull(window);
		SsoLauncherTest.onEdt(new Runnable() {
			public void run() {
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	@Test
	void theFrameListsUsableProfilesAndTakesTheChosenUsableOne() throws Exception {
		// A one-element holder lets the filter thread hand its result back to the test thread.
		final UserProfile[][] chosen = new UserProfile[1][];
		Thread filter = new Thread() {
			public void run() {
				try {
					chosen[0] = new UserProfile[] { choose("1", new UserProfile[] { A1, NEAR, LATE, B }, null) };
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		filter.start();
		// The frame title joins the application name set in security with the dialog name. If
		// either changes, window returns null and the assertion fails.
		Window frame = SsoLauncherTest.window("組織テスト・所属組織選択ダイアログ");
		assertNotNull(frame);
		final JTable table = (JTable) SsoLauncherTest.find(frame, JTable.class, null);
		// Of A1, NEAR, LATE and B, only the three matching A.* are listed, in the given order. Row
		// 1 is NEAR, which is pink because its end date is within the notice period.
		assertEquals(3, table.getRowCount());
		assertEquals("A500", table.getValueAt(1, 1).toString().trim());
		assertEquals(Color.PINK, ((jp.co.prinera.nj.uimgr.widget.table.NJTableModel) table.getModel()).getRowColor(1));
		AbstractButton ok = (AbstractButton) SsoLauncherTest.find(frame, AbstractButton.class, "OK");

		// Pressing OK with no row selected only raises an エラー dialog. Once that dialog is closed,
		// the frame is still waiting for a choice.
		click(ok);
		close(SsoLauncherTest.window("エラー"));
		SsoLauncherTest.onEdt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(2, 2);
			}
		});
		// Row 2 is LATE, which is not yet valid. It is refused with 認証エラー, and the frame stays
		// visible.
		click(ok);
		close(SsoLauncherTest.window("認証エラー"));
		assertTrue(frame.isVisible());
		SsoLauncherTest.onEdt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(1, 1);
			}
		});
		// Row 1, NEAR, is accepted. Joining the filter thread for up to ten seconds lets its
		// result be read.
		click(ok);
		filter.join(10000);
		assertSame(NEAR, chosen[0][0]);
	}
}
