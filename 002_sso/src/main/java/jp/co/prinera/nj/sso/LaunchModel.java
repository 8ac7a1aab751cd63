/*
 * Base for launch models: start wraps the subclass's gotoMenu in a loading indicator that is ended
 * on every outcome.
 */
package jp.co.prinera.nj.sso;

import javax.swing.JOptionPane;

import jp.co.prinera.nj.management.NJStopped;
import jp.co.prinera.nj.sso.impl.LoadingManager;
import jp.co.prinera.nj.uimgr.ApplicationContext;

public abstract class LaunchModel {
	
	private LoadingManager _ldManager = new LoadingManager();
	
	/**
	 * サブクラスで実装する<br>
	 * 最初のメニューを表示する処理。
	 * Exceptionが発生した場合アプリケーション終了
	 * @throws Exception
	 */
	public abstract void gotoMenu() throws Exception;
	
	/**
	 * サブクラスで実装する<br>
	 * タイトル
	 * @return
	 */
	public abstract String getTitle();
	
	/**
	 * サブクラスで実装する<br>
	 * メッセージ
	 * @return
	 */
	public abstract String getMessage();
	
	protected void start(){
		try{
			this._ldManager.LoadingStart();
			this.gotoMenu();
			if(this._ldManager.isStarting()){
				this._ldManager.LoadingEnd();
			}
		}catch(NJStopped e){
			if(this._ldManager.isStarting()){
				this._ldManager.LoadingEnd();
			}
			throw e;
		}catch(Throwable e){
			if(this._ldManager.isStarting()){
				this._ldManager.LoadingEnd();
			}
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null, 
					"下記障害が発生した為アプリケーション起動を停止します。" + System.getProperty("line.separator") + 
					e.toString(), 
					"システムエラー", JOptionPane.ERROR_MESSAGE);
			
			ApplicationContext.exit(-1);
		}
	}
	
}
