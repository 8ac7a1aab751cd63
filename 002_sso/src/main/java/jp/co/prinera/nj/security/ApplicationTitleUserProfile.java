package jp.co.prinera.nj.security;

/**
 * アプリケーションごとに管理される所属（アプリケーションタイトル所属）です。
 */
public interface ApplicationTitleUserProfile extends UserProfile {
}
