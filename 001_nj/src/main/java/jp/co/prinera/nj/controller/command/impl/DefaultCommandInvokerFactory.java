/*
 * Creates command invokers from a CommandInvokerDefinition and caches them, one per name plus one
 * default. init must run first, from a URL or from the parameter repository, because both getters
 * read the definition. destroy tears down every cached invoker and empties the cache, so later
 * calls build new ones.
 */
package jp.co.prinera.nj.controller.command.impl;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.prinera.nj.controller.command.CommandInvoker;
import jp.co.prinera.nj.controller.command.CommandInvokerFactory;
import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.Parameter;
import jp.co.prinera.nj.util.config.impl.ParameterFile;
import jp.co.prinera.nj.util.config.impl.ParameterRepository;

public class DefaultCommandInvokerFactory extends CommandInvokerFactory {

	private HashMap invokerCache = new HashMap();

	private CommandInvokerDefinition definition;

	@Override
	public synchronized CommandInvoker getCommandInvoker(String name) {

		// A name with no definition returns null and is not cached, so each such call checks the
		// definition again; an unknown type also returns null.
		CommandInvoker invoker = (CommandInvoker) invokerCache.get(name);

		if (invoker == null) {
			CommandInvokerDefinition.Invoker invokerDef = definition
					.getInvokerDefinition(name);

			if (invokerDef != null) {
				//名前の記述された定義情報があればそれにしたがって生成する
				if (invokerDef.type == CommandInvokerDefinition.Invoker.TYPE_SIMPLE) {
					invoker = new SimpleCommandInvoker(name, definition);

				} else if (invokerDef.type == CommandInvokerDefinition.Invoker.TYPE_EJB) {
					//実行形態：EJB
					invoker = new CommandInvokerEJBProxy(name, definition);

				} else {
					return null;
				}

				invokerCache.put(name, invoker);
			}
		}

		return invoker;
	}

	@Override
	public synchronized CommandInvoker getCommandInvoker() {

		// The default is cached under a Class key, which cannot clash with any String name, so it
		// is a separate instance from the one returned by getCommandInvoker("default").
		CommandInvoker invoker = (CommandInvoker) invokerCache
				.get(CommandInvokerFactory.class);

		if (invoker == null) {
			CommandInvokerDefinition.Invoker invokerDef = definition
					.getDefaultInvokerDefinition();

			// An unknown type here throws, unlike the named getter. With no default definition at
			// all, a SimpleCommandInvoker named after its own class is built through the
			// single-argument constructor.
			if (invokerDef != null) {
				//デフォルトInvokerの型が「simple」「ejb」以外の場合は、
				//例外を返す
				if (invokerDef.type == CommandInvokerDefinition.Invoker.TYPE_SIMPLE)
					invoker = new SimpleCommandInvoker(invokerDef.name,
							definition);
				else if (invokerDef.type == CommandInvokerDefinition.Invoker.TYPE_EJB)
					invoker = new CommandInvokerEJBProxy(invokerDef.name,
							definition);
				else
					throw new IllegalArgumentException("存在しないInvokerのTypeが指定されている");

			} else {
				//デフォルト定義がない場合はSimpleCommandInvokerとして生成する
				invoker = new SimpleCommandInvoker(
						SimpleCommandInvoker.class.getName());
			}

			invokerCache.put(CommandInvokerFactory.class, invoker);

		}

		return invoker;
	}

	@Override
	protected void init(URL configURL) throws IOException {
		definition = new CommandInvokerDefinition(configURL);
	}

	@Override
	protected void init(Parameter param) throws IOException, UserException {
		ParameterFile paraFile = null;
		paraFile = ParameterRepository.getInstance().getParameterFile(
				param.getSystemCode());

		// The definition comes from the parameter file for the system code, stored under TAG_NAME.
		definition = (CommandInvokerDefinition) paraFile
				.getParameterDefinition(CommandInvokerDefinition.TAG_NAME);
	}

	@Override
	public synchronized void destroy() {

		CommandInvoker invoker = null;
		// A RuntimeException from any one invoker is printed and swallowed, so one failing destroy
		// does not stop the rest.
		for (Iterator ite = invokerCache.values().iterator(); ite.hasNext();) {
			invoker = (CommandInvoker) ite.next();
			try {
				if (invoker != null)
					invoker.destroy();

			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		invokerCache.clear();
	}
}
