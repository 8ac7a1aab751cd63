package jp.co.prinera.nj.controller.command;

import jp.co.prinera.nj.exp.UserException;

/**
 * Commandを実行する前後に共通で実行する処理を実装するためのインターフェースです。
 * つまり、Commandを処理する CommandInvokerに渡される全てのCommandに同一の処理を挿入する場合に使用します。
 */
public interface CommandFilter {

  /**
   * フィルタの初期化処理を記述します。
   */
  void init();

  /**
   * フィルタを処理をします。
   * 引数のCommandFilterChainにおけるdoFilterの呼び出し前後に記述することで、前後の処理を行うことができます。
   * @param cmd Command
   * @param chain CommandFilterChain
   * @throws UserException 
   */
  public void doFilter(Command cmd, CommandFilterChain chain)throws UserException;
 
}
