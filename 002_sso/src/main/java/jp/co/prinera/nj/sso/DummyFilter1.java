/*
 * Test filter that records whether init ran and whether doFilter both began and returned around
 * passing the model down the chain.
 */
package jp.co.prinera.nj.sso;

import jp.co.prinera.nj.exp.UserException;

public class DummyFilter1 implements SsoFilter {
	boolean isInit = false;
	boolean isDoFilterBegin = false;
	boolean isDoFilterEnd = false;
	
	public DummyFilter1() {
	}

	public void init() {
		this.isInit = true;
	}

	public void doFilter(LaunchModel model, SsoFilterChain chain)  throws UserException {
		this.isDoFilterBegin = true;
		chain.next(model);
		this.isDoFilterEnd = true;
	}
}
