/*
 * Name-value settings for one system code, loaded once at construction from the code's config file
 * through ParameterRepository.
 */
package jp.co.prinera.nj.util.config;

import java.util.Hashtable;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.impl.ParameterRepository;

/**
 * システムコードごとのパラメータ（名前と値の組）です。
 * <p>
 * 値はそのシステムの設定ファイルの &lt;param name="..." value="..."/&gt; 要素から読み込みます。
 */
public class Parameter {

	private final String systemCode;

	private final Hashtable values;

	public Parameter(String systemCode) {
		this.systemCode = systemCode;
		try {
			this.values = ParameterRepository.getInstance().getParameterFile(systemCode).getValues();
		} catch (UserException e) {
			// A load failure becomes an unchecked IllegalStateException, so callers need not
			// declare UserException.
			throw new IllegalStateException(systemCode + "のパラメータを取得できません：" + e);
		}
	}

	public String getSystemCode() {
		return systemCode;
	}

	/** 全てのパラメータを返します。 */
	public Hashtable get() {
		// Returns the held table itself, so any change made through it is seen by every later get.
		return values;
	}

	/** パラメータの値を返します。ない場合はnullです。 */
	public String get(String key) {
		return (String) values.get(key);
	}
}
