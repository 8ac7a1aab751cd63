/*
 * Chain terminator for tests: notes that it was reached and, by not calling next, stops the chain
 * there.
 */
package jp.co.prinera.nj.sso;

import jp.co.prinera.nj.exp.UserException;

public class DummyLastCallback implements SsoFilter {
	boolean isCall = false;
	
	public DummyLastCallback() {
	}

	public void init() {
	}

	public void doFilter(LaunchModel model, SsoFilterChain chain) throws UserException {
		this.isCall = true;
	}
}
