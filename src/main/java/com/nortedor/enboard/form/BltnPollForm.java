/*
 * Holds the parameters of a voting request on a bulletin: board and bulletin identifiers, the poll
 * item being voted on, the voter, the list and search state to return to afterwards, and paging
 * counters. Some setters reshape input before storing it, and some getters supply defaults, so
 * callers see values that may differ from the raw parameters. validate(req) is meant to run once
 * the fields are filled: it checks the command and the identifiers that command needs, then
 * records the client IP from the request.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.util.HttpUtil;

import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * BltnPollForm is the form class for the voting service. <br>
 * This contains member variables for voting.
 *
 */
public class BltnPollForm extends BaseForm {
	/**
	 * For the POLL command this may hold several bulletin numbers separated by ';', each checked
	 * in validate.
	 */
	private String boardId;
	private String bltnNo;
	private int pollSeq;
	private String pollKind;
	private int pollPnt;
	private String fileMask;
	private String pollCntt;

	private String userId;
	private String userIp;

	/**
	 * Checked in validate with the same semicolon-separated, 13-or-14-character rule as bltnNo.
	 */
	private String rtnBltnNo;
	private String cmpBrdId;
	private String cateId;
	private String bltnCateId;

	private String srchKey;	// Search Keyword
	private String srchType;	// Search Type
	private String srchBgnReg;
	private String srchEndReg;
	private String srchReplYn;
	private String srchMemoYn;
	private String onlyReplYn;
	private String onlyMemoYn;
	private String wallUserId;

	private Map loginInfo;
	private CodeBundle cdBundle;
	private MultiResourceBundle mrBundle;

	public String getBoardId() {
		return this.boardId;
	}

	public String getBltnNo() {
		return this.bltnNo;
	}

	public int getPollSeq() {
		return this.pollSeq;
	}

	public String getPollKind() {
		return this.pollKind;
	}

	public int getPollPnt() {
		return this.pollPnt;
	}

	public String getFileMask() {
		return this.fileMask;
	}

	public String getPollCntt() {
		return this.pollCntt;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getUserIp() {
		return this.userIp;
	}

	public String getRtnBltnNo() {
		return this.rtnBltnNo;
	}

	public String getCmpBrdId() {
		return this.cmpBrdId;
	}

	public String getCateId() {
		return this.cateId;
	}

	public String getBltnCateId() {
		return this.bltnCateId;
	}

	public String getSrchKey() {
		// Null reads as an empty string, so callers can use the value without a null check.
		return (srchKey == null ? "" : srchKey);
	}

	public String getSrchType() {
		return (srchType == null ? "" : srchType);
	}

	public String getSrchBgnReg() {
		// The stored digits are passed through FormatUtil.string2DateF with pattern "yyyyMMdd";
		// getSrchBgnRegOrg returns the stored string unformatted instead.
		return FormatUtil.string2DateF(srchBgnReg, "yyyyMMdd");
	}

	public String getSrchEndReg() {
		return FormatUtil.string2DateF(srchEndReg, "yyyyMMdd");
	}

	public String getSrchBgnRegOrg() {
		return srchBgnReg;
	}

	public String getSrchEndRegOrg() {
		return srchEndReg;
	}

	public String getSrchReplYn() {
		return srchReplYn;
	}

	public String getSrchMemoYn() {
		return srchMemoYn;
	}

	public String getOnlyReplYn() {
		return onlyReplYn;
	}

	public String getOnlyMemoYn(){
		return onlyMemoYn;
	}

	public String getWallUserId(){
		return this.wallUserId;
	}

	public void setBoardId(String s) {
		this.boardId = s;
	}

	public void setBltnNo(String s) {
		this.bltnNo = s;
	}

	public void setPollSeq(int i) {
		this.pollSeq = i;
	}

	public void setPollKind(String s) {
		this.pollKind = s;
	}

	public void setPollPnt(int i) {
		this.pollPnt = i;
	}

	public void setFileMask(String s) {
		this.fileMask = s;
	}

	public void setPollCntt(String s) {
		this.pollCntt = s;
	}

	public void setUserId(String s) {
		// The value is stored only after FormatUtil.filterInjectedSQL, so the getter returns that
		// result rather than the raw parameter.
		this.userId = FormatUtil.filterInjectedSQL(s);
	}

	public void setUserIp(String s) {
		// Whatever is set here is overwritten at the end of a successful validate with the address
		// taken from the request.
		this.userIp = FormatUtil.filterInjectedSQL(s);
	}

	public void setRtnBltnNo(String s) {
		this.rtnBltnNo = s;
	}

	public void setCmpBrdId(String s) {
		this.cmpBrdId = s;
	}

	public void setCateId(String s) {
		this.cateId = s;
	}

	public void setBltnCateId(String s) {
		this.bltnCateId = s;
	}

	public void setSrchKey(String s) {
		this.srchKey = s;
	}

	public void setSrchType(String s) {
		this.srchType = s;
	}

	public void setSrchBgnReg(String s) {
		// The stored value is the result of FormatUtil.discardNonNum, and both getSrchBgnReg and
		// getSrchBgnRegOrg read that result.
		this.srchBgnReg = FormatUtil.discardNonNum(s);
	}

	public void setSrchEndReg(String s) {
		this.srchEndReg = FormatUtil.discardNonNum(s);
	}

	public void setSrchReplYn(String s) {
		this.srchReplYn = s;
	}

	public void setSrchMemoYn(String s) {
		this.srchMemoYn = s;
	}

	public void setOnlyReplYn(String s) {
		this.onlyReplYn = s;
	}

	public void setOnlyMemoYn(String s) {
		this.onlyMemoYn = s;
	}

	public void setWallUserId(String s){
		this.wallUserId = FormatUtil.filterInjectedSQL(s);
	}

	public Map getLoginInfo() {
		return loginInfo;
	}

	public CodeBundle getCdBundle() {
		return cdBundle;
	}

	public MultiResourceBundle getMrBundle() {
		return mrBundle;
	}

	public void setLoginInfo(Map loginInfo) {
		this.loginInfo = loginInfo;
	}

	public void setCdBundle(CodeBundle cdBundle) {
		this.cdBundle = cdBundle;
	}

	public void setMrBundle(MultiResourceBundle mrBundle) {
		this.mrBundle = mrBundle;
	}

	/**
	 * Paging state
	 */
	private int listSetSize = 10;
	private int page; // 현재 페이지
	private int totalPage;
	private int totalRecs;

	public int getListSetSize() {
		return listSetSize;
	}

	public int getPage() {
		// A page that was never set, or set to 0, reads as 1; negative values are returned
		// unchanged.
		return (page == 0 ? 1 : page);
	}

	@Override
	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalRecs() {
		return totalRecs;
	}

	public void setListSetSize(int i) {
		listSetSize = i;
	}

	public void setPage(int i) {
		page = i;
	}

	@Override
	public void setTotalPage(int i) {
		totalPage = i;
	}

	public void setTotalRecs(int i) {
		totalRecs = i;
	}

	/**
	 * Only the commands LIST, POLL, POLL-MULTI, RSLT and INS-RSLT get past the first check, and
	 * any other command throws before any other check. Every accepted command except LIST needs a
	 * non-empty boardId. Only POLL goes on to check bltnNo, pollSeq and rtnBltnNo.
	 */
	public void validate(HttpServletRequest req) throws BaseException {
		if(!"LIST".equals(getCmd()) && !"POLL".equals(getCmd()) && !"POLL-MULTI".equals(getCmd()) &&
				!"RSLT".equals(getCmd()) && !"INS-RSLT".equals(getCmd()))
			throw new BaseException("eb.error.grade.invalid");
		if(!"LIST".equals(getCmd())) {
			if(ValidateUtil.isEmpty(boardId))
				throw new BaseException("eb.error.boardId.required");
		}

		if("POLL".equals(getCmd())) {
			if(ValidateUtil.isEmpty(bltnNo))
				throw new BaseException("eb.error.bltnNo.required");
			// 0 is the int default, so a zero pollSeq is treated as not supplied.
			if(pollSeq == 0)
				throw new BaseException("eb.error.pollSeq.required");

			// Each bulletin number must be numeric with 13 or 14 digits
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			// StringTokenizer skips empty tokens, so "a;;b" yields two tokens, and a value made
			// only of semicolons yields none and adds no check here.
			if(stz.countTokens() > 0) {
				while(stz.hasMoreTokens()) {
					String tmp = stz.nextToken();
					// Each token must pass ValidateUtil.validateNumber and be exactly 13 or 14
					// characters long; a 12-character token fails on length alone.
					if(!ValidateUtil.validateNumber(tmp) || (tmp.length() != 13 && tmp.length() != 14))
						throw new BaseException("eb.error.bltnNo.invalid");
				}
			}
			if(ValidateUtil.isEmpty(rtnBltnNo))
				throw new BaseException("eb.error.bltnNo.required");
			stz = new StringTokenizer(rtnBltnNo, ";");
			if(stz.countTokens() > 0) {
				while(stz.hasMoreTokens()) {
					String tmp = stz.nextToken();
					if(!ValidateUtil.validateNumber(tmp) || (tmp.length() != 13 && tmp.length() != 14))
						throw new BaseException("eb.error.bltnNo.invalid");
				}
			}
		}

		// This is reached only when every check above passes, so a thrown exception leaves userIp
		// as it was.
		userIp = HttpUtil.getClientIp(req);
	}
}
