/*
 * スタブ: アプリケーションサーバのセッションBeanコンテナの代替です。
 * Beanクラスをホーム・リモートインターフェースとともにJNDI名でデプロイします。
 * ホーム（ホームインターフェースの動的プロキシ）は create() でBeanを生成して
 * setSessionContext と ejbCreate を呼び、リモートインターフェースのプロキシを返します。
 * リモートの呼び出しはBeanに転送し、remove() では ejbRemove を呼びます。
 * SessionContext の setRollbackOnly はデプロイごとに記録します。
 * Beanの呼び出し中は、デプロイ時の環境エントリが java:comp/env/ で参照できます。
 */
package stub.appserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Serves one bean class per deployment through dynamic proxies, and each bean call sees the
 * deployment's environment entries only while it runs.
 */
public class SessionContainer {

    private final Class beanClass;

    private final Class remoteInterface;

    /** java:comp/env/ 以下の名前と値 */
    private final Map env;

    private boolean rollbackOnly;

    private SessionContainer(Class beanClass, Class remoteInterface, Map env) {
        this.beanClass = beanClass;
        this.remoteInterface = remoteInterface;
        this.env = env;
    }

    /**
     * Beanクラスをデプロイし、ホームをJNDI名で登録します。
     * @param env java:comp/env/ 以下の環境エントリ（例：command/name）
     */
    public static SessionContainer deploy(String jndiName, Class beanClass, Class homeInterface,
            Class remoteInterface, Map env) throws NamingException {
        final SessionContainer container = new SessionContainer(beanClass, remoteInterface, env);
        Object home = proxy(homeInterface, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (!method.getName().equals("create")) {
                    throw new UnsupportedOperationException(method.getName());
                }
                // Any arguments given to create are dropped and the no-argument ejbCreate is
                // called, unlike an EJB container, which calls the ejbCreate whose parameters
                // match create.
                return container.create();
            }
        });
        new MemoryContext().rebind(jndiName, home);
        return container;
    }

    /** このデプロイのBeanで setRollbackOnly が呼ばれたかどうか */
    public boolean isRollbackOnly() {
        return rollbackOnly;
    }

    private Object create() throws Throwable {
        final Object bean = beanClass.newInstance();
        SessionContext context = (SessionContext) proxy(SessionContext.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("setRollbackOnly")) {
                    // The flag belongs to the whole deployment and is never cleared, unlike an EJB
                    // container, where it marks only the current transaction.
                    rollbackOnly = true;
                    return null;
                }
                if (method.getName().equals("getRollbackOnly")) {
                    return Boolean.valueOf(rollbackOnly);
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
        call(bean, "setSessionContext", new Class[] { SessionContext.class }, new Object[] { context });
        call(bean, "ejbCreate", new Class[0], null);
        return proxy(remoteInterface, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("remove") && method.getParameterTypes().length == 0) {
                    return call(bean, "ejbRemove", new Class[0], null);
                }
                return call(bean, method.getName(), method.getParameterTypes(), args);
            }
        });
    }

    /** デプロイ時の環境エントリを有効にしてBeanのメソッドを呼び出します。 */
    private Object call(Object bean, String name, Class[] types, Object[] args) throws Throwable {
        Object outer = MemoryContext.componentEnv.get();
        MemoryContext.componentEnv.set(env);
        try {
            return bean.getClass().getMethod(name, types).invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            MemoryContext.componentEnv.set(outer);
        }
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
    }
}
