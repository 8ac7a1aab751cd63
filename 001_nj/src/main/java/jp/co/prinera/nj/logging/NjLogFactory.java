/*
 * Hands out NjLog objects backed by java.util.logging, mapping debug to FINE, info to INFO, warn
 * to WARNING, and both error and fatal to SEVERE.
 */
package jp.co.prinera.nj.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link NjLog}を生成するファクトリです。
 * ログの出力は java.util.logging に委譲します。
 */
public final class NjLogFactory {

	private NjLogFactory() {
	}

	public static NjLog getLog(Class clazz) {
		return getLog(clazz.getName());
	}

	/**
	 * カテゴリ名のログを返します。nullの場合はルートのログを返します。
	 */
	public static NjLog getLog(String category) {
		// Each call wraps a new JdkLog, but Logger.getLogger returns the same logger for the same
		// name; null maps to "", the root logger.
		return new JdkLog(Logger.getLogger(category == null ? "" : category));
	}

	/** java.util.logging.Logger へ委譲するNjLogです。 */
	private static class JdkLog implements NjLog {

		private final Logger logger;

		JdkLog(Logger logger) {
			this.logger = logger;
		}

		public boolean isDebugEnabled() {
			return logger.isLoggable(Level.FINE);
		}

		public boolean isInfoEnabled() {
			return logger.isLoggable(Level.INFO);
		}

		public void debug(Object message) {
			// String.valueOf turns a null message into "null" instead of failing.
			logger.log(Level.FINE, String.valueOf(message));
		}

		public void info(Object message) {
			logger.log(Level.INFO, String.valueOf(message));
		}

		public void warn(Object message) {
			logger.log(Level.WARNING, String.valueOf(message));
		}

		public void warn(Object message, Throwable t) {
			logger.log(Level.WARNING, String.valueOf(message), t);
		}

		public void error(Object message) {
			logger.log(Level.SEVERE, String.valueOf(message));
		}

		public void error(Object message, Throwable t) {
			logger.log(Level.SEVERE, String.valueOf(message), t);
		}

		public void fatal(Object message, Throwable t) {
			// Fatal shares SEVERE with error, so the "FATAL " prefix is what tells them apart in
			// the output.
			logger.log(Level.SEVERE, "FATAL " + message, t);
		}
	}
}
