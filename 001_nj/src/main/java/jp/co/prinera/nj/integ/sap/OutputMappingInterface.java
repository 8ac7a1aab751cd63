package jp.co.prinera.nj.integ.sap;

import java.util.Map;

import jp.co.prinera.nj.exp.UserException;

/**
 * SAPより帰ってきたデータをVOクラスに設定するインターフェース
 */
public interface OutputMappingInterface {
	/**
	 * 引数のマップ分のレコードを展開する
	 * @param mappedRecord　マップレコード
	 * @return 展開したデータを、VOのKeyに対するValueとして登録したMap
	 */
	Map executeOutputMapping(MappedRecord mappedRecord)throws UserException;
}
