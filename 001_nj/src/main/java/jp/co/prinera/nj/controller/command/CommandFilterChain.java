package jp.co.prinera.nj.controller.command;

import jp.co.prinera.nj.exp.UserException;

/**
 * {@link CommandFilter CommandFilter}のdoFilterメソッドに渡される実行チェインを表すクラスです。
 * 
 *
  */
public interface CommandFilterChain {

  /** 
   * チェインを実行します。
   * @param cmd Command
   * @throws UserException
   */
  public void doFilter(Command cmd) throws UserException;

  
}
