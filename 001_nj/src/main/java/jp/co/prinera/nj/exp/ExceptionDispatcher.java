/*
 * Logs an unexpected Throwable at error level through the NJ log for this class; it has no
 * instances.
 */
package jp.co.prinera.nj.exp;

import jp.co.prinera.nj.logging.NjLogFactory;

/**
 * 想定外の例外を処理するクラスです。
 */
public final class ExceptionDispatcher {

	private ExceptionDispatcher() {
	}

	/**
	 * デフォルトの処理（エラーログ出力）で例外を処理します。
	 */
	public static void handleUsingDefault(Throwable t) {
		NjLogFactory.getLog(ExceptionDispatcher.class).error("想定外の例外が発生しました。", t);
	}
}
