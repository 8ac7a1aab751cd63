/*
 * Remote interface for the command invoker session bean. It holds the JNDI environment names the
 * bean reads at setup and declares one remote execute call.
 */
package jp.co.prinera.nj.controller.command.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.exp.UserException;

public interface CommandInvokerSession extends EJBObject {

	/**
	 * The bean accepts either a java.net.URL or a URL string in this entry.
	 */
	public static final String CONFIG_URL_ENV = "java:comp/env/command/config";
	public static final String NAME_ENV = "java:comp/env/command/name";
	public static final String TRANSACTION_ENV = "java:comp/env/command/isCmtUse";

	public static final String DEFAULT_NAME = "EJBDefault";


	public CommandResult execute(Command logic)
	throws UserException, RemoteException;

}
