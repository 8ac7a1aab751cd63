/*
 * Opens screens by entry name, using class names read from a Parameter. setParameter must be
 * called first, or every start call fails with NullPointerException. All start overloads end in
 * start(actionMapping, naviParameter). That overload loads the class, creates it with its
 * no-argument constructor, passes the parameter, runs initialize and shows the frame.
 */
package jp.co.prinera.nj.uimgr.navigator;

import jp.co.prinera.nj.uimgr.widget.NJFrame;
import jp.co.prinera.nj.util.config.Parameter;

/**
 * システムの設定に従って画面を開くクラスです。<br>
 * システムの設定ファイルの navigator.entry.&lt;エントリ名&gt; に画面（NJFrameのサブクラス）のクラス名を、
 * navigator.default に最初に開くエントリ名を指定します。
 */
public class UINavigator {

	private static final UINavigator instance = new UINavigator();

	private static Parameter parameter;

	private UINavigator() {
	}

	/** 画面を開くシステムの設定を指定します。 */
	public static synchronized void setParameter(Parameter param) {
		parameter = param;
	}

	public static UINavigator getUINavigator() {
		return instance;
	}

	/** 最初の画面（navigator.default のエントリ）を開きます。 */
	public void start() throws Exception {
		start(parameter.get("navigator.default"));
	}

	/** エントリ名の画面を開きます。 */
	public void start(String entryName) throws Exception {
		start(entryName, null);
	}

	/** エントリ名の画面をパラメータを渡して開きます。 */
	public void start(String actionMapping, Object naviParameter) throws Exception {
		String className = parameter.get("navigator.entry." + actionMapping);
		if (className == null) {
			throw new IllegalArgumentException(parameter.getSystemCode() + "に画面のエントリ" + actionMapping + "が定義されていません。");
		}
		// A class that is not an NJFrame, or lacks an accessible no-argument constructor, makes a
		// ClassCastException or reflection exception escape.
		NJFrame frame = (NJFrame) Class.forName(className).newInstance();
		frame.setNaviParameter(naviParameter);
		frame.initialize();
		frame.setVisible(true);
	}
}
