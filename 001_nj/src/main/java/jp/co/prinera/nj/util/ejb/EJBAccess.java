/*
 * Looks up EJB homes over JNDI and creates session bean objects by calling the home's create
 * method reflectively.
 */
package jp.co.prinera.nj.util.ejb;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * EJBのHomeやEJBObjectをJNDIから取得するクラスです。
 */
public final class EJBAccess {

	private EJBAccess() {
	}

	/**
	 * JNDI名でEJBのHomeを取得します。
	 * @param homeInterface Homeインターフェース
	 * @param jndiName JNDI名
	 * @param env InitialContextの環境変数（nullの場合はデフォルト）
	 */
	public static Object getEJBHome(Class homeInterface, String jndiName, Hashtable env) throws NamingException {
		InitialContext ic = env == null ? new InitialContext() : new InitialContext(env);
		try {
			Object obj = ic.lookup(jndiName);
			// Under the t3 scheme the looked-up object is returned as is; any other scheme goes
			// through PortableRemoteObject.narrow.
			if ("t3".equalsIgnoreCase(PropertyAccess.getWLRmiProtocol())) {
				return obj;
			}
			return PortableRemoteObject.narrow(obj, homeInterface);
		} finally {
			// The context is closed whether the lookup succeeds or fails.
			ic.close();
		}
	}

	/**
	 * SessionBeanのEJBObjectを生成します。
	 * 名前は、JNDI名であり、Homeインターフェースのクラス名でもあります。
	 * @throws ClassNotFoundException Homeインターフェースが見つからない場合
	 */
	public static Object getEjbObject(String name) throws NamingException, ReflectiveOperationException {
		Class homeInterface = Class.forName(name);
		Object home = getEJBHome(homeInterface, name, null);
		// An exception thrown by create arrives wrapped in InvocationTargetException.
		return homeInterface.getMethod("create").invoke(home);
	}
}
