/*
 * A JScrollPane showing the given view, with nothing added.
 */
package jp.co.prinera.nj.uimgr.widget;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * NJのスクロールペインです。
 */
public class NJScrollPane extends JScrollPane {

	public NJScrollPane(Component view) {
		super(view);
	}
}
