/*
 * LoadingStart shows a new starting dialog and LoadingEnd disposes it; the isStarting flag makes
 * LoadingEnd a no-op when nothing is shown.
 */
package jp.co.prinera.nj.sso.impl;

public class LoadingManager {
	private LaunchStartingDialog _lStartingDialog;
	boolean isStarting = false;

	public synchronized void LoadingStart() {
		_lStartingDialog = new LaunchStartingDialog();
		_lStartingDialog.show();
		isStarting = true;
	}

	public synchronized void LoadingEnd() {
		if (isStarting) {
			_lStartingDialog.dispose();
			_lStartingDialog = null;
			isStarting = false;
		}
	}

	public synchronized boolean isStarting() {
		return isStarting;
	}

}
