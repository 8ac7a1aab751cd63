/*
 * Passes a command through the filter array from getFiltersWithLastCallback, one filter per
 * doFilter call.
 */
package jp.co.prinera.nj.controller.command.impl;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.CommandFilter;
import jp.co.prinera.nj.controller.command.CommandFilterChain;
import jp.co.prinera.nj.exp.UserException;

class DefaultCommandFilterChain implements CommandFilterChain {

	private CommandFilter[] logicFilters;
	private int index;

	DefaultCommandFilterChain(CommandFilterConfig logicFilterConfig) {
		this.logicFilters = logicFilterConfig.getFiltersWithLastCallback();
		this.index = -1;
	}

	/**
	 * フィルタを再帰的に適用する。
	 */
	@Override
	public void doFilter(Command logic) throws UserException {

		// Starting from -1, each call advances to the next filter, which gets this chain to
		// continue; finally steps back as the calls unwind.
		index++;

		try {
			logicFilters[index].doFilter(logic, this);

		} finally {
			index--;
		}
	}

}
