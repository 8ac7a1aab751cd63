/*
 * Keeps components in the order they were added and focuses the first one on request; with none
 * added, setFocusAtFirst does nothing.
 */
package jp.co.prinera.nj.uimgr.control;

import java.awt.Component;
import java.util.ArrayList;

/**
 * 画面のフォーカスの順序を管理するクラスです。
 */
public class UIController {

	private final ArrayList components = new ArrayList();

	/** フォーカスを受けるコンポーネントを順に追加します。 */
	public void addFocusableComponent(Component component) {
		components.add(component);
	}

	/** 最初のコンポーネントにフォーカスを置きます。 */
	public void setFocusAtFirst() {
		if (!components.isEmpty()) {
			((Component) components.get(0)).requestFocusInWindow();
		}
	}
}
