/*
 * Tests how each DB model writes Java values as SQL literals and names its system-date expression.
 * OracleModel is the default for a DAO. The DB2 and RedBrick models also map six characters to
 * other code points and back.
 */
package jp.co.prinera.nj.integ.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.Date;

import jp.co.prinera.nj.model.DummyNull;

import org.junit.jupiter.api.Test;

class DBModelTest {

	/**
	 * A Timestamp with milliseconds. Wrapping its time in a plain Date gives the date form with no
	 * fraction; the Timestamp itself gives the timestamp form.
	 */
	static final Date DATE = Timestamp.valueOf("2024-01-02 03:04:05.678");

	@Test
	void oracleIsTheDefaultWithItsLiterals() {
		// A DAO with no connection uses the OracleModel singleton.
		DBModelInterface oracle = new RdbDaoTest.EmpDao(null).getDBModelInterface();
		assertEquals(OracleModel.getInstance(), oracle);
		assertEquals("SYSDATE", oracle.getSystemDateString());
		// A single quote inside a string is doubled, and the whole string is quoted.
		assertEquals("'O''Hara'", oracle.ConvertToDBString("O'Hara"));
		assertEquals("12.5", oracle.ConvertToDBString(Double.valueOf(12.5)));
		// DummyNull becomes the literal null, without quotes.
		assertEquals("null", oracle.ConvertToDBString(DummyNull.getInstance()));
		assertEquals("TO_DATE('2024/01/02 03:04:05','YYYY/MM/DD HH24:MI:SS')", oracle.ConvertToDBString(new Date(DATE.getTime())));
		assertEquals("TO_TIMESTAMP('2024-01-02 03:04:05.678','YYYY-MM-DD HH24:MI:SS.FF3')", oracle.ConvertToDBString(DATE));
		// This character comes through unchanged after the opening quote at index 0.
		assertEquals("〜", oracle.ConvertToDBString("〜").substring(1, 2));
	}

	@Test
	void otherModelsQuoteAndDateTheirOwnWay() {
		assertEquals("CURRENT TIMESTAMP", DB2Model.getInstance().getSystemDateString());
		assertEquals("#2024/01/02 03:04:05#", JETModel.getInstance().ConvertToDBString(new Date(DATE.getTime())));
		assertEquals("'a''b'", JETModel.getInstance().ConvertToDBString("a'b"));
		assertEquals("getdate()", SQLServerModel.getInstance().getSystemDateString());
		assertEquals("'2024-01-02 03:04:05.678'", SQLServerModel.getInstance().ConvertToDBString(DATE));
		// RedBrick uses a two-digit year and drops the milliseconds, even for a Timestamp.
		assertEquals("TO_DATE('24/01/02 03:04:05','YY/MM/DD HH24:MI:SS')", RedBrickModel.getInstance().ConvertToDBString(DATE));
		assertEquals("CURRENT_TIMESTAMP", RedBrickModel.getInstance().getSystemDateString());
	}

	@Test
	void db2AndRedBrickConvertMs932Characters() {
		DBModelInterface[] models = { DB2Model.getInstance(), RedBrickModel.getInstance() };
		for (int i = 0; i < models.length; i++) {
			// Each of the six code points maps to its partner inside quotes, and ms932toUTF8 maps
			// them back.
			assertEquals("'\uFF5E\u2225\uFF0D\uFFE0\uFFE1\uFFE2'", models[i].ConvertToDBString("\u301C\u2016\u2212\u00A2\u00A3\u00AC"));
			assertEquals("\u301C\u2016\u2212\u00A2\u00A3\u00AC", models[i].ms932toUTF8("\uFF5E\u2225\uFF0D\uFFE0\uFFE1\uFFE2"));
		}
	}
}
