/*
 * Base for statistics records that turn into one "@@"-separated log line and back again. toLogLine
 * writes the common fields, then the subclass's kind fields from getKindFields, then status and
 * elapsed time. The array constructor reads the same positions, taking status and elapsed time
 * from the end so that kinds of any width fit.
 */
package com.nortedor.enview.statistics;

import java.sql.Timestamp;

/**
 * One statistics record. Its log line holds the fields joined by "@@": type, ip, principalId, userId,
 * userName, orgCd, orgName, timestamp (ms), extraInfo01-05, the fields of the kind, status, msElapsedTime.
 */
public abstract class LogRecord {

	public static final String SEPARATOR = "@@";

	public static final String TYPE_USER = "0";
	public static final String TYPE_PORTLET = "1";
	public static final String TYPE_PAGE = "2";

	protected String ipAddress;
	protected String principalId;
	protected String userId;
	protected String userName;
	protected String orgCd;
	protected String orgName;
	protected Timestamp timeStamp;
	protected int status;
	protected long msElapsedTime;
	/**
	 * Always five slots, written and read at line positions 8 to 12.
	 */
	protected String[] extraInfo = new String[5];

	protected LogRecord() {
	}

	/**
	 * @param fields a log line split on "@@"
	 */
	protected LogRecord(String[] fields) {
		ipAddress = field(fields, 1);
		principalId = field(fields, 2);
		userId = field(fields, 3);
		userName = field(fields, 4);
		orgCd = field(fields, 5);
		orgName = field(fields, 6);
		// Only the timestamp and the last two fields are required and numeric; a missing or
		// non-numeric value throws here.
		timeStamp = new Timestamp(Long.parseLong(fields[7]));
		for (int i = 0; i < 5; i++)
			extraInfo[i] = field(fields, 8 + i);
		// Counted from the end: a page line has 18 fields (0..17), so status is index 16 and
		// elapsed time is index 17; a portlet line has 17 fields.
		status = Integer.parseInt(fields[fields.length - 2]);
		msElapsedTime = Long.parseLong(fields[fields.length - 1]);
	}

	protected static String field(String[] fields, int i) {
		// An index past the end or an empty field gives null, which undoes toLogLine writing null
		// as empty.
		return (i < fields.length && fields[i].length() > 0) ? fields[i] : null;
	}

	public abstract String getType();

	/** the fields of the kind, written between the extra infos and the status */
	protected abstract String[] getKindFields();

	/**
	 * @return the record as one log line
	 */
	public String toLogLine() {
		// Index 0 is the type code, for example "2" for a page.
		StringBuffer sb = new StringBuffer(getType());
		String[] common = {ipAddress, principalId, userId, userName, orgCd, orgName,
				String.valueOf(timeStamp.getTime())};
		append(sb, common);
		append(sb, extraInfo);
		append(sb, getKindFields());
		// Status and elapsed time go last without escaping because they are numbers, matching the
		// constructor's reads from the end.
		sb.append(SEPARATOR).append(status).append(SEPARATOR).append(msElapsedTime);
		return sb.toString();
	}

	private static void append(StringBuffer sb, String[] values) {
		// Each "@@", CR or LF inside a value becomes one space, so "a@@b" becomes "a b" and
		// splitting keeps every field at its position.
		for (int i = 0; i < values.length; i++)
			sb.append(SEPARATOR).append(values[i] == null ? "" : values[i].replaceAll("@@|[\r\n]", " "));
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgCd() {
		return orgCd;
	}

	public void setOrgCd(String orgCd) {
		this.orgCd = orgCd;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Timestamp getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Timestamp timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getMsElapsedTime() {
		return msElapsedTime;
	}

	public void setMsElapsedTime(long msElapsedTime) {
		this.msElapsedTime = msElapsedTime;
	}

	public String getExtraInfo01() {
		return extraInfo[0];
	}

	public String getExtraInfo02() {
		return extraInfo[1];
	}

	public String getExtraInfo03() {
		return extraInfo[2];
	}

	public String getExtraInfo04() {
		return extraInfo[3];
	}

	public String getExtraInfo05() {
		return extraInfo[4];
	}
}
