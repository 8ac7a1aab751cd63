/*
 * Runs commands by forwarding them to a remote session bean whose home is looked up through JNDI
 * with the configured name, home interface class and optional environment. The session is created
 * lazily on the first call and then reused. Any remote or runtime failure marks it dirty, so the
 * next call looks it up again and creates a new one. destroy removes the held session.
 */
package jp.co.prinera.nj.controller.command.impl;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandException;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.controller.command.ejb.CommandInvokerSession;
import jp.co.prinera.nj.controller.command.ejb.CommandInvokerSessionHome;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.PropertyAccess;

public class CommandInvokerEJBProxy extends SimpleCommandInvoker {

	private CommandInvokerSession ejbInvoker;
	private volatile boolean isDirty;

	private String jndiName;
	private String homeInterfaceName;
	private Hashtable jndiEnv;

	/**
	 * The definition must contain an invoker under name. Its JNDI properties become the context
	 * environment only when there is at least one; otherwise the default InitialContext is used.
	 */
	public CommandInvokerEJBProxy(String name,
			CommandInvokerDefinition definition) {

		super(name, definition);
		this.isDirty = true;

		CommandInvokerDefinition.Invoker invokerDef = definition
				.getInvokerDefinition(name);
		jndiName = invokerDef.jndiName;
		homeInterfaceName = invokerDef.homeInterface;

		if (invokerDef.jndiProperties != null
				&& invokerDef.jndiProperties.length != 0) {
			jndiEnv = new Hashtable();
			for (int i = 0; i < invokerDef.jndiProperties.length; i++) {
				jndiEnv.put(invokerDef.jndiProperties[i].name,
						invokerDef.jndiProperties[i].value);
			}
		}

	}

	@Override
	public void destroy() {
		super.destroy();

		if (ejbInvoker != null) {
			try {
				ejbInvoker.remove();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (RemoveException e) {
				e.printStackTrace();
			}
			ejbInvoker = null;
		}
	}

	String getJndiName() {
		return jndiName;
	}

	String getHomeInterfaceName() {
		return homeInterfaceName;
	}

	/**
	 * Creates a session from a fresh context each time and clears the dirty flag only after create
	 * succeeds. Any failure is logged with the settings and rethrown as IllegalStateException, and
	 * the context is closed in finally.
	 */
	private synchronized CommandInvokerSession lookupEJB() {

		InitialContext ic = null;

		try {
			//lookupして
			if (jndiEnv == null) {
				ic = new InitialContext();
			} else {
				//環境変数付きのコンテキストの生成
				ic = new InitialContext(jndiEnv);
			}

			Object obj = ic.lookup(jndiName);

			CommandInvokerSessionHome home = null;
			// With the t3 protocol the looked-up object is cast directly; otherwise it is narrowed
			// to the class loaded from the configured home interface name.
			if ("t3".equalsIgnoreCase(PropertyAccess.getWLRmiProtocol()))
				home = (CommandInvokerSessionHome) obj;
			else
				home = (CommandInvokerSessionHome) PortableRemoteObject.narrow(
						obj, Class.forName(homeInterfaceName));

			CommandInvokerSession ejb = home.create();
			isDirty = false;

			return ejb;

		} catch (Exception e) {
			e.printStackTrace();

			String msg = "EJBのlookupに失敗しました。EJBが起動しているか、または、設定が正しいかどうかを確認してください。\n設定:\njndi名="
					+ jndiName + "\nHomeInterface=" + homeInterfaceName;
			if (jndiEnv != null)
				msg += "\njndiEnv=" + jndiEnv.toString();

			System.err.println(msg);
			throw new IllegalStateException("EJBをlookupに失敗しました。EJBが起動しているか、"
					+ "または、設定が正しいかどうかを確認してください。:" + e);

		} finally {

			if (ic != null)
				try {
					ic.close();
				} catch (NamingException ne) {
					ne.printStackTrace();
				}
		}
	}

	@Override
	protected void internalExecuteCall(Command logic) throws UserException {

		try {
			CommandInvokerSession ejb;
			// The lookup and the read of the session happen under the lock. The session is copied
			// to a local, so the remote call runs outside the lock on a stable reference.
			synchronized (this) {
				if (isDirty) {
					//無効化されていた場合にはlookupをかけに行く
					ejbInvoker = lookupEJB();
				}
				ejb = ejbInvoker;
			}

			CommandResult result = ejb.execute(logic);
			logic.setResult(result);

		} catch (RemoteException re) {
			isDirty = true;
			throw new CommandException(re);

		} catch (RuntimeException re) {
			isDirty = true;
			throw new CommandException(re);
		}
	}
}
