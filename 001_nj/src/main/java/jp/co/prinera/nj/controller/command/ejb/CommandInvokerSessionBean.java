/*
 * Adapts a SimpleCommandInvoker to the EJB session bean lifecycle. When the container supplies the
 * session context, the bean reads three environment entries: the invoker name, the transaction
 * flag and the configuration URL. It uses a default for any entry that is absent, then builds the
 * invoker. execute delegates to that invoker, and ejbRemove releases it through destroy, so the
 * context must be set before execute is called.
 */
package jp.co.prinera.nj.controller.command.ejb;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.CommandResult;
import jp.co.prinera.nj.controller.command.impl.CommandInvokerDefinition;
import jp.co.prinera.nj.controller.command.impl.SimpleCommandInvoker;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

/**
 * <p>EJBコンポーネントとしてのCommandInvokerです。</p>
 * 
 * <p>EJBコンポーネントとして使用する場合、Ejb-jar.xmlのenv-entryにこのコンポーネントで使用される
 * 環境変数が定義されている必要があります。利用可能な環境変数は、{@link CommandInvokerSession CommandInvokerSession}を参照してください。
 * env-entryが定義されていない場合、デフォルト値が使用され、デフォルトのコマンドファイルが使用されます。
 * </p>
 * 
 */
public class CommandInvokerSessionBean implements SessionBean, CommandInvoker {

	/** ロガー */
	private static NjLog logger = NjLogFactory.getLog(CommandInvokerSessionBean.class);
	private SessionContext sc;
	private CommandInvoker invoker;
	private boolean isJTA;

	/**
	 * A lookup below that throws NamingException is treated like a missing entry. Only a failure
	 * to create the InitialContext itself aborts setup.
	 */
	public void setSessionContext(SessionContext sc) throws EJBException,
	RemoteException {

		// Kept because execute needs it to mark the container transaction rollback-only.
		this.sc = sc;

		InitialContext ic = null;
		try {
			ic = new InitialContext();
		} catch (NamingException ne) {
			logger.error("InitialContextを生成できません。:" + ne, ne);
			throw new IllegalStateException("InitialContextを生成できません。:" + ne);
		}

		//名前が設定されているか
		String name = null;
		try {
			name = (String) ic.lookup(CommandInvokerSession.NAME_ENV);
		} catch (NamingException e) {
			//no ops
		}
		if (null == name) {
			logger.warn("環境変数java:comp/env/command/name"
					+ "に変数がセットされていないため、デフォルト設定を使用します");
			name = CommandInvokerSession.DEFAULT_NAME;
		}

		//トランザクション管理を使用するか
		Boolean isJTAUse = null;
		try {
			isJTAUse = (Boolean) ic.lookup(CommandInvokerSession.TRANSACTION_ENV);
		} catch (NamingException e) {
			//no ops
		}
		if (null == isJTAUse) {
			logger.warn("環境変数java:comp/env/command/isCmtUse"
					+ "に変数がセットされていないため、デフォルト設定(トランザクション管理モード)で動作します");
			// With the entry absent this defaults to true, so a failing command marks the current
			// transaction for rollback.
			isJTAUse = Boolean.TRUE;
		}
		isJTA = isJTAUse.booleanValue();

		//CommandInvokerDefinitionを生成
		CommandInvokerDefinition definition = null;
		URL confURL = null;
		Object confURLObject = null;
		try {
			confURLObject = ic.lookup(CommandInvokerSession.CONFIG_URL_ENV);
		} catch (NamingException e) {
			//no ops
		}
		// No entry gives a definition from the no-argument constructor. A URL or URL string is
		// loaded from that location. Any other value type raises IllegalStateException.
		if (null == confURLObject) {
			logger.warn("環境変数java:comp/env/command/config"
					+ "に変数がセットされていないため、デフォルト設定を使用します");
			definition = new CommandInvokerDefinition();
		} else {
			//URLの処理
			if (confURLObject instanceof URL) {
				confURL = (URL) confURLObject;
			} else if (confURLObject instanceof String) {
				try {
					// Only the URL syntax is checked here. An unreadable resource surfaces as an
					// IOException from the definition constructor below.
					confURL = new URL((String) confURLObject);
				} catch (MalformedURLException mue) {
					throw new IllegalStateException("java:comp/env/command/config"
							+ "で定義されている" + ((String) confURLObject)
							+ "にアクセスできません。");
				}
			} else {
				throw new IllegalStateException("java:comp/env/command/config"
						+ "には、URL文字列のStringもしくは、java.net.URLを設定してください。");
			}
			try {
				definition = new CommandInvokerDefinition(confURL);
			} catch (IOException ioe) {
				throw new IllegalStateException("java:comp/env/command/config"
						+ "で定義されている" + (confURL.toString()) + "にアクセスできません。");
			}
		}

		//invokerの生成
		this.invoker = new SimpleCommandInvoker(name, definition);

	}

	public void ejbCreate() {
		//no ops
	}
	public void ejbRemove() throws EJBException, RemoteException {
		destroy();
	}
	public void ejbActivate() {
		//no ops
	}
	public void ejbPassivate() {
		//no ops
	}


	/**
	 * Rollback is marked only for UserException and only when isJTA is true. The exception is then
	 * rethrown so the caller still sees it. Other exceptions pass through without marking.
	 */
	public CommandResult execute(Command logic) throws UserException {
		try {
			return this.invoker.execute(logic);
		} catch (UserException ue) {
			if (this.isJTA) {
				this.sc.setRollbackOnly();
			}
			throw ue;
		}
	}

	/**
	 * Nulling the field turns a second call into a no-op. execute must not be called after this,
	 * since it would reach the null invoker.
	 */
	public void destroy() {
		if (this.invoker != null) {
			this.invoker.destroy();
			this.invoker = null;
		}
	}


}
