/*
 * Holds one row of access statistics by year, month or day, with totals and averages, plus the
 * text and state used to render it. Dates are kept as packed integers such as yyyymmdd. Getters
 * turn them into display strings. The from/to range is stored as digits only and reformatted on
 * read. The referrer in item is rendered as escaped text or a link.
 */
package com.nortedor.enboard.vo;

/**
 * 일자별 접속 수
 *
 */
public class AccHistVO extends BaseVO{
	private int yyyy;			// Server DB Date
	private int yyyymm;			// Server DB Date
	private int yyyymmdd;		// Server DB Date
	private int dayofweek;
	private int count;
	private int grpLen;
	private int totalAccess;
	private int todayAccess;
	private int averageAccess;
	private String item;
	private String command;		// Command string
	private String uiTag;		// UI text
	/**
	 * Labels indexed by dayofweek - 1, so index 0 is Sunday and index 6 is Saturday.
	 */
	private String[] day = {"일", "월", "화", "수", "목", "금", "토"};
	private int prevYyyy;
	private int currYyyy;
	private int nextYyyy;
	private int currMm;
	private String fromYmd;
	private String toYmd;
	
	public AccHistVO(){}
	
	public AccHistVO(String command, String uiTag){
		this.command = command;
		this.uiTag = uiTag;
	}
	
	public int getYyyy() {
		return yyyy;
	}
	public int getYyyymm() {
		return yyyymm;
	}
	public int getYyyymmdd() {
		return yyyymmdd;
	}
	
	/**
	 * Needs yyyymmdd to have at least eight digits; 12345678 becomes "1234.56.78", and a shorter
	 * value makes substring throw.
	 */
	public String getYyyymmddF() {
		String formatStr = new StringBuilder().append(yyyymmdd).toString();
		return new StringBuilder(formatStr.substring(0, 4))
				.append(".").append(formatStr.substring(4,6))
				.append(".").append(formatStr.substring(6, 8)).toString();
	}
	
	public int getDayofweek() {
		return dayofweek;
	}
	public int getCount() {
		return count;
	}
	public int getGrpLen() {
		return grpLen;
	}
	public int getTotalAccess() {
		return totalAccess;
	}
	public int getTodayAccess() {
		return todayAccess;
	}
	public int getAverageAccess() {
		return averageAccess;
	}
	
	public String getRefererLink() {
		String text = escapeHtml(getTrimStr(item, 30));
		if(item == null || !(item.regionMatches(true, 0, "http://", 0, 7)
				|| item.regionMatches(true, 0, "https://", 0, 8))) {
			return text;
		}
		StringBuilder buf = new StringBuilder("<a href=\"").append(escapeHtml(item))
			.append("\" target=_blank>").append(text).append("</a>");
		return buf.toString();
	}
	
	/**
	 * Replaces the five HTML-special characters with entities so the item can sit in both the link
	 * text and the quoted href; null gives "".
	 */
	private static String escapeHtml(String s) {
		if(s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public String getItem() {
		return validate(item);
	}

	public String getCommand() {
		return command;
	}

	public String getUiTag() {
		return uiTag;
	}
	
	/* dayofweek is 1 (Sunday) to 7 (Saturday) */
	public String getDay() {
		// A dayofweek outside 1..7, including the default 0, throws
		// ArrayIndexOutOfBoundsException.
		return day[dayofweek - 1];
	}

	/**
	 * Derived from currYyyy rather than read from prevYyyy: a currYyyy of 2000 gives 1999.
	 */
	public int getPrevYyyy() {
		return this.currYyyy-1;
	}

	public int getCurrYyyy() {
		return currYyyy;
	}

	/**
	 * Also derived from currYyyy: a currYyyy of 2000 gives 2001.
	 */
	public int getNextYyyy() {
		return this.currYyyy+1;
	}

	public int getCurrMm() {
		return this.currMm;
	}

	public String getFromYmd() {
		// fromYmd holds only digits because its setter strips everything else; string2DatePF
		// reformats them for display.
		return string2DatePF(fromYmd);
	}

	public String getToYmd() {
		return string2DatePF(toYmd);
	}

	public void setYyyy(int yyyy) {
		this.yyyy = yyyy;
	}
	public void setYyyymm(int yyyymm) {
		this.yyyymm = yyyymm;
	}
	public void setYyyymmdd(int yyyymmdd) {
		this.yyyymmdd = yyyymmdd;
	}
	public void setDayofweek(int dayofweek) {
		this.dayofweek = dayofweek;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setGrpLen(int grpLen) {
		this.grpLen = grpLen;
	}
	public void setTotalAccess(int totalAccess) {
		this.totalAccess = totalAccess;
	}
	public void setTodayAccess(int todayAccess) {
		this.todayAccess = todayAccess;
	}
	public void setAverageAccess(int averageAccess) {
		this.averageAccess = averageAccess;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setUiTag(String uiTag) {
		this.uiTag = uiTag;
	}

	public void setPrevYyyy(int prevYyyy) {
		this.prevYyyy = prevYyyy;
	}

	public void setCurrYyyy(int currYyyy) {
		this.currYyyy = currYyyy;
	}

	public void setNextYyyy(int nextYyyy) {
		this.nextYyyy = nextYyyy;
	}

	public void setCurrMm(int currMm) {
		this.currMm = currMm;
	}

	public void setFromYmd(String fromYmd) {
		// Separators are dropped on the way in, so "2000-01-02" and "2000.01.02" are stored the
		// same way.
		this.fromYmd = discardNonNum(fromYmd);
	}

	public void setToYmd(String toYmd) {
		this.toYmd = discardNonNum(toYmd);
	}
}
