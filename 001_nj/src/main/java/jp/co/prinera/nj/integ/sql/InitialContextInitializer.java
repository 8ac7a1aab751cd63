/*
 * Creates one JNDI InitialContext when the class is initialized and hands it out from
 * getInitialContext. Explicit environment properties are used only when the
 * "NJ.DataSource.InitialContext.withProps" setting is TRUE; otherwise the no-argument constructor
 * picks up the JVM's own settings.
 */
package jp.co.prinera.nj.integ.sql;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * データソース管理―初期コンテキストのイニシャライザークラスです
 */
class InitialContextInitializer {

    /**
     * Written only by the static initializer and shared by every caller.
     */
    private static InitialContext context;

    static {
        String initFactory = PropertyAccess.getInitialContextFactoryClassName();
        String strUrl = PropertyAccess.getProviderUrl();
        String strUser = PropertyAccess.getWLUserId();
        String strPassword = PropertyAccess.getWLPassword();

        // Compared case-insensitively below, so "true" and "TRUE" both enable explicit properties.
        String useProps = PropertyAccess.get("NJ.DataSource.InitialContext.withProps");

        Hashtable hstProperty = null;

        // When disabled, hstProperty stays null, and that null later selects the no-argument
        // constructor.
        if (useProps != null && "TRUE".equalsIgnoreCase(useProps)) {
            hstProperty = new Hashtable();
            if (initFactory != null) { hstProperty.put("java.naming.factory.initial", initFactory); }
            if (strUrl != null) { hstProperty.put("java.naming.provider.url", strUrl); }
            // The credentials entry is added only together with a non-empty principal.
            if (strUser != null && !strUser.equals("")) {
                //ユーザーが空の場合は設定しない
                hstProperty.put("java.naming.security.principal", strUser);
                // A missing password is sent as an empty string so that a credentials entry always
                // accompanies the principal.
                if (strPassword == null) { strPassword = ""; }
                hstProperty.put("java.naming.security.credentials", strPassword);
            }
        }

        try {
            // Null means the properties setting was off.
            if (hstProperty == null) {
                context = new InitialContext();
            } else {
                context = new InitialContext(hstProperty);
            }
        } catch (NamingException e) {
            e.printStackTrace();
            // Thrown from a static initializer, so the JVM marks class initialization as failed,
            // and later uses of the class also fail.
            throw new IllegalStateException(
                "InitialContextの生成に失敗しました。設定（VM引数）を見直してください。："
                    + e.toString());
        }
    }

    /**
     * 初期コンテキストを返します。
     */
    static InitialContext getInitialContext() {
        return context;
    }
}
