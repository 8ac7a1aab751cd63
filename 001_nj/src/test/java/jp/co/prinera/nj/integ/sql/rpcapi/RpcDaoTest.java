/*
 * Tests the stored-procedure DAO and the RPCUtils string helpers. GreetDao binds six IN values
 * with the typed setters and registers six OUT parameters. A procedure created in its own
 * in-memory database returns a transformed copy of each input. Lines logged by the call are
 * collected through a handler on the RPC log category. The remaining tests check padding and
 * cutting to a length, and the full-width and half-width rules that use the configured host
 * special characters.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;

import org.junit.jupiter.api.Test;

class RpcDaoTest {

	/** ログのハンドラが外れないように、ロガーを保持します */
	static final Logger LOG = Logger.getLogger("nj.rpc");

	/**
	 * Positions 1 to 6 are IN and 7 to 12 are OUT, matching the twelve placeholders. The sql field
	 * is package-visible so a test can point the DAO at a procedure that does not exist.
	 */
	static class GreetDao extends AbstractRpcDao {
		String sql = "{call GREET(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";

		public String getCallableSQL() {
			return sql;
		}

		public void setInOutParameters() throws UserException {
			setString(1, "nj");
			setInt(2, 21);
			setLong(3, 10000000000L);
			setDouble(4, 1.25);
			setDate(5, Date.valueOf("2024-02-28"));
			setObject(6, "obj");
			registerOutParameter(7, Types.VARCHAR);
			registerOutParameter(8, Types.INTEGER);
			registerOutParameter(9, Types.BIGINT);
			registerOutParameter(10, Types.DOUBLE);
			registerOutParameter(11, Types.DATE);
			registerOutParameter(12, Types.VARCHAR);
		}
	}

	@Test
	void aStoredProcedureIsCalledWithInAndOutParameters() throws Exception {
		final List lines = new ArrayList();
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		// A separate in-memory database keeps the procedure apart from the EMP database used by
		// the SQL tests.
		Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:rpc");
		try {
			// Each OUT value is derived from its input: greeting prefix, count doubled, big number
			// plus 1, rate doubled, date plus one day, and "!" appended.
			con.createStatement().execute("CREATE PROCEDURE GREET(IN P_NAME VARCHAR(20), IN P_COUNT INT, IN P_BIG BIGINT,"
					+ " IN P_RATE DOUBLE, IN P_DAY DATE, IN P_OBJ VARCHAR(10), OUT O_GREETING VARCHAR(40), OUT O_TWICE INT,"
					+ " OUT O_BIG BIGINT, OUT O_RATE DOUBLE, OUT O_DAY DATE, OUT O_OBJ VARCHAR(20))"
					+ " BEGIN ATOMIC SET O_GREETING = 'Hello ' || P_NAME; SET O_TWICE = P_COUNT * 2; SET O_BIG = P_BIG + 1;"
					+ " SET O_RATE = P_RATE * 2; SET O_DAY = P_DAY + 1 DAY; SET O_OBJ = P_OBJ || '!'; END");
			GreetDao dao = new GreetDao();
			dao.setConnection(con);
			dao.execProcedure();
			assertEquals("Hello nj", dao.getString(7));
			// 21 doubled is 42, 10000000000 plus 1 is 10000000001, and 1.25 doubled is 2.5.
			assertEquals(42, dao.getInt(8));
			assertEquals(10000000001L, dao.getLong(9));
			assertEquals(2.5, dao.getDouble(10));
			assertEquals(Date.valueOf("2024-02-29"), dao.getDate(11));
			assertEquals("obj!", dao.getObject(12));
			dao.close();

			GreetDao missing = new GreetDao();
			// An unknown procedure makes execProcedure throw DataAccessException, whose debug
			// message carries the SQL that failed.
			missing.sql = "{call NO_SUCH(?)}";
			missing.setConnection(con);
			DataAccessException dae = assertThrows(DataAccessException.class, () -> missing.execProcedure());
			assertEquals("ストアドプロシージャコールに失敗しました。", dae.getMessage());
			assertEquals("{call NO_SUCH(?)}", dae.getDebugMessage());
		} finally {
			con.close();
		}
		// The first log line names the DAO class and lists each IN value as "parameter n=>value".
		String line = (String) lines.get(0);
		assertTrue(line.contains("ClassName:" + GreetDao.class.getName()), line);
		assertTrue(line.contains("parameter 1=>nj") && line.contains("parameter 5=>2024-02-28"), line);
	}

	@Test
	void numbersAndStringsArePaddedOrCutToTheirLength() {
		// Strings are padded on the right to the length, and null becomes all spaces. The
		// full-width variant pads with full-width spaces.
		assertEquals("ab   ", RPCUtils.cnvRPCStr("ab", 5));
		assertEquals("     ", RPCUtils.cnvRPCStr(null, 5));
		assertEquals("全　　", RPCUtils.cnvRPCStrZen("全", 3));
		// A Double with 5 integer digits and 2 decimals gives 5+1+2 = 8 characters, right-aligned.
		// A null Double formats as zero.
		assertEquals("   12.50", RPCUtils.cnvRPCNum(Double.valueOf(12.5), 5, 2));
		assertEquals("  0.00", RPCUtils.cnvRPCNum((Double) null, 3, 2));
		assertEquals("   42", RPCUtils.cnvRPCNum(Long.valueOf(42), 5));
		// toFloatStr keeps only the last 3 integer digits (12345.6 gives 345.60). One decimal
		// turns 1.25 into 1.2.
		assertEquals("345.60", RPCUtils.toFloatStr(Double.valueOf(12345.6), 3, 2));
		assertEquals("1.2", RPCUtils.toFloatStr(Double.valueOf(1.25), 3, 1));
		// An Integer is left-aligned with trailing spaces, while the Long above is right-aligned.
		assertEquals("7     ", RPCUtils.cnvRPCNum(Integer.valueOf(7), 6));
	}

	@Test
	void fullAndHalfWidthRulesWithTheHostSpecialCharacters() {
		// Removing half-width characters keeps only the full-width ones. Removing full-width
		// characters also drops "~" but keeps half-width katakana.
		assertEquals("全角", RPCUtils.rmvRPCHankaku("全a角1"));
		assertEquals("abｱ", RPCUtils.rmvRPCZenkaku("a全b~ｱ"));
		assertTrue(RPCUtils.isRPCZenkakuString("全角－"));
		assertFalse(RPCUtils.isRPCZenkakuString("全a"));
		// The first two circled digits are accepted as full-width and the third is not, as the
		// host special characters set in the IS parameters allow.
		assertTrue(RPCUtils.isRPCZenkakuString("①②"));
		assertFalse(RPCUtils.isRPCZenkakuString("③"));
		assertTrue(RPCUtils.isRPCHankakuString("abc ｱｲ"));
		assertFalse(RPCUtils.isRPCHankakuString("a[b"));
		assertFalse(RPCUtils.isRPCHankakuString("全"));
		// 失敗は既定の例外処理（ログ）を経て空文字・falseになる
		assertEquals("", RPCUtils.rmvRPCHankaku(null));
		assertFalse(RPCUtils.isRPCZenkakuString(null));
	}
}
