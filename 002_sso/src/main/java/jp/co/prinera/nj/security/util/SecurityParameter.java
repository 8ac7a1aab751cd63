/*
 * Lazily created singleton that reads keys from the "SECURITY" settings through Parameter.
 * getInstance is synchronized, so concurrent first calls still create one instance.
 */
package jp.co.prinera.nj.security.util;

import jp.co.prinera.nj.util.config.Parameter;

/**
 * セキュリティの設定（システムコード "SECURITY" の設定ファイル）です。<br>
 * ssoFilter.* のフィルタ定義、信頼するホスト名、有効期限の通知日数を保持します。
 */
public class SecurityParameter extends Parameter {

	/** セキュリティの設定ファイルのシステムコード */
	public static final String SYSTEM_CODE = "SECURITY";

	private static SecurityParameter instance;

	private SecurityParameter() {
		super(SYSTEM_CODE);
	}

	public static synchronized SecurityParameter getInstance() {
		if (instance == null) {
			instance = new SecurityParameter();
		}
		return instance;
	}

	/** 信頼するホスト名（カンマ区切りの末尾）。nullまたは空の場合は全てのホストを信頼します。 */
	public String getTrustedHostNames() {
		return get("trustedHostNames");
	}

	/** 有効期限切れ間近と判断する日数（デフォルト30日） */
	public int getNoticeDays() {
		String days = get("noticeDays");
		// A missing or blank value gives 30; spaces are trimmed, and non-numeric text throws
		// NumberFormatException.
		return days == null || days.trim().length() == 0 ? 30 : Integer.parseInt(days.trim());
	}
}
