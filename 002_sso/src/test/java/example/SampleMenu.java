package example;

import javax.swing.JLabel;

import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.widget.NJFrame;

/**
 * 例のアプリケーションの最初の画面です（SsoLauncher が SAMPLE.xml の navigator.* に従って開きます）。
 */
public class SampleMenu extends NJFrame {

	protected String screenName() {
		return "メニュー";
	}

	protected void setupUI() {
		SecurityInfo info = (SecurityInfo) ApplicationContext.getInstance().get("SECURITYINFO");
		setTitle(info.getCurrentApplicationInfo().getApplicationName() + "・" + screenName());
		getContentPane().add(new JLabel(info.getUserInfo().getUserProfile().getOrganizationNameLong()
				+ (getNaviParameter() == null ? "" : "　" + getNaviParameter())));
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
