/*
 * Marks a cloneable, serializable record that can return its underlying connector object.
 */
package jp.co.prinera.nj.integ.sap;

import java.io.Serializable;

public interface Record extends Cloneable, Serializable {

	public abstract Object getJ2EEObject();

}
