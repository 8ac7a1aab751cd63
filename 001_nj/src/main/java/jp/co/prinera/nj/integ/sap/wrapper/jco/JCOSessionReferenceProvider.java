/*
 * Supplies JCo with one session reference per thread. getCurrentSessionReference creates a
 * reference on first use, keeps it in a ThreadLocal and records its id in a shared synchronized
 * set. isSessionAlive answers from that set, and removeSession undoes both steps when a session's
 * context finishes. The server-session callbacks only log, and jcoServerSessionStarted returns
 * null.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.ext.JCoSessionReference;
import com.sap.conn.jco.ext.SessionException;
import com.sap.conn.jco.ext.SessionReferenceProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class JCOSessionReferenceProvider implements SessionReferenceProvider {

	private static NjLog _log = NjLogFactory.getLog(JCOSessionReferenceProvider.class);

	/**
	 * Holds the reference for the current thread only; each other thread that asks gets its own.
	 */
	private static ThreadLocal<JCOSessionReference> tl = new ThreadLocal<JCOSessionReference>();

	/** 生存しているセッションのID */
	private static Set<String> aliveIds = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * tl.remove clears the calling thread's reference, which need not be the thread that created
	 * ref, while the id removed is always ref's own.
	 */
	public static void removeSession(JCOSessionReference ref) {
		tl.remove();
		aliveIds.remove(ref.getID());
	}

	public JCoSessionReference getCurrentSessionReference(String scopeType) {
		JCOSessionReference sesRef = tl.get();
		// Repeated calls on one thread return the same reference until removeSession runs; the
		// next call then creates a new one with a fresh id, and scopeType plays no part.
		if (sesRef == null) {
			sesRef = new JCOSessionReference();
			tl.set(sesRef);
			aliveIds.add(sesRef.getID());
		}

		if (_log.isDebugEnabled()) {
			_log.debug("getCurrentSessionReference");
		}
		return sesRef;
	}

	public boolean isSessionAlive(String sessionId) {
		// An id counts as alive from its creation in getCurrentSessionReference until
		// removeSession drops it.
		if (!aliveIds.contains(sessionId)) {
			if (_log.isDebugEnabled())
				_log.debug("sessionId doesn't alive.");
			return false;
		}
		if (_log.isDebugEnabled())
			_log.debug("sessionId = " + sessionId);
		return true;
	}

	public void jcoServerSessionContinued(String sessionID) throws SessionException {
		if (_log.isDebugEnabled()) {
			_log.debug("jcoServerSessionContinued");
		}
	}

	public void jcoServerSessionFinished(String sessionID) {
		if (_log.isDebugEnabled()) {
			_log.debug("jcoServerSessionFinished");
		}
	}

	public void jcoServerSessionPassivated(String sessionID) throws SessionException {
		if (_log.isDebugEnabled()) {
			_log.debug("jcoServerSessionPassivated");
		}
	}

	public JCoSessionReference jcoServerSessionStarted() throws SessionException {
		if (_log.isDebugEnabled()) {
			_log.debug("jcoServerSessionStarted");
		}
		return null;
	}

}
