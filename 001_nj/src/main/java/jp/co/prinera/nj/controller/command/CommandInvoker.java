package jp.co.prinera.nj.controller.command;

import jp.co.prinera.nj.exp.UserException;

/**
 * Commandを実行します。
 * <p>
 * インスタンスはファクトリクラス{@link CommandInvokerFactory}から取得します。
 *
  */
public interface CommandInvoker {

     /**
      * 指定されたCommandを実行します。
      * 
      * @param command
      *            実行するCommand
      * @return CommandResult コマンド処理結果オブジェクト
      * @throws UserException
      *             ユーザーに通知すべき例外発生時
      * @see jp.co.prinera.nj.controller.command.CommandResult
      */
     public CommandResult execute(Command command) throws UserException;

     /**
      * 保持しているリソースの解放を行う際に使用します。
      * 
      */
     public void destroy();
}
