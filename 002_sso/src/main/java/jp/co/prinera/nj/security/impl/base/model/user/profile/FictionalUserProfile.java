/*
 * A temporary profile that keeps the profile it replaces. Its start and end dates are always empty
 * and it is never syokuiDaikou, so isValid is true on every day and isNoticeExpiredDate is always
 * false.
 */
package jp.co.prinera.nj.security.impl.base.model.user.profile;

import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;

/**
 * アプリケーションが一時的に現在の所属とする架空の所属です。元の所属を保持します。
 */
public class FictionalUserProfile extends BaseUserProfile {

	static final long serialVersionUID = -6011233496407575713L;

	private final UserProfile originalUserProfile;

	public FictionalUserProfile(UserProfile originalUserProfile, String uniqueCode, String organizationCode,
			String organizationNameLong, String masterTypeName) {
		super(uniqueCode, organizationCode, organizationNameLong, masterTypeName, null, null, false);
		this.originalUserProfile = originalUserProfile;
	}

	public UserProfile getOriginalUserProfile() {
		return originalUserProfile;
	}
}
