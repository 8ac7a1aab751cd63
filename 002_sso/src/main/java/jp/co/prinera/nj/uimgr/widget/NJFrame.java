/*
 * Base frame whose initialize builds the UI through the subclass's setupUI. UINavigator sets the
 * navigation parameter before calling initialize, so setupUI can read it.
 */
package jp.co.prinera.nj.uimgr.widget;

import javax.swing.JFrame;

import jp.co.prinera.nj.uimgr.control.UIController;

/**
 * NJの画面の基底クラスです。<br>
 * サブクラスは setupUI() で画面を組み立て、initialize() で初期化されます。
 */
public abstract class NJFrame extends JFrame {

	private Object naviParameter;

	/** 画面を組み立てます。 */
	protected abstract void setupUI();

	/** 画面を初期化します。 */
	public void initialize() throws Exception {
		setupUI();
	}

	/** この画面のUI管理（フォーカス制御の生成）を返します。 */
	public NJFrame getUIMgr() {
		return this;
	}

	public UIController createUIController() {
		// Returns a new controller on each call; the frame keeps none.
		return new UIController();
	}

	/** 画面遷移で渡されたパラメータ */
	public Object getNaviParameter() {
		return naviParameter;
	}

	public void setNaviParameter(Object naviParameter) {
		this.naviParameter = naviParameter;
	}
}
