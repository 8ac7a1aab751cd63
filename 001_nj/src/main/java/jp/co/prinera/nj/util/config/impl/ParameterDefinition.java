package jp.co.prinera.nj.util.config.impl;

import jp.co.prinera.nj.util.config.ServerUserException;

/**
 * 設定ファイルの１つの設定（&lt;CommandInvoker&gt;など）を解析して保持するインターフェースです。
 * 実装クラスは引数なしのコンストラクタを持つ必要があります。
 */
public interface ParameterDefinition {

	/** 設定ファイルを解析します。 */
	void parseParameter(String path) throws ServerUserException;
}
