/*
 * Runs the filters configured for one timing option in order, followed by a final callback. Each
 * filter receives the chain and passes control on by calling next, so a filter can act both before
 * and after the rest of the chain.
 */
package jp.co.prinera.nj.sso;

import java.util.ArrayList;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.security.util.SecurityParameter;
import jp.co.prinera.nj.sso.impl.SsoFilterConfig;

/**
 *　フィルター処理をコールするクラス<br>
 */
public class SsoFilterChain {

	ArrayList filters;

	/**
	 * Position of the filter last called. Starting at -1 lets the first next reach index 0, and it
	 * never resets, so a chain is used once.
	 */
	private int index;
	
	/**
	 * コンストラクタ
	 * @param config
	 * @param serviceInfo
	 */
	SsoFilterChain(SsoFilterConfig config, String serviceInfo) {
		this.filters = config.getFilters(serviceInfo);
		this.index = -1;
	}
	
	/**
	 * 最後にコールするフィルター処理を設定します。<br>
	 * @param lastCallback
	 */
	void setLastCallback(SsoFilter lastCallback) {
		this.filters.add(lastCallback);
	}
	
	/**
	 * フィルターチェーンを生成します。<br>
	 * @param lastCallback
	 * @param filterTimingOption
	 * @return
	 */
	public static SsoFilterChain createSsoFilterChain(SsoFilter lastCallback, String filterTimingOption) {
		//設定ファイルからをフィルター情報を取得
		SsoFilterConfig config = new SsoFilterConfig(SecurityParameter.getInstance());

		SsoFilterChain chain = new SsoFilterChain(config, filterTimingOption);
		chain.setLastCallback(lastCallback);
		
		return chain;
	}
	
	/**
	 * 次のフィルター処理を呼び出します。<br>
	 * @param model
	 */
	public void next(LaunchModel model) throws UserException {
		// Calling next after the final callback runs past the list, and get throws
		// IndexOutOfBoundsException.
		this.index++;	

		//指定のIndex番目のフィルターを取得
		SsoFilter current = (SsoFilter) this.filters.get(this.index);
		current.doFilter(model, this);
	}
}
