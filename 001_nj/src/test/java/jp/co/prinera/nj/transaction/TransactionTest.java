/*
 * Tests Transaction commit and rollback with TestResource, which records every begin, commit,
 * rollback and close in one shared list. join fetches a named resource from ResourceFactory during
 * the current transaction and sets its priority and whether its commit fails. Commits run from
 * highest priority down. When a commit fails, the remaining resources are rolled back, and the
 * failure is marked serious when an earlier resource had already committed.
 */
package jp.co.prinera.nj.transaction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.co.prinera.nj.exp.UserException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TransactionTest {

	/** 呼ばれた処理を記録するResource */
	public static class TestResource implements Resource {
		/**
		 * Static and shared by all instances and tests, so it is cleared before each test and
		 * again before a commit to drop the begin entries.
		 */
		public static List events = new ArrayList();
		public String name = "r";
		public int priority;
		public boolean failCommit;
		private boolean readOnly;

		public void begin() {
			events.add(name + ".begin");
		}

		public void commit() throws UserException {
			if (failCommit) {
				throw new UserException("commit failed");
			}
			events.add(name + ".commit");
		}

		public void rollback() {
			events.add(name + ".rollback");
		}

		public void close() {
			events.add(name + ".close");
		}

		public int getPriority() {
			return priority;
		}

		public boolean isReadOnly() {
			return readOnly;
		}

		public void setReadOnly(boolean readOnly) {
			this.readOnly = readOnly;
		}

		public String toString() {
			return name;
		}
	}

	@BeforeEach
	void clear() {
		TestResource.events.clear();
	}

	public static TestResource join(String name, int priority, boolean failCommit) {
		// A later lookup of the same name with true, in the same transaction, returns this same
		// instance.
		TestResource r = (TestResource) ResourceFactory.getFactory().getResource(name, TestResource.class, false);
		r.name = name;
		r.priority = priority;
		r.failCommit = failCommit;
		return r;
	}

	@Test
	void resourcesAreJoinedAndCommittedInPriorityOrder() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		assertEquals(Status.ACTIVE, t.getStatus());
		TestResource low = join("low", 1, false);
		join("high", 5, false);
		join("mid", 3, false);
		assertSame(low, ResourceFactory.getFactory().getResource("low", TestResource.class, true));
		TestResource.events.clear();
		t.commit();
		// Priorities 5, 3 and 1 give the order high, mid, low.
		assertEquals("[high.commit, mid.commit, low.commit]", TestResource.events.subList(0, 3).toString());
		assertTrue(TestResource.events.contains("low.close"));
		assertEquals(Status.NO_TRANSACTION, t.getStatus());
		// Lookups without a name after the transaction ends give a new instance each time.
		assertNotSame(ResourceFactory.getFactory().getResource(TestResource.class, false),
				ResourceFactory.getFactory().getResource(TestResource.class, false));
	}

	@Test
	void aFailedCommitRollsBackTheRestAndIsSeriousAfterAPartialCommit() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		join("low", 1, false);
		join("high", 5, false);
		join("mid", 3, true);
		TestResource.events.clear();
		// high commits, then mid fails, so low is rolled back. Because one commit already
		// happened, the failure is serious and names mid.
		TransactionException te = assertThrows(TransactionException.class, () -> t.commit());
		assertTrue(te.isSerious());
		assertArrayEquals(new String[] { "mid" }, te.getFailedResources());
		assertEquals("[high.commit, low.rollback]", TestResource.events.subList(0, 2).toString());

		t.begin();
		join("a", 5, true);
		join("b", 1, false);
		// a has the highest priority and fails before anything commits, so the failure is not
		// serious.
		te = assertThrows(TransactionException.class, () -> t.commit());
		assertFalse(te.isSerious());
	}

	@Test
	void aSingleResourceIsRolledBackWhenItsCommitFails() throws Exception {
		Transaction t = Transaction.getTransaction();
		t.begin();
		join("only", 1, true);
		TransactionException te = assertThrows(TransactionException.class, () -> t.commit());
		assertEquals(TransactionException.FAILURE_TYPE_COMMIT, te.getFailureType());
		assertTrue(TestResource.events.contains("only.rollback"));

		t.begin();
		join("only", 1, false);
		t.rollback();
		// Entries 0 to 2 come from the failed commit above. begin is logged as "r.begin" because
		// it happens inside getResource, before join sets the name.
		assertEquals("[r.begin, only.rollback, only.close]", TestResource.events.subList(3, 6).toString());
	}
}
