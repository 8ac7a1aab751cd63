/*
 * String helpers for mapping definitions: splitting dotted paths, adding and stripping a counter
 * prefix, and type checks on record values.
 */
package jp.co.prinera.nj.integ.sap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RFCUtil {

	private static final String	MARK_STRING = "$#@"; 
	private static final String	CUT_STRING = "."; 

	/**
	 * Splits at every '.': "T1.A.B" gives ["T1","A","B"]; a string with no '.' gives a one-element
	 * list, and a trailing '.' adds an empty last element.
	 */
	static final List cutStringByPeriod(String str){
		List list = new ArrayList();
		boolean b = true;
		int i = -1;
		
		while(b){
			i = str.indexOf(CUT_STRING);
			if(i == -1){
				// 最後の"."を見つけられなくなったときの処理
				b = false;
				list.add(str);
			}else{
				list.add(str.substring(0,i));
				str = str.substring(i+1,str.length());
			} 
		}
		return list;
	}

	// 最初の"."で2つに分割する
	static final List cutStringByPeriodForVOKey(String str){
		List list = new ArrayList();
		int i = -1;
		
		i = str.indexOf(CUT_STRING);
		if(i == -1){
			list.add(str);
			return list;
		}
		list.add(str.substring(0,i));
		list.add(str.substring(i+1));
		return list;
	}
	static String getCntStrPlusString(String str, int intCount){
		StringBuffer buf = new StringBuffer();
		buf.append(Integer.toString(intCount));
		buf.append(MARK_STRING);
		buf.append(str);
		
		return buf.toString();
	}
	/**
	 * Drops everything up to and including the first marker; the input is expected to contain the
	 * marker, as strings made by getCntStrPlusString() do.
	 */
	static String getCntStrCutString(String str){
		int i = str.indexOf(MARK_STRING);
		return str.substring(i + MARK_STRING.length());
	} 
	static boolean isResultSet(Object obj){
		if(obj instanceof ResultSet){
			return true;
		}
		return false;
	}
	static boolean isMappedRecord(Object obj){
		if(obj instanceof MappedRecord){
			return true;
		}
		return false;
	}
	
	static boolean isCollection(Object obj){
		if(obj instanceof Collection){
			return true;
		} 
		return false;
	}
	static boolean isList(Object obj){
		if(obj instanceof List){
			return true;
		}
		return false;
	}
	
	
}
