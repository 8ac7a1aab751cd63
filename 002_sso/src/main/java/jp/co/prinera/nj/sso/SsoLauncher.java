/*
 * Launches an application after single sign-on certification. main copies "key=value" arguments
 * into PropertyAccess, creates a Certificater and picks the thread that runs processStart.
 * processStart sets the look and feel, preloads parameters, records the launch system ID,
 * certifies the user, and instantiates the LaunchModel named by LAUNCHCLASS. It then passes that
 * model through an SsoFilterChain whose last link, LastCallback, checks the user's right to the
 * application before calling start. A failure at certification, instantiation or filtering ends
 * the process through ApplicationContext.exit.
 */
package jp.co.prinera.nj.sso;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;
import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.sso.impl.Certificater;
import jp.co.prinera.nj.sso.impl.SsoFilterConfig;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.navigator.MigrationParameter;
import jp.co.prinera.nj.uimgr.system.JVMSystem;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.config.PropertyAccess;

public class SsoLauncher {
    /**
     * Shared by processStart's debug lines and by LastCallback.
     */
    static NjLog logger = NjLogFactory.getLog(SsoLauncher.class);
    public static final String SSOUSERID = "SSOUSERID";
    public static final String SSOPASSWD = "SSOPASSWD";
    public static final String LAUNCHCLASS ="LAUNCHCLASS";  
    public static final String LAUNCHSYSTEM ="LAUNCHSYSTEM";   
    public static final String INITIAL_LOAD_PARAMETER = "initialLoadParameter";
    /**
     * Used when LAUNCHCLASS is missing or empty; it must name a class with a public no-argument
     * constructor that implements LaunchModel.
     */
    final static String DEFAULT_CLASS = "jp.co.prinera.nj.sso.DefaultLaunchModel";

    /**
     * コマンドラインからのパラメータからプロパティにセットする。
     * @param args
     */
    private static void parseArgs(String[] args){
        if (args == null || args.length == 0)
            return;
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null)
                continue;
            // Splits on "=" so the first token is the key; e.g. "-LAUNCHSYSTEM=ABC" yields key
            // "LAUNCHSYSTEM" and value "ABC".
            StringTokenizer tokens = new StringTokenizer(args[i] , "=");
            String key = "";
            String value = "";
            try {
                key = tokens.nextToken();
                // One leading hyphen is stripped, so "-KEY=v" and "KEY=v" set the same property.
                if (key.startsWith("-"))
                    key = key.substring(1 , key.length());
                // Switching the delimiter set to empty returns the rest of the argument starting
                // at the "=" sign, and substring(1) drops that sign; thus "A=b=c" keeps the value
                // "b=c" rather than cutting at the second "=".
                value = tokens.nextToken("").substring(1);
            } catch (Exception e) {              
                // An argument with no "=" (e.g. "FLAG") makes the second nextToken throw, so the
                // key is still set, with an empty value; an empty argument is stored under an
                // empty key.
                value = "";
            } 
            PropertyAccess.set(key, value);
        }
    }
    

    /**
     * Arguments are parsed before the Certificater is created, so values such as LAUNCHSYSTEM are
     * already in PropertyAccess when processStart reads them.
     */
    public static void main(final String[] args) {
        SsoLauncher.parseArgs(args);
        Certificater certificater = Certificater.createCertificater();
        Runnable starter = new Runnable() {
            
            public void run() {
                processStart(args, certificater);
                
            }
        };
        if(!certificater.isInitialCertificate()) {
            // Outside initial certification, processStart is queued to run later on the Swing
            // event dispatch thread.
            SwingUtilities.invokeLater(starter);
        } else if(SwingUtilities.isEventDispatchThread()) {
            //初回認証でEDT上にいる場合は別スレッドで開始する
            Thread toProcessThread = new Thread(starter);
            toProcessThread.start();
        } else {
            // Initial certification off the event dispatch thread runs processStart on the calling
            // thread, so main returns only after it finishes.
            starter.run();
        }
    }
    private static void processStart(String[] args, Certificater certificater) {
  
        // An explicit swing.defaultlaf setting takes precedence; otherwise the platform look and
        // feel is applied, and a failure is only printed, leaving the current look and feel in
        // place.
        if (System.getProperty("swing.defaultlaf") == null) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());                
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (UnsupportedLookAndFeelException lfe) {
                lfe.printStackTrace();
            }
        }
        
        logger.debug("アプリケーションのParameter取得処理を開始します...");
        String initialLoadParameter = PropertyAccess.get(INITIAL_LOAD_PARAMETER);
        if(initialLoadParameter != null && initialLoadParameter.length() != 0) {
            ArrayList systemCodes = new ArrayList();
            // Comma-separated system codes; StringTokenizer drops empty entries, so "A,,B" gives
            // [A, B].
            StringTokenizer token = new StringTokenizer(initialLoadParameter,",");
            while(token.hasMoreTokens()){
                systemCodes.add(token.nextToken());
            }
            ParameterFactory.getParameter(systemCodes);
        }
        logger.debug("アプリケーションのParameter取得完了");
        
        String launchSystemId = PropertyAccess.get(LAUNCHSYSTEM);
        // Stored in the shared context before doCertificate runs.
        ApplicationContext.getInstance().put(
            SsoConstants.APPLICATIONID,
            launchSystemId);
        boolean isCertificate = certificater.doCertificate();
        if (!isCertificate){
            // Exit code 1 marks failed certification, distinct from the -1 used for system errors.
            ApplicationContext.exit(1);
        }
        if(certificater.isInitialCertificate()){
            // After initial certification, the migration entry keyed by the launch system ID is
            // removed from the JVM environment.
            JVMSystem.Environment.removeFromEnvironment(new MigrationParameter(launchSystemId).getEnvironmentKey());
        }

        String launchClass = PropertyAccess.get(LAUNCHCLASS);
        if(launchClass == null || launchClass.length() == 0){
            launchClass = DEFAULT_CLASS;
        }
        
        LaunchModel lm = null;
        try {
            // Reflection needs a public no-argument constructor; any failure here goes to
            // handleSystemException, which ends the process.
            lm = (LaunchModel)Class.forName(launchClass).newInstance();
        } catch (InstantiationException e) {
            handleSystemException(e);
        } catch (IllegalAccessException e) {
            handleSystemException(e);
        } catch (ClassNotFoundException e) {
            handleSystemException(e);
        }
        
        String ssoFilterOption = null;
        // The timing passed to createSsoFilterChain is the initial one on first certification and
        // the application-transition one otherwise.
        if(certificater.isInitialCertificate()){
            ssoFilterOption = SsoFilterConfig.FILTER_TIMING_INITIAL;
        } else {
            ssoFilterOption = SsoFilterConfig.FILTER_TIMING_APPLICATION_TRANSITION;
        }
        try {
            doFilter(lm,ssoFilterOption);
        } catch (UserException e) {
            handleSystemException(e);
        }

    }
    
    private static void handleSystemException(Exception e) {
        NjLog log = NjLogFactory.getLog(SsoLauncher.class);
        log.error("システムエラーが発生しました。アプリケーション起動を停止します。" + e.getMessage(), e);
        // Passing a String array makes the dialog show the fixed text and the exception message on
        // separate lines.
        JOptionPane.showMessageDialog(
            null,
            new String[] {"システムエラーが発生しました。アプリケーション起動を停止します。", e.getMessage()},
            "システムエラー",
            JOptionPane.ERROR_MESSAGE);
        // Exit code -1 marks a system error.
        ApplicationContext.exit(-1);
    }
    
    private static void doFilter(LaunchModel lm,String filterTimingOption) throws UserException {
        // LastCallback is the chain's final link, so the model is started only after every
        // configured filter has passed it on.
        SsoFilterChain chain = SsoFilterChain.createSsoFilterChain(new LastCallback(), filterTimingOption);      
        chain.next(lm);
    } 
    
    /**
     * Final link of the filter chain; it does no setup and does not call the chain further.
     */
    private static class LastCallback implements SsoFilter {

        public void init() {
            //何もしない。これは最下位のコールバッククラスなので
        }

        public void doFilter(LaunchModel model, SsoFilterChain chain) throws UserException {
            // Expects certification to have put a SecurityInfo into ApplicationContext under
            // SECURITYINFO.
            SecurityInfo secInfo = (SecurityInfo)ApplicationContext.getInstance().get(SsoConstants.SECURITYINFO);
            ApplicationInfo appInfo = secInfo.getCurrentApplicationInfo();
            //移動先のアプリケーションが使用可能かチェックする
            if(!appInfo.canUse(secInfo.getUserInfo())){
                JOptionPane.showMessageDialog(null
                        ,"現在の所属では、【" + appInfo.getApplicationName() + "】を使用する権限がありません。"
                        ,"認証エラー",JOptionPane.ERROR_MESSAGE);
                // A user without rights to the current application sees its name in the dialog,
                // and the process exits with -1.
                ApplicationContext.exit(-1);
            }
            if(logger.isDebugEnabled()){
                logger.debug("ユーザ認証処理終了");
                logger.debug("アプリケーション【" + appInfo.getApplicationID() + ":" + appInfo.getApplicationName() + "】を起動します。");
            }
            // Runs on whichever thread main chose for processStart.
            model.start();
        }
        
    }
}
