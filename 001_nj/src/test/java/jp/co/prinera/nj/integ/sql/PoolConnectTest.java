/*
 * Tests two parts of the database pooling. First, a Tomcat DBCP data source connects with a user
 * name and password read from a properties file written by Encryption. Second, the connection leak
 * monitor is switched on and driven through its platform MBean. Log output from the monitor's
 * logger is captured to check the leak report and the all-clear message.
 */
package jp.co.prinera.nj.integ.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import jp.co.prinera.nj.integ.monitor.ConnectionMonitor;
import jp.co.prinera.nj.integ.monitor.mbean.PoolConnectMonitor;
import jp.co.prinera.nj.integ.sql.tomcat.Encryption;

import org.apache.tomcat.dbcp.dbcp2.BasicDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PoolConnectTest {

	/** ログのハンドラが外れないように、ロガーを保持します */
	static final Logger LOG = Logger.getLogger(ConnectionMonitor.LOG_CATEGORY);

	/**
	 * An in-memory HSQLDB database in Oracle syntax mode, so "FROM DUAL" works in the query below.
	 */
	static final String TOMCAT_URL = "jdbc:hsqldb:mem:tomcat;sql.syntax_ora=true";

	/** 暗号化設定ファイルを使うTomcatのDataSource */
	public static class TomcatConnect extends TomcatPoolConnect {
		static String propertiesFile;

		public boolean isDataSourceUse() {
			return true;
		}

		public String getDataSourceName() {
			return "jdbc/tomcat";
		}

		public String getURL() {
			return null;
		}

		public String getJDBCDriver() {
			return null;
		}

		public java.util.Properties getDriverProperties() {
			return null;
		}

		public String getTomcatCryptDataSourceProperties() {
			return propertiesFile;
		}
	}

	@TempDir
	File dir;

	@Test
	void tomcatPoolConnectsWithTheDecryptedCredentials() throws Exception {
		RdbDaoTest.naming();
		Connection admin = DriverManager.getConnection(TOMCAT_URL, "SA", "");
		// SA's password is changed, so only the new user's credentials can connect. CURRENT_USER
		// then shows that those are the ones used.
		admin.createStatement().execute("CREATE USER NJUSER PASSWORD 'secret' ADMIN");
		admin.createStatement().execute("ALTER USER SA SET PASSWORD 'locked'");
		admin.close();

		String ds = new File(dir, "tomcat").getPath();
		// The arguments are user, password, URL and output base path; the test then reads base +
		// ".properties".
		Encryption.main(new String[] { "NJUSER", "secret", TOMCAT_URL, ds });
		TomcatConnect.propertiesFile = ds + ".properties";
		// Only the driver class is set on the pool. The URL and credentials must come from the
		// decrypted file.
		BasicDataSource pool = new BasicDataSource();
		pool.setDriverClassName("org.hsqldb.jdbc.JDBCDriver");
		// Bound under the name that getDataSourceName returns.
		new InitialContext().rebind("jdbc/tomcat", pool);

		TomcatConnect connect = new TomcatConnect();
		ResultSet rs = connect.getConnection().createStatement().executeQuery("SELECT CURRENT_USER FROM DUAL");
		rs.next();
		assertEquals("NJUSER", rs.getString(1));
		connect.close();
		pool.close();
	}

	@Test
	void leakMonitorSwitchedOnThroughJmxListsOldConnections() throws Exception {
		final List records = new ArrayList();
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				// Each record is stored as level plus message, so the prefix check can include
				// "WARNING".
				records.add(record.getLevel() + " " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("nj:type=PoolConnectMonitor");
		// Unregistered in finally, so a later registration under the same name does not fail.
		server.registerMBean(new PoolConnectMonitor(), name);
		try {
			server.setAttribute(name, new Attribute("Monitoring", Boolean.TRUE));
			// A threshold of 0 ms counts any connection that is still open as a leak.
			server.setAttribute(name, new Attribute("Threshold", Long.valueOf(0)));
			assertTrue(ConnectionMonitor.getInstance().isMonitoring());

			RdbDaoTest.HsqlConnect connect = new RdbDaoTest.HsqlConnect();
			connect.getConnection();
			// The sleep makes the connection's lifetime go past the 0 ms threshold before the
			// report.
			Thread.sleep(5);
			// The first report runs while the connection is open, and the second after close,
			// which should report no leak.
			server.invoke(name, "doLogCurrentStatus", null, null);
			connect.close();
			server.invoke(name, "doLogCurrentStatus", null, null);
			String leak = (String) records.get(0);
			assertTrue(leak.startsWith("WARNING ***** Connection Leak Check. Threshold:0ms."), leak);
			assertTrue(leak.contains(connect.toString()) && leak.contains("LifeTime"), leak);
			assertTrue(((String) records.get(1)).endsWith("No Connection Leak."));
		} finally {
			// Monitoring is switched off again so it does not affect other tests that use
			// ConnectionMonitor.
			server.setAttribute(name, new Attribute("Monitoring", Boolean.FALSE));
			server.unregisterMBean(name);
		}
	}
}
