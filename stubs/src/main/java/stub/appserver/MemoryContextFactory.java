/*
 * スタブ: アプリケーションサーバ（WebLogic など）のJNDIネーミングサービスの代替です。
 * java.naming.factory.initial にこのクラス名を指定すると、JVM内で共有される
 * メモリ上のネーミングコンテキスト（lookup, bind, rebind, close）を返します。
 */
package stub.appserver;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class MemoryContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        // The environment argument is ignored, and every context shares one set of bindings.
        return new MemoryContext();
    }
}
