/*
 * One organization membership of a user, with optional start and end dates as yyyyMMdd strings.
 * The checks build on each other. isValid compares the dates. getAvailableResignationDate returns
 * the end date only while the profile is valid. isNoticeExpiredDate counts the days left to that
 * date against SecurityParameter's notice days.
 */
package jp.co.prinera.nj.security.impl.base.profile;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.util.SecurityParameter;

/**
 * 利用者の所属です。所属の開始日・終了日（yyyyMMdd）を持ちます。
 */
public class BaseUserProfile implements UserProfile, Serializable {

	static final long serialVersionUID = -2171695950924262384L;

	private final String uniqueCode;
	private final String organizationCode;
	private final String organizationNameLong;
	private final String masterTypeName;
	private final String startDate;
	private final String endDate;
	private final boolean syokuiDaikou;

	public BaseUserProfile(String uniqueCode, String organizationCode, String organizationNameLong,
			String masterTypeName, String startDate, String endDate, boolean syokuiDaikou) {
		this.uniqueCode = uniqueCode;
		this.organizationCode = organizationCode;
		this.organizationNameLong = organizationNameLong;
		this.masterTypeName = masterTypeName;
		// Null dates become empty strings, which isValid reads as "no limit", so later checks need
		// no null tests.
		this.startDate = startDate == null ? "" : startDate;
		this.endDate = endDate == null ? "" : endDate;
		this.syokuiDaikou = syokuiDaikou;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getOrganizationNameLong() {
		return organizationNameLong;
	}

	public String getMasterTypeName() {
		return masterTypeName;
	}

	/** 職位代行の所属かどうか */
	public boolean isSyokuiDaikou() {
		return syokuiDaikou;
	}

	/** today に有効（開始日から終了日まで）かどうか */
	public boolean isValid(String today) {
		// Plain string comparison works because yyyyMMdd strings sort like dates. Both bounds are
		// inclusive, so a profile ending today is still valid; today must use the same format.
		return (startDate.length() == 0 || startDate.compareTo(today) <= 0)
				&& (endDate.length() == 0 || today.compareTo(endDate) <= 0);
	}

	/**
	 * today に有効な所属の終了日（yyyyMMdd）を返します。ない場合は空文字です。
	 */
	public String getAvailableResignationDate(String today) {
		return isValid(today) ? endDate : "";
	}

	/**
	 * 終了日まで通知日数（SecurityParameter の noticeDays）以内かどうか。
	 */
	public boolean isNoticeExpiredDate(String today) {
		String end = getAvailableResignationDate(today);
		if (end.length() == 0) {
			return false;
		}
		DateTimeFormatter format = DateTimeFormatter.BASIC_ISO_DATE;
		// BASIC_ISO_DATE parses yyyyMMdd, and malformed text throws DateTimeParseException. Days
		// is end minus today, e.g. 10 days left against the default 30 gives true.
		long days = ChronoUnit.DAYS.between(LocalDate.parse(today, format), LocalDate.parse(end, format));
		return days <= SecurityParameter.getInstance().getNoticeDays();
	}
}
