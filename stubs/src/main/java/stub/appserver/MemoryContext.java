/*
 * スタブ: アプリケーションサーバのネーミングコンテキストの代替です。
 * 名前と値はJVM内で共有されます。"java:comp/env/" で始まる名前は、
 * SessionContainer が呼び出し中のBeanのデプロイ時に設定した環境エントリを返します。
 * lookup, bind, rebind, close 以外の操作はサポートしません。
 */
package stub.appserver;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

public class MemoryContext extends InitialContext {

    static final String COMP_ENV = "java:comp/env/";

    /** JVM内で共有される名前と値 */
    private static final Hashtable bindings = new Hashtable();

    /** 呼び出し中のBeanの環境エントリ（SessionContainerが設定） */
    static final ThreadLocal componentEnv = new ThreadLocal();

    MemoryContext() throws NamingException {
        super(true);
    }

    public Object lookup(String name) throws NamingException {
        Object value;
        if (name.startsWith(COMP_ENV)) {
            Map env = (Map) componentEnv.get();
            value = env == null ? null : env.get(name.substring(COMP_ENV.length()));
        } else {
            // Names are matched as whole strings with no subcontexts, so binding "a/b" needs no
            // context "a" to exist.
            value = bindings.get(name);
        }
        if (value == null) {
            throw new NameNotFoundException(name);
        }
        return value;
    }

    public void bind(String name, Object obj) throws NamingException {
        if (bindings.containsKey(name)) {
            throw new NameAlreadyBoundException(name);
        }
        bindings.put(name, obj);
    }

    public void rebind(String name, Object obj) {
        bindings.put(name, obj);
    }

    public void close() {
    }

    protected Context getDefaultInitCtx() throws NamingException {
        // Operations not overridden here, such as unbind or list, end here for plain names and
        // fail, whereas a server context supports them.
        throw new OperationNotSupportedException("not supported by the naming stand-in");
    }
}
