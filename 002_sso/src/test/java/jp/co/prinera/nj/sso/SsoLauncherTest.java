/*
 * Exercises SsoLauncher end to end with real windows. It covers command-line login opening the
 * configured screen, the login dialog, exit codes from child JVMs, and the hand-over from SAMPLE
 * to SAMPLE2. Its helpers are shared with OrganizationDialogTest: window waits for a visible frame
 * or dialog by title, find searches a component tree, and onEdt queues work on the event thread.
 * Tests in one JVM share ApplicationContext, PropertyAccess and the LoginContext singleton.
 */
package jp.co.prinera.nj.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;

import jp.co.prinera.nj.security.LoginContext;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.SecurityTest;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.BaseUserInfo;
import jp.co.prinera.nj.security.impl.base.model.user.profile.FictionalUserProfile;
import jp.co.prinera.nj.sso.impl.Certificater;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.navigator.MigrationParameter;
import jp.co.prinera.nj.uimgr.system.JVMSystem;
import jp.co.prinera.nj.util.config.PropertyAccess;

import org.junit.jupiter.api.Test;

import example.SampleMenu;

/** 表示が必要なテストです（xvfb-run で実行します）。 */
class SsoLauncherTest {

	/** 表示されているタイトルのウィンドウを待ちます。 */
	static Window window(String title) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds in all. It then returns null, so a
		// caller's assertNotNull reports the missing window.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				// Only Frame and JDialog titles are compared. Any other window gets a null title
				// and never matches.
				String t = windows[j] instanceof Frame ? ((Frame) windows[j]).getTitle()
						: windows[j] instanceof JDialog ? ((JDialog) windows[j]).getTitle() : null;
				if (windows[j].isVisible() && title.equals(t)) {
					return windows[j];
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	static Component find(Container container, Class type, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// When text is given, the match is cast to AbstractButton, so text may only be passed
			// together with a button type.
			if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * invokeLater does not wait for the task to finish. The fixed 300 ms sleep is the only thing
	 * giving it time to run before the caller's next step.
	 */
	static void onEdt(Runnable task) throws Exception {
		EventQueue.invokeLater(task);
		Thread.sleep(300);
	}

	/**
	 * Starts CloseDialogs in a fresh JVM with this JVM's java binary, NJ.ConfigDir and class path.
	 * This lets the launcher's exit code be read without ending this JVM. The test fails if the
	 * child has not ended within 60 seconds.
	 */
	static int launch(String[] args) throws Exception {
		String[] command = new String[args.length + 5];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-DNJ.ConfigDir=" + System.getProperty("NJ.ConfigDir");
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = CloseDialogs.class.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		Process process = new ProcessBuilder(command).inheritIO().start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	@Test
	void loginFromTheCommandLineOpensTheFirstOrTheNamedScreen() throws Exception {
		// The test expects NOTE=a=b to keep a=b, so an argument is split only at its first '='.
		SsoLauncher.main(new String[] { "SSOUSERID=tanaka", "SSOPASSWD=secret", "LAUNCHSYSTEM=SAMPLE", "NOTE=a=b" });
		assertEquals("a=b", PropertyAccess.get("NOTE"));
		Window menu = window("サンプルシステム・メニュー");
		assertTrue(menu instanceof SampleMenu);
		menu.dispose();
		// NAVIGATE_INFO=order opens SampleMenu.Order rather than the first screen.
		SsoLauncher.main(new String[] { "SSOUSERID=tanaka", "SSOPASSWD=secret", "LAUNCHSYSTEM=SAMPLE", "NAVIGATE_INFO=order" });
		Window order = window("サンプルシステム・受注");
		assertTrue(order instanceof SampleMenu.Order);
		order.dispose();
	}

	@Test
	void theLoginDialogRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
		// These properties act as the command-line arguments. doCertificate blocks while the login
		// dialog is open, so it runs on its own thread.
		PropertyAccess.set("LAUNCHSYSTEM", "SAMPLE");
		PropertyAccess.set("SSOUSERID", "tanaka");
		PropertyAccess.set("SSOPASSWD", "wrong");
		final Certificater certificater = Certificater.createCertificater();
		final boolean[] certified = new boolean[1];
		Thread login = new Thread() {
			public void run() {
				certified[0] = certificater.doCertificate();
			}
		};
		login.start();
		final Window dialog = window("ログイン");
		assertNotNull(dialog);
		final AbstractButton ok = (AbstractButton) find(dialog, AbstractButton.class, "ＯＫ");
		final JPasswordField password = (JPasswordField) find(dialog, JPasswordField.class, null);
		// A second wrong password typed into the dialog is refused with 認証エラー, and the same dialog
		// stays open for another try.
		onEdt(new Runnable() {
			public void run() {
				password.setText("again-wrong");
				ok.doClick();
			}
		});
		final Window refused = window("認証エラー");
		assertNotNull(refused);
		onEdt(new Runnable() {
			public void run() {
				refused.dispatchEvent(new WindowEvent(refused, WindowEvent.WINDOW_CLOSING));
			}
		});
		onEdt(new Runnable() {
			public void run() {
				password.setText("secret");
				ok.doClick();
			}
		});
		login.join(10000);
		assertTrue(certified[0]);
		SecurityInfo info = (SecurityInfo) ApplicationContext.getInstance().get("SECURITYINFO");
		assertEquals("SAMPLE", info.getCurrentApplicationInfo().getApplicationID());
	}

	@Test
	void cancelEndsWithOneAndAUserWithoutRightWithMinusOne() throws Exception {
		// Without credentials, the login dialog appears and CloseDialogs cancels it, which gives
		// exit code 1. suzuki logs in but lacks the right, and the exit status -1 is read as 255
		// because a process status keeps only its low eight bits.
		assertEquals(1, launch(new String[] { "LAUNCHSYSTEM=SAMPLE" }));
		assertEquals(255, launch(new String[] { "SSOUSERID=suzuki", "SSOPASSWD=secret", "LAUNCHSYSTEM=SAMPLE" }));
	}

	@Test
	void anEmergencyStopEndsWithOne() throws Exception {
		// STOPPED is under emergency stop. After CloseDialogs closes whatever dialog appears, the
		// launch ends with 1.
		assertEquals(1, launch(new String[] { "SSOUSERID=tanaka", "SSOPASSWD=secret", "LAUNCHSYSTEM=STOPPED" }));
	}

	@Test
	void closingTheServiceStopDialogEndsWithZero() throws Exception {
		// SERVICE_STOP makes CloseDialogs show ServiceStopDialog directly. Closing that dialog
		// ends the process with 0.
		assertEquals(0, launch(new String[] { "SERVICE_STOP" }));
	}

	@Test
	void aTransitionHandsOverTheUserAndOpensTheMigrationScreen() throws Exception {
		assertTrue(SecurityTest.login("tanaka", "secret"));
		SecurityInfo info = LoginContext.getInstance().getSecurityInfo();
		info.setCurrentApplicationInfo(info.getApplicationInfo("SAMPLE"));
		BaseUserInfo user = (BaseUserInfo) info.getUserInfo();
		UserProfile main = user.getUserProfile();
		// A fictional profile derived from the main one becomes current before the hand-over.
		user.changeCurrentUserProfile(new FictionalUserProfile(main, "F1", "Z999", "架空", "架空"));
		JVMSystem.Environment.addToEnvironment("SAMPLE2/SECURITYINFO", info);
		MigrationParameter order = new MigrationParameter("SAMPLE2", "ORDER", "受注番号 123");
		JVMSystem.Environment.addToEnvironment(order.getEnvironmentKey(), order);

		// The empty SSOUSERID, together with SAMPLE2/SECURITYINFO in the environment, makes the
		// launcher reuse this login. The migration parameter then opens ORDER with its value.
		SsoLauncher.main(new String[] { "LAUNCHSYSTEM=SAMPLE2", "SSOUSERID=" });
		SampleMenu screen = (SampleMenu) window("サンプルシステム２・受注");
		assertNotNull(screen);
		assertEquals("受注番号 123", screen.getNaviParameter());
		screen.dispose();
		// the fictional profile was put back, and the user was searched again with SAMPLE2's acting-position rule
		BaseUserInfo searched = (BaseUserInfo) info.getUserInfo();
		assertEquals(main.getUniqueCode(), searched.getUserProfile().getUniqueCode());
		// The old user object still has one profile while the searched one has two. This shows
		// that info now holds a different UserInfo.
		assertEquals(1, user.getAllUserProfile(null).length);
		assertEquals(2, searched.getAllUserProfile(null).length);
	}
}
