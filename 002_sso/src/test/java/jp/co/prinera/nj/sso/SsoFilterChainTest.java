/*
 * Checks that SsoFilterConfig reads the FILTERS parameter into one filter list per timing, ordered
 * by the number in each key. It also checks that a transition chain initialises its first filter
 * and runs it around the rest before reaching the last callback.
 */
package jp.co.prinera.nj.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import jp.co.prinera.nj.sso.impl.SsoFilterConfig;
import jp.co.prinera.nj.util.config.ParameterFactory;

import org.junit.jupiter.api.Test;

class SsoFilterChainTest {

	static String names(ArrayList filters) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < filters.size(); i++) {
			buf.append(filters.get(i).getClass().getSimpleName()).append(' ');
		}
		return buf.toString().trim();
	}

	@Test
	void filtersFollowTheirTimingKeysInNumberOrder() throws Exception {
		SsoFilterConfig config = new SsoFilterConfig(ParameterFactory.getParameter("FILTERS"));
		// The same class may appear more than once in a list, as DummyFilter2 does under
		// transition.
		assertEquals("DummyFilter1 DummyFilter2 DummyLastCallback", names(config.getFilters("initial")));
		assertEquals("DummyFilter1 DummyFilter2 DummyFilter2", names(config.getFilters("transition")));

		SsoFilterChain chain = new SsoFilterChain(config, "transition");
		DummyLastCallback last = new DummyLastCallback();
		chain.setLastCallback(last);
		chain.next(null);
		// filters is a field of the chain. It can be read here only because the test shares the
		// chain's package.
		DummyFilter1 first = (DummyFilter1) chain.filters.get(0);
		assertTrue(first.isInit && first.isDoFilterBegin && first.isDoFilterEnd);
		assertTrue(last.isCall);
	}
}
