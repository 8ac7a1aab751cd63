/*
 * Loads users, passwords, profiles and applications from the security settings XML into in-memory
 * maps, then answers logins from them. parseParameter must have filled the maps before login or
 * createUserInfo is used; getInstance fetches the registered instance by the "Security" tag. login
 * checks the password and builds a search condition from the target application. createUserInfo
 * then filters that user's profiles and wraps them, with the shared application map, in a
 * BaseSecurityInfo.
 */
package jp.co.prinera.nj.security.impl.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.security.SecurityAccessException;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.impl.base.model.user.UserSearchCondition;
import jp.co.prinera.nj.security.impl.base.model.user.profile.BaseApplicationTitleUserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;
import jp.co.prinera.nj.security.util.SecurityParameter;
import jp.co.prinera.nj.util.config.ServerUserException;
import jp.co.prinera.nj.util.config.XMLLoader;
import jp.co.prinera.nj.util.config.impl.ParameterDefinition;
import jp.co.prinera.nj.util.config.impl.ParameterRepository;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 利用者とアプリケーションの情報から認証情報を作成するクラスです。<br>
 * 情報はセキュリティの設定ファイルの &lt;Security&gt; の &lt;user&gt;（&lt;profile&gt;）と
 * &lt;application&gt;（&lt;item&gt;）から読み込みます。
 */
public class SecurityContextFactory implements ParameterDefinition {

	/** 設定ファイルのタグ名 */
	public static final String TAG_NAME = "Security";

	/** 利用者IDとパスワード */
	private final HashMap passwords = new HashMap();

	/** 利用者IDと所属の一覧 */
	private final HashMap profiles = new HashMap();

	/** アプリケーションIDとアプリケーション情報 */
	private final LinkedHashMap applications = new LinkedHashMap();

	public static SecurityContextFactory getInstance() {
		try {
			return (SecurityContextFactory) ParameterRepository.getInstance()
					.getParameterFile(SecurityParameter.SYSTEM_CODE).getParameterDefinition(TAG_NAME);
		} catch (UserException e) {
			throw new SecurityAccessException(e.getMessage(), e);
		}
	}

	public void parseParameter(String path) throws ServerUserException {
		try {
			// Each user element adds a password and a profile list under its id attribute; a
			// repeated id replaces the earlier entries.
			NodeList users = XMLLoader.instance().getNodeList(path, "user");
			for (int i = 0; i < users.getLength(); i++) {
				Element user = (Element) users.item(i);
				passwords.put(user.getAttribute("id"), user.getAttribute("password"));
				ArrayList list = new ArrayList();
				NodeList nodes = user.getElementsByTagName("profile");
				for (int j = 0; j < nodes.getLength(); j++) {
					Element p = (Element) nodes.item(j);
					// Order matches the profile constructors' parameters. DOM getAttribute gives
					// an empty string for a missing attribute, so absent start or end means no
					// limit in isValid.
					String[] a = { p.getAttribute("uniqueCode"), p.getAttribute("organizationCode"),
							p.getAttribute("organizationName"), p.getAttribute("masterTypeName"),
							p.getAttribute("start"), p.getAttribute("end") };
					// Only the exact text "true" enables a flag; "TRUE" or a missing attribute
					// gives false.
					boolean daikou = "true".equals(p.getAttribute("syokuiDaikou"));
					list.add("true".equals(p.getAttribute("applicationTitle"))
							? new BaseApplicationTitleUserProfile(a[0], a[1], a[2], a[3], a[4], a[5], daikou)
							: new BaseUserProfile(a[0], a[1], a[2], a[3], a[4], a[5], daikou));
				}
				profiles.put(user.getAttribute("id"), list);
			}
			NodeList apps = XMLLoader.instance().getNodeList(path, "application");
			for (int i = 0; i < apps.getLength(); i++) {
				Element app = (Element) apps.item(i);
				HashMap items = new HashMap();
				NodeList nodes = app.getElementsByTagName("item");
				for (int j = 0; j < nodes.getLength(); j++) {
					Element item = (Element) nodes.item(j);
					items.put(item.getAttribute("name"), item.getAttribute("value"));
				}
				// LinkedHashMap keeps file order; a repeated id keeps its first position but takes
				// the new value.
				applications.put(app.getAttribute("id"), new BaseApplicationInfo(app.getAttribute("id"),
						app.getAttribute("name"), "true".equals(app.getAttribute("emergencyStop")),
						app.getAttribute("postState"), "true".equals(app.getAttribute("syokuiDaikou")), items));
			}
		} catch (UserException e) {
			throw new ServerUserException(e.getErrorMessage(), e.getDebugMessage(), e, false);
		}
	}

	/**
	 * 利用者IDとパスワードを確認し、認証情報を作成します。
	 * 所属は起動するアプリケーションの職位代行の使用可否で選びます。
	 * @return 認証情報（IDまたはパスワードが違う場合はnull）
	 */
	public SecurityInfo login(String id, String password, String applicationId, Map loginItems) {
		// An unknown id gives a null stored password, and equals(null) is false, so it returns
		// null like a wrong password.
		if (password == null || !password.equals(passwords.get(id))) {
			return null;
		}
		BaseApplicationInfo app = (BaseApplicationInfo) applications.get(applicationId);
		UserSearchCondition condition = new UserSearchCondition();
		// Only the user ID is set; the null pattern leaves organization codes unfiltered.
		condition.createUserInfoCondition(id, null, "true", null, null);
		// With an unknown application ID, syokuiDaikou profiles are dropped.
		condition.setUseSyokuiDaikou(app != null && app.canUseSyokuiDaikou());
		SecurityInfo info = createUserInfo(condition);
		((BaseUserInfo) info.getUserInfo()).setLoginItemValues(loginItems);
		return info;
	}

	/**
	 * 条件に合う所属を持つ利用者の認証情報を作成します。
	 * 利用者がいない場合、getUserInfo() はnullを返します。
	 */
	public SecurityInfo createUserInfo(UserSearchCondition condition) {
		// An unknown user ID leaves userInfo null, yet a BaseSecurityInfo is still returned.
		List all = (List) profiles.get(condition.getUserId());
		BaseUserInfo userInfo = null;
		if (all != null) {
			String pattern = condition.getOrganizationalUnitPattern();
			ArrayList list = new ArrayList();
			for (int i = 0; i < all.size(); i++) {
				BaseUserProfile profile = (BaseUserProfile) all.get(i);
				// String.matches needs the whole code to match: pattern "10" rejects code "100",
				// while "10.*" accepts it. A null or empty pattern keeps every profile.
				if ((condition.isUseSyokuiDaikou() || !profile.isSyokuiDaikou())
						&& (pattern == null || pattern.length() == 0 || profile.getOrganizationCode().matches(pattern))) {
					list.add(profile);
				}
			}
			// File order is kept, so the first surviving profile becomes current; if none survive,
			// the user has no current profile.
			userInfo = new BaseUserInfo(condition.getUserId(), list);
		}
		return new BaseSecurityInfo(userInfo, applications);
	}
}
