/*
 * Caches one Parameter per system code, building IsParameter for "IS" and a plain Parameter
 * otherwise.
 */
package jp.co.prinera.nj.util.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * システムコードごとのParameterを生成・保持するクラスです。
 */
public final class ParameterFactory {

	private static final HashMap parameters = new HashMap();

	private ParameterFactory() {
	}

	/**
	 * システムコードのParameterを返します。"IS"の場合はIsParameterです。
	 */
	public static synchronized Parameter getParameter(String systemCode) {
		Parameter param = (Parameter) parameters.get(systemCode);
		if (param == null) {
			// A constructor failure throws before put, so nothing is cached and the next call
			// retries.
			param = "IS".equals(systemCode) ? new IsParameter() : new Parameter(systemCode);
			parameters.put(systemCode, param);
		}
		return param;
	}

	/**
	 * 複数のシステムコードのParameterを読み込みます。
	 */
	public static void getParameter(List systemCodes) {
		for (Iterator it = systemCodes.iterator(); it.hasNext();) {
			getParameter((String) it.next());
		}
	}
}
