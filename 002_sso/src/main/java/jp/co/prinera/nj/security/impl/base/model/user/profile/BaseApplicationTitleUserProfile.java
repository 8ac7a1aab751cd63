/*
 * A profile managed per application. It adds no state or behaviour to BaseUserProfile, so only its
 * type, which implements ApplicationTitleUserProfile, tells it apart. SecurityContextFactory
 * builds one when a profile element has applicationTitle="true".
 */
package jp.co.prinera.nj.security.impl.base.model.user.profile;

import jp.co.prinera.nj.security.ApplicationTitleUserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;

/**
 * アプリケーションごとに管理される所属（アプリケーションタイトル所属）です。
 */
public class BaseApplicationTitleUserProfile extends BaseUserProfile implements ApplicationTitleUserProfile {

	static final long serialVersionUID = 4043372264478398402L;

	public BaseApplicationTitleUserProfile(String uniqueCode, String organizationCode, String organizationNameLong,
			String masterTypeName, String startDate, String endDate, boolean syokuiDaikou) {
		super(uniqueCode, organizationCode, organizationNameLong, masterTypeName, startDate, endDate, syokuiDaikou);
	}
}
