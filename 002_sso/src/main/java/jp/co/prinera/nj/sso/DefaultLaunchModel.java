/*
 * Chooses where the UI navigator starts for the system named by the LAUNCHSYSTEM property. A
 * one-shot entry name from the NAVIGATE_INFO property wins. Otherwise a MigrationParameter taken
 * out of the JVM environment is used and remembered in the application context; failing that, one
 * remembered there earlier is used; failing that, the system's default first entry. Each path
 * loads the system's Parameter into UINavigator before fetching and starting the navigator.
 */
package jp.co.prinera.nj.sso;

import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.navigator.MigrationParameter;
import jp.co.prinera.nj.uimgr.navigator.UINavigator;
import jp.co.prinera.nj.uimgr.system.JVMSystem;
import jp.co.prinera.nj.util.config.Parameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.config.PropertyAccess;

public class DefaultLaunchModel extends LaunchModel {
	
	/** アプリケーションエラーメッセージ */
	private String APPLICATION_MESSAGE = null;
	/** アプリケーションタイトル */
	private String APPLICATION_TITLE   = null;
	

	public void gotoMenu() throws Exception {

		String entryName = getDirectNavigationEntryName();
		
		String systemKey = PropertyAccess.get("LAUNCHSYSTEM");
		MigrationParameter envmp = new MigrationParameter(systemKey);
		String envmpKey = envmp.getEnvironmentKey();
		// Removing rather than reading means an environment hand-off is consumed once; later
		// launches fall back to the copy stored in the context below.
		Object obj = JVMSystem.Environment.removeFromEnvironment(envmpKey);
		envmp = (MigrationParameter)JVMSystem.Environment.narrow(obj, MigrationParameter.class);

		ApplicationContext ac = ApplicationContext.getInstance();

		if (entryName != null) {
			start(systemKey, entryName);
		} else if (envmp == null) {
			MigrationParameter hisenvmp = (MigrationParameter)ac.get(envmpKey);
			if (hisenvmp == null) {
				start(systemKey);
			} else {
				start(hisenvmp);
			}
			
		} else {
			ac.put(envmpKey, envmp);
			start(envmp);
		}
	}
	
	private void start(MigrationParameter migPara) throws Exception {

		Parameter parameter = ParameterFactory.getParameter(migPara.getSystemName());
		UINavigator.setParameter(parameter);

		// UINavigatorの取得
		UINavigator uINavigator  = UINavigator.getUINavigator();
		uINavigator.start(migPara.getActionMapping(), migPara.getNaviParameter());
	}
	
	private void start(String systemCode) throws Exception {

		Parameter _param = ParameterFactory.getParameter(systemCode);
		UINavigator.setParameter(_param);
		UINavigator _uiNavi = UINavigator.getUINavigator();
		// 最初のエントリ位置を設定する
		_uiNavi.start();

	}
	
	private void start(String systemCode, String entryName) throws Exception {

		Parameter _param = ParameterFactory.getParameter(systemCode);
		UINavigator.setParameter(_param);
		UINavigator _uiNavi = UINavigator.getUINavigator();

		// 最初のエントリ位置を設定する
		_uiNavi.start(entryName);
	}
	
	public String getTitle() {
		return APPLICATION_TITLE;
	}

	public String getMessage() {
		return APPLICATION_MESSAGE;
	}
	
	private String getDirectNavigationEntryName() {
		
		// NAVIGATE_INFOの取得
		final String NAVIGATE_INFO = "NAVIGATE_INFO";
		String naviBuf = PropertyAccess.get(NAVIGATE_INFO);
		// Missing or empty info means no direct entry; otherwise the property is cleared right
		// away so the same entry is not reused on a later launch.
		if (naviBuf == null || naviBuf.length() == 0) {
			return null;
		}
		// 一度読んだ情報は削除
		PropertyAccess.set(NAVIGATE_INFO, null);
		
		// The negative split limit keeps empty fields, and only the first is used, so " menu01,x "
		// gives "MENU01" and ",x" gives null.
		String[] navis = naviBuf.trim().toUpperCase().split(",", -2);	// 大文字へ変換し、カンマで分割
		return navis[0].length() > 0 ? navis[0] : null;
	}
}
