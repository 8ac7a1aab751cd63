/*
 * Adapts an NJInteraction to this layer. execute unwraps the spec and the input record to
 * connector objects, runs the call, and wraps the result as a MappedRecordImpl. Any failure
 * becomes a fatal DataAccessException.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import javax.resource.cci.MappedRecord;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.Record;
import jp.co.prinera.nj.integ.sap.rfcapi.Interaction;
import jp.co.prinera.nj.integ.sap.rfcapi.InteractionSpec;
import jp.co.prinera.nj.integ.sap.rfcapi.NJInteraction;

public class InteractionImpl implements Interaction {

	NJInteraction _interaction;

	public InteractionImpl(NJInteraction interaction) {

		this._interaction = interaction;
	}

	public Record execute(InteractionSpec interactionSpec, Record record)
		throws UserException {

		try {

			javax.resource.cci.InteractionSpec _j2eeInteractionSpec = null;
			// A null spec or record is passed to the connector as null instead of being unwrapped.
			if (interactionSpec != null) {
				_j2eeInteractionSpec = (javax.resource.cci.InteractionSpec) interactionSpec.getJ2EEObject();
			}

			javax.resource.cci.Record _j2eeRecord = null;
			if (record != null) {
				_j2eeRecord = (javax.resource.cci.Record)record.getJ2EEObject();
			}
			// The result must be a connector MappedRecord; any other record type raises
			// ClassCastException, which the catch below wraps.
			return new MappedRecordImpl((MappedRecord)_interaction.execute(_j2eeInteractionSpec, _j2eeRecord));

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException( 
				"実行時にエラーが発生しました。", 
				"実行時にエラーが発生しました。", 
				ex, 
				true);
		}
	}

	public void end() throws UserException {
		// Delegates straight to the connector interaction, so its errors are not wrapped here.
		_interaction.end();
	}
}
