package com.nortedor.enboard.util;

import com.nortedor.enview.Enview;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Class Name : FormatUtil.java Description : 문자열, 숫자, 날짜 형식 변환 Utility Class
 * 날짜 문자열은 숫자만 쓴다(yyyyMMdd, yyyyMMddHHmmss, HHmmss).
 */
public class FormatUtil {

	/**
	 * Removes a whole element with its body, or else a lone opening or closing tag. DOTALL lets
	 * the body span lines, and the lazy .*? stops at the first closing tag.
	 */
	private static final Pattern SCRIPT_TAG = Pattern.compile(
			"<script[^>]*>.*?</script\\s*>|</?script[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern IFRAME_TAG = Pattern.compile(
			"<iframe[^>]*>.*?</iframe\\s*>|</?iframe[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * A link ends at whitespace, angle brackets or quotes, so the address cannot run into the
	 * surrounding markup.
	 */
	private static final Pattern LINK = Pattern.compile("(https?://[^\\s<>\"']+)");

	/** 현재 시각을 형식 문자열로 */
	public static String getDateF(String format) {
		return getDateF(new Date(), format);
	}

	/** 날짜를 형식 문자열로, null 이면 "" */
	public static String getDateF(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made on each call because the class is not thread-safe and
		// this method is static.
		return new SimpleDateFormat(format).format(date);
	}

	public static String getDatimF(Date datim, String format) {
		return getDateF(datim, format);
	}

	/** 숫자 날짜 문자열(yyyyMMdd)을 format 형식으로, 빈 값이면 "" */
	public static String string2DateF(String input, String format) {
		// The input must be exactly yyyyMMdd digits. An empty or malformed value gives null here,
		// which getDateF turns into "".
		return getDateF(parse(input, "yyyyMMdd"), format);
	}

	/** yyyyMMdd 문자열을 board.format.date 형식으로 */
	public static String string2DatePF(String input) {
		return getDateF(parse(input, "yyyyMMdd"), Enview.getConfiguration().getString("board.format.date", "yyyy-MM-dd"));
	}

	/** yyyyMMddHHmmss 문자열을 board.format.datim 형식으로 */
	public static String string2DatimPF(String input) {
		return getDateF(parse(input, "yyyyMMddHHmmss"),
				Enview.getConfiguration().getString("board.format.datim", "yyyy-MM-dd HH:mm:ss"));
	}

	/** 날짜 입력(yyyyMMdd[HHmm[ss]], 구분자 무시)을 Date 로, 빈 값이면 null */
	public static Date string2Date(String input) {
		String num = discardNonNum(input);
		// Fewer than 8 digits cannot hold a full day, so the method returns null without trying to
		// parse.
		if (num == null || num.length() < 8) {
			return null;
		}
		// The pattern length follows the digit count. For example, 12 digits parse as yyyyMMddHHmm
		// and 8 digits as yyyyMMdd.
		return parse(num, "yyyyMMddHHmmss".substring(0, Math.min(num.length(), 14)));
	}

	/** 시각 입력(HHmm[ss], 구분자 무시)을 Time 으로, 빈 값이면 null */
	public static java.sql.Time string2Time(String input) {
		String num = discardNonNum(input);
		if (num == null || num.length() < 4) {
			return null;
		}
		// 4 digits parse as HHmm and 6 digits as HHmmss.
		Date date = parse(num, "HHmmss".substring(0, Math.min(num.length(), 6)));
		return date == null ? null : new java.sql.Time(date.getTime());
	}

	private static Date parse(String input, String format) {
		if (input == null || input.length() == 0) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Strict parsing makes an out-of-range field such as month 13 fail instead of rolling
			// over into the next year.
			sdf.setLenient(false);
			return sdf.parse(input);
		} catch (ParseException e) {
			// A parse failure is reported as null, the same as empty input.
			return null;
		}
	}

	public static String number2String(long target) {
		return String.valueOf(target);
	}

	public static String number2String(long target, int len) {
		return number2String(target, len, 'R', ' ');
	}

	public static String number2String(long target, int len, char type) {
		return number2String(target, len, type, ' ');
	}

	/** 숫자를 len 자리로 채운다. type 'R' 은 오른쪽 정렬(앞을 채움), 그 밖은 왼쪽 정렬 */
	public static String number2String(long target, int len, char type, char fillVal) {
		return fillString(String.valueOf(target), len, type, fillVal);
	}

	/** 세 자리마다 쉼표를 넣은 숫자 */
	public static String number2StringF(long target) {
		// For example, 1234567 becomes "1,234,567". A negative value keeps its minus sign.
		return new DecimalFormat("#,##0").format(target);
	}

	public static String number2StringF(long target, int len, char type, char fillVal) {
		return fillString(number2StringF(target), len, type, fillVal);
	}

	/** 문자열을 len 자리로 채운다. type 'R' 은 오른쪽 정렬(앞을 채움), 그 밖은 왼쪽 정렬 */
	public static String fillString(String in, int len, char type, char fillVal) {
		StringBuilder fill = new StringBuilder();
		// Input already at or over len is returned unchanged and is never cut.
		for (int i = in.length(); i < len; i++) {
			fill.append(fillVal);
		}
		// For example, "42" with len 5, 'R' and '0' becomes "00042". Any other type gives "42000".
		return type == 'R' ? fill + in : in + fill;
	}

	/** target 안의 searchStr 를 앞에서부터 max 번(-1 이면 모두) replaceStr 로 바꾼다 */
	public static String replace(String target, String searchStr, String replaceStr, int max) {
		// An empty searchStr would match at every index, so the input is returned unchanged.
		if (target == null || searchStr == null || searchStr.length() == 0) {
			return target;
		}
		StringBuilder buf = new StringBuilder();
		int start = 0;
		int pos;
		// max counts down once per replacement. Starting at -1, it never reaches 0, so every match
		// is replaced. The search resumes in target past each match, so inserted text is never
		// rescanned. For example, replace("aaa", "a", "b", 2) gives "bba".
		while (max != 0 && (pos = target.indexOf(searchStr, start)) > -1) {
			buf.append(target, start, pos).append(replaceStr);
			start = pos + searchStr.length();
			max--;
		}
		return buf.append(target.substring(start)).toString();
	}

	public static String replace(String target, String searchStr, String replaceStr) {
		return replace(target, searchStr, replaceStr, -1);
	}

	public static String discardNonNum(String in) {
		return in == null ? null : in.replaceAll("[^0-9]", "");
	}

	public static String discardNonAlphaNum(String in) {
		return in == null ? null : in.replaceAll("[^0-9A-Za-z]", "");
	}

	/** SQL 에 쓰일 값에서 따옴표, 세미콜론, 역슬래시, 주석 기호를 뺀다 */
	public static String filterInjectedSQL(String in) {
		// The characters are stripped rather than escaped, so the stored value differs from what
		// was entered.
		return in == null ? null : in.replaceAll("['\";\\\\]|--|/\\*|\\*/", "");
	}

	/** 식별자 값에서 HTML, 셸 메타 문자를 뺀다 */
	public static String filterMetaChar(String in) {
		return in == null ? null : in.replaceAll("[<>\"'%;()&+\\\\|`$]", "");
	}

	/** HTML 태그가 보이도록 < > 를 바꾼다 */
	public static String filterTag(String in) {
		// Only < and > are replaced. The characters & and quotes pass through as they are.
		return in == null ? null : in.replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String removeTag(String in) {
		// Everything from a < to the next > is dropped. A < with no closing > is kept.
		return in == null ? null : in.replaceAll("<[^>]*>", "");
	}

	public static String removeScriptTag(String in) {
		return in == null ? null : SCRIPT_TAG.matcher(in).replaceAll("");
	}

	public static String removeIFrameTag(String in) {
		return in == null ? null : IFRAME_TAG.matcher(in).replaceAll("");
	}

	/** 문장 안의 http(s) 주소를 링크로 */
	public static String makeLink(String in) {
		// $1 puts the matched address in both the href and the link text.
		return in == null ? null : LINK.matcher(in).replaceAll("<a href=\"$1\" target=\"_blank\">$1</a>");
	}

	public static char encodeChar(char c, char key) {
		// Shifts the character code by key, wrapping within 16 bits. decodeChar with the same key
		// reverses the shift.
		return (char) (c + key);
	}

	public static char decodeChar(char c, char key) {
		return (char) (c - key);
	}

	/** URL 인코딩(UTF-8) */
	public static String encode(String in) throws Exception {
		// Form-style encoding, so a space becomes '+' rather than %20.
		return URLEncoder.encode(in, "UTF-8");
	}

	public static String decode(String in) throws Exception {
		return URLDecoder.decode(in, "UTF-8");
	}
}
