/*
 * Reads HNO, caching the whole environment map in a public static field on the first call.
 */
package jp.co.prinera.nj.sso.impl;

import java.util.Map;

/**
 * OSの環境変数から端末の情報を取得するクラスです。
 */
public class GetEnv {

	/** OSの環境変数のキャッシュ */
	public static Map env;

	/** 端末番号（環境変数 HNO）。ない場合はnullです。 */
	public static String getHno() {
		if (env == null) {
			env = System.getenv();
		}
		return (String) env.get("HNO");
	}
}
