/*
 * Deploys CommandInvokerSessionBean into the in-memory stub container and sends commands to it.
 * The environment names the bean's own invoker "order", gives the config URL and sets isCmtUse to
 * true. Commands go through the "remote" invoker from the XML and through a
 * CommandInvokerEJBProxyWithNoEJBCache built directly. The tests check that results reach the
 * caller's command, that a UserException marks the container rollback-only and reaches the caller
 * unchanged, and that an unbound name fails.
 */
package jp.co.prinera.nj.controller.command.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandException;
import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.CommandInvokerFactory;
import jp.co.prinera.nj.controller.command.CommandInvokerTest.CountCommand;
import jp.co.prinera.nj.controller.command.CommandInvokerTest.RecordingFilter;
import jp.co.prinera.nj.controller.command.impl.CommandInvokerDefinition;
import jp.co.prinera.nj.controller.command.impl.CommandInvokerEJBProxyWithNoEJBCache;
import jp.co.prinera.nj.exp.UserException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.appserver.MemoryContextFactory;
import stub.appserver.SessionContainer;

class CommandInvokerSessionTest {

	static final File CONFIG = new File("src/test/resources/CMDTEST.xml");

	SessionContainer container;

	@BeforeEach
	void deploy() throws Exception {
		// This must be set before deploy so that InitialContext lookups, here and in the proxies,
		// go to MemoryContextFactory.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryContextFactory.class.getName());
		Hashtable env = new Hashtable();
		env.put("command/name", "order");
		env.put("command/config", CONFIG.toURI().toURL().toString());
		env.put("command/isCmtUse", Boolean.TRUE);
		container = SessionContainer.deploy("nj/CommandInvoker", CommandInvokerSessionBean.class,
				CommandInvokerSessionHome.class, CommandInvokerSession.class, env);
		// The list is cleared after deploy so it holds only the filter calls this test makes.
		RecordingFilter.calls.clear();
	}

	@Test
	void remoteCommandsRunOnTheBeansOwnInvoker() throws Exception {
		// Both invokers are expected to reach the same deployed bean: one through the factory, one
		// through a proxy built by hand.
		CommandInvoker[] invokers = {
				CommandInvokerFactory.getFactory(CONFIG).getCommandInvoker("remote"),
				new CommandInvokerEJBProxyWithNoEJBCache("remote", new CommandInvokerDefinition(CONFIG.toURI().toURL())) };
		for (int i = 0; i < invokers.length; i++) {
			CountCommand cmd = new CountCommand("r" + i);
			assertEquals("r" + i + "!", invokers[i].execute(cmd).get("value"));
			// The value is set on the caller's own command as well as returned in the result.
			assertEquals("r" + i + "!", cmd.getResult().get("value"));
		}
		// the bean's invoker "order" from java:comp/env/command/config ran its filters
		assertEquals("[A, B, A, B]", RecordingFilter.calls.toString());
		// A successful command must not mark the container rollback-only.
		assertFalse(container.isRollbackOnly());
	}

	@Test
	void aUserExceptionMarksRollbackOnlyAndReachesTheCaller() throws Exception {
		final UserException failure = new UserException("failed");
		UserException thrown = assertThrows(UserException.class, () -> CommandInvokerFactory.getFactory(CONFIG)
				.getCommandInvoker("remote").execute(new Command() {
					public void execute() throws UserException {
						throw failure;
					}
				}));
		// The caller gets the same exception instance the command threw.
		assertSame(failure, thrown);
		assertTrue(container.isRollbackOnly());
	}

	@Test
	void aFailedLookupIsReported() throws Exception {
		CommandException ce = assertThrows(CommandException.class,
				() -> CommandInvokerFactory.getFactory(CONFIG).getCommandInvoker("unbound").execute(new CountCommand("x")));
		// Through the factory, a failed lookup comes back wrapped in a CommandException. Building
		// the proxy directly throws the IllegalStateException at construction.
		assertTrue(ce.getRootCause() instanceof IllegalStateException);
		assertThrows(IllegalStateException.class,
				() -> new CommandInvokerEJBProxyWithNoEJBCache("unbound", new CommandInvokerDefinition(CONFIG.toURI().toURL())));
	}
}
