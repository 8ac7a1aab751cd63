/*
 * Adds an end step to the standard connector interaction.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

import jp.co.prinera.nj.exp.UserException;

public interface NJInteraction extends javax.resource.cci.Interaction {

	public void end() throws UserException;

}
