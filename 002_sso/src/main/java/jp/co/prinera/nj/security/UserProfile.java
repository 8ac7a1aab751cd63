package jp.co.prinera.nj.security;

/**
 * 利用者の所属（プロファイル）です。
 */
public interface UserProfile {

	/** 所属を一意に識別するコード */
	String getUniqueCode();

	/** 組織コード */
	String getOrganizationCode();

	/** 組織名（空白区切りの階層名） */
	String getOrganizationNameLong();

	/** 所属区分名 */
	String getMasterTypeName();

	/** 有効期限切れが迫っているかどうか */
	boolean isNoticeExpiredDate(String today);
}
