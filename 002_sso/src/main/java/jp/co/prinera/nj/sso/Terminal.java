/*
 * Supplies facts about the client machine: whether an ini file exists at a fixed path, the
 * terminal number from GetEnv, the local IP address and an OS type code. A single instance is
 * built when the class loads and is registered with ServiceManager as service "Terminal";
 * initialize, destroy and getStatus track its life cycle. getIPAddress withholds the address when
 * trusted host suffixes are configured and the local host's canonical name ends with none of them.
 */
package jp.co.prinera.nj.sso;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.management.MBeanRegistor;
import jp.co.prinera.nj.management.Service;
import jp.co.prinera.nj.management.ServiceManager;
import jp.co.prinera.nj.security.util.SecurityParameter;
import jp.co.prinera.nj.sso.impl.GetEnv;

/**
 * 端末情報を取得するためのクラスです
 * 
 */
public class Terminal implements Service {

    /**
     * Initialized before the static block below, because static initializers run in textual order,
     * so a constructed instance is what gets registered.
     */
    private static Terminal instance = new Terminal();
    static {
        ServiceManager.getInstance().registerService("Terminal", instance);
    }
    private boolean isESQ;
    private String terminalNo;
    /**
     * Moves from "before_initialized" to "initialized" or "destroyed" through the lifecycle
     * methods.
     */
    private String status = "before_initialized";
    /**
     * Host name suffixes; an empty list turns off the trust check in getIPAddress.
     */
    private List trustedHostName;

    public static Terminal getInstance(){
        return instance;
    }
    
    Terminal(){
        File iniFile = new File("C:\\esq\\bin\\mzelptl.ini");
        // Only the file's existence is checked; its content is not read.
        isESQ = iniFile.exists();
        terminalNo = GetEnv.getHno();
         trustedHostName = new ArrayList();
         /* retrieves the values from SecurityParameter */
         String tmp = SecurityParameter.getInstance().getTrustedHostNames();
         if(tmp != null && !"".equals(tmp)){
             // e.g. "a.local,b.local" gives two suffixes.
             String[]names = tmp.split(",");
             for(int i = 0; i < names.length; i++){
                 trustedHostName.add(names[i]);
             }
         }

    }
    
    public String getTerminalNo(){
        return terminalNo;
    }

    public boolean isESQ() {
        return isESQ;
    }

    public String getIPAddress(){
        try {
            InetAddress addr = InetAddress.getLocalHost();
            // With suffixes configured, the canonical name must end with one of them; e.g. host
            // "pc1.a.local" matches suffix "a.local".
            if(!trustedHostName.isEmpty()){
                boolean trusted = false;
                for(int i = 0; i < trustedHostName.size(); i++){
                    if(addr.getCanonicalHostName().endsWith( (String)trustedHostName.get(i))){
                        trusted = true;
                        break;
                    }
                }
                if(!trusted){
                    NjLog logger = NjLogFactory.getLog(Terminal.class);
                    logger.warn("信頼できないホストからの接続です。nullを返します。");
                    // Callers receive null both for an untrusted host and for an unresolvable
                    // local host.
                    return null;
                }
            }
            return addr.getHostAddress();
        } catch (UnknownHostException e) {
            NjLog logger = NjLogFactory.getLog(Terminal.class);
            logger.warn("IPアドレスを特定できません。nullを返します。",e);
            return null;
        }
    }

    public String getOsType() {
        
        String     osType      ="";
        String     osName      = System.getProperty("os.name");
        String     osVersion   = System.getProperty("os.version");
        String     mrjVersion  = System.getProperty("mrj.version");
        
        // Any mrj.version value yields "02" whatever the OS name.
        if (mrjVersion != null) {
            osType = "02";
        } else {
            // Only names starting with "win", in any case, get a code here; every other OS returns
            // the empty string.
            if ("win".equalsIgnoreCase(osName.substring(0,3))) {
                // "03" is given for Windows XP and for a name of Windows 2000 reporting version
                // 5.1; other Windows names get "01".
                if("Windows 2000".equalsIgnoreCase(osName) && "5.1".equals(osVersion)){
                    osType = "03";
                }else if ("Windows XP".equalsIgnoreCase(osName)){
                    osType = "03";
                } else {
                    osType = "01";
                }
            }
        }
        
        return osType;
    }
    
    public void initialize() {
        status = "initialized";
    }

    public void destroy() {
        // After destroy, getInstance returns null and GetEnv's env is cleared.
        instance = null;
        GetEnv.env = null;
        status = "destroyed";
    }
    
    public String getStatus() {
        return status;
    }

    public MBeanRegistor getMBeanRegistor() {
        // No management bean is offered for this service.
        return null;
    }

}
