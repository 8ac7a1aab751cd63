/*
 * Table that takes column widths, row background colours and editability from its NJTableModel.
 */
package jp.co.prinera.nj.uimgr.widget;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jp.co.prinera.nj.uimgr.widget.table.NJTableModel;

/**
 * NJのテーブルです。モデルの列幅、行の背景色、編集可否に従います。
 */
public class NJTable extends JTable {

	public NJTable(NJTableModel model) {
		super(model);
		for (int i = 0; i < model.getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
		}
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				Color color = ((NJTableModel) getModel()).getRowColor(row);
				// The renderer is shared by all cells, so unselected cells must always set a
				// background. A null model colour falls back to the table background, clearing any
				// colour left by an earlier row. Selected rows keep the selection colour.
				if (!isSelected) {
					setBackground(color != null ? color : table.getBackground());
				}
				return this;
			}
		});
	}

	/**
	 * One table-wide flag decides for every cell; row and column are ignored.
	 */
	public boolean isCellEditable(int row, int column) {
		return ((NJTableModel) getModel()).isTableEditable();
	}
}
