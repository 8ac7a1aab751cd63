/*
 * Builds and caches CommandInvokerFactory instances. Each one is a DefaultCommandInvokerFactory
 * set up from a configuration URL, from a File turned into a URL, or from a Parameter. One static
 * map holds every cached factory, keyed by URL text or by system code, so a later call with the
 * same key gets the same instance and its configuration is not read again. All static methods are
 * synchronized on the class, so lookup, creation and caching run as one step. Loading the class
 * registers a CommandInvokerService, whose destroy calls destroyAll.
 */
package jp.co.prinera.nj.controller.command;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.prinera.nj.controller.command.impl.DefaultCommandInvokerFactory;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.management.ServiceManager;
import jp.co.prinera.nj.util.config.Parameter;

/**
 * {@link CommandInvoker CommandInvoker}のインスタンスを生成・管理するためのファクトリクラスです。
 * <p>
 * 生成したファクトリは設定ファイルのURLまたはシステムコードごとにキャッシュされます。
 *
  */
public abstract class CommandInvokerFactory {
    
    /** コンフィグ定義値を元に生成されたCFをキャッシュする */
    private static HashMap factories;
 
    /* static初期化 */
    static{
        // This runs once, when the class is first loaded, so the service manager can reach
        // destroyAll through the service's destroy method.
        ServiceManager.getInstance().registerService("CommandInvokerService", new CommandInvokerService());
        factories = new HashMap();
    }

    /**
     * Returns the cached factory for this URL, or creates and initialises one on first use. The
     * key is configURL.toString(), so two URL objects with the same text share one factory.
     */
    public static synchronized CommandInvokerFactory getFactory(URL configURL){
        if(configURL == null){
            throw new IllegalArgumentException("CommandInvoker\u306e\u8a2d\u5b9a\u30d5\u30a1\u30a4\u30eb\u306eURL\u304cnull\u3067\u3059\u3002\u8a2d\u5b9a\u30d5\u30a1\u30a4\u30eb\u306e\u5834\u6240\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
        }
    	CommandInvokerFactory factory = null;
        String configURLString = configURL.toString();
        factory = (CommandInvokerFactory)factories.get(configURLString);
        // init runs before put, so a factory whose configuration cannot be read is never cached.
        // The IOException becomes an IllegalArgumentException, and the next call with the same URL
        // tries again.
        if(factory == null){
    		factory = new DefaultCommandInvokerFactory();  
    		try {
    			factory.init(configURL);
            } catch (IOException ioe) {
            	ioe.printStackTrace();
                throw new IllegalArgumentException("\u6307\u5b9a\u306eURL\u304b\u3089CommandConfig\u8a2d\u5b9a\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\uff1a" + configURL + "\uff1a\u539f\u56e0\uff1a" + ioe);
            }    		
        factories.put(configURLString, factory);
        }
        return factory;
    }
    
    /**
     * Uses the same lookup-or-create flow, keyed by param.getSystemCode(). These keys sit in the
     * same map as the URL-text keys.
     */
    public static synchronized CommandInvokerFactory getFactory(Parameter param){
    	CommandInvokerFactory factory = null;
    	
    	factory = (CommandInvokerFactory)factories.get(param.getSystemCode());
    	if(factory == null){
    		factory = new DefaultCommandInvokerFactory();
            try {
    			// A UserException or IOException from init becomes an IllegalArgumentException,
    			// and nothing is cached for this system code.
    			factory.init(param);
            } catch (UserException usrexp) {
            	usrexp.printStackTrace();
                throw new IllegalArgumentException("\u6307\u5b9a\u306e\u30d1\u30e9\u30e1\u30fc\u30bf\u304b\u3089CommandConfig\u8a2d\u5b9a\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\uff1a" + param.getSystemCode() + "\uff1a\u539f\u56e0\uff1a" + usrexp);            	
			}  catch (IOException ioe) {
            	ioe.printStackTrace();
                throw new IllegalArgumentException("\u6307\u5b9a\u306e\u30d1\u30e9\u30e1\u30fc\u30bf\u304b\u3089CommandConfig\u8a2d\u5b9a\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\uff1a" + param.getSystemCode() + "\uff1a\u539f\u56e0\uff1a" + ioe);
            }    		
    		factories.put(param.getSystemCode(), factory);    		
    	}
    	return factory;
    }
    
    /**
     * 指定した設定ファイルに対応するCommandInvokerFactoryを返します。<br>
     * 
     * 
     * @param configFile CommandInvoker設定ファイル
     * @return CommandInvokerFactory 該当ファイルに対応したファクトリインスタンス
     */
    public static synchronized CommandInvokerFactory getFactory(File configFile){
        if(configFile == null){
            throw new IllegalArgumentException("CommandInvoker\u306e\u8a2d\u5b9a\u30d5\u30a1\u30a4\u30eb\u306eFile\u304cnull\u3067\u3059\u3002\u8a2d\u5b9a\u30d5\u30a1\u30a4\u30eb\u306e\u5834\u6240\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
        }
        URL url;
        try {
            // After conversion the URL variant handles the call, so a file and the same URL text
            // reach one cached factory.
            url = configFile.toURL();
        } catch (MalformedURLException mue) {
        	mue.printStackTrace();
            throw new IllegalArgumentException("\u6307\u5b9a\u306eFile\u3092URL\u3078\u5909\u63db\u3067\u304d\u307e\u305b\u3093\uff1a" + configFile + "\uff1a\u539f\u56e0\uff1a" + mue);
        }
        return getFactory(url);
    }

    
    /**
     * 指定された種別のCommandInvokerのインスタンスを返します。<br>
     *
     * @param type
     * @return CommandInvoker
     */
    public abstract CommandInvoker getCommandInvoker(String type);
    
    /**
     * デフォルトのCommandInvokerのインスタンスを返します。<br>
     *
     * @return CommandInvoker
     */
    public abstract CommandInvoker getCommandInvoker();
    
    public abstract void destroy();
    
    /**
     * 設定ファイルからCommandInvokerFactoryの内部情報を初期化するためのメソッドです。<br>
     * getFactoryでインスタンスを生成した直後に一度だけ呼び出されます。<br>
     * @param url CommandInvokerFactoryの設定内容を記述したファイルのURL
     * @throws IOException 
     */
    protected abstract void init(URL url) throws IOException;
    /**
     * パラメータからCommandInvokerFactoryの内部情報を初期化するためのメソッドです。<br>
     * @param param
     * @throws IOException
     * @throws UserException
     */
	protected abstract void init(Parameter param) throws IOException, UserException;
    
    /**
     * このクラスで保持しているCommandInvokerFactoryを全て破棄します。<br>
     */
    public static synchronized void destroyAll(){
        if(factories == null){
            return;
        }
        String key = null;
        CommandInvokerFactory factory = null;
        // Destroys each cached factory, then clears and replaces the map, so the next getFactory
        // call builds a fresh factory.
        Iterator it = factories.keySet().iterator();
        while(it.hasNext()){
            key = (String)it.next();
            factory = (CommandInvokerFactory)factories.get(key);
            if(factory != null){factory.destroy();}    
        }
        factories.clear();
        factories = new HashMap();
    }
    
}
