/*
 * Logging contract with debug, info, warn, error and fatal levels, plus checks for whether debug
 * or info output is on.
 */
package jp.co.prinera.nj.logging;

/**
 * NJのログ出力インターフェースです。
 * {@link NjLogFactory}から取得します。
 */
public interface NjLog {

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	void debug(Object message);

	void info(Object message);

	void warn(Object message);

	void warn(Object message, Throwable t);

	void error(Object message);

	void error(Object message, Throwable t);

	void fatal(Object message, Throwable t);
}
