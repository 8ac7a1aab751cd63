/*
 * Unchecked exception for failures in obtaining or building security information, keeping the
 * cause.
 */
package jp.co.prinera.nj.security;

/**
 * セキュリティ情報の取得・生成に失敗した場合の例外です。
 */
public class SecurityAccessException extends RuntimeException {

	static final long serialVersionUID = 6251903415713006270L;

	public SecurityAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
