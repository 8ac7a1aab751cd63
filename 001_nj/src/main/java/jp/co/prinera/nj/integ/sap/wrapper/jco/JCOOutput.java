/*
 * Dumps the current parameter values of one JCo function to the debug log. execute writes a header
 * with the function name and the time, then prints the import, table or export parameter lists
 * that the mode selects. Each list is walked field by field. A structure prints as a line of field
 * names and a line of values. A table prints as a line of field names followed by one line per
 * row. Everything goes through the class logger at debug level.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.Date;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.util.lang.StringUtility;

public class JCOOutput {
	/**
	 * Output modes for execute; OUTPUT_OUTPUTALL prints export before table, while OUTPUT_ALL and
	 * OUTPUT_INPUTALL print import first.
	 */
	public static final int OUTPUT_ALL = 0;
	public static final int OUTPUT_INPUTALL = 1;
	public static final int OUTPUT_OUTPUTALL = 2;
	public static final int OUTPUT_IMPORT = 3;
	public static final int OUTPUT_TABLE = 4;
	public static final int OUTPUT_EXPORT = 5;

	static NjLog cat = NjLogFactory.getLog(JCOOutput.class);
	JCoFunction _function;

	JCOOutput(JCoFunction function) {
		_function = function;
	}

	/**
	 * A mode value outside the six constants prints only the header, since the switch has no
	 * default branch.
	 */
	void execute(int intOutputMode) {
		headerOutput();

		switch (intOutputMode) {
		case OUTPUT_ALL:
			importInfoOutput();
			tableInfoOutput();
			exportInfoOutput();
			break;
		case OUTPUT_INPUTALL:
			importInfoOutput();
			tableInfoOutput();
			break;
		case OUTPUT_OUTPUTALL:
			exportInfoOutput();
			tableInfoOutput();
			break;
		case OUTPUT_IMPORT:
			importInfoOutput();
			break;
		case OUTPUT_TABLE:
			tableInfoOutput();
			break;
		case OUTPUT_EXPORT:
			exportInfoOutput();
			break;
		}
	}

	private void headerOutput() {
		cat.debug("================================================");
		cat.debug("Function     ：" + _function.getName() + "");
		cat.debug("OutputTime   ：" + new Date(System.currentTimeMillis()).toString() + "");
		cat.debug("================================================");
	}

	private void importInfoOutput() {
		cat.debug("ImportParameter--------------------------------");
		JCoParameterList lstip = _function.getImportParameterList();

		_getFieldIteratorAndOutput(lstip);
	}

	private void tableInfoOutput() {
		cat.debug("TableParameter--------------------------------");

		JCoParameterList lstip = _function.getTableParameterList();

		_getFieldIteratorAndOutput(lstip);
	}

	private void exportInfoOutput() {
		cat.debug("ExportParameter--------------------------------");
		JCoParameterList lstip = _function.getExportParameterList();

		_getFieldIteratorAndOutput(lstip);
	}

	/**
	 * A missing parameter list or iterator is skipped, so such a section shows only its heading
	 * line.
	 */
	private void _getFieldIteratorAndOutput(JCoParameterList lstip) {
		if (lstip != null) {
			JCoFieldIterator iterator = lstip.getFieldIterator();
			if (iterator != null) {
				_output(iterator);
			}
		}
	}

	private void _output(JCoFieldIterator iterator) {
		JCoField field;
		while (iterator.hasNextField()) {
			field = iterator.nextField();
			if (field.isStructure()) {
				cat.debug("＜Structure＞ " + field.getName());

				JCoStructure structure = field.getStructure();
				JCoFieldIterator nestedIterator = structure.getFieldIterator();
				// Names are read in one pass and values in a second pass over a fresh iterator, so
				// both lines list the fields in the same order.
				StringBuffer strHeader = new StringBuffer();
				while (nestedIterator.hasNextField()) {
					JCoField nestedField = nestedIterator.nextField();
					strHeader.append(_getFieldNameDecoration(nestedField.getName()));
				}
				cat.debug(strHeader.toString());

				StringBuffer strData = new StringBuffer();
				nestedIterator = structure.getFieldIterator();
				while (nestedIterator.hasNextField()) {
					JCoField nestedField = nestedIterator.nextField();
					// A null value is written as an empty cell, so the value line keeps the same
					// number of columns as the header line.
					if (nestedField.getValue() != null) {
						strData.append(_getFieldValueDecoration(StringUtility.toString(nestedField.getValue())));
					} else {
						strData.append(_getFieldValueDecoration(""));
					}
				}
				cat.debug(strData.toString());
			} else if (field.isTable()) {
				cat.debug("＜Table＞ " + field.getName());
				JCoTable table = field.getTable();
				JCoFieldIterator nestedIterator = table.getFieldIterator();
				StringBuffer strHeader = new StringBuffer();
				while (nestedIterator.hasNextField()) {
					JCoField nestedField = nestedIterator.nextField();
					strHeader.append(_getFieldNameDecoration(nestedField.getName()));
				}
				cat.debug(strHeader.toString());

				// setRow moves the table cursor, and the iterator is fetched again after each move
				// so it reads that row's values; a table of 3 rows logs one header line and 3
				// value lines, and leaves the cursor on the last row.
				for (int i = 0; i < table.getNumRows(); i++) {
					table.setRow(i);
					nestedIterator = table.getFieldIterator();
					StringBuffer strData = new StringBuffer();
					while (nestedIterator.hasNextField()) {
						JCoField nestedField = nestedIterator.nextField();
						if (nestedField.getValue() != null) {
							strData.append(_getFieldValueDecoration(nestedField.getValue().toString()));
						} else {
							strData.append(_getFieldValueDecoration(""));
						}
					}
					cat.debug(strData.toString());
				}
			} else {
				// A plain field prints on one line as its name in brackets followed by its value.
				cat.debug("【" + field.getName() + "】" + field.getValue());
			}
		}
	}

	/**
	 * Every name and value ends with a comma, so fields A=1 and B=2 print as "【A】,【B】," and
	 * "1,2,".
	 */
	private String _getFieldNameDecoration(String strFieldName) {
		return "【" + strFieldName + "】,";
	}

	private String _getFieldValueDecoration(String strValue) {
		return strValue + ",";
	}
}
