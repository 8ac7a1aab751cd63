/*
 * Gives each JCo session reference an id unique within the process, "session-N", from a shared
 * counter. It unregisters itself from JCOSessionReferenceProvider when JCo reports that its
 * context has finished.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.ext.JCoSessionReference;

import java.util.concurrent.atomic.AtomicInteger;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class JCOSessionReference implements JCoSessionReference {

	private static NjLog _log = NjLogFactory.getLog(JCOSessionReference.class);

	static AtomicInteger atomicInt = new AtomicInteger(0);

	/**
	 * addAndGet is atomic, so ids stay distinct across threads: the first instance gets
	 * "session-1" and the second "session-2".
	 */
	private String id = "session-" + String.valueOf(atomicInt.addAndGet(1));

	public void contextFinished() {
		if (_log.isDebugEnabled()) {
			_log.debug("contextFinished<");
		}
		// Clears the calling thread's stored reference and drops this id from the provider's alive
		// set.
		JCOSessionReferenceProvider.removeSession(this);
	}

	public void contextStarted() {
		if (_log.isDebugEnabled()) {
			_log.debug("contextStarted");
		}
	}

	public String getID() {
		if (_log.isDebugEnabled()) {
			_log.debug("getID :" + id);
		}
		return id;
	}
}
