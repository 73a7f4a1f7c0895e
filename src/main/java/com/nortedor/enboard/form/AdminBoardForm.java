/*
 * Holds the request data for board administration screens as a bean: catalog entries, board
 * definitions, per-field definitions and notification settings, each read and written through
 * plain getters and setters. Several board options are packed into fixed-width strings of
 * one-character flags (funcYns, bugaYns, listYns, readYns, srchYns, ttlYns). Each per-flag getter
 * reads one position with substring, and each per-flag setter rebuilds the whole string around
 * that position. Whole-string setters and per-flag setters write the same field, so whichever runs
 * last wins. Three numeric title lengths live in ttlLens and travel as a comma-separated string
 * through getTtlLens and setTtlLens.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.util.FormatUtil;

import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Most fields are independent. The exceptions are the packed flag strings and ttlLens, whose
 * per-position accessors share one backing value with their whole-value accessors.
 */
public class AdminBoardForm extends BaseForm {

	// Deleting, Moving, Copy
	private String tblNm;
	private String trgtCateId;
	private String columnValue;
	private String dstBoardId;
	/**
	 * Kept as one String; nothing in this class splits or validates it.
	 */
	private String selectedItems;
	private String sysCd;
	/**
	 * Raw Map, so neither key nor value types are checked here; the getter hands back the same map
	 * reference that was set.
	 */
	private Map sysCdMap;
	private String uploadPath;
	/**
	 * Starts at 0L until setDomainId is called, while the String fields start as null.
	 */
	private long domainId = 0L;

	public String getTblNm() {
		return this.tblNm;
	}

	public String getTrgtCateId() {
		return this.trgtCateId;
	}

	public String getColumnValue() {
		return this.columnValue;
	}

	public String getDstBoardId() {
		return this.dstBoardId;
	}

	public String getSelectedItems() {
		return this.selectedItems;
	}

	public String getSysCd() {
		return this.sysCd;
	}

	public Map getSysCdMap() {
		return this.sysCdMap;
	}

	public String getUploadPath() {
		return this.uploadPath;
	}

	public long getDomainId() {
		return this.domainId;
	}

	public void setTblNm(String value) {
		this.tblNm = value;
	}

	public void setTrgtCateId(String value) {
		this.trgtCateId = value;
	}

	public void setColumnValue(String value) {
		this.columnValue = value;
	}

	public void setDstBoardId(String value) {
		this.dstBoardId = value;
	}

	public void setSelectedItems(String value) {
		this.selectedItems = value;
	}

	public void setSysCd(String value) {
		this.sysCd = value;
	}

	public void setSysCdMap(Map value) {
		this.sysCdMap = value;
	}

	public void setUploadPath(String value) {
		this.uploadPath = value;
	}

	public void setDomainId(long value) {
		this.domainId = value;
	}

	// SysCatalog
	private String cateId;
	/**
	 * Primitive, so an unset level or order reads as 0 rather than null.
	 */
	private int cateLevel;
	private String parentCateId;
	private int cateOrder;
	private String cateNm;

	public String getCateId() {
		return this.cateId;
	}

	public int getCateLevel() {
		return this.cateLevel;
	}

	public String getParentCateId() {
		return this.parentCateId;
	}

	public int getCateOrder() {
		return this.cateOrder;
	}

	public String getCateNm() {
		return this.cateNm;
	}

	public void setCateId(String value) {
		this.cateId = value;
	}

	public void setCateLevel(int value) {
		this.cateLevel = value;
	}

	public void setParentCateId(String value) {
		this.parentCateId = value;
	}

	public void setCateOrder(int value) {
		this.cateOrder = value;
	}

	public void setCateNm(String value) {
		this.cateNm = value;
	}

	// Board Def and catalog

	private String bltnCateId;
	/**
	 * Held as a String here, while cateOrder above is an int, so no numeric parsing happens on
	 * set.
	 */
	private String bltnCateOrder;
	private String bltnCateNm;
	private String bltnAccGrades;
	/**
	 * An int among mostly String settings; it reads 0 when never set.
	 */
	private int inputTerm;
	private String evalLevel;
	private String bestLimit;
	private String extMask;
	private String badExtMask;
	private String acceptIp;
	private String acceptId;
	private String badIp;
	private String badId;
	private String badNick;
	private String badCntt;
	private String badNickYn;
	private String badCnttYn;
	private String badCnttCommon;

	public String getBltnCateId() {
		return this.bltnCateId;
	}

	public String getBltnCateOrder() {
		return this.bltnCateOrder;
	}

	public String getBltnCateNm() {
		return this.bltnCateNm;
	}

	public void setBltnCateId(String value) {
		this.bltnCateId = value;
	}

	public void setBltnCateOrder(String value) {
		this.bltnCateOrder = value;
	}

	public void setBltnCateNm(String value) {
		this.bltnCateNm = value;
	}

	public String getBltnAccGrades() {
		return this.bltnAccGrades;
	}

	public int getInputTerm() {
		return this.inputTerm;
	}

	public String getEvalLevel() {
		return this.evalLevel;
	}

	public String getBestLimit() {
		return this.bestLimit;
	}

	public String getExtMask() {
		return this.extMask;
	}

	public String getBadExtMask() {
		return this.badExtMask;
	}

	public String getAcceptIp() {
		return this.acceptIp;
	}

	public String getAcceptId() {
		return this.acceptId;
	}

	public String getBadIp() {
		return this.badIp;
	}

	public String getBadId() {
		return this.badId;
	}

	public String getBadNick() {
		return this.badNick;
	}

	public String getBadCntt() {
		return this.badCntt;
	}

	public String getBadNickYn() {
		return this.badNickYn;
	}

	public String getBadCnttYn() {
		return this.badCnttYn;
	}

	public String getBadCnttCommon() {
		return this.badCnttCommon;
	}

	public void setBltnAccGrades(String value) {
		this.bltnAccGrades = value;
	}

	public void setInputTerm(int value) {
		this.inputTerm = value;
	}

	public void setEvalLevel(String value) {
		this.evalLevel = value;
	}

	public void setBestLimit(String value) {
		this.bestLimit = value;
	}

	public void setExtMask(String value) {
		this.extMask = value;
	}

	public void setBadExtMask(String value) {
		this.badExtMask = value;
	}

	public void setAcceptIp(String value) {
		this.acceptIp = value;
	}

	public void setAcceptId(String value) {
		this.acceptId = value;
	}

	public void setBadIp(String value) {
		this.badIp = value;
	}

	public void setBadId(String value) {
		this.badId = value;
	}

	public void setBadNick(String value) {
		this.badNick = value;
	}

	public void setBadCntt(String value) {
		this.badCntt = value;
	}

	public void setBadNickYn(String value) {
		this.badNickYn = value;
	}

	public void setBadCnttYn(String value) {
		this.badCnttYn = value;
	}

	public void setBadCnttCommon(String value) {
		this.badCnttCommon = value;
	}

	// ◇ Board Define
	private String boardId;
	private String boardRid;
	private String boardActive;
	private String boardSys;
	private String boardNm;
	private String boardTtl;
	private String owntblYn;
	private String owntblFix;
	private String boardType;
	private String mergeType;

	public String getBoardId() {
		return this.boardId;
	}

	public String getBoardRid() {
		return this.boardRid;
	}

	public String getBoardActive() {
		return this.boardActive;
	}

	public String getBoardSys() {
		return this.boardSys;
	}

	public String getBoardNm() {
		return this.boardNm;
	}

	public String getBoardTtl() {
		return this.boardTtl;
	}

	public String getOwntblYn() {
		return this.owntblYn;
	}

	public String getOwntblFix() {
		return this.owntblFix;
	}

	public String getBoardType() {
		return this.boardType;
	}

	public String getMergeType() {
		return this.mergeType;
	}

	/**
	 * Ten one-character flags, all 'N' by default. Position i is read by the i-th getter below and
	 * rewritten by the matching setter. The getters assume at least ten characters, since
	 * substring throws StringIndexOutOfBoundsException on a shorter string.
	 */
	private String funcYns = "NNNNNNNNNN";

	public String getFuncYns() {
		return this.funcYns;
	}

	/**
	 * Each flag getter returns a one-character String rather than a boolean, so callers compare it
	 * with the flag letter. A null funcYns throws NullPointerException here.
	 */
	public String getReplyYn() {
		return this.funcYns.substring(0, 1);
	}

	public String getMemoYn() {
		return this.funcYns.substring(1, 2);
	}

	public String getMemoReplyYn() {
		return this.funcYns.substring(2, 3);
	}

	public String getSecretYn() {
		return this.funcYns.substring(3, 4);
	}

	public String getAbleAnonYn() {
		return this.funcYns.substring(4, 5);
	}

	public String getAnonYn() {
		return this.funcYns.substring(5, 6);
	}

	public String getTermYn() {
		return this.funcYns.substring(6, 7);
	}

	public String getCateYn() {
		return this.funcYns.substring(7, 8);
	}

	public String getExtUseYn() {
		return this.funcYns.substring(8, 9);
	}

	public String getAccSetYn() {
		return this.funcYns.substring(9, 10);
	}

	/**
	 * Fourteen flags, all 'N' by default. Only the last position's getter tolerates a shorter
	 * string (see getBltnBadYn).
	 */
	private String bugaYns = "NNNNNNNNNNNNNN";

	public String getBugaYns() {
		return this.bugaYns;
	}

	public String getDelFlagYn() {
		return this.bugaYns.substring(0, 1);
	}

	public String getNoticeYn() {
		return this.bugaYns.substring(1, 2);
	}

	public String getPermitYn() {
		return this.bugaYns.substring(2, 3);
	}

	public String getRcmdYn() {
		return this.bugaYns.substring(3, 4);
	}

	public String getEvalYn() {
		return this.bugaYns.substring(4, 5);
	}

	public String getAttnYn() {
		return this.bugaYns.substring(5, 6);
	}

	public String getSnntYn() {
		return this.bugaYns.substring(6, 7);
	}

	public String getSubBrdYn() {
		return this.bugaYns.substring(7, 8);
	}

	public String getMemoBadYn() {
		return this.bugaYns.substring(8, 9);
	}

	public String getOwnGrdYn() {
		return this.bugaYns.substring(9, 10);
	}

	public String getPollImgYn() {
		return this.bugaYns.substring(10, 11);
	}

	public String getGrdAuthYn() {
		return this.bugaYns.substring(11, 12);
	}

	public String getOrgDelYn() {
		return this.bugaYns.substring(12, 13);
	}

	/**
	 * Guards against a string stored through setBugaYns with fewer than 14 characters: such a
	 * value reports 'N' for this flag instead of throwing. For example, a 13-character value makes
	 * this return 'N' while getOrgDelYn still reads position 12.
	 */
	public String getBltnBadYn() {
		if (this.bugaYns.length() < 14) return "N";
		return this.bugaYns.substring(13, 14);
	}

	/**
	 * Four flags, all 'N' by default, read and spliced the same way as funcYns.
	 */
	private String listYns = "NNNN";

	public String getListYns() {
		return this.listYns;
	}

	public String getListAtchYn() {
		return this.listYns.substring(0, 1);
	}

	public String getListCnttYn() {
		return this.listYns.substring(1, 2);
	}

	public String getListOrgYn() {
		return this.listYns.substring(2, 3);
	}

	public String getListImageYn() {
		return this.listYns.substring(3, 4);
	}

	/**
	 * Four flags, all 'N' by default; the last setter appends rather than splices.
	 */
	private String readYns = "NNNN";

	public String getReadYns() {
		return this.readYns;
	}

	public String getReadListYn() {
		return this.readYns.substring(0, 1);
	}

	public String getReadReplyYn() {
		return this.readYns.substring(1, 2);
	}

	public String getReadReplyCnttYn() {
		return this.readYns.substring(2, 3);
	}

	public String getReadMultiYn() {
		return this.readYns.substring(3, 4);
	}

	/**
	 * Seven flags. The default turns on only positions 0 and 1, the ones read by getSrchNickYn and
	 * getSrchSubjYn.
	 */
	private String srchYns = "YYNNNNN";

	public String getSrchYns() {
		return this.srchYns;
	}

	public String getSrchNickYn() {
		return this.srchYns.substring(0, 1);
	}

	public String getSrchSubjYn() {
		return this.srchYns.substring(1, 2);
	}

	public String getSrchCnttYn() {
		return this.srchYns.substring(2, 3);
	}

	public String getSrchAtchYn() {
		return this.srchYns.substring(3, 4);
	}

	public String getSrchRegYn() {
		return this.srchYns.substring(4, 5);
	}

	public String getSrchReplyYn() {
		return this.srchYns.substring(5, 6);
	}

	/**
	 * Reads position 6, the position that setSrchMemoYn writes.
	 */
	public String getSrchMemmoYn() {
		return this.srchYns.substring(6, 7);
	}

	/**
	 * Eleven flags. The default sets positions 0, 3, 4, 8, 9 and 10 to 'Y' and the rest to 'N'.
	 */
	private String ttlYns = "YNNYYNNNYYY";

	public String getTtlYns() {
		return this.ttlYns;
	}

	public String getTtlNoYn() {
		return this.ttlYns.substring(0, 1);
	}

	public String getTtlThumbYn() {
		return this.ttlYns.substring(1, 2);
	}

	public String getTtlCateYn() {
		return this.ttlYns.substring(2, 3);
	}

	public String getTtlIconYn() {
		return this.ttlYns.substring(3, 4);
	}

	public String getTtlNewYn() {
		return this.ttlYns.substring(4, 5);
	}

	public String getTtlReplyYn() {
		return this.ttlYns.substring(5, 6);
	}

	public String getTtlMemoYn() {
		return this.ttlYns.substring(6, 7);
	}

	public String getTtlPntYn() {
		return this.ttlYns.substring(7, 8);
	}

	public String getTtlNickYn() {
		return this.ttlYns.substring(8, 9);
	}

	public String getTtlRegYn() {
		return this.ttlYns.substring(9, 10);
	}

	public String getTtlReadYn() {
		return this.ttlYns.substring(10, 11);
	}

	/**
	 * Lengths at indexes 0, 1 and 2, read by getSubjSize, getNickSize and getThumbSize. The array
	 * always has three entries; only its contents change.
	 */
	private int[] ttlLens = { 300, 100, 50 };

	/**
	 * Serializes ttlLens for the form. Each entry passes through FormatUtil.number2String with
	 * width 4, 'R' and pad '0', and is followed by a comma.
	 */
	public String getTtlLens() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.ttlLens.length; ++i) {
			sb.append(FormatUtil.number2String(this.ttlLens[i], 4, 'R', '0') + ",");
		}
		// Drops the comma added after the last entry, so three entries give three pieces joined by
		// two commas, the delimiter setTtlLens splits on.
		return sb.substring(0, sb.length() - 1);
	}

	public int getSubjSize() {
		return this.ttlLens[0];
	}

	public int getNickSize() {
		return this.ttlLens[1];
	}

	public int getThumbSize() {
		return this.ttlLens[2];
	}

	private String termFlag;
	private String boardSkin;
	private String raiseColor;
	private int raiseCnt;
	private int newTerm;

	public String getTermFlag() {
		return this.termFlag;
	}

	public String getBoardSkin() {
		return this.boardSkin;
	}

	public String getRaiseColor() {
		return this.raiseColor;
	}

	public int getRaiseCnt() {
		return this.raiseCnt;
	}

	public int getNewTerm() {
		return this.newTerm;
	}

	private int maxFileCnt;
	/**
	 * A long, while the count limits beside it are int.
	 */
	private long maxFileSize;
	private int maxFileDown;
	private int listSetCnt;
	private int badStdCnt;
	private String miniTrgtWin;
	private String miniTrgtUrl;
	private String extnClassNm;

	public int getMaxFileCnt() {
		return this.maxFileCnt;
	}

	public long getMaxFileSize() {
		return this.maxFileSize;
	}

	public int getMaxFileDown() {
		return this.maxFileDown;
	}

	public int getListSetCnt() {
		return this.listSetCnt;
	}

	public int getBadStdCnt() {
		return this.badStdCnt;
	}

	public String getMiniTrgtWin() {
		return this.miniTrgtWin;
	}

	public String getMiniTrgtUrl() {
		return this.miniTrgtUrl;
	}

	public String getExtnClassNm() {
		return this.extnClassNm;
	}

	private int boardWidth;
	private String topHtml;
	private String bottomHtml;
	private String boardBgPic;
	private String boardBgColor;
	private String updUserId;
	private Date updDatim;

	public int getBoardWidth() {
		return this.boardWidth;
	}

	public String getTopHtml() {
		return this.topHtml;
	}

	public String getBottomHtml() {
		return this.bottomHtml;
	}

	public String getBoardBgPic() {
		return this.boardBgPic;
	}

	public String getBoardBgColor() {
		return this.boardBgColor;
	}

	public String getUpdUserId() {
		return this.updUserId;
	}

	public Date getUpdDatim() {
		return this.updDatim;
	}

	public void setBoardId(String value) {
		this.boardId = value;
	}

	public void setBoardRid(String value) {
		this.boardRid = value;
	}

	public void setBoardActive(String value) {
		this.boardActive = value;
	}

	public void setBoardSys(String value) {
		this.boardSys = value;
	}

	public void setBoardNm(String value) {
		this.boardNm = value;
	}

	public void setBoardTtl(String value) {
		this.boardTtl = value;
	}

	public void setOwntblYn(String value) {
		this.owntblYn = value;
	}

	public void setOwntblFix(String value) {
		this.owntblFix = value;
	}

	public void setBoardType(String value) {
		this.boardType = value;
	}

	public void setMergeType(String value) {
		this.mergeType = value;
	}

	/**
	 * Replaces all ten flags at once with no length or content check. Per-flag accessors called
	 * afterwards depend on the new string being long enough.
	 */
	public void setFuncYns(String value) {
		this.funcYns = value;
	}

	/**
	 * Splices by concatenation, so value must be exactly one character. For example,
	 * setReplyYn("YN") on "NNNNNNNNNN" yields eleven characters and shifts every later flag one
	 * position right.
	 */
	public void setReplyYn(String value) {
		this.funcYns = (value + this.funcYns.substring(1));
	}

	/**
	 * Keeps position 0, inserts value, and keeps everything from position 2 on. From the default,
	 * setMemoYn("Y") gives "NYNNNNNNNN".
	 */
	public void setMemoYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 1) + value + this.funcYns.substring(2));
	}

	public void setMemoReplyYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 2) + value + this.funcYns.substring(3));
	}

	public void setSecretYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 3) + value + this.funcYns.substring(4));
	}

	public void setAbleAnonYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 4) + value + this.funcYns.substring(5));
	}

	public void setAnonYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 5) + value + this.funcYns.substring(6));
	}

	public void setTermYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 6) + value + this.funcYns.substring(7));
	}

	public void setCateYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 7) + value + this.funcYns.substring(8));
	}

	public void setExtUseYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 8) + value + this.funcYns.substring(9));
	}

	/**
	 * Last position: keeps the first nine characters and appends value. Anything past position 9
	 * is discarded, and a string shorter than nine characters throws.
	 */
	public void setAccSetYn(String value) {
		this.funcYns = (this.funcYns.substring(0, 9) + value);
	}

	/**
	 * Stores the value as is. A 13-character string still works with every bugaYns accessor,
	 * because getBltnBadYn then returns 'N' and setBltnBadYn appends the fourteenth character.
	 */
	public void setBugaYns(String value) {
		this.bugaYns = value;
	}

	public void setDelFlagYn(String value) {
		this.bugaYns = (value + this.bugaYns.substring(1));
	}

	public void setNoticeYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 1) + value + this.bugaYns.substring(2));
	}

	public void setPermitYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 2) + value + this.bugaYns.substring(3));
	}

	public void setRcmdYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 3) + value + this.bugaYns.substring(4));
	}

	public void setEvalYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 4) + value + this.bugaYns.substring(5));
	}

	public void setAttnYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 5) + value + this.bugaYns.substring(6));
	}

	public void setSnntYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 6) + value + this.bugaYns.substring(7));
	}

	public void setSubBrdYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 7) + value + this.bugaYns.substring(8));
	}

	public void setMemoBadYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 8) + value + this.bugaYns.substring(9));
	}

	public void setOwnGrdYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 9) + value + this.bugaYns.substring(10));
	}

	public void setPollImgYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 10) + value + this.bugaYns.substring(11));
	}

	public void setGrdAuthYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 11) + value + this.bugaYns.substring(12));
	}

	public void setOrgDelYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 12) + value + this.bugaYns.substring(13));
	}

	/**
	 * Keeps the first thirteen characters and appends value. This also brings a 13-character
	 * setBugaYns value back to the full fourteen.
	 */
	public void setBltnBadYn(String value) {
		this.bugaYns = (this.bugaYns.substring(0, 13) + value);
	}

	public void setListYns(String value) {
		this.listYns = value;
	}

	public void setListAtchYn(String value) {
		this.listYns = (value + this.listYns.substring(1));
	}

	/**
	 * From the default "NNNN", setListCnttYn("Y") gives "NYNN".
	 */
	public void setListCnttYn(String value) {
		this.listYns = (this.listYns.substring(0, 1) + value + this.listYns.substring(2));
	}

	public void setListOrgYn(String value) {
		this.listYns = (this.listYns.substring(0, 2) + value + this.listYns.substring(3));
	}

	/**
	 * Last list position: keeps three characters and appends, so an over-long listYns is cut back
	 * to four.
	 */
	public void setListImageYn(String value) {
		this.listYns = (this.listYns.substring(0, 3) + value);
	}

	public void setReadYns(String value) {
		this.readYns = value;
	}

	public void setReadListYn(String value) {
		this.readYns = (value + this.readYns.substring(1));
	}

	public void setReadReplyYn(String value) {
		this.readYns = (this.readYns.substring(0, 1) + value + this.readYns.substring(2));
	}

	public void setReadReplyCnttYn(String value) {
		this.readYns = (this.readYns.substring(0, 2) + value + this.readYns.substring(3));
	}

	public void setReadMultiYn(String value) {
		this.readYns = (this.readYns.substring(0, 3) + value);
	}

	public void setSrchYns(String value) {
		this.srchYns = value;
	}

	public void setSrchNickYn(String value) {
		this.srchYns = (value + this.srchYns.substring(1));
	}

	public void setSrchSubjYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 1) + value + this.srchYns.substring(2));
	}

	public void setSrchCnttYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 2) + value + this.srchYns.substring(3));
	}

	public void setSrchAtchYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 3) + value + this.srchYns.substring(4));
	}

	public void setSrchRegYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 4) + value + this.srchYns.substring(5));
	}

	public void setSrchReplyYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 5) + value + this.srchYns.substring(6));
	}

	/**
	 * Writes position 6 by keeping the first six characters and appending value; getSrchMemmoYn
	 * reads it back.
	 */
	public void setSrchMemoYn(String value) {
		this.srchYns = (this.srchYns.substring(0, 6) + value);
	}

	public void setTtlYns(String value) {
		this.ttlYns = value;
	}

	/**
	 * From the default, setTtlNoYn("N") gives "NNNYYNNNYYY".
	 */
	public void setTtlNoYn(String value) {
		this.ttlYns = (value + this.ttlYns.substring(1));
	}

	public void setTtlThumbYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 1) + value + this.ttlYns.substring(2));
	}

	public void setTtlCateYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 2) + value + this.ttlYns.substring(3));
	}

	public void setTtlIconYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 3) + value + this.ttlYns.substring(4));
	}

	public void setTtlNewYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 4) + value + this.ttlYns.substring(5));
	}

	public void setTtlReplyYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 5) + value + this.ttlYns.substring(6));
	}

	public void setTtlMemoYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 6) + value + this.ttlYns.substring(7));
	}

	public void setTtlPntYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 7) + value + this.ttlYns.substring(8));
	}

	public void setTtlNickYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 8) + value + this.ttlYns.substring(9));
	}

	public void setTtlRegYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 9) + value + this.ttlYns.substring(10));
	}

	/**
	 * Last title position: keeps ten characters and appends value, dropping anything beyond
	 * position 10.
	 */
	public void setTtlReadYn(String value) {
		this.ttlYns = (this.ttlYns.substring(0, 10) + value);
	}

	/**
	 * Parses a comma-separated list into ttlLens from index 0 upward, the reverse of getTtlLens.
	 * Integer.parseInt accepts leading zeros, so "0300" becomes 300, but tokens are not trimmed,
	 * so " 300" throws NumberFormatException. A null value throws NullPointerException.
	 */
	public void setTtlLens(String value) {
		StringTokenizer stnz = new StringTokenizer(value, ",");
		int idx = 0;
		// Fewer than three tokens leave the remaining entries unchanged, and an empty string
		// changes nothing. A fourth token throws ArrayIndexOutOfBoundsException after the first
		// three are already stored. A rejected token also throws with earlier entries already
		// written.
		while (stnz.hasMoreTokens())
			this.ttlLens[(idx++)] = Integer.parseInt(stnz.nextToken());
	}

	/**
	 * Writes one slot directly, so the next getTtlLens call reflects it; the other two slots are
	 * untouched.
	 */
	public void setSubjSize(int value) {
		this.ttlLens[0] = value;
	}

	public void setNickSize(int value) {
		this.ttlLens[1] = value;
	}

	public void setThumbSize(int value) {
		this.ttlLens[2] = value;
	}

	public void setTermFlag(String value) {
		this.termFlag = value;
	}

	public void setBoardSkin(String value) {
		this.boardSkin = value;
	}

	public void setRaiseColor(String value) {
		this.raiseColor = value;
	}

	public void setRaiseCnt(int value) {
		this.raiseCnt = value;
	}

	public void setNewTerm(int value) {
		this.newTerm = value;
	}

	public void setMaxFileCnt(int value) {
		this.maxFileCnt = value;
	}

	public void setMaxFileSize(long value) {
		this.maxFileSize = value;
	}

	public void setMaxFileDown(int value) {
		this.maxFileDown = value;
	}

	public void setListSetCnt(int value) {
		this.listSetCnt = value;
	}

	public void setBadStdCnt(int value) {
		this.badStdCnt = value;
	}

	public void setMiniTrgtWin(String value) {
		this.miniTrgtWin = value;
	}

	public void setMiniTrgtUrl(String value) {
		this.miniTrgtUrl = value;
	}

	public void setExtnClassNm(String value) {
		this.extnClassNm = value;
	}

	public void setBoardWidth(int value) {
		this.boardWidth = value;
	}

	public void setTopHtml(String value) {
		this.topHtml = value;
	}

	public void setBottomHtml(String value) {
		this.bottomHtml = value;
	}

	public void setBoardBgPic(String value) {
		this.boardBgPic = value;
	}

	public void setBoardBgColor(String value) {
		this.boardBgColor = value;
	}

	public void setUpdUserId(String value) {
		this.updUserId = value;
	}

	public void setUpdDatim(Date value) {
		this.updDatim = value;
	}

	/**
	 * Returns the same Date reference as getUpdDatim; no formatting happens here.
	 */
	public Date getUpdDatimPF() {
		return this.updDatim;
	}

	// ◇ Board Config Ext (OWN_TABLE field definition)
	private String fldNm;
	/**
	 * Each per-field definition value is a separate String, unlike the packed board flags above.
	 */
	private String useYn;
	private String ttlYn;
	private String srchYn;
	private String dataType;
	private String utilClassNm;
	private String title;

	public String getFldNm() {
		return this.fldNm;
	}

	public String getUseYn() {
		return this.useYn;
	}

	public String getTtlYn() {
		return this.ttlYn;
	}

	public String getSrchYn() {
		return this.srchYn;
	}

	public String getDataType() {
		return this.dataType;
	}

	public String getUtilClassNm() {
		return this.utilClassNm;
	}

	public String getTitle() {
		return this.title;
	}

	public void setFldNm(String value) {
		this.fldNm = value;
	}

	public void setUseYn(String value) {
		this.useYn = value;
	}

	public void setTtlYn(String value) {
		this.ttlYn = value;
	}

	public void setSrchYn(String value) {
		this.srchYn = value;
	}

	public void setDataType(String value) {
		this.dataType = value;
	}

	public void setUtilClassNm(String value) {
		this.utilClassNm = value;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	// Board Snnt
	private String snntKind;
	private String smsDatasource;
	private String smsJdbcDriver;
	private String smsJdbcUrl;
	private String smsJdbcUser;
	private String smsJdbcPass;
	/**
	 * SQL text kept as a String; nothing in this class parses or runs it.
	 */
	private String smsCnttSql;
	private String smsInsSql;
	private String smsCntSql;
	private String emailSvrAddr;
	private String emailUser;
	private String emailPass;
	private String emailSenderId;
	private String emailSubj;
	private String emailCntt;

	public String getSnntKind() {
		return this.snntKind;
	}

	public String getSmsDatasource() {
		return this.smsDatasource;
	}

	public String getSmsJdbcDriver() {
		return this.smsJdbcDriver;
	}

	public String getSmsJdbcUrl() {
		return this.smsJdbcUrl;
	}

	public String getSmsJdbcUser() {
		return this.smsJdbcUser;
	}

	public String getSmsJdbcPass() {
		return this.smsJdbcPass;
	}

	public String getSmsCnttSql() {
		return this.smsCnttSql;
	}

	public String getSmsInsSql() {
		return this.smsInsSql;
	}

	public String getSmsCntSql() {
		return this.smsCntSql;
	}

	public String getEmailSvrAddr() {
		return this.emailSvrAddr;
	}

	public String getEmailUser() {
		return this.emailUser;
	}

	public String getEmailPass() {
		return this.emailPass;
	}

	public String getEmailSenderId() {
		return this.emailSenderId;
	}

	public String getEmailSubj() {
		return this.emailSubj;
	}

	public String getEmailCntt() {
		return this.emailCntt;
	}

	public void setSnntKind(String snntKind) {
		this.snntKind = snntKind;
	}

	public void setSmsDatasource(String smsDatasource) {
		this.smsDatasource = smsDatasource;
	}

	public void setSmsJdbcDriver(String smsJdbcDriver) {
		this.smsJdbcDriver = smsJdbcDriver;
	}

	public void setSmsJdbcUrl(String smsJdbcUrl) {
		this.smsJdbcUrl = smsJdbcUrl;
	}

	public void setSmsJdbcUser(String smsJdbcUser) {
		this.smsJdbcUser = smsJdbcUser;
	}

	public void setSmsJdbcPass(String smsJdbcPass) {
		this.smsJdbcPass = smsJdbcPass;
	}

	public void setSmsCnttSql(String smsCnttSql) {
		this.smsCnttSql = smsCnttSql;
	}

	public void setSmsInsSql(String smsInsSql) {
		this.smsInsSql = smsInsSql;
	}

	public void setSmsCntSql(String smsCntSql) {
		this.smsCntSql = smsCntSql;
	}

	public void setEmailSvrAddr(String emailSvrAddr) {
		this.emailSvrAddr = emailSvrAddr;
	}

	public void setEmailUser(String emailUser) {
		this.emailUser = emailUser;
	}

	public void setEmailPass(String emailPass) {
		this.emailPass = emailPass;
	}

	public void setEmailSenderId(String emailSenderId) {
		this.emailSenderId = emailSenderId;
	}

	public void setEmailSubj(String emailSubj) {
		this.emailSubj = emailSubj;
	}

	public void setEmailCntt(String emailCntt) {
		this.emailCntt = emailCntt;
	}
}
