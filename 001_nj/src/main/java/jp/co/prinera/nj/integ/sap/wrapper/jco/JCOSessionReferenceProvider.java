package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.ext.JCoSessionReference;
import com.sap.conn.jco.ext.SessionException;
import com.sap.conn.jco.ext.SessionReferenceProvider;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class JCOSessionReferenceProvider implements SessionReferenceProvider {

	private static NjLog _log = NjLogFactory.getLog(JCOSessionReferenceProvider.class);

	private static ThreadLocal<JCOSessionReference> tl = new ThreadLocal<JCOSessionReference>();

	public static void removeSession(JCOSessionReference ref) {
		tl.remove();
	}

	public JCoSessionReference getCurrentSessionReference(String scopeType) {
		JCOSessionReference sesRef = tl.get();
		if (sesRef == null) {
			sesRef = new JCOSessionReference();
			tl.set(sesRef);
		}

		if (_log.isDebugEnabled()) {
			_log.debug("getCurrentSessionReference");
		}
		return sesRef;
	}

	public boolean isSessionAlive(String sessionId) {
		JCOSessionReference sesRef = tl.get();
		if (sesRef == null) {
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
