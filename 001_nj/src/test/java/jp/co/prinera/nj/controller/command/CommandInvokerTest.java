/*
 * Tests how commands run through invokers: invokers built by CommandInvokerFactory from an XML
 * file, a URL or a Parameter, and SimpleCommandInvoker instances with filters added by hand. The
 * checks cover result caching, filter order, the log filter and the transaction filter. The helper
 * commands and filters write what they see into static or public fields: run counts, filter
 * labels, transaction status and TestResource events. The @BeforeEach method empties these records
 * so each test starts from zero. The XML and parameter settings are not defined here; the tests
 * see them only through the invokers' results.
 */
package jp.co.prinera.nj.controller.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.co.prinera.nj.controller.command.cache.Cacheable;
import jp.co.prinera.nj.controller.command.cache.ResultMutable;
import jp.co.prinera.nj.controller.command.impl.SimpleCommandInvoker;
import jp.co.prinera.nj.controller.command.log.CommandLogFilter;
import jp.co.prinera.nj.controller.command.transaction.ManualTransaction;
import jp.co.prinera.nj.controller.command.transaction.TransactionFilter;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.transaction.ResourceFactory;
import jp.co.prinera.nj.transaction.Status;
import jp.co.prinera.nj.transaction.Transaction;
import jp.co.prinera.nj.transaction.TransactionTest;
import jp.co.prinera.nj.transaction.TransactionTest.TestResource;
import jp.co.prinera.nj.util.config.ParameterFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CommandInvokerTest {

	/** ログのハンドラが外れないように、ロガーを保持します */
	static final Logger LOG = Logger.getLogger("nj.commandlog");

	/** 実行回数を数えるキャッシュ可能なCommand */
	public static class CountCommand extends Command implements Cacheable, ResultMutable {
		/**
		 * Shared by every instance and rises only when execute really runs, so a cache hit leaves
		 * it unchanged; the cache tests read it to tell hits from misses.
		 */
		static int runs;
		String key;

		public CountCommand() {
		}

		public CountCommand(String key) {
			this.key = key;
		}

		public void execute() {
			runs++;
			// For key "a" the result value is "a!", which runs() checks after each call.
			getResult().set("value", key + "!");
		}

		/**
		 * Equality and hash use only key, so two separate instances with the same key count as one
		 * cache entry.
		 */
		public boolean commandEquals(Command cmd) {
			return key.equals(((CountCommand) cmd).key);
		}

		public int commandHashCode() {
			return key.hashCode();
		}

		/**
		 * The invoker calls this to fill the result copy given to a later equal command, so that
		 * command gets its own result object holding the same "value".
		 */
		public void fillResultCopy(CommandResult resultCopy) {
			resultCopy.set("value", getResult().get("value"));
		}
	}

	/** 通過順を記録するフィルタ */
	public static class RecordingFilter implements CommandFilter {
		/**
		 * One static list for all filters. Each filter appends its label before passing the
		 * command on, so the list shows the order in which filters are entered.
		 */
		public static List calls = new ArrayList();
		private String label;

		public void setLabel(String label) {
			this.label = label;
		}

		public void init() {
		}

		public void doFilter(Command logic, CommandFilterChain chain) throws UserException {
			calls.add(label);
			chain.doFilter(logic);
		}
	}

	/** Resourceを使い、指定の例外を投げるCommand */
	static class ResourceCommand extends Command {
		UserException failure;
		/**
		 * Set to the transaction status seen inside execute: ACTIVE under the transaction filter,
		 * NO_TRANSACTION for a ManualTransaction command.
		 */
		int status;

		public void execute() throws UserException {
			status = Transaction.getTransaction().getStatus();
			// The resource is fetched and named before any failure is thrown, so its commit,
			// rollback and close show up as "cmd.…" entries in TestResource.events.
			TransactionTest.TestResource r = (TestResource) ResourceFactory.getFactory().getResource("cmd", TestResource.class, false);
			r.name = "cmd";
			if (failure != null) {
				throw failure;
			}
		}
	}

	/**
	 * Runs the same steps as ResourceCommand; only the ManualTransaction marker differs, and the
	 * transaction test expects the filter to start no transaction for it.
	 */
	static class ManualCommand extends ResourceCommand implements ManualTransaction {
	}

	/**
	 * The path is relative to the working directory, so tests must run from the module root.
	 */
	static final File CONFIG = new File("src/test/resources/CMDTEST.xml");

	@BeforeEach
	void clear() {
		// Without these resets, counts, labels and events from earlier tests would leak into later
		// assertions.
		CountCommand.runs = 0;
		RecordingFilter.calls.clear();
		TestResource.events.clear();
	}

	/**
	 * Runs one new CountCommand per key, checks each value, and returns the total run count, which
	 * also includes any runs made before the call.
	 */
	int runs(CommandInvoker invoker, String[] keys) throws UserException {
		for (int i = 0; i < keys.length; i++) {
			CountCommand cmd = new CountCommand(keys[i]);
			assertEquals(keys[i] + "!", invoker.execute(cmd).get("value"));
		}
		return CountCommand.runs;
	}

	@Test
	void commandRunsThroughTheInvokerDefinedInTheXmlFile() throws Exception {
		CommandInvokerFactory factory = CommandInvokerFactory.getFactory(CONFIG);
		// The factory given the file and the factory given its URL must be the same instance.
		assertSame(factory, CommandInvokerFactory.getFactory(CONFIG.toURI().toURL()));
		CommandInvoker invoker = factory.getCommandInvoker();
		ResourceCommand cmd = new ResourceCommand();
		invoker.execute(cmd);
		assertEquals(Status.ACTIVE, cmd.status);
		// The transaction begins, the command's resource commits, and then it closes.
		assertEquals("[r.begin, cmd.commit, cmd.close]", TestResource.events.toString());
		// lru, cache.size=1: a, a(hit), b, a(evicted)
		assertEquals(3, runs(invoker, new String[] { "a", "a", "b", "a" }));
	}

	@Test
	void invokersComeFromTheSystemSettingsOrAPlainSimpleInvoker() throws Exception {
		CommandInvokerFactory factory = CommandInvokerFactory.getFactory(ParameterFactory.getParameter("CMDTEST"));
		// A factory built from a Parameter is a different object from the one built from the file.
		assertNotSame(factory, CommandInvokerFactory.getFactory(CONFIG));
		factory.getCommandInvoker("order").execute(new CountCommand("x"));
		assertEquals("[A, B]", RecordingFilter.calls.toString());
		// An unknown invoker name gives null, not an exception.
		assertEquals(null, factory.getCommandInvoker("none"));

		CommandInvoker plain = CommandInvokerFactory.getFactory(ParameterFactory.getParameter("NOCMD")).getCommandInvoker();
		// A parameter with no invoker setting still yields a plain SimpleCommandInvoker.
		assertTrue(plain instanceof SimpleCommandInvoker);
		assertEquals("y!", plain.execute(new CountCommand("y")).get("value"));
	}

	@Test
	void eachCacheTypeHitsEqualCommandsAndMissesOthers() throws Exception {
		CommandInvokerFactory factory = CommandInvokerFactory.getFactory(CONFIG);
		String[] types = { "specify", "all", "weak" };
		for (int i = 0; i < types.length; i++) {
			// Reset each turn, since runs() returns the total: "a" misses (1), "a" hits (1), "b"
			// misses (2).
			CountCommand.runs = 0;
			assertEquals(2, runs(factory.getCommandInvoker(types[i]), new String[] { "a", "a", "b" }), types[i]);
		}
		// a ResultMutable command gets a copy of the cached result
		CountCommand first = new CountCommand("c");
		CountCommand second = new CountCommand("c");
		CommandInvoker all = factory.getCommandInvoker("all");
		all.execute(first);
		all.execute(second);
		// Equal commands on the "all" invoker: the second gets a separate result object that still
		// carries "c!".
		assertNotSame(first.getResult(), second.getResult());
		assertEquals("c!", second.getResult().get("value"));
	}

	@Test
	void logFilterLogsFailuresAsConfiguredAndRethrows() throws Exception {
		final List logged = new ArrayList();
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getThrown().getClass().getSimpleName());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		// Each row pairs an option with an exception class name: "all" gets an empty name, "allow"
		// and "deny" get CommandException.
		String[][] cases = { { "all", "" }, { "allow", CommandException.class.getName() }, { "deny", CommandException.class.getName() } };
		for (int i = 0; i < cases.length; i++) {
			CommandLogFilter filter = new CommandLogFilter();
			filter.setOption(cases[i][0]);
			filter.setException(cases[i][1]);
			SimpleCommandInvoker invoker = new SimpleCommandInvoker("log");
			invoker.addFilter("log", filter);
			UserException[] failures = { new CommandException("x"), new UserException("y") };
			for (int j = 0; j < failures.length; j++) {
				ResourceCommand cmd = new ResourceCommand();
				cmd.failure = failures[j];
				// assertSame shows the log filter rethrows the same exception instance, whether or
				// not it logged it.
				assertSame(failures[j], assertThrows(UserException.class, () -> invoker.execute(cmd)));
			}
		}
		// Six failures are thrown in total, and four of them are logged.
		assertEquals("[CommandException, UserException, CommandException, UserException]", logged.toString());
	}

	@Test
	void transactionFilterRollsBackFailuresAndLeavesManualCommands() throws Exception {
		SimpleCommandInvoker invoker = new SimpleCommandInvoker("tx");
		invoker.addFilter("tx", new TransactionFilter());

		ResourceCommand failing = new ResourceCommand();
		failing.failure = new UserException("failed");
		assertSame(failing.failure, assertThrows(UserException.class, () -> invoker.execute(failing)));
		// A failing command leads to rollback then close, not commit.
		assertEquals("[r.begin, cmd.rollback, cmd.close]", TestResource.events.toString());

		ManualCommand manual = new ManualCommand();
		invoker.execute(manual);
		assertEquals(Status.NO_TRANSACTION, manual.status);
	}

	@Test
	void transactionFailuresBecomeCatalogMessages() throws Exception {
		SimpleCommandInvoker invoker = new SimpleCommandInvoker("tx");
		invoker.addFilter("tx", new TransactionFilter());
		UserException ue = assertThrows(UserException.class, () -> invoker.execute(new Command() {
			public void execute() {
				TransactionTest.join("one", 1, true);
			}
		}));
		// One failing joined resource becomes a UserException with the catalog message.
		assertEquals("処理に失敗しました。データは更新されていません。", ue.getMessage());
		ue = assertThrows(UserException.class, () -> invoker.execute(new Command() {
			public void execute() {
				TransactionTest.join("one", 2, false);
				TransactionTest.join("two", 1, true);
			}
		}));
		// With two joined resources, where the second fails, the test expects a fatal
		// UserException instead.
		assertTrue(ue.isFatalError());
		assertTrue(ue.getMessage().startsWith("深刻なエラー"));
	}
}
