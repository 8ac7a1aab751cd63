/*
 * Default base for NJTable models: no fixed columns, no field state, a preferred width of 75 for
 * every column, no row colour and a read-only table. Subclasses override what they need.
 */
package jp.co.prinera.nj.uimgr.widget.table;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * NJTableのモデルの基底クラスです。
 */
public abstract class NJTableModel extends AbstractTableModel implements TableModelInterface {

	public int getFixedColumnCount() {
		return 0;
	}

	public Object getFieldState(int column) {
		return null;
	}

	public int getColumnWidth(int column) {
		return 75;
	}

	public Color getRowColor(int row) {
		return null;
	}

	public boolean isTableEditable() {
		return false;
	}
}
