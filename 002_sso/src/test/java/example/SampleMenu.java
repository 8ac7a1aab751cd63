/*
 * Serves as the sample application's screen. It builds its title from the current application's
 * name and the screen name, and shows the current profile's organisation name with any navigation
 * parameter. Its button hands the login over to SAMPLE2. Order changes only the screen name, so
 * the ORDER entry opens the same layout.
 */
package example;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.sso.SsoLauncher;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.navigator.MigrationParameter;
import jp.co.prinera.nj.uimgr.system.JVMSystem;
import jp.co.prinera.nj.uimgr.widget.NJFrame;

/**
 * 例のアプリケーションの最初の画面です（SsoLauncher が SAMPLE.xml の navigator.* に従って開きます）。
 * ボタンで、認証情報と受注画面へのパラメータを SAMPLE2 に渡して遷移します。
 */
public class SampleMenu extends NJFrame {

	protected String screenName() {
		return "メニュー";
	}

	protected void setupUI() {
		// The SecurityInfo must already be in the ApplicationContext under SECURITYINFO. If it is
		// not, the next line fails with a NullPointerException.
		final SecurityInfo info = (SecurityInfo) ApplicationContext.getInstance().get("SECURITYINFO");
		setTitle(info.getCurrentApplicationInfo().getApplicationName() + "・" + screenName());
		getContentPane().add(new JLabel(info.getUserInfo().getUserProfile().getOrganizationNameLong()
				+ (getNaviParameter() == null ? "" : "　" + getNaviParameter())), BorderLayout.CENTER);
		JButton next = new JButton("SAMPLE2 の受注画面へ");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both environment entries are stored before SsoLauncher.main runs for SAMPLE2
				// with an empty SSOUSERID. The transition test in SsoLauncherTest depends on this
				// order.
				JVMSystem.Environment.addToEnvironment("SAMPLE2/SECURITYINFO", info);
				MigrationParameter order = new MigrationParameter("SAMPLE2", "ORDER", "受注番号 123");
				JVMSystem.Environment.addToEnvironment(order.getEnvironmentKey(), order);
				dispose();
				SsoLauncher.main(new String[] { "LAUNCHSYSTEM=SAMPLE2", "SSOUSERID=" });
			}
		});
		getContentPane().add(next, BorderLayout.SOUTH);
		setSize(400, 120);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	/** エントリ ORDER の画面 */
	public static class Order extends SampleMenu {
		protected String screenName() {
			return "受注";
		}
	}
}
