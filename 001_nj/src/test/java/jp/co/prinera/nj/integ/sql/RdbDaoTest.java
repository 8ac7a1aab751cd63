/*
 * Exercises the SQL data access classes against an in-memory HSQLDB database running in Oracle
 * syntax mode, with DAO subclasses that map the EMP table. The helpers query and update open their
 * own connections, so they check only what has been committed. Before all tests, a JNDI context
 * from an in-memory factory is filled with one working and one failing DataSource. Before each
 * test the EMP table is rebuilt empty. EmpDao runs between Transaction begin and commit or
 * rollback, while the simple, prepared and batch DAOs use a connection the test opens and closes
 * itself. SQL log lines are captured by a handler on the SQL log category.
 */
package jp.co.prinera.nj.integ.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;

import jp.co.prinera.nj.integ.ConcurrentUpdateException;
import jp.co.prinera.nj.integ.ConnectionException;
import jp.co.prinera.nj.model.AbstractModel;
import jp.co.prinera.nj.transaction.Transaction;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.appserver.MemoryContextFactory;

public class RdbDaoTest {

	/** ログのハンドラが外れないように、ロガーを保持します */
	static final Logger LOG = Logger.getLogger("nj.sql");

	/**
	 * Oracle syntax mode lets the table use VARCHAR2, NUMBER and SYSDATE. With MVCC, the helper
	 * queries on other connections read committed rows without waiting on an open DAO transaction,
	 * which is why they see no uncommitted inserts.
	 */
	public static final String URL = "jdbc:hsqldb:mem:nj;sql.syntax_ora=true;hsqldb.tx=mvcc";

	/**
	 * The column order used by EmpDao and SimpleEmpDao, and the order of the column list in the
	 * INSERT that the log test expects.
	 */
	static final String[] COLUMNS = { "ID", "NAME", "DEPT", "SALARY", "UPD_TS", "MODIFIED" };

	/**
	 * Declares no members of its own, so values are put in by column name through set, and DAOs
	 * return rows as instances of it.
	 */
	public static class Emp extends AbstractModel {
	}

	/** JDBCドライバとURLで接続するPoolConnect */
	public static class HsqlConnect extends PoolConnect {
		/**
		 * Returns false so that the URL and driver class below supply the connection rather than a
		 * DataSource name.
		 */
		public boolean isDataSourceUse() {
			return false;
		}

		public String getDataSourceName() {
			return null;
		}

		public String getURL() {
			return URL;
		}

		public String getJDBCDriver() {
			return "org.hsqldb.jdbc.JDBCDriver";
		}

		public Properties getDriverProperties() {
			return null;
		}
	}

	/** JNDIのDataSourceで接続するPoolConnect */
	public static class DataSourceConnect extends HsqlConnect {
		public boolean isDataSourceUse() {
			return true;
		}

		public String getDataSourceName() {
			// The name naming() binds to a DataSource over the same in-memory URL, so rows stored
			// this way land in the same EMP table.
			return "jdbc/nj";
		}
	}

	/** 接続できないDataSource（JDBC接続に切り替わる） */
	public static class BrokenDataSourceConnect extends DataSourceConnect {
		public String getDataSourceName() {
			// Bound in naming() to a DataSource whose database cannot be opened. getURL is
			// inherited from HsqlConnect, and the connection test still expects the row to be
			// stored through it.
			return "jdbc/broken";
		}
	}

	/** 接続できないJDBC URL */
	public static class BrokenConnect extends HsqlConnect {
		public String getURL() {
			// The ifexists flag stops HSQLDB from creating the database, and no test creates it,
			// so every connect attempt fails; the connection test expects ConnectionException.
			return "jdbc:hsqldb:mem:none;ifexists=true";
		}
	}

	/**
	 * Transaction-bound DAO over HsqlConnect. The select and exec fields are package-visible so
	 * tests can swap the SELECT text used by find and the statement run by exec().
	 */
	static class EmpDao extends AbstractRdbDao {
		String select = "SELECT ID, NAME, DEPT, SALARY, UPD_TS, MODIFIED FROM EMP";
		String exec;

		EmpDao(AbstractModel model) {
			setModel(model);
			// With timestamps on, store fills UPD_TS (the first test counts rows where it is not
			// null). A row whose UPD_TS changed after loading is refused with
			// ConcurrentUpdateException.
			setUseTimeStamp(true);
			setAbsoluteUpdateTimeStamp(true);
			setPoolConnectClass(HsqlConnect.class);
		}

		public String getTableName() {
			return "EMP";
		}

		public String[] getTableColumnNames() {
			return COLUMNS;
		}

		public String[] getPrimryKeyNames() {
			return new String[] { "ID" };
		}

		public String getTimeStampKeyName() {
			return "UPD_TS";
		}

		/**
		 * MODIFIED is named here, and the first test expects it filled after store. SimpleEmpDao
		 * does not override this method, and its logged INSERT writes null into MODIFIED.
		 */
		protected String[] getSystemDateColumnNames() {
			return new String[] { "MODIFIED" };
		}

		public String getSelectSQL() {
			return select;
		}

		public String getExecString() {
			return exec;
		}
	}

	/**
	 * Works on a connection the caller owns. Its SELECT reads only four columns, so models loaded
	 * through it carry no UPD_TS or MODIFIED values.
	 */
	static class SimpleEmpDao extends AbstractSimpleRdbDao {
		SimpleEmpDao(AbstractModel model, Connection con) {
			setModel(model);
			setConnection(con);
		}

		public String getTableName() {
			return "EMP";
		}

		public String[] getTableColumnNames() {
			return COLUMNS;
		}

		public String[] getPrimryKeyNames() {
			return new String[] { "ID" };
		}

		public String getTimeStampKeyName() {
			return "UPD_TS";
		}

		public String getSelectSQL() {
			return "SELECT ID, NAME, DEPT, SALARY FROM EMP";
		}

		/**
		 * Wraps insert and update so the test methods can call them directly instead of going
		 * through store.
		 */
		boolean insertRow() throws Exception {
			return insert();
		}

		boolean updateRow() throws Exception {
			return update();
		}
	}

	/**
	 * Binds values as parameters over four columns. Type relative mode is turned on in the
	 * constructor, and the prepared column list is the table column list itself.
	 */
	static class PreparedEmpDao extends AbstractSimplePreparedRdbDao {
		PreparedEmpDao(AbstractModel model, Connection con) {
			setModel(model);
			setConnection(con);
			setTypeRelativeMode(true);
		}

		public String getTableName() {
			return "EMP";
		}

		public String[] getTableColumnNames() {
			return new String[] { "ID", "NAME", "DEPT", "SALARY" };
		}

		public String[] getPreparedColumnNames() {
			return getTableColumnNames();
		}

		public String[] getPrimryKeyNames() {
			return new String[] { "ID" };
		}

		public String getTimeStampKeyName() {
			// Returns null, so this DAO names no timestamp column for its statements.
			return null;
		}

		public String getSelectSQL() {
			return "SELECT ID, NAME FROM EMP";
		}
	}

	/**
	 * Takes no model in its constructor: each prepareInsert, prepareUpdate or prepareRemove call
	 * supplies its own model, and executeBatch runs everything collected.
	 */
	static class BatchEmpDao extends AbstractSimpleRdbBatchDao {
		BatchEmpDao(Connection con) {
			setConnection(con);
		}

		public String getTableName() {
			return "EMP";
		}

		public String[] getTableColumnNames() {
			return new String[] { "ID", "NAME", "DEPT", "SALARY" };
		}

		public String[] getPrimryKeyNames() {
			return new String[] { "ID" };
		}

		public String getTimeStampKeyName() {
			return null;
		}
	}

	/**
	 * Builds an unloaded model through set, so all four values are changes with no original.
	 * SALARY is boxed as Integer.
	 */
	static Emp emp(String id, String name, String dept, int salary) {
		Emp emp = new Emp();
		emp.set("ID", id);
		emp.set("NAME", name);
		emp.set("DEPT", dept);
		emp.set("SALARY", Integer.valueOf(salary));
		return emp;
	}

	/**
	 * A model holding only the primary key, used to load or remove one row.
	 */
	static Emp key(String id) {
		Emp emp = new Emp();
		emp.set("ID", id);
		return emp;
	}

	/**
	 * Returns the first column of the first row as a String, or null when there is no row. The
	 * connection is closed in finally on every path.
	 */
	public static String query(String sql) throws Exception {
		Connection con = DriverManager.getConnection(URL);
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/**
	 * JDBC connections start in auto-commit mode, so the change is visible to the DAOs at once.
	 */
	static void update(String sql) throws Exception {
		Connection con = DriverManager.getConnection(URL);
		try {
			con.createStatement().executeUpdate(sql);
		} finally {
			con.close();
		}
	}

	/**
	 * Setting the context factory property first makes every new InitialContext use the in-memory
	 * stub. Both names must be bound before any DataSourceConnect looks them up.
	 */
	@BeforeAll
	static void naming() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryContextFactory.class.getName());
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl(URL);
		new InitialContext().rebind("jdbc/nj", ds);
		JDBCDataSource broken = new JDBCDataSource();
		broken.setUrl("jdbc:hsqldb:mem:none;ifexists=true");
		new InitialContext().rebind("jdbc/broken", broken);
	}

	/**
	 * Dropping and recreating EMP before each test means row counts and IDs never carry over
	 * between tests.
	 */
	@BeforeEach
	void table() throws Exception {
		update("DROP TABLE EMP IF EXISTS");
		update("CREATE TABLE EMP (ID VARCHAR2(10) PRIMARY KEY, NAME VARCHAR2(40), DEPT VARCHAR2(10),"
				+ " SALARY NUMBER(10), UPD_TS DATE, MODIFIED DATE)");
	}

	@Test
	void rdbDaoStoresLoadsFindsAndRemovesInATransaction() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		// The apostrophe in the name checks that the generated SQL quotes string literals
		// correctly.
		assertTrue(new EmpDao(emp("1", "O'Hara", "A", 100)).store());
		new EmpDao(emp("2", "Bob", "A", 200)).store();
		new EmpDao(emp("3", "Cy", "B", 300)).store();
		t.commit();
		assertEquals("3", query("SELECT COUNT(*) FROM EMP WHERE UPD_TS IS NOT NULL AND MODIFIED IS NOT NULL"));

		t.begin();
		Emp loaded = (Emp) new EmpDao(key("1")).load();
		assertEquals("O'Hara", loaded.get("NAME"));
		// SALARY was stored from an Integer but comes back as a Double from the NUMBER column.
		assertEquals(Double.valueOf(100), loaded.get("SALARY"));
		assertNull(new EmpDao(key("9")).load());

		EmpDao finder = new EmpDao(new Emp());
		// Rows 1 and 2 are in dept A. Sorting by ID descending puts 2 first, and a limit of 1
		// keeps only that row.
		finder.setCondition("DEPT = 'A'");
		finder.setOrderBy("ID DESC");
		finder.setLimitCount(1);
		List found = finder.find();
		assertEquals(1, found.size());
		assertEquals("2", ((Emp) found.get(0)).get("ID"));

		EmpDao grouped = new EmpDao(new Emp());
		// The GROUP BY travels in the having text because the swapped SELECT has none. Dept A has
		// 2 rows and B has 1, so only A passes COUNT > 1.
		grouped.select = "SELECT DEPT, COUNT(*) AS CNT FROM EMP";
		grouped.setCondition("1 = 1");
		grouped.setHaving("GROUP BY DEPT HAVING COUNT(*) > 1");
		found = grouped.find();
		assertEquals(1, found.size());
		assertEquals("A", ((Emp) found.get(0)).get("DEPT"));
		// This SELECT already holds WHERE and GROUP BY, and the test expects the condition and
		// having text to be combined with them. Without Bob, A and B each have one row, which
		// gives 2 groups.
		grouped.select = "SELECT DEPT, COUNT(*) AS CNT FROM EMP WHERE NAME <> 'Bob' GROUP BY DEPT";
		grouped.setCondition("DEPT <> 'C'");
		grouped.setHaving("HAVING COUNT(*) = 1");
		assertEquals(2, grouped.find().size());
		// With no condition and no group above 1 once Bob is excluded, the result is empty.
		grouped.setCondition(null);
		grouped.setHaving("HAVING COUNT(*) > 1");
		assertEquals(0, grouped.find().size());
		EmpDao typed = new EmpDao(key("x"));
		typed.setTypeRelativeMode(true);
		assertNull(typed.load());

		// Changing SALARY on a loaded model makes store update the row instead of inserting it.
		loaded.set("SALARY", Integer.valueOf(150));
		assertTrue(new EmpDao(loaded).store());
		assertTrue(new EmpDao((Emp) new EmpDao(key("3")).load()).remove());
		EmpDao exec = new EmpDao(new Emp());
		// Rows 1 and 2 are both in dept A, so exec() reports 2 updated rows.
		exec.exec = "UPDATE EMP SET DEPT = 'C' WHERE DEPT = 'A'";
		assertEquals(2, exec.exec());
		t.commit();
		assertEquals("2", query("SELECT COUNT(*) FROM EMP WHERE DEPT = 'C'"));
		assertEquals("150", query("SELECT SALARY FROM EMP WHERE ID = '1'"));
		assertNull(query("SELECT ID FROM EMP WHERE ID = '3'"));
	}

	@Test
	void updateWritesOnlyChangedColumnsAndAStaleTimestampIsRefused() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		new EmpDao(emp("1", "Al", "A", 100)).store();
		t.commit();
		t.begin();
		Emp first = (Emp) new EmpDao(key("1")).load();
		t.commit();

		// A change made outside the DAO that leaves UPD_TS alone. The following store changes only
		// NAME and does not bring back the old SALARY, which shows that only changed columns are
		// written.
		update("UPDATE EMP SET SALARY = 999 WHERE ID = '1'");
		first.set("NAME", "Alan");
		t.begin();
		new EmpDao(first).store();
		t.commit();
		assertEquals("Alan", query("SELECT NAME FROM EMP WHERE ID = '1'"));
		assertEquals("999", query("SELECT SALARY FROM EMP WHERE ID = '1'"));

		t.begin();
		Emp stale = (Emp) new EmpDao(key("1")).load();
		t.commit();
		// Moving UPD_TS to another value makes the timestamp held by the loaded copy stale, so the
		// store must be refused and the row left as it was.
		update("UPDATE EMP SET UPD_TS = TIMESTAMP '2000-01-01 00:00:00' WHERE ID = '1'");
		stale.set("NAME", "Late");
		t.begin();
		assertThrows(ConcurrentUpdateException.class, () -> new EmpDao(stale).store());
		t.rollback();
		assertEquals("Alan", query("SELECT NAME FROM EMP WHERE ID = '1'"));
	}

	@Test
	void aRollbackUndoesAStore() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		new EmpDao(emp("1", "Al", "A", 100)).store();
		// The insert is not committed yet, so the helper's own connection sees no row.
		assertNull(query("SELECT ID FROM EMP"));
		t.rollback();
		assertNull(query("SELECT ID FROM EMP"));
	}

	@Test
	void simpleDaoInsertsUpdatesFindsAndRemovesOnAGivenConnection() throws Exception {
		Connection con = DriverManager.getConnection(URL);
		try {
			assertTrue(new SimpleEmpDao(emp("1", "Al", "A", 100), con).insertRow());
			new SimpleEmpDao(emp("2", "Bo", "A", 200), con).insertRow();
			SimpleEmpDao finder = new SimpleEmpDao(new Emp(), con);
			// For the simple DAO the condition text carries its own WHERE and ORDER BY keywords.
			finder.setCondition("WHERE DEPT = 'A' ORDER BY ID DESC");
			finder.setLimitCount(1);
			assertEquals("2", ((Emp) finder.find().get(0)).get("ID"));

			Emp al = (Emp) new SimpleEmpDao(key("1"), con).load();
			al.set("NAME", "Alan");
			assertTrue(new SimpleEmpDao(al, con).updateRow());
			// The test's connection is in auto-commit mode, so the update is visible to the
			// helper's connection at once.
			assertEquals("Alan", query("SELECT NAME FROM EMP WHERE ID = '1'"));
			assertTrue(new SimpleEmpDao(al, con).remove());
			// Removing a row that is already gone raises ConcurrentUpdateException instead of
			// returning false.
			assertThrows(ConcurrentUpdateException.class, () -> new SimpleEmpDao(key("1"), con).remove());
		} finally {
			con.close();
		}
	}

	@Test
	void preparedAndBatchDaosBindTheirParameters() throws Exception {
		Connection con = DriverManager.getConnection(URL);
		try {
			// The apostrophe is bound as a parameter, and the value is read back unchanged.
			assertTrue(new PreparedEmpDao(emp("1", "It's", "A", 100), con).store());
			assertEquals("It's", query("SELECT NAME FROM EMP WHERE ID = '1'"));
			Emp it = emp("1", "It is", "A", 100);
			// Passing a copy of the update members to initializeModel makes them the original
			// values, so the model looks loaded. NAME then becomes its only change, and update
			// mode makes store issue an UPDATE.
			it.initializeModel(new java.util.HashMap(it.getUpdateMember()));
			it.set("NAME", "Its");
			PreparedEmpDao update = new PreparedEmpDao(it, con);
			update.setUpdateMode(true);
			assertTrue(update.store());
			assertEquals("Its", query("SELECT NAME FROM EMP WHERE ID = '1'"));

			BatchEmpDao inserts = new BatchEmpDao(con);
			inserts.prepareInsert(emp("2", "Bo", "B", 200));
			inserts.prepareInsert(emp("3", "Cy", "B", 300));
			// Two prepareInsert calls give two update counts.
			assertEquals(2, inserts.executeBatch().length);
			BatchEmpDao updates = new BatchEmpDao(con);
			updates.prepareUpdate(emp("2", "Bob", "B", 210));
			updates.executeBatch();
			BatchEmpDao removes = new BatchEmpDao(con);
			removes.prepareRemove(key("3"));
			removes.executeBatch();
		} finally {
			con.close();
		}
		assertEquals("Bob", query("SELECT NAME FROM EMP WHERE ID = '2'"));
		assertEquals("210", query("SELECT SALARY FROM EMP WHERE ID = '2'"));
		// Rows 1 and 2 remain after row 3 is removed, so the count is 2.
		assertEquals("2", query("SELECT COUNT(*) FROM EMP"));
	}

	@Test
	void connectionsComeFromAJndiDataSourceOrFallBackToJdbc() throws Exception {
		// D0 comes through the working DataSource and D1 through the failing one, which falls back
		// to the JDBC URL. Both rows are stored, so the count is 2.
		Class[] connects = { DataSourceConnect.class, BrokenDataSourceConnect.class };
		for (int i = 0; i < connects.length; i++) {
			Transaction t = Transaction.getTransaction();
			t.begin();
			EmpDao dao = new EmpDao(emp("D" + i, "Ds", "A", 1));
			dao.setPoolConnectClass(connects[i]);
			dao.store();
			t.commit();
		}
		assertEquals("2", query("SELECT COUNT(*) FROM EMP"));

		EmpDao broken = new EmpDao(emp("X", "x", "A", 1));
		broken.setPoolConnectClass(BrokenConnect.class);
		Transaction t = Transaction.getTransaction();
		t.begin();
		// BrokenConnect has no working path, so store fails with ConnectionException and its fixed
		// user-facing message.
		ConnectionException ce = assertThrows(ConnectionException.class, () -> broken.store());
		t.rollback();
		assertEquals("データベースに接続できません。システム管理者にお問い合わせ下さい。", ce.getMessage());
	}

	@Test
	void sqlLogLinesFollowTheIsParametersWithTheWarningThreshold() throws Exception {
		final List lines = new ArrayList();
		// A handler is added on every run. The static LOG field keeps this logger and its handler
		// from being lost.
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		Connection con = DriverManager.getConnection(URL);
		try {
			new SimpleEmpDao(emp("1", "Al", "A", 100), con).insertRow();
			// Timed by hand: the 60 ms sleep is above the 50 ms warning threshold named in the
			// expected message, so outLog adds a warning line.
			NJSQLLogger slow = new NJSQLLogger(new SimpleEmpDao(new Emp(), con), "SELECT SLOW");
			slow.setStartTime();
			Thread.sleep(60);
			slow.setEndTime();
			slow.outLog();
		} finally {
			con.close();
		}
		// Exactly two lines are expected: the INSERT from insertRow and the slow SELECT.
		assertEquals(2, lines.size());
		String insert = (String) lines.get(0);
		assertTrue(insert.contains("ClassName:" + SimpleEmpDao.class.getName()), insert);
		// The logged SQL shows bound values inline, SYSDATE for the timestamp column and null for
		// MODIFIED.
		assertTrue(insert.contains("INSERT INTO EMP (ID,NAME,DEPT,SALARY,UPD_TS,MODIFIED) VALUES ('1','Al','A',100,SYSDATE,null)"), insert);
		assertTrue(((String) lines.get(1)).contains("Warning!!! This SQL exceeded warning time (50 ms)"));
	}
}
