package jp.co.prinera.nj.sso;

import jp.co.prinera.nj.exp.UserException;

/**
 * シングルサインオンのフィルターIFクラス
 */
public interface SsoFilter {

	/**
	 * フィルター初期化設定メソッド<br>
	 * 情報は設定ファイルから提供される
	 */
	public void init() ;
	
	/**
	 * フィルター処理を呼び出すメソッド
	 * @param model
	 * @param filterChain
	 * @throws UserException
	 */
	public void doFilter(LaunchModel model, SsoFilterChain filterChain) throws UserException;
}
