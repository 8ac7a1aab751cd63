/*
 * Formats values into fixed-width text fields for the vxpile format and checks or filters strings
 * by character width. Strings are padded with halfwidth or fullwidth spaces, and numbers are
 * rendered by toFloatStr and then right-aligned with leading spaces and trailing zeros. The width
 * checks walk either the Shift_JIS bytes of a string (rmvRPCHankaku, isRPCZenkakuString) or its
 * chars (rmvRPCZenkaku, isRPCHankakuString). isRPCZenkakuString also accepts characters from the
 * host special-character list, which isHostSpecialChar reads from the "IS" parameter set.
 */
package jp.co.prinera.nj.integ.sql.rpcapi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import jp.co.prinera.nj.exp.ExceptionDispatcher;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.lang.StringUtility;

public class RPCUtils {

	/**
	 * Loaded once when the class initializes; only isHostSpecialChar reads it.
	 */
	private static final IsParameter _param =
		(IsParameter) ParameterFactory.getParameter("IS");
		
	/** 文字列を項目サイズまで半角空白で埋める(vxpile用)
	 * @param s サイズを調整したい文字列
	 * @param maxLen 項目サイズ
	 * @return vxpile用文字列
	 */
	public static String cnvRPCStr(String s, int maxLen) {
		StringBuffer strBuf = new StringBuffer(maxLen);
        int srcLen = 0;
		if(s != null) {
			strBuf.append(s);
            srcLen = s.length();
		}
		// Pads on the right only, and a string longer than maxLen comes back whole because the
		// loop count is then negative. Example: ("AB", 5) gives "AB   ", and null gives five
		// spaces.
		for(int i=0; i < (maxLen - srcLen); i++) {
			strBuf.append(" ");
		}
		return strBuf.toString();
	}

    /** 全角文字列(vxpile用)
	 * @param s サイズを調整したい文字列
	 * @param maxLen 項目サイズ
	 * @return vxpile用文字列
	 */
    public static String cnvRPCStrZen(String s, int maxLen){
        StringBuffer strBuf = new StringBuffer(maxLen);
        int srcLen = 0;
		if(s != null) {
			strBuf.append(s);
            srcLen = s.length();
		}
		// Pads with U+3000 fullwidth spaces and counts length in chars, so ("あ", 3) gives "あ"
		// followed by two fullwidth spaces.
		for(int i=0; i < (maxLen - srcLen); i++) {
			strBuf.append("　");
		}
		return strBuf.toString();
    }

	/** 数値(vxpile用)
	 * @param d 数値
	 * @param intLen 整数部サイズ
	 * @param decLen 小数部サイズ
	 * @return vxpile用数値
	 */
	public static String cnvRPCNum(Double d, int intLen, int decLen) {
		// Null is formatted as zero, so the field is filled instead of left empty.
		if (d == null) {
			d = Double.valueOf("0");
		} 
		// Example with 12.5, intLen 5 and decLen 2: toFloatStr gives "12.50".
		String s = toFloatStr(d, intLen, decLen).toString();
		
		StringBuffer intBuf = new StringBuffer();
		

		// 小数部なし(0桁)
		if (decLen == 0) {
			// Without decimals the integer text is right-aligned, so 42 with intLen 4 becomes "
			// 42". A minus sign counts toward intLen.
			for (int i=0; i<(intLen - s.length()); i++) {
				intBuf.append(" ");
			}
			
			return intBuf.toString() + s;
		}

		// 小数部あり
		StringBuffer decBuf = new StringBuffer();
		int decPoint = s.indexOf(".");
		// decPoint equals the number of characters before the point. For "12.50" it is 2, so three
		// spaces are prepended, giving "   12.50" (intLen + 1 + decLen chars).
		for (int i=0; i<(intLen - decPoint); i++) {
			intBuf.append(" ");
		}

		// Appends zeros when the fraction is shorter than decLen. Because toFloatStr fixes the
		// fraction at decLen digits, the count for "12.50" is 2 - (5 - 2 - 1) = 0.
		for (int i=0; i<(decLen - ((s.length() - decPoint) - 1) ); i++) {
			decBuf.append("0");
		}

		return intBuf.toString() + s + decBuf.toString();
	}

	/** Long→数値(vxpile用)
	 * @param lngValue 数値
	 * @param intLen 整数部サイズ
	 * @return vxpile用数値
	 */
	public static String cnvRPCNum(Long lngValue, int intLen) {
		// A Long argument selects this overload over the Number one because Long is the more
		// specific type. Null becomes zero.
		if (lngValue == null || lngValue.equals("")) {
			lngValue = Long.valueOf("0");
		} 
		Double dblValue = Double.valueOf(lngValue.toString());
	
		// Goes through the Double overload with no fraction, so 7 with intLen 3 gives "  7".
		return cnvRPCNum(dblValue, intLen, 0);
	}

    /**
	 * Number→String変換メソッド
	 * Float, Double, Long, Integer が共通で利用できる。
	 * @param value 変換する数値
	 * @param intLen 項目サイズ
	 * @return String
	 */
	public static String cnvRPCNum(
		Number value,
		int intLen) {
		// Unlike the Double overload, this text is left-aligned and padded on the right by
		// cnvRPCStr. Null is replaced by a Long zero before conversion.
		if (value == null) {
			value = new Long(0);
		}

		return cnvRPCStr(StringUtility.toString(value), intLen);
	}

	/*
    * Double→ 浮動小数点文字列
    * @param 数値
	 * @param 整数部サイズ
	 * @param 小数部サイズ
    */
	public static String toFloatStr(Double d, int intLen, int decLen) {
		if (d == null) {
			return "";
		}
		// The value goes through toString and is parsed back before formatting. A null input
		// yields "" rather than an exception.
		String s = d.toString();
		if (s.equals("")) {
			return "";
		}
		DecimalFormat dcmlFormat = new DecimalFormat();
		DecimalFormatSymbols dcmlSyb = new DecimalFormatSymbols();

		// Setting both the minimum and maximum fraction digits to decLen fixes the fraction width.
		// DecimalFormat rounds HALF_EVEN by default, so 2.5 with decLen 0 gives "2".
		dcmlFormat.setMinimumFractionDigits(decLen);
		dcmlFormat.setMaximumFractionDigits(decLen);
		// DecimalFormat drops integer digits beyond intLen from the high end, so 123456 with
		// intLen 5 gives "23456".
		dcmlFormat.setMaximumIntegerDigits(intLen);
		// A grouping size of 0 inserts no grouping separators, so the comma set below does not
		// show up in the output.
		dcmlFormat.setGroupingSize(0);

		dcmlSyb.setGroupingSeparator(',');
		dcmlFormat.setDecimalFormatSymbols(dcmlSyb);
		double dblvalue = Double.parseDouble(s);
		return dcmlFormat.format(dblvalue).toString();
	}

    /** 文字列から半角を除く(vxpile用)
	 * @param str 文字列
	 * @return vxpile用文字列
	 */
	public static String rmvRPCHankaku (String str) {
		try {
			//現在のﾊﾞｲﾄ位置
			int i = 0;
			//返す文字数
			int intRetByteCnt = 0;
			int intAddByte = 0;
			int intByte = 0;
			//現在の文字数
			int intCharCnt = 0;
			//入力された文字列をﾊﾞｲﾄ
			byte[] bytes = str.getBytes("SJIS");
			//返す文字列(作るとき最大の長さ)
			byte[] retByte = new byte[bytes.length];

			// Walks the Shift_JIS bytes while intCharCnt tracks the matching char index in str.
			// This relies on each char encoding as one or two bytes.
			while (bytes.length > i) {
				//1ﾊﾞｲﾄ目を符号なしで上位ﾊﾞｲﾄに置く
				intByte = bytes[i];
				intByte = intByte << 24;
				// Shifting left 24 and then unsigned right 16 puts the byte, read as unsigned,
				// into bits 8–15. Byte 0x82 becomes 0x8200, so the range tests below see lead
				// bytes as positive values.
				intByte = intByte >>> 16;
	
				//2 ﾊﾞｲﾄ文字のとき
				if ( (intByte >= 0x8100 && intByte <= 0x9f00) ||
					 (intByte >= 0xe000 && intByte <= 0xef00) ) {
					//2番目のﾊﾞｲﾄ
					intAddByte = bytes[i+1];
					intAddByte = intAddByte << 24;
					// Shifting left 24 and then unsigned right 24 gives the second byte as 0–255.
					// It is added to form the 16-bit code, e.g. 0x8200 + 0xA0 = 0x82A0.
					intAddByte = intAddByte >>> 24;
					intByte += intAddByte;

					//全角文字
					if ( (intByte >= 0x8140 && intByte <= 0x889e)||
						 (intByte >= 0x889f && intByte <= 0x9872)||
						 (intByte >= 0x989f && intByte <= 0xeaa2) ) {
						// Kept pairs are packed from the start of retByte at intRetByteCnt*2, so
						// dropped chars leave no gaps.
						retByte[intRetByteCnt * 2] = bytes[i];
						retByte[intRetByteCnt * 2 + 1] = bytes[i + 1];
						intRetByteCnt++;
					} else {
						char c = str.charAt(intCharCnt);
						// 例外として残す全角記号
						if (c == '－'||
							c == '\uff5e'||
							c == '∥'||
							c == '￠'||
							c == '￡'||
							c == '￢') {
								retByte[intRetByteCnt * 2] = bytes[i];
								retByte[intRetByteCnt * 2 + 1] = bytes[i + 1];
								intRetByteCnt++;
						}
					}
					i += 2;
					intCharCnt++;
				} else {
					//１バイト文字は排除する
					i++;
					intCharCnt++;
				}
			}
			// The whole buffer is decoded, including the unused zero bytes at its end. Each kept
			// pair decodes to one char, so substring(0, intRetByteCnt) keeps exactly the kept
			// chars.
			String retStr = new String(retByte, "SJIS");
			return retStr.substring(0, intRetByteCnt);
		} catch (Exception e) {
			// Any exception, including one from a null str, goes to ExceptionDispatcher and the
			// method returns an empty string.
			ExceptionDispatcher.handleUsingDefault(e);

			return "";
		}
	}

	/** 全角文字判定(vxpile用)
	 * @param str 文字列
	 * @return 全角文字列は True
	 */
	public static boolean isRPCZenkakuString (String str) {
		try {
			//現在のﾊﾞｲﾄ位置
			int i = 0;
			int intAddByte = 0;
			int intByte = 0;
			//現在の文字数
			int intCharCnt = 0;
			//入力された文字列をﾊﾞｲﾄ
			byte[] bytes = str.getBytes("SJIS");
			//文字列のﾊﾞｲﾄ数ぶんﾙｰﾌﾟ
			while (bytes.length > i) {
				//1ﾊﾞｲﾄ目を符号なしで上位ﾊﾞｲﾄに置く
				intByte = bytes[i];
				intByte = intByte << 24;
				intByte = intByte >>> 16;
	
				//2 ﾊﾞｲﾄ文字のとき
				if ( (intByte >= 0x8100 && intByte <= 0x9f00) ||
					 (intByte >= 0xe000 && intByte <= 0xef00) ) {
					//ﾎｽﾄ特殊記号ﾃｰﾌﾞﾙと比較する
					boolean bln = isHostSpecialChar(str.charAt(intCharCnt));
					if (bln == true) {
						//特殊記号
						//2ﾊﾞｲﾄ分移動させる
						i += 2;
						intCharCnt++;
					} else {
						//2番目のﾊﾞｲﾄ
						intAddByte = bytes[i+1];
						intAddByte = intAddByte << 24;
						intAddByte = intAddByte >>> 24;
						intByte += intAddByte;

						if ( (intByte >= 0x8140 && intByte <= 0x889e)||
							 (intByte >= 0x889f && intByte <= 0x9872)||
							 (intByte >= 0x989f && intByte <= 0xeaa2) ) {
							//全角文字なのでOK
							i += 2;
							intCharCnt++;
						} else {
							//全角文字以外がある
							return false;
						}
					}
				} else {
					//1バイト文字
					//特殊記号の可能性がある
					boolean bln = isHostSpecialChar(str.charAt(intCharCnt));
					if (bln == true) {
						//特殊記号
						//1ﾊﾞｲﾄ分移動させる
						i += 1;
						intCharCnt++;
					} else {
						char c = str.charAt(intCharCnt);
						if(c == '－' ||
							c == '\uff5e' ||
							c == '∥' ||
							c == '￠' ||
							c == '￡' ||
							c == '￢') {
								i += 1;
								intCharCnt++;
						}
						else {
							return false;
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception is reported and the string is treated as not fullwidth.
			ExceptionDispatcher.handleUsingDefault(e);
			return false;
		}
	}

	///////////////////////////////////////////////////////////////////////
	//////////////////// 全角HOST特殊記号判定 ////////////////////////////
	///////////////////////////////////////////////////////////////////////
	static boolean isHostSpecialChar(char chr) {
		// The list is fetched on every call, and a null list means there are no special chars.
		// Each entry must be a String that Integer.decode accepts ("0x" or "#" means hex, a
		// leading 0 means octal, otherwise decimal). The value is then cut to a char.
		List lst = _param.getHOSTSpecialChar();
		if (lst != null) {
			for (int i=0; i<lst.size(); i++) {
                Integer intA = Integer.decode((String) lst.get(i));
				char chrChk = new Character( (char) intA.intValue());
				if (chr == chrChk) {
					return true;
				}
			}
		}
		return false;
	}

    /**
	 * 全角文字除去(vxpile用)
	 *
	 * １）半角英数字 (0〜9)
	 * ２）半角小文字 (a〜z)
	 * ３）半角大文字 (A-Z)
	 * ４）半角記号(,.#) [ ] ^ | ~ \ は除外
	 * ５）半角カナはOK
	 *
	 * 削除アルゴ
	 * 1文字ずつチェックし間違った文字が発見された時、
	 * その文字を文字列に追加しない
	 * @param str 除外する文字列
	 * @return 除外後の文字列
	 *
	 */
	public static String rmvRPCZenkaku(String str) {
		StringBuffer stb = new StringBuffer();
		// There is no null check, so a null str throws here.
		char[] c = str.toCharArray();
		//除外文字列　これらは半角英数でも認識しない
		char[] prbChar = {'\\', '[', ']', '^', '|', '~'};

		for(int i = 0; i < c.length; i++){
			// Keeps chars in the halfwidth katakana block '｡'..'ﾟ' or in printable ASCII
			// 0x20–0x7E. Example: "A[あｱ" gives "Aｱ", because '[' is dropped by the list and 'あ'
			// fails this test.
			if((c[i] < '｡' || c[i] > 'ﾟ') && !(c[i] >= 0x0020 && c[i] <= 0x007E)){
			} else {
				for(int j = 0; j < prbChar.length; j++){
					if(prbChar[j] == c[i]){
						break;
					}else if(j == prbChar.length -1){
						stb.append(c[i]);
					}
				}
			}
		}
		return stb.toString();
	}

	/**
	 * 半角文字列判定
	 * -- 全角記号はNG
	 *
	 * 検査アルゴ 	1文字ずつチェックして１回でも間違った文字に当たると
	 * 		文字列すべてを不許可と判断する「除外」方式
	 * @param str 検査対象文字列
	 * @return 半角ならtrue
	 *
	 */
	public static boolean isRPCHankakuString(String str) {
		/* バッファを作成 */
		StringBuffer stb = new StringBuffer();
		/* 検査する文字列。文字列を一文字ずつの配列に変換させる */
		char[] c = str.toCharArray();
		/* 例外文字列　これらは半角英数でも認識しない */
		char[] prbChar = {'\\', '[', ']', '^', '|', '~'};

		/* 文字列を分けてできたchar[]をチェックするループ */
		for(int i = 0; i < c.length; i++){
			/*
			 * 半角カナ・ASCII印字可能文字以外があれば
			 * 即座にfalseを返す
			 */
			if((c[i] < '｡' || c[i] > 'ﾟ') && !(c[i] >= 0x0020 && c[i] <= 0x007E)){
				// Uses the same test as rmvRPCZenkaku but rejects the whole string at the first
				// failing char. An empty string returns true.
				return false;
			}
			/*
			 * prbCharの配列分ループ
			 * prbCharにある文字があればfalseを返す
			 */
			else {
				for(int j = 0; j < prbChar.length; j++){
					if(prbChar[j] == c[i]){
						return false;
					}
				}
			}
		}
		//半角のみ
		return true;
	}

}
