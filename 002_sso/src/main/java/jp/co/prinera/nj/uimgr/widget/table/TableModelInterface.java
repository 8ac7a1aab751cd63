package jp.co.prinera.nj.uimgr.widget.table;

import java.awt.Color;

/**
 * NJTableのモデルが提供する表示の情報です。
 */
public interface TableModelInterface {

	/** 固定列の数 */
	int getFixedColumnCount();

	/** 列のフィールドの種類 */
	Object getFieldState(int column);

	/** 列の幅 */
	int getColumnWidth(int column);

	/** 行の背景色（nullの場合はテーブルの背景色） */
	Color getRowColor(int row);

	/** 編集できるかどうか */
	boolean isTableEditable();
}
