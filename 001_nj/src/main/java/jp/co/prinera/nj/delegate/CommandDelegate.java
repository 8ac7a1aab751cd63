/*
 * Gives subclasses four ways to obtain a CommandInvoker: the factory is chosen from either a
 * configuration URL or a Parameter object, and the invoker is either the factory's default or the
 * one with a given name. Each overload is synchronized on the delegate instance, so one instance
 * hands out invokers one call at a time. Every exception raised while building the factory or the
 * invoker is wrapped in a UserException with the same message and source text and true as its last
 * argument.
 */
package jp.co.prinera.nj.delegate;

import java.net.URL;

import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.CommandInvokerFactory;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.Parameter;

/**
 * コマンド呼び出しDelegate基底クラス。<br>
 * 設定を元に{@link jp.co.prinera.nj.controller.command.CommandInvoker CommandInvoker}を取得します。
 *
 * @see jp.co.prinera.nj.controller.command.Command Command
 */

public class CommandDelegate extends AbstractDelegate {


	/**
	 * インスタンス取得時の処理コンフィグファイルを指定。<br>
	 *
	 * @param config 処理コンフィグファイルのURL
	 * @return 実装クラスのインスタンス
	 * @throws UserException CommandInvokerの生成に失敗した場合
	 */
	protected final synchronized CommandInvoker getCommandInvoker(URL config) throws UserException{
		try{
			// The URL selects the factory that getFactory returns, and the factory's no-argument
			// getCommandInvoker supplies its default invoker.
			CommandInvokerFactory factory = CommandInvokerFactory.getFactory(config);
			CommandInvoker invoker = factory.getCommandInvoker();
			return invoker;
		} catch(Exception ex){
			// Catching Exception rather than specific types means checked and unchecked failures
			// alike reach callers only as UserException, with the original kept as the cause.
			throw new UserException("CommandInvokerの取得でエラーが発生しました。", "CommandDelegate:getCommandInvoker", ex, true);
		}
	}

	/**
	 * インスタンス取得時の処理コンフィグファイルとCommandInvoker名を指定。<br>
	 *
	 * @param config 処理コンフィグファイルのURL
	 * @param strInvokerName CommandInvoker名
	 * @return 実装クラスのインスタンス
	 * @throws UserException CommandInvokerの生成に失敗した場合
	 */
	protected final synchronized CommandInvoker getCommandInvoker(URL config, String strInvokerName) throws UserException{
		try{
			CommandInvokerFactory factory = CommandInvokerFactory.getFactory(config);
			// Passing the name picks a specific invoker from the factory instead of its default.
			CommandInvoker invoker = factory.getCommandInvoker(strInvokerName);
			return invoker;
		} catch(Exception ex){
			throw new UserException("CommandInvokerの取得でエラーが発生しました。", "CommandDelegate:getCommandInvoker", ex, true);
		}
	}

	/**
	 * インスタンス取得時の設定パラメータを指定。<br>
	 *
	 * @param param 設定パラメータ
	 * @return 実装クラスのインスタンス
	 * @throws UserException CommandInvokerの生成に失敗した場合
	 */
	protected final synchronized CommandInvoker getCommandInvoker(Parameter param) throws UserException{
		try{
			// Same as the URL form, except that the factory is looked up from an already loaded
			// Parameter.
			CommandInvokerFactory factory = CommandInvokerFactory.getFactory(param);
			CommandInvoker invoker = factory.getCommandInvoker();
			return invoker;
		} catch(Exception ex){
			throw new UserException("CommandInvokerの取得でエラーが発生しました。", "CommandDelegate:getCommandInvoker", ex, true);
		}
	}

	/**
	 * インスタンス取得時の設定パラメータとCommandInvoker名を指定。<br>
	 *
	 * @param param 設定パラメータ
	 * @param strInvokerName CommandInvoker名
	 * @return 実装クラスのインスタンス
	 * @throws UserException CommandInvokerの生成に失敗した場合
	 */
	protected final synchronized CommandInvoker getCommandInvoker(Parameter param, String strInvokerName) throws UserException{
		try{
			CommandInvokerFactory factory = CommandInvokerFactory.getFactory(param);
			CommandInvoker invoker = factory.getCommandInvoker(strInvokerName);
			return invoker;
		} catch(Exception ex){
			throw new UserException("CommandInvokerの取得でエラーが発生しました。", "CommandDelegate:getCommandInvoker", ex, true);
		}
	}

}
