/*
 * Second recording filter, identical to the first, so a chain holding two filters can be checked
 * for each one being reached and returning.
 */
package jp.co.prinera.nj.sso;

import jp.co.prinera.nj.exp.UserException;

public class DummyFilter2 implements SsoFilter {
	boolean isInit = false;
	boolean isDoFilterBegin = false;
	boolean isDoFilterEnd = false;
	
	public DummyFilter2() {
	}

	public void init() {
		this.isInit = true;
	}
	
	public void doFilter(LaunchModel model, SsoFilterChain chain) throws UserException {
		this.isDoFilterBegin = true;
		chain.next(model);
		this.isDoFilterEnd = true;
	}
}
