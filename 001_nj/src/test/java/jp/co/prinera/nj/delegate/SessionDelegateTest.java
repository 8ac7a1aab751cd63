/*
 * Deploys a minimal EJB home, remote and bean under the home's class name. It then looks the
 * session up through SessionDelegate, whose subclass here gives the bean name. A second delegate
 * with the same name must return the same session object. Three bad names must give the listed
 * messages.
 */
package jp.co.prinera.nj.delegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;

import jp.co.prinera.nj.exp.UserException;

import org.junit.jupiter.api.Test;

import stub.appserver.MemoryContextFactory;
import stub.appserver.SessionContainer;

class SessionDelegateTest {

	public interface GreeterHome extends EJBHome {
		Greeter create() throws CreateException, RemoteException;
	}

	public interface Greeter extends EJBObject {
		String greet(String name) throws RemoteException;
	}

	public static class GreeterBean implements SessionBean {
		public void setSessionContext(SessionContext ctx) {
		}

		public void ejbCreate() {
		}

		public void ejbRemove() {
		}

		public void ejbActivate() {
		}

		public void ejbPassivate() {
		}

		public String greet(String name) {
			return "hello " + name;
		}
	}

	static class GreeterDelegate extends SessionDelegate {
		String name;

		GreeterDelegate(String name) {
			this.name = name;
		}

		protected String getSessionBeanName() {
			return name;
		}
	}

	/**
	 * Returns the message of the UserException that getSession throws for the given bean name.
	 */
	String failure(String name) {
		return assertThrows(UserException.class, () -> new GreeterDelegate(name).getSession()).getMessage();
	}

	@Test
	void sessionBeansAreLookedUpAndPooledPerName() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryContextFactory.class.getName());
		// Deployed under the home interface's class name, the same name the delegate returns.
		SessionContainer.deploy(GreeterHome.class.getName(), GreeterBean.class, GreeterHome.class, Greeter.class, new HashMap());
		GreeterDelegate delegate = new GreeterDelegate(GreeterHome.class.getName());
		Greeter greeter = (Greeter) delegate.getSession();
		assertEquals("hello nj", greeter.greet("nj"));
		// A new delegate with the same name returns the same session instance.
		assertSame(greeter, new GreeterDelegate(GreeterHome.class.getName()).getSession());

		// Expected messages for an empty name, an unknown name, and the EJBHome interface name,
		// which is not deployed.
		assertEquals("関連するSessionBean名が指定されていません", failure(""));
		assertEquals("指定されたSessionBeanが見付かりません: no.such.Home", failure("no.such.Home"));
		assertEquals("リモートのNaming取得時にエラーが発生しました。", failure(EJBHome.class.getName()));
	}
}
