/*
 * Builds the ordered list of SsoFilter instances for one timing from a Parameter table, by default
 * the SecurityParameter instance. Keys starting with "ssoFilter" are selected by their timing
 * segment and sorted by the number after their last dot. Each value is then loaded as a class
 * name, instantiated and initialized in that order.
 */
package jp.co.prinera.nj.sso.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import jp.co.prinera.nj.security.SecurityAccessException;
import jp.co.prinera.nj.security.util.SecurityParameter;
import jp.co.prinera.nj.sso.SsoFilter;
import jp.co.prinera.nj.util.config.Parameter;

/**
 * ＜概要＞
 * このクラスはパラメータ内のフィルタ群定義キーを取得して、
 * フィルタクラスを生成するメソッド群から構成されています。
 *
 */
public class SsoFilterConfig {

    public static String FILTER_TIMING_INITIAL = "initial";
    public static String FILTER_TIMING_APPLICATION_TRANSITION = "transition";
    public static String FILTER_TIMING_ALWAYS = "always";
    
    Parameter parameter;
    public SsoFilterConfig(Parameter parameter){
        this.parameter = parameter;
    }
    
    /**
     * コンストラクタ
     */
    public SsoFilterConfig(){
        parameter = SecurityParameter.getInstance();
    }
    
    /**
     * SsoFilterの生成を行います。
     * このメソッドは、パラメータ定義のフィルタ指定とパラメータを読み取ります。
     */
    public ArrayList getFilters(String timingOption){
        Hashtable params = parameter.get();
        Comparator comparator = new Comparator(){

            // Orders entries by the integer after the last dot, with the full key as tiebreak. For
            // example, "ssoFilter.always.2" sorts before "ssoFilter.initial.10". The tiebreak
            // keeps distinct keys with the same number from being merged by the TreeSet. A
            // non-numeric suffix throws NumberFormatException.
            public int compare(Object o1, Object o2){
                String key1 = (String)((Map.Entry)o1).getKey();
                String key2 = (String)((Map.Entry)o2).getKey();

                int int1 = Integer.parseInt(key1.substring(key1.lastIndexOf(".")+1));
                int int2 = Integer.parseInt(key2.substring(key2.lastIndexOf(".")+1));
                return int1 != int2 ? int1 - int2 : key1.compareTo(key2);
            }
            
            public boolean equals(Object o)
            {
                return super.equals(o);             
            }
        };
        
        TreeSet sorter = new TreeSet(comparator);
        
        //key順にソート
        Iterator it = params.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String)entry.getKey();

            // Initial keys count only for "initial" and transition keys only for "transition";
            // always keys count for any timing. Keys with no known timing are treated as initial.
            // Matching is by prefix only.
            if(key != null && key.startsWith("ssoFilter")){
                if(key.startsWith("ssoFilter" + "." + FILTER_TIMING_INITIAL)){
                    //初期起動時のみ
                    if(timingOption.equals(FILTER_TIMING_INITIAL))
                        sorter.add(entry);
                }else if(key.startsWith("ssoFilter" + "." + FILTER_TIMING_APPLICATION_TRANSITION)){
                    //アプリケーション遷移時のみ
                    if(timingOption.equals(FILTER_TIMING_APPLICATION_TRANSITION))
                        sorter.add(entry);
                }else if(key.startsWith("ssoFilter" + "." + FILTER_TIMING_ALWAYS)){
                    //always指定
                    sorter.add(entry);
                }else{
                    // 指定が無し
                    if(timingOption.equals(FILTER_TIMING_INITIAL))
                        sorter.add(entry);
                }
                    
            }
        }
        
        ArrayList result = new ArrayList();
        Iterator sorterIt = sorter.iterator();
        while(sorterIt.hasNext()){
            Map.Entry entry =(Map.Entry) sorterIt.next();
            String filterClass = (String) entry.getValue();
            // A key with no class value stops the whole build instead of being skipped.
            if(filterClass == null)
                throw new IllegalStateException("SecurityParameterのssoFilterのクラスが正しく定義されていません。");
            try {
                // The class needs a public no-argument constructor. Any failure, including one
                // thrown by init, is wrapped in SecurityAccessException, so one bad filter aborts
                // the whole list.
                SsoFilter filter = (SsoFilter) Class.forName(filterClass).newInstance();
                filter.init();
                result.add(filter);
            }catch(Exception e){
                throw new SecurityAccessException("SsoFilter:" + filterClass +"を正しく生成できません", e);
            }
        }
        
        return result;
    }

}
