/*
 * Authenticates the user at application start, either by taking over a security info handed on
 * through the JVM environment from a previous application or by a fresh login. The constructor
 * decides which case applies and restores the original profile if the handed-on info holds a
 * fictional one. doCertificate then logs in from the SSOUSERID/SSOPASSWD properties or a login
 * dialog when needed, and re-searches the user info when the previous and target applications
 * differ in canUseSyokuiDaikou. Finally it stores the security info in the ApplicationContext.
 * Failures during the re-search show an error dialog and exit the process through showDialog.
 */
package jp.co.prinera.nj.sso.impl;

import javax.swing.JOptionPane;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.ExtensionalSecurityInfo;
import jp.co.prinera.nj.security.LoginContext;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.BaseSecurityInfo;
import jp.co.prinera.nj.security.impl.base.BaseUserInfo;
import jp.co.prinera.nj.security.impl.base.SecurityContextFactory;
import jp.co.prinera.nj.security.impl.base.model.user.UserSearchCondition;
import jp.co.prinera.nj.security.impl.base.model.user.profile.FictionalUserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;
import jp.co.prinera.nj.sso.SsoConstants;
import jp.co.prinera.nj.sso.Terminal;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.system.JVMSystem;
import jp.co.prinera.nj.util.config.PropertyAccess;

public class Certificater {

	private boolean isInitialCertificate;
	private SecurityInfo securityInfo;
	/**
	 * Field initializers run before the constructor body, so this value is already set when the
	 * constructor builds the environment key from it.
	 */
	private String launchSystemId = PropertyAccess.get("LAUNCHSYSTEM");

	public static Certificater createCertificater() {
		return new Certificater();
	}

	private Certificater() {
		// The key joins the launch system id and the SECURITYINFO constant with a slash, e.g.
		// "APP1/" followed by that constant.
		Object envObj = JVMSystem.Environment.removeFromEnvironment(launchSystemId + "/" + SsoConstants.SECURITYINFO);
		if (envObj != null) {
			securityInfo = (SecurityInfo) JVMSystem.Environment.narrow(envObj, SecurityInfo.class);
		}

		String userId = PropertyAccess.get("SSOUSERID");

		// A fresh login is chosen unless SSOUSERID is missing or blank and a security info was
		// handed on, so an explicit user ID always wins over a handed-on login.
		if (((userId == null) || (userId.trim().length() == 0)) && (securityInfo != null)) {
			isInitialCertificate = false;
		} else {
			isInitialCertificate = true;
		}

		if (isInitialCertificate) {
			// On a fresh login any handed-on security info is dropped, so the profile fix-up below
			// and doCertificate never see it.
			securityInfo = null;
		}
		// ここで現在の認証情報にフィクショナルが入っているとアプリケーション遷移
		// のときに情報が漏れるので戻す。
		if (securityInfo != null) {
			BaseUserInfo userInfo = (BaseUserInfo) securityInfo.getUserInfo();
			BaseUserProfile currentProfile = (BaseUserProfile) userInfo.getUserProfile();
			if (currentProfile instanceof FictionalUserProfile) {
				UserProfile orgProfile = ((FictionalUserProfile) currentProfile).getOriginalUserProfile();
				userInfo.changeCurrentUserProfile(orgProfile);
				userInfo.removeProfile(currentProfile);
			}
		}
	}

	public boolean isInitialCertificate() {
		return isInitialCertificate;
	}

	/**
	 * Returns true once a security info is set up and stored; returns false on a cancelled or
	 * failed login or a failed re-search. On a transition the security info from the constructor
	 * is used directly.
	 */
	public boolean doCertificate() {
		// 1．コンテキスト変数から、アプリケーション遷移情報を取得。
		if (isInitialCertificate) {
			// 2．アプリケーション遷移無し
			// 2-1．コマンドライン引数からパスワード、IDが渡されているか上条件
			String userId = PropertyAccess.get("SSOUSERID");
			String pass = PropertyAccess.get("SSOPASSWD");
			// A login from the properties is tried only with a non-blank ID; the password may be
			// null.
			if ((userId != null) && (userId.trim().length() != 0)) {
				// コマンドから
				securityInfo = doLogin(userId, pass, launchSystemId);
			}

			// Reached when no ID was given or the property login returned null; the dialog is
			// prefilled with the ID when there is one.
			if (securityInfo == null) {
				// ログインダイアログから情報を取得
				SsoLoginDialog loginDialog = null;

				// IDが有ったら
				if ((userId != null) && (userId.trim().length() != 0)) {
					loginDialog = new SsoLoginDialog(this, userId);
				} else {
					loginDialog = new SsoLoginDialog(this);
				}

				// インスタンスの取得
				try {
					// Blocks until the dialog yields a result; an interrupt is treated as a
					// cancelled login.
					securityInfo = loginDialog.waitCertified();
				} catch (InterruptedException e) {
					//ログインがcancelされた
					return false;
				}
			}

			if (securityInfo == null) {
				//ログインエラー
				return false;
			}

		}

		// 3．アプリケーション遷移有り
		// 3-1．遷移前のアプリケーション情報からメインプロファイルを取得。
		ApplicationInfo prevApplicationInfo = securityInfo.getCurrentApplicationInfo();
		ApplicationInfo transApp = securityInfo.getApplicationInfo(launchSystemId);

		// With no current application yet, the re-search is skipped and the target application is
		// simply made current.
		if (prevApplicationInfo != null) {
			// 3-2．2.で取得した情報を使用し、ユーザ情報の再検索（BaseUserInfo作成）。
			boolean isSuccessUserInfoSetUp = searchUserInfo(prevApplicationInfo, transApp);
			if (!isSuccessUserInfoSetUp) {
				return false;
			}
		}

		// This runs only after a successful re-search, so a failure leaves the previous current
		// application in place.
		securityInfo.setCurrentApplicationInfo(transApp);
		ApplicationContext.getInstance().put(SsoConstants.SECURITYINFO, securityInfo);
		return true;
	}

	/**
	 * Fills the shared LoginContext singleton and calls login while holding its lock, so
	 * concurrent callers cannot mix their fields. Returns null when login() is false. TerminalKind
	 * is "0" for ESQ terminals and "1" otherwise.
	 */
	public SecurityInfo doLogin(String id, String pass, String appId) {
		LoginContext loginContext = LoginContext.getInstance();
		synchronized (loginContext) {
			loginContext.setID(id);
			loginContext.setPassword(pass);
			loginContext.setApplicationID(appId);
			loginContext.setAdditionalItems("OS", Terminal.getInstance().getOsType());
			loginContext.setAdditionalItems("TerminalKind", (Terminal.getInstance().isESQ() ? "0" : "1"));
			loginContext.setAdditionalItems("IPAddr", Terminal.getInstance().getIPAddress());
			loginContext.setAdditionalItems("Browser", "IE");

			if (loginContext.login()) {
				return loginContext.getSecurityInfo();
			}
		}

		return null;
	}

	/**
	 * Returns true without any search when both applications have the same syokui daikou flag.
	 * Otherwise it builds a new user info for the target, checks that the current main profile
	 * appears in that info's profiles for the previous application, and makes that profile
	 * current. It then installs the new user info in the underlying BaseSecurityInfo.
	 */
	private boolean searchUserInfo(ApplicationInfo prevApplicationInfo, ApplicationInfo transApp) {
		NjLog logger = NjLogFactory.getLog(Certificater.class);
		// 3-2．遷移前と遷移先のアプリケーションで「職位代行使用可否」条件が変化する場合のみ、 ユーザ情報の再検索（BaseUserInfo作成）。
		boolean isPrevAppUseSyokuiDaikou = prevApplicationInfo.canUseSyokuiDaikou();
		boolean isNextAppUseSyokuiDaikou = transApp.canUseSyokuiDaikou();

		//このアプリケーション（起動元）で使用できる職位代行区分
		if (Boolean.valueOf(isPrevAppUseSyokuiDaikou).equals(isNextAppUseSyokuiDaikou)) {
			return true;
		} else {
			BaseUserInfo newUserInfo = createUserInfo(transApp);
			if (newUserInfo == null) {
				//ユーザー情報の再検索に失敗した場合は起動終了
				logger.error("ユーザー情報の再検索に失敗しました。");
				showDialog("システムエラーが発生しました。アプリケーション起動を停止します。", "システムエラー");
				return false;
			}

			//遷移先では認証されない場合
			UserProfile[] profiles = newUserInfo.getAllUserProfile(prevApplicationInfo);
			UserProfile mainProfile = securityInfo.getUserInfo().getUserProfile();
			boolean isCare = false;
			for (int i = 0; i < profiles.length; i++) {
				// Profiles are matched by unique code, not by object identity.
				if (mainProfile.getUniqueCode().equals(profiles[i].getUniqueCode())) {
					isCare = true;
					break;
				}
			}
			if (!isCare) {
				showDialog("現在の所属では、【" + transApp.getApplicationName() + "】を使用する権限がありません。", "認証エラー");
				return false;
			} else {
				newUserInfo.changeCurrentUserProfile(mainProfile);
			}

			if (!(securityInfo instanceof BaseSecurityInfo)) {
				SecurityInfo originalSecurityInfo = securityInfo;
				// Unwraps ExtensionalSecurityInfo layers until a BaseSecurityInfo is reached. The
				// wrappers held in securityInfo stay in place and only the innermost base object
				// gets the new user info. Any other type ends startup.
				while (true) {
					if (originalSecurityInfo instanceof BaseSecurityInfo) {
						((BaseSecurityInfo) originalSecurityInfo).setUserInfo(newUserInfo);
						return true;
					} else if (originalSecurityInfo instanceof ExtensionalSecurityInfo) {
						originalSecurityInfo = ((ExtensionalSecurityInfo) originalSecurityInfo).getOriginalSecurityInfo();
					} else {
						logger.error("SecurityInfoの型が不正です。 :" + originalSecurityInfo.getClass().getName());
						showDialog("システムエラーが発生しました。アプリケーション起動を停止します。", "システムエラー");
						return false;
					}
				}
			} else {
				((BaseSecurityInfo) securityInfo).setUserInfo(newUserInfo);
				return true;
			}
		}

	}

	//infoにあわせてユーザー情報取得
	private final BaseUserInfo createUserInfo(ApplicationInfo startApplicationInfo) {
		//IDを引き継ぐ
		BaseUserInfo oldUserInfo = (BaseUserInfo) securityInfo.getUserInfo();
		BaseUserInfo newUserInfo = null;
		UserSearchCondition condition = new UserSearchCondition();
		// The ID is carried over from the old user info; organization unit class, pattern,
		// business career, base date and the syokui daikou flag come from the target application's
		// items.
		condition.createUserInfoCondition(oldUserInfo.getID(), null, "true", startApplicationInfo.getItemValue("cedOrganizationUnitClass"), startApplicationInfo.getItemValue("cedOrganizationalUnitPattern"));
		condition.setBusinessCareer(startApplicationInfo.getItemValue("cedBusinessCareer"));
		condition.setDateKubun(startApplicationInfo.getItemValue("cedbasedate"));
		condition.setUseSyokuiDaikou(startApplicationInfo.canUseSyokuiDaikou());
		SecurityContextFactory factory = SecurityContextFactory.getInstance();
		newUserInfo = (BaseUserInfo) factory.createUserInfo(condition).getUserInfo();
		if (newUserInfo != null) {
			//前のログイン情報項目をセット
			newUserInfo.setLoginItemValues(oldUserInfo.getLoginItems());
		}
		return newUserInfo;
	}

	/**
	 * Shows a modal error, then exits with -1, so the callers' following return false is reached
	 * only if exit returns.
	 */
	private void showDialog(String message, String title) {
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
		ApplicationContext.exit(-1);
	}

}
