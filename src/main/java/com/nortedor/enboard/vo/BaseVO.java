/*
 * Base for the board's value objects, giving them locale-aware date formatting and thin delegates
 * to FormatUtil and ValidateUtil. The thread locale comes from the board interceptor, or else the
 * admin interceptor. It is turned into a key suffix, cached per instance and appended to
 * "board.format.*" configuration keys. When no locale-specific pattern is configured, the plain
 * key is used. It also offers token, trimming, highlighting and relative-time helpers, and context
 * and servlet path defaults for building links.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.security.AdminSecurityInterceptor;
import com.nortedor.enboard.security.BoardSecurityInterceptor;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseVO implements Cloneable {
	
	private final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Raw locale code. It is set by setThreadLocale or filled in lazily by
	 * getFormattedThreadLocale.
	 */
	private String threadLocale;
	/**
	 * Cached key suffix: null means not computed yet, "" means the default locale or none, and
	 * otherwise it is "." plus the locale.
	 */
	private String formattedThreadLocale;
	
	public BaseVO(){
		formattedThreadLocale = null;
	}
	
	/**
	 * A shallow copy: the copy shares the lists, maps and other objects the fields point to.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch(CloneNotSupportedException e) {
			// Cannot happen while this class implements Cloneable; it is wrapped so callers need
			// not handle a checked exception.
			throw new IllegalStateException(e);
		}
	}
	
	public String getThreadLocale(){
		return threadLocale;
	}
	
	/**
	 * Computed once per instance, then reused. Later locale changes show only through
	 * setThreadLocale or setFormattedThreadLocale. With locale "en" and a configured default of
	 * "ko", the result is ".en". A locale equal to the default, or an empty one, gives "".
	 */
	public String getFormattedThreadLocale(){
		if(formattedThreadLocale != null)
			return formattedThreadLocale;
		threadLocale = BoardSecurityInterceptor.getThreadLocale();
		if(isEmpty(threadLocale)) {
			threadLocale = AdminSecurityInterceptor.getThreadLocale();
		}
		
		if(!isEmpty(threadLocale) 
				&& !Enview.getConfiguration().getString("portal.default.locale").equals(threadLocale)){
			formattedThreadLocale = new StringBuilder(".").append(threadLocale).toString();
		}else{
			formattedThreadLocale = "";
		}
		return formattedThreadLocale;
	}

	/**
	 * Recomputes the suffix right away instead of clearing it, so the next
	 * getFormattedThreadLocale call returns it without asking the interceptors.
	 */
	public void setThreadLocale(String threadLocale) {
		this.threadLocale = threadLocale;
		if(!isEmpty(threadLocale)
				&& !Enview.getConfiguration().getString("portal.default.locale").equals(this.threadLocale)){
			this.formattedThreadLocale = new StringBuilder(".").append(threadLocale).toString();
		}else{
			this.formattedThreadLocale = "";
		}
	}

	public void setFormattedThreadLocale(String formattedThreadLocale) {
		this.formattedThreadLocale = formattedThreadLocale;
	}
	
	public String validate(String src) {
		return ValidateUtil.validate(src);
	}
	
	public String validate(String src, String r) {
		return ValidateUtil.validate(src, r);
	}
	
	public String validate(String src, String r, String defaultStr) {
		return ValidateUtil.validate(src, r, defaultStr);
	}
	
	/**
	 * order is 1-based: ("a,b,c", ",", 2) gives "b", and an order above the token count gives "".
	 * An order of 0 or less skips the loop and returns null.
	 */
	public String getToken(String src, String delim, int order) {
		// If source string or delimiter is null, then return an empty string.
		if(src == null || delim == null) return "";
		StringTokenizer st = new StringTokenizer(src, delim);
		if(st.countTokens() < order) return "";
		String ret = null;
		for(int i = 0; i < order; i++) {
			ret = st.nextToken();
		}
		return ret;
	}

	public String getTrimStr(final String string, final int len) {
		return getTrimStr(string, len, "..");
	}

	/**
	 * Lengths are counted in bytes of the platform default charset. If the text fits within len
	 * bytes, it is padded with spaces to len and nothing is appended: "ab" with len 4 gives "ab
	 * ". Otherwise it is cut and t is appended: "abcdef" with len 3 gives "abc..".
	 */
	public String getTrimStr(final String src, final int len, final String t) {
		if(ValidateUtil.isEmpty(src)) return "";
		byte[] b = src.getBytes();
		int srcLen = b.length;
		if(len >= srcLen) {
			StringBuffer buf = new StringBuffer();
			buf.append(src);
			for(int i = 0; i < len - srcLen; i++) {
				buf.append(' ');
			}
			return buf.toString();
		}
		int c = 0;
		// Skip an extra byte for non-ASCII characters so they are not split
		for(c = 0; c < len; c++) {
			// Skipping that byte can make the cut end one byte past len.
			if((b[c] & 0x80) != 0) c++;
		}
		return new StringBuilder(new String(b, 0, c)).append(t).toString();
	}
	
	/**
	 * Wraps src in a search-styled font tag and substitutes it into contents through
	 * FormatUtil.replace with a limit of -1. src is inserted without escaping.
	 */
	public String getHighLight(final String src, final String contents) {
		return this.replace(contents, src, new StringBuilder(
				"<font class=search>").append(src).append("</font>").toString());
	}

	public String replace(final String target, final String searchStr, final String replaceStr) {
		return FormatUtil.replace(target, searchStr, replaceStr, -1);
	}

	public boolean isEmpty(String src) {
		return ValidateUtil.isEmpty(src);
	}

	/**
	 * Looks up "board.format.time" plus the locale suffix, such as "board.format.time.en", and
	 * falls back to the plain key when that is empty; the sibling formatters below follow the same
	 * lookup.
	 */
	public String getTimePF(Date time){
		String timeFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.time").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(timeFormat)) {
			timeFormat = Enview.getConfiguration().getString("board.format.time");
		}
		return FormatUtil.getDateF(time, timeFormat);
	}
	
	public String getDatePF(Date date) {
		String dateFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.date").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(dateFormat)) {
			dateFormat = Enview.getConfiguration().getString("board.format.date");
		}
		return FormatUtil.getDateF(date, dateFormat);
	}
	
	public String getDatimPF(Date datim) {
		String datimFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.datim").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(datimFormat)) {
			datimFormat = Enview.getConfiguration().getString("board.format.datim");
		}
		return FormatUtil.getDateF(datim, datimFormat);
	}
	
	/**
	 * Same key as getDatimPF, but the result comes from FormatUtil.getDatimF rather than getDateF.
	 */
	public String getDatimF(Date datim) {
		String datimFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.datim").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(datimFormat)) {
			datimFormat = Enview.getConfiguration().getString("board.format.datim");
		}
		return FormatUtil.getDatimF(datim, datimFormat);
	}
	
	public String getDatimF2(Date datim) {
		String datimFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.datim2").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(datimFormat)) {
			datimFormat = Enview.getConfiguration().getString("board.format.datim2");
		}
		return FormatUtil.getDatimF(datim, datimFormat);
	}

	public String getDatimF3(Date datim) {
		String datimFormat = Enview.getConfiguration().getString(
				new StringBuilder("board.format.datim3").append(getFormattedThreadLocale()).toString());
		if(this.isEmpty(datimFormat)) {
			datimFormat = Enview.getConfiguration().getString("board.format.datim3");
		}
		return FormatUtil.getDatimF(datim, datimFormat);
	}
	
	public String string2DatePF(String input) {
		return FormatUtil.string2DatePF(input);
	}

	public String string2DatimPF(String input) {
		return FormatUtil.string2DatimPF(input);
	}

	public String discardNonNum(String in) {
		return FormatUtil.discardNonNum(in);
	}
	
	public String discardNonAlphaNum(String in) {
		return FormatUtil.discardNonAlphaNum(in);
	}

	public char encodeChar(char c, char key) {
		return FormatUtil.encodeChar(c, key);
	}
	
	public char decodeChar(char c, char key) {
		return FormatUtil.decodeChar(c, key);
	}
	
	public String encode(String in) throws Exception {
		return FormatUtil.encode(in);
	}

	public String decode(String in) throws Exception {
		return FormatUtil.decode(in);
	}

	public String fillString(String in, int len, char type, char fillVal) {
		return FormatUtil.fillString(in, len, type, fillVal);
	}

	public String number2StringF(long target) {
		return FormatUtil.number2StringF(target);
	}

	public String number2StringF(int target) {
		return FormatUtil.number2StringF(target);
	}

	public String number2StringF(long target, int len, char type, char fillVal) {
		return FormatUtil.number2StringF(target, len, type, fillVal);
	}

	public String number2String(long target, int len, char type, char fillVal) {
		return FormatUtil.number2String(target, len, type, fillVal);
	}

	public String number2String(int target, int len, char type, char fillVal) {
		return FormatUtil.number2String(target, len, type, fillVal);
	}

	public String number2String(long target, int len, char type) {
		return FormatUtil.number2String(target, len, type);
	}
	
	public String number2String(int target, int len, char type) {
		return FormatUtil.number2String(target, len, type);
	}
	
	public String number2String(long target, int len) {
		return FormatUtil.number2String(target, len);
	}
	
	public String number2String(int target, int len) {
		return FormatUtil.number2String(target, len);
	}
	
	public String number2String(long target) {
		return FormatUtil.number2String(target);
	}
	
	public String number2String(int target) {
		return FormatUtil.number2String(target);
	}

	public String injectedSQLFilter(String in) {
		return FormatUtil.filterInjectedSQL(in);
	}
	
	public String filterTag(String in) {
		return FormatUtil.filterTag(in);
	}
	
	public String removeTag(String in) {
		return FormatUtil.removeTag(in);
	}
	
	public String makeLink(String in) {
		return FormatUtil.makeLink(in);
	}
	
	public String removeScriptTag(String in) {
		return FormatUtil.removeScriptTag(in);
	}
	
	public String removeIFrameTag(String in) {
		return FormatUtil.removeIFrameTag(in);
	}
	
	/**
	 * Gives relative time by moving a calendar back from now in steps. Within the last hour it
	 * returns whole minutes, within 24 hours whole hours, and within 7 days whole days. Anything
	 * older falls back to getDatePF. For example, a post 90 minutes old fails the first check and
	 * passes the second, and 90 min / 60 truncates to 1 hour.
	 */
	public String getSmartDatimSF(Date date, MultiResourceBundle mrBun) {
		long regMillis = date.getTime();
		Calendar cld = Calendar.getInstance();
		Calendar cur = Calendar.getInstance();
		long diffMillis = 0; 
		
		cld.add(Calendar.HOUR_OF_DAY, -1);
		diffMillis = regMillis - cld.getTimeInMillis();
		if(diffMillis > 0) {
			diffMillis = cur.getTimeInMillis() - regMillis;
			return new StringBuilder().append(diffMillis / (60*1000)).append(" ")
				.append(mrBun.getMessage("eb.title.before.minute")).toString();
		}
		
		// Subtracting 23 more hours makes this bound 24 hours before now.
		cld.add(Calendar.HOUR_OF_DAY, -23);
		diffMillis = regMillis - cld.getTimeInMillis();
		if(diffMillis > 0) {
			diffMillis = cur.getTimeInMillis() - regMillis;
			return new StringBuilder().append(diffMillis / (60*60*1000)).append(" ")
				.append(mrBun.getMessage("eb.title.before.hour")).toString();
		}
		
		
		// Subtracting 6 more days makes this bound 7 days before now.
		cld.add(Calendar.DATE, -6);
		diffMillis = regMillis - cld.getTimeInMillis();
		if(diffMillis > 0) {
			diffMillis = cur.getTimeInMillis() - regMillis;
			return new StringBuilder().append(diffMillis / (60*60*24*1000)).append(" ")
				.append(mrBun.getMessage("eb.title.before.day")).toString();
		}
		return this.getDatePF(date);
	}
	
	/**
	 * Public fields, so they can be set directly as well as through the setters. The getters below
	 * replace null with a default.
	 */
	public String contextPath;
	public String servletPath;
	
	public void setContextPath(String contexthPath) {
		this.contextPath = contexthPath;
	}

	public String getContextPath() {
		// Null gives "".
		return contextPath == null ? "" : contextPath;
	}
	
	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}

	public String getServletPath() {
		// Null gives "/board".
		return servletPath == null ? "/board" : servletPath;
	}
}
