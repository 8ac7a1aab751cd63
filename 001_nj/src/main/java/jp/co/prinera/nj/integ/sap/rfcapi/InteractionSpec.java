/*
 * Wraps an interaction spec and exposes its underlying connector object.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

public interface InteractionSpec {

	public abstract Object getJ2EEObject();
}
