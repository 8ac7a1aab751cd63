/*
 * Passes one result from a notifying thread to a waiting one. On the event dispatch thread,
 * waitResult enters a SecondaryLoop so events keep being handled. notifyResult stores the result,
 * wakes monitor waiters and exits that loop. Once notified, later waits return at once, and a
 * second notify overwrites the result.
 */
package jp.co.prinera.nj.sso.impl;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * 画面の操作結果を待ち合わせるクラスです（１回限り）。<br>
 * イベントディスパッチスレッドで待つ場合は、イベント処理を続けながら待ちます。
 */
public class Wait {

	private Object result;

	private boolean notified;

	private SecondaryLoop loop;

	/**
	 * notifyResult されるまで待ち、渡された結果を返します。
	 */
	public Object waitResult() throws InterruptedException {
		if (EventQueue.isDispatchThread()) {
			synchronized (this) {
				if (!notified) {
					loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				}
			}
			if (loop != null) {
				loop.enter();
			}
		}
		synchronized (this) {
			while (!notified) {
				wait();
			}
			return result;
		}
	}

	/**
	 * 結果を通知します。nullはキャンセルを表します。
	 */
	public synchronized void notifyResult(Object result) {
		this.result = result;
		notified = true;
		notifyAll();
		if (loop != null) {
			loop.exit();
		}
	}
}
