/*
 * Runs AbstractRfcDao calls against the SapSystem stub. @BeforeAll defines two functions:
 * Z_ORDER_CREATE prices the item rows and hands its order insert to SapSystem.update; Z_ORDER_GET
 * reads that map. Input mappings tie "valueObject.field" to a parameter path: a plain field,
 * STRUCT.FIELD, TABLE.FIELD, or a nested STRUCT.STRUCT.FIELD. Output maps come back keyed by
 * value-object name, each holding a List of models. Each call runs inside a Transaction, and the
 * tests expect the insert to become visible only on commit.
 */
package jp.co.prinera.nj.integ.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.rfcapi.impl.ResultSetImpl;
import jp.co.prinera.nj.integ.sap.wrapper.jco.JCOResultSet;
import jp.co.prinera.nj.integ.sap.wrapper.jco.JCOSessionReferenceProvider;
import jp.co.prinera.nj.model.AbstractModel;
import jp.co.prinera.nj.transaction.ResourceFactory;
import jp.co.prinera.nj.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.Environment;

import stub.sap.SapSystem;

public class RfcDaoTest {

	public static class Vo extends AbstractModel {
	}

	/** SAPへの接続（トランザクションでコミット・ロールバックのBAPIを呼ぶ） */
	public static class SapConnect extends PoolConnect {
		public String getSAPClient() { return "100"; }
		public String getUserId() { return "NJUSER"; }
		public String getPassword() { return "secret"; }
		public String getHostName() { return "sap.local"; }
		public String getSystemNumber() { return "00"; }
		public String getLanguage() { return "JA"; }
		public boolean isPoolUse() { return true; }
		public String getPoolName() { return "NJPOOL"; }
		public int getPoolMaxNumber() { return 5; }
		public boolean isLogonGroup() { return false; }
		public String getMessageServer() { return null; }
		public String getR3Name() { return null; }
		public String getGroup() { return null; }
		public boolean isTransaction() { return true; }
		public String getTransactionCommitFunctionName() { return "BAPI_TRANSACTION_COMMIT"; }
		public String getTransactionRollbackFunctionName() { return "BAPI_TRANSACTION_ROLLBACK"; }
	}

	/**
	 * The list given as "items" fills T_ITEMS with one row per element. The "order" model fills
	 * the scalar I_CUSTOMER and two fields of the I_HEADER structure.
	 */
	static class OrderIn extends AbstractInputMapping {
		public void mappingDefine() {
			define("order.customer", "I_CUSTOMER");
			define("order.date", "I_HEADER.ORDER_DATE");
			define("order.currency", "I_HEADER.CURRENCY");
			define("items.matnr", "T_ITEMS.MATNR");
			define("items.qty", "T_ITEMS.QTY");
			define("items.price", "T_ITEMS.PRICE");
		}
	}

	/**
	 * Table output "lines" gives one Vo per T_ITEMS row. result.text is read two structure levels
	 * down.
	 */
	static class OrderOut extends AbstractOutputMapping {
		public void mappingDefine() {
			define("result.orderNo", "E_ORDER_NO");
			define("result.total", "E_TOTAL");
			define("result.type", "E_RETURN.TYPE");
			define("result.message", "E_RETURN.MESSAGE");
			define("result.text", "E_RETURN.DETAIL.TEXT");
			define("lines.matnr", "T_ITEMS.MATNR");
			define("lines.amount", "T_ITEMS.AMOUNT");
		}
	}

	static class CustomerOut extends AbstractOutputMapping {
		public void mappingDefine() {
			define("result.customer", "E_CUSTOMER");
		}
	}

	static class OrderIdIn extends AbstractInputMapping {
		public void mappingDefine() {
			define("order.orderNo", "I_ORDER_NO");
		}
	}

	static class OrderDao extends AbstractRfcDao {
		/**
		 * The function name and both mappings go into one RFCExecInfo. execute returns the output
		 * map keyed by value-object name.
		 */
		Map call(String function, AbstractInputMapping in, AbstractOutputMapping out) throws UserException {
			RFCExecInfo info = new RFCExecInfo();
			info.setFunctionName(function);
			info.appendInputMappingDefine(in);
			info.appendOutputMappingDefine(out);
			return execute(info);
		}
	}

	/** SAP側：登録された受注（コミット後に反映） */
	static final Map ORDERS = new HashMap();

	/**
	 * Never reset, so order numbers keep rising across tests (ORD1, ORD2, …). The tests read the
	 * number returned instead of assuming it.
	 */
	static int orderCount;

	@BeforeAll
	static void defineFunctions() {
		JCoRecordMetaData header = new JCoRecordMetaData();
		header.add("ORDER_DATE", JCoMetaData.TYPE_DATE).add("CURRENCY", JCoMetaData.TYPE_CHAR);
		JCoRecordMetaData item = new JCoRecordMetaData();
		item.add("MATNR", JCoMetaData.TYPE_CHAR).add("QTY", JCoMetaData.TYPE_INT)
				.add("PRICE", JCoMetaData.TYPE_FLOAT).add("AMOUNT", JCoMetaData.TYPE_FLOAT);
		JCoRecordMetaData ret = new JCoRecordMetaData();
		JCoRecordMetaData detail = new JCoRecordMetaData();
		detail.add("TEXT", JCoMetaData.TYPE_CHAR);
		// DETAIL is a structure nested inside E_RETURN; OrderOut reads it as E_RETURN.DETAIL.TEXT.
		ret.add("TYPE", JCoMetaData.TYPE_CHAR).add("MESSAGE", JCoMetaData.TYPE_CHAR).add("DETAIL", JCoMetaData.TYPE_STRUCTURE, detail);
		JCoListMetaData create = new JCoListMetaData();
		create.add(JCoListMetaData.IMPORT, "I_CUSTOMER", JCoMetaData.TYPE_CHAR, null)
				.add(JCoListMetaData.IMPORT, "I_HEADER", JCoMetaData.TYPE_STRUCTURE, header)
				.add(JCoListMetaData.TABLE, "T_ITEMS", JCoMetaData.TYPE_TABLE, item)
				.add(JCoListMetaData.EXPORT, "E_ORDER_NO", JCoMetaData.TYPE_CHAR, null)
				.add(JCoListMetaData.EXPORT, "E_TOTAL", JCoMetaData.TYPE_FLOAT, null)
				.add(JCoListMetaData.EXPORT, "E_RETURN", JCoMetaData.TYPE_STRUCTURE, ret);
		SapSystem.define("Z_ORDER_CREATE", create, new SapSystem.Handler() {
			public void execute(JCoFunction function) {
				JCoParameterList in = function.getImportParameterList();
				final String customer = (String) in.getValue("I_CUSTOMER");
				JCoStructure head = (JCoStructure) in.getValue("I_HEADER");
				JCoTable items = (JCoTable) function.getTableParameterList().getValue("T_ITEMS");
				double total = 0;
				// Each row gets AMOUNT = QTY × PRICE, added into total: 2 × 150 = 300 and 3 ×
				// 100.5 = 301.5, so the total is 601.5.
				for (int i = 0; i < items.getNumRows(); i++) {
					items.setRow(i);
					items.setValue("AMOUNT", Double.valueOf(items.getInt("QTY") * items.getDouble("PRICE")));
					total += items.getDouble("AMOUNT");
				}
				// Pre-increment, so the first order is ORD1.
				final String orderNo = "ORD" + (++orderCount);
				JCoParameterList out = function.getExportParameterList();
				out.setValue("E_ORDER_NO", orderNo);
				out.setValue("E_TOTAL", Double.valueOf(total));
				JCoStructure result = (JCoStructure) out.getValue("E_RETURN");
				result.setValue("TYPE", "S");
				// The message joins the customer, date and currency, which the mapping test
				// checks.
				result.setValue("MESSAGE", customer + " " + head.getValue("ORDER_DATE") + " " + head.getValue("CURRENCY"));
				((JCoStructure) result.getValue("DETAIL")).setValue("TEXT", "受付");
				// The insert is handed to SapSystem.update, not applied at once. The tests expect
				// ORDERS to change only when the transaction commits, so a rolled-back order stays
				// missing.
				SapSystem.update(new Runnable() {
					public void run() {
						ORDERS.put(orderNo, customer);
					}
				});
			}
		});
		JCoListMetaData get = new JCoListMetaData();
		get.add(JCoListMetaData.IMPORT, "I_ORDER_NO", JCoMetaData.TYPE_CHAR, null)
				.add(JCoListMetaData.EXPORT, "E_CUSTOMER", JCoMetaData.TYPE_CHAR, null);
		SapSystem.define("Z_ORDER_GET", get, new SapSystem.Handler() {
			public void execute(JCoFunction function) throws JCoException {
				Object customer = ORDERS.get(function.getImportParameterList().getValue("I_ORDER_NO"));
				if (customer == null) {
					// The DAO is expected to turn this into a DataAccessException with a general
					// runtime error message.
					throw new JCoException("order not found");
				}
				function.getExportParameterList().setValue("E_CUSTOMER", customer);
			}
		});
	}

	/**
	 * Takes alternating key/value strings and builds a model from them. An odd-length array would
	 * overrun at i + 1.
	 */
	static Vo vo(String[] keysAndValues) {
		Vo vo = new Vo();
		HashMap member = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			member.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		vo.initializeModel(member);
		return vo;
	}

	/** 受注を登録し、コミットまたはロールバックして、受注番号を返します。 */
	static Map createOrder(boolean commit) throws Exception {
		Transaction t = Transaction.getTransaction();
		// The transaction begins before the connection resource is fetched, and it ends with
		// commit or rollback below.
		t.begin();
		OrderDao dao = new OrderDao();
		dao.setConnection(((PoolConnect) ResourceFactory.getFactory().getResource(SapConnect.class, false)).getConnection());
		Vo order = vo(new String[] { "customer", "C001", "currency", "JPY" });
		// The date is set apart because vo() stores only strings.
		order.set("date", Date.valueOf("2024-04-01"));
		List items = new ArrayList();
		items.add(vo(new String[] { "matnr", "M-1", "qty", "2", "price", "150" }));
		items.add(vo(new String[] { "matnr", "M-2", "qty", "3", "price", "100.5" }));
		OrderIn in = new OrderIn();
		in.setValueObject("order", order);
		in.setValueObject("items", items);
		OrderOut out = new OrderOut();
		// The output models are empty templates; the filled values come back in the returned map,
		// not in these objects.
		out.setValueObject("result", new Vo());
		out.setValueObject("lines", new Vo());
		// The name is lower case while the stub defines it in upper case, and the call still
		// resolves.
		Map result = dao.call("z_order_create", in, out);
		if (commit) {
			t.commit();
		} else {
			t.rollback();
		}
		return result;
	}

	static String customerOf(String orderNo) throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		try {
			OrderDao dao = new OrderDao();
			dao.setConnection(((PoolConnect) ResourceFactory.getFactory().getResource(SapConnect.class, false)).getConnection());
			OrderIdIn in = new OrderIdIn();
			in.setValueObject("order", vo(new String[] { "orderNo", orderNo }));
			CustomerOut out = new CustomerOut();
			out.setValueObject("result", new Vo());
			// The chain goes from map key "result" to the List, its first Vo, and then its
			// "customer" field.
			return (String) ((Vo) ((List) dao.call("Z_ORDER_GET", in, out).get("result")).get(0)).get("customer");
		} finally {
			// This is a read-only lookup, so it always rolls back, even when the call throws.
			t.rollback();
		}
	}

	@Test
	void aFunctionComputesFromMappedModelsAndCommitMakesItsUpdateVisible() throws Exception {
		Map committed = createOrder(true);
		Vo result = (Vo) ((List) committed.get("result")).get(0);
		assertEquals(Double.valueOf(601.5), result.get("total"));
		assertEquals("C001", customerOf((String) result.get("orderNo")));

		// An order that was rolled back must not be found, so the lookup fails.
		String rolledBack = (String) ((Vo) ((List) createOrder(false).get("result")).get(0)).get("orderNo");
		DataAccessException notFound = assertThrows(DataAccessException.class, () -> customerOf(rolledBack));
		assertEquals("実行時にエラーが発生しました。", notFound.getMessage());
	}

	@Test
	void structureFieldsAndSeveralTableRowsAreMappedInAndOut() throws Exception {
		Map output = createOrder(false);
		Vo result = (Vo) ((List) output.get("result")).get(0);
		assertEquals("S", result.get("type"));
		assertEquals("C001 2024-04-01 JPY", result.get("message"));
		assertEquals("受付", result.get("text"));
		List lines = (List) output.get("lines");
		// Two input rows give two output line models, in the same order.
		assertEquals(2, lines.size());
		assertEquals("M-1", ((Vo) lines.get(0)).get("matnr"));
		assertEquals(Double.valueOf(300), ((Vo) lines.get(0)).get("amount"));
		assertEquals("M-2", ((Vo) lines.get(1)).get("matnr"));
		assertEquals(Double.valueOf(301.5), ((Vo) lines.get(1)).get("amount"));
	}

	@Test
	void tableRowsAreNumberedFromOne() throws Exception {
		JCoTable items = (JCoTable) SapSystem.getTemplate("Z_ORDER_CREATE").getFunction().getTableParameterList().getValue("T_ITEMS");
		// The template table starts with no rows, so first() returns false.
		assertFalse(new JCOResultSet(items, null).first());
		ResultSetImpl rows = new ResultSetImpl(new JCOResultSet(items, null));
		rows.appendRow();
		rows.setString("MATNR", "M-1");
		rows.appendRow();
		rows.setString("MATNR", "M-2");
		// Rows count from 1: absolute(1) moves to the first row, "M-1".
		rows.absolute(1);
		assertEquals(2, rows.getNumRows());
		assertEquals(1, rows.getCurrentRow());
		assertEquals("M-1", rows.getString("MATNR"));
	}

	@Test
	void anUnknownFunctionIsReported() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		try {
			OrderDao dao = new OrderDao();
			dao.setConnection(((PoolConnect) ResourceFactory.getFactory().getResource(SapConnect.class, false)).getConnection());
			UserException ue = assertThrows(UserException.class, () -> dao.call("Z_NO_SUCH", new OrderIdIn(), new CustomerOut()));
			// An unknown function fails while the record is being built.
			assertEquals("MappedRecord生成でエラーが発生しました。", ue.getMessage());
			// A DAO with no connection set also fails with a UserException.
			assertThrows(UserException.class, () -> new OrderDao().call("Z_ORDER_GET", new OrderIdIn(), new CustomerOut()));

			// The mapping names a parameter the function lacks, which gives a generic error
			// message.
			AbstractInputMapping wrongField = new AbstractInputMapping() {
				public void mappingDefine() {
					define("order.orderNo", "I_NO_SUCH");
				}
			};
			wrongField.setValueObject("order", vo(new String[] { "orderNo", "ORD1" }));
			assertEquals("エラーが発生しました", assertThrows(UserException.class, () -> dao.call("Z_ORDER_GET", wrongField, new CustomerOut())).getMessage());

			// The session ID is taken from the current thread while the transaction is still open.
			String session = Environment.getSessionReferenceProvider().getCurrentSessionReference("jco").getID();
			boolean[] alive = new boolean[1];
			// A new provider on another thread must still report that session alive.
			Thread other = new Thread(() -> alive[0] = new JCOSessionReferenceProvider().isSessionAlive(session));
			other.start();
			other.join();
			assertTrue(alive[0]);
		} finally {
			t.rollback();
		}
	}
}
