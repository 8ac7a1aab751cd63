/*
 * Tests the delegate classes. CommandDelegate returns command invokers from a file URL or a
 * Parameter, with or without an invoker name. A missing file becomes a fatal UserException.
 * AbstractDelegate holds named caches that can be read, cleared one at a time, or cleared all
 * together.
 */
package jp.co.prinera.nj.delegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;

import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.impl.SimpleCommandInvoker;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.Parameter;
import jp.co.prinera.nj.util.config.ParameterFactory;

import org.junit.jupiter.api.Test;

class DelegateTest {

	static class OrderDelegate extends CommandDelegate {
		/**
		 * Picks one of four getCommandInvoker overloads from the config's type (Parameter or File)
		 * and whether a name is given.
		 */
		CommandInvoker invoker(Object config, String invokerName) throws Exception {
			if (config instanceof Parameter) {
				return invokerName == null ? getCommandInvoker((Parameter) config) : getCommandInvoker((Parameter) config, invokerName);
			}
			URL url = ((File) config).toURI().toURL();
			return invokerName == null ? getCommandInvoker(url) : getCommandInvoker(url, invokerName);
		}
	}

	@Test
	void commandDelegateGetsInvokersByUrlAndParameterWithOrWithoutName() throws Exception {
		OrderDelegate delegate = (OrderDelegate) DelegateFactory.createDelegate(OrderDelegate.class);
		File config = new File("src/test/resources/CMDTEST.xml");
		Parameter param = ParameterFactory.getParameter("CMDTEST");
		Object[] configs = { config, param };
		for (int i = 0; i < configs.length; i++) {
			// With no name, the invoker is a SimpleCommandInvoker; with "order", its name is
			// "order".
			assertTrue(delegate.invoker(configs[i], null) instanceof SimpleCommandInvoker);
			assertEquals("order", ((SimpleCommandInvoker) delegate.invoker(configs[i], "order")).getName());
		}
		UserException ue = assertThrows(UserException.class, () -> delegate.invoker(new File("missing.xml"), null));
		// The debug message names the method that failed.
		assertEquals("CommandDelegate:getCommandInvoker", ue.getDebugMessage());
		assertTrue(ue.isFatalError());
	}

	@Test
	void namedCachesAreKeptApartAndCleared() {
		AbstractDelegate delegate = new AbstractDelegate();
		delegate.setCache("a", "k", "1");
		delegate.setCache("b", "k", "2");
		assertEquals("1", delegate.getCache("a", "k"));
		assertEquals("2", delegate.getCache("b", "k"));
		// A null cache name finds nothing, even though key "k" exists in both named caches.
		assertNull(delegate.getCache(null, "k"));
		// Only cache "a" is emptied, so "b" still returns "2" until clearCacheAll.
		delegate.clearCache("a");
		assertNull(delegate.getCache("a", "k"));
		assertEquals("2", delegate.getCache("b", "k"));
		delegate.clearCacheAll();
		assertNull(delegate.getCache("b", "k"));
	}
}
