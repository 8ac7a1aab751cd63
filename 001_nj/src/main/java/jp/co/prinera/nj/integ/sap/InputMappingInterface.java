package jp.co.prinera.nj.integ.sap;

import jp.co.prinera.nj.exp.UserException;

/**
 * RFCのインプットデータを設定するインターフェース
 */
public interface InputMappingInterface {

	/**
	 * RFCのインプットデータの設定を実行します
	 * 引数のMappedRecordに、設定されたKeyに対するValueを登録します。
	 * @param mappedRecord	リクエストデータ
	 * @throws UserException 
	 */
	void executeInputMapping(MappedRecord mappedRecord)throws UserException;
}
