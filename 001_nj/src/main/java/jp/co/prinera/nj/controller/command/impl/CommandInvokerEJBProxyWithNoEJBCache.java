/*
 * Runs commands through a remote session bean while keeping only its home. A new session is
 * created for each call and removed in finally. The home is looked up once in the constructor
 * through EJBAccess, so a lookup failure surfaces as IllegalStateException when the invoker is
 * built.
 */
package jp.co.prinera.nj.controller.command.impl;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandException;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.controller.command.ejb.CommandInvokerSession;
import jp.co.prinera.nj.controller.command.ejb.CommandInvokerSessionHome;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.ejb.EJBAccess;

public class CommandInvokerEJBProxyWithNoEJBCache extends SimpleCommandInvoker {

	private CommandInvokerSessionHome home;

	private String jndiName;
	private String homeInterfaceName;
	private Hashtable jndiEnv;

	/**
	 * Requires an invoker definition under name. JNDI properties become the environment only when
	 * at least one exists; otherwise null is passed.
	 */
	public CommandInvokerEJBProxyWithNoEJBCache(String name,
			CommandInvokerDefinition definition) {

		super(name, definition);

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

		try {
			//lookupして
			home = (CommandInvokerSessionHome) EJBAccess.getEJBHome(
					CommandInvokerSessionHome.class, jndiName, jndiEnv);

		} catch (NamingException ne) {
			ne.printStackTrace();

			String msg = "EJBのlookupに失敗しました。EJBが起動しているか、または、設定が正しいかどうかを確認してください。\n設定:\njndi名="
					+ jndiName
					+ "\nHomeInterface="
					+ CommandInvokerSessionHome.class.getName();
			System.err.println(msg);
			throw new IllegalStateException("EJBをlookupに失敗しました。EJBが起動しているか、"
					+ "または、設定が正しいかどうかを確認してください。:" + ne);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	String getJndiName() {
		return jndiName;
	}

	String getHomeInterfaceName() {
		return homeInterfaceName;
	}

	@Override
	protected void internalExecuteCall(Command logic) throws UserException {

		// Declared outside the try so finally can remove whatever session was created, even when
		// execute throws.
		CommandInvokerSession ejbInvoker = null;
		try {
			ejbInvoker = home.create();

			CommandResult result = ejbInvoker.execute(logic);
			logic.setResult(result);

		} catch (CreateException ce) {
			// Create, remote and runtime failures are all wrapped in CommandException. Nothing is
			// cached, so the next call simply creates another session.
			throw new CommandException(ce);

		} catch (RemoteException re) {
			throw new CommandException(re);

		} catch (RuntimeException re) {
			throw new CommandException(re);

		} finally {
			// Removal failures are only printed, so they never replace the command's result or its
			// exception.
			if (ejbInvoker != null)
				try {
					ejbInvoker.remove();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (RemoveException e) {
					e.printStackTrace();
				}
		}
	}
}
