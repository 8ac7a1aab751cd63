package jp.co.prinera.nj.security;

/**
 * 利用者の情報です。
 */
public interface UserInfo {

	/** 現在の所属（プロファイル）を返します。 */
	UserProfile getUserProfile();

	/** 現在の所属を変更します。 */
	void changeCurrentUserProfile(UserProfile profile);
}
