package jp.co.prinera.nj.security;

/**
 * 別のSecurityInfoを拡張する認証情報です。
 */
public interface ExtensionalSecurityInfo extends SecurityInfo {

	/** 拡張元の認証情報を返します。 */
	SecurityInfo getOriginalSecurityInfo();
}
