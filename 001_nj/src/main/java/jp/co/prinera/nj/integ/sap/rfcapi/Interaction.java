/*
 * Runs a function call with a spec and an input record and returns the result record; end closes
 * the interaction.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.Record;

public interface Interaction {

	public abstract Record execute(InteractionSpec s, Record record)
		throws UserException;

	public void end() throws UserException;
}
