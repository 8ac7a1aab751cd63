/*
 * Home interface through which clients obtain a remote CommandInvokerSession by calling create().
 */
package jp.co.prinera.nj.controller.command.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommandInvokerSessionHome extends EJBHome {
	CommandInvokerSession create() throws CreateException, RemoteException;
}
