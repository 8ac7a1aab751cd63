/*
 * String keys shared across the single sign-on code.
 */
package jp.co.prinera.nj.sso;

/**
 * シングルサインオンで利用する定数
 */
public interface SsoConstants {
	String SECURITYINFO  = "SECURITYINFO";
	String APPLICATIONID  = "APPLICATIONID";
}
