/*
 * Wraps each command that passes through the filter chain in a transaction: it begins, runs the
 * rest of the chain, commits, and in a finally block rolls back if the transaction is still
 * active. Commands implementing ManualTransaction skip all of this and pass straight on. A
 * TransactionException becomes a UserException carrying a catalog message chosen by its
 * seriousness.
 */
package jp.co.prinera.nj.controller.command.transaction;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandFilter;
import jp.co.prinera.nj.controller.command.CommandFilterChain;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.transaction.Status;
import jp.co.prinera.nj.transaction.Transaction;
import jp.co.prinera.nj.transaction.TransactionException;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.message.MessageCatalogLoader;

/**
 * トランザクション連鎖フィルタ。<br>
 *
 * <p>このフィルタは{@link jp.co.prinera.nj.controller.command.Command Command}インターフェースの
 * 処理実装クラスに対して、フィルタ通過する際にトランザクションの生成、ロールバック、コミット
 * 処理を行います。<br>
 */

public class TransactionFilter implements CommandFilter{

	
	
	/**
	 * 初期化処理。<br>
	 * 特に処理ありません。
	 */
	public void init() {
	}



	/**
	 * フィルタ処理実行メソッド。<br>
	 */
	public void doFilter(Command logic, CommandFilterChain chain) throws UserException{
		if(logic instanceof ManualTransaction){
			//マニュアルトランザクションの場合何もせずフィルタ通過
			chain.doFilter(logic);
		} else{
			Transaction t = Transaction.getTransaction();
			try{
				t.begin();
				chain.doFilter(logic);
				t.commit();
			} catch(TransactionException te){
				String msg = getErrorMessage(te);
				throw new UserException(msg, te.toString(), te, te.isSerious());
			} finally{
				//トランザクションが終了していなければロールバック
				if (t.getStatus() == Status.ACTIVE) {
					// Status stays ACTIVE only when commit was not reached, for example because
					// the chain threw; a failing rollback is only printed, so the original
					// exception still propagates.
					try {
						t.rollback();
					} catch (TransactionException ignore) {
						ignore.printStackTrace();
					}
				}
			}
		}
	}



	//エラーメッセージの取得
	private String getErrorMessage(TransactionException te) {
		String errCode = "Cl_008";
		String msg;

		if(te.isSerious()){
			errCode = "Cl_007";
		}
		// Any Throwable while reading the IS parameter or the message catalog, including a failed
		// cast, falls back to a fixed system-error text, so building the message never throws.
		try {
			IsParameter isPara = (IsParameter)ParameterFactory.getParameter("IS");
			msg = MessageCatalogLoader.getErrorMessage(errCode, isPara).getMessage();
		}catch (Throwable e) {
			msg = "システムエラーが発生しました。システム管理者にお問い合わせ下さい。";
		}
		return msg;
	}

}
