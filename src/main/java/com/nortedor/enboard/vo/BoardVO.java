/*
 * Presents one board's configuration as a single flat object for callers and views. Most getters
 * and setters forward to a BoardBaseVO or a BoardPropVO, and a few values are derived on each
 * call: table names, skin image tags and poll tallies. Other per-request values, such as category,
 * post count, the four permission flags, poll sums and language, live in this object's own fields.
 * Both nested objects must be assigned through their setters before any forwarding accessor runs,
 * and setBoardId, setUpdUserId and setUpdDatim write to both of them.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.integrate.BltnExtnMapper;
import com.nortedor.enboard.integrate.BltnGidMapper;
import com.nortedor.enview.Enview;
import com.nortedor.enview.util.SystemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The two references start as null and are assigned only by setBoardBaseVO and setBoardPropVO.
 * Until then, every forwarding getter or setter throws NullPointerException, and so do the derived
 * table-name and image getters. Only the getters and setters of this class's own fields and
 * toString work on a fresh instance.
 */
public class BoardVO extends BaseVO {
	/**
	 * Written by both setIsPolled and setPolled and read by getIsPolled, so either setter name
	 * works for a bean binder.
	 */
	private boolean isPolled;
	private String cateId;
	private String cateNm;
	/**
	 * Post count kept on this object rather than in boardBaseVO; getBltnCnt returns it raw and
	 * getBltnCntCF returns it through the base class formatter.
	 */
	private int bltnCnt;
	private String dstBoardId;

	/**
	 * Unlike replyYn and memoYn, which live in boardBaseVO, these four flags are stored only here
	 * and are never forwarded to either nested object, so each BoardVO instance can carry its own
	 * values over the same base settings.
	 */
	private String writableYn;	//게시가능여부
	private String replyableYn;	//답글가능여부
	private String memoWritableYn;	//코멘트게시가능여부
	private String memoReplyableYn;	//코멘트답글가능여부
	
	/**
	 * Poll tallies held locally; getPollHitYet and getPollHitRate derive from pollTotTrgt and
	 * pollHitSum, and treat a pollTotTrgt of zero as "no target".
	 */
	private int pollTotTrgt;
	private int pollHitSum;
	private int pollPntSum;
	private String pollEvalRemark;

	/**
	 * Captured once from the SystemUtil singleton when the instance is constructed; the image
	 * getters read the field on every call, so a later setContextPath changes all tags built
	 * afterwards.
	 */
	private String contextPath = SystemUtil.getInstance().getContextPath();
	// language
	private String langKnd;
	/**
	 * Starts as "N", so getBilingualYn returns "N" rather than null until a caller sets it.
	 */
	private String bilingualYn = "N";

	/**
	 * Target of nearly every getter and setter above the "pass through" section, including the
	 * skin name used by the image getters and the owntbl values used for table names.
	 */
	private BoardBaseVO boardBaseVO;
	/**
	 * Target of the "pass through" section; setBoardId, setUpdUserId and setUpdDatim also write
	 * here so both nested objects agree on those values.
	 */
	private BoardPropVO boardPropVO;

	public boolean getIsPolled() {
		return isPolled;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateNm() {
		return cateNm;
	}

	public int getBltnCnt() {
		return bltnCnt;
	}

	/**
	 * Keeps the raw int available through getBltnCnt and hands the display form to the
	 * number2StringF helper inherited from BaseVO.
	 */
	public String getBltnCntCF() {
		return number2StringF(bltnCnt);
	}

	public String getDstBoardId() {
		return dstBoardId;
	}

	/**
	 * Both child-list getters forward unchanged, so the list and its string form come from
	 * whatever boardBaseVO holds at call time.
	 */
	public List getChildList() {
		return boardBaseVO.getChildList();
	}

	public String getChildListInStr() {
		return boardBaseVO.getChildListInStr();
	}

	/**
	 * Recomputed on every call from owntblYn and owntblFix. With owntblYn "Y" and owntblFix "NEWS"
	 * the result is "bltn_news"; with owntblYn "N" or null the result is the shared "bulletin".
	 * "Y".equals tolerates a null flag, but when the flag is "Y", owntblFix must be non-null
	 * because toLowerCase is called on it.
	 */
	public String getBltnTbl() {
		return "Y".equals(boardBaseVO.getOwntblYn()) ? "bltn_" + boardBaseVO.getOwntblFix().toLowerCase() : "bulletin";
	}

	/**
	 * Same rule as getBltnTbl with a "_cntt" suffix: owntblFix "NEWS" gives "bltn_news_cntt",
	 * otherwise "bltn_cntt". The shared names do not follow the main table's pattern, which is
	 * "bulletin" rather than "bltn", so do not derive one name from another by appending a suffix.
	 */
	public String getCnttTbl() {
		return "Y".equals(boardBaseVO.getOwntblYn()) ? "bltn_" + boardBaseVO.getOwntblFix().toLowerCase() + "_cntt"
				: "bltn_cntt";
	}

	/**
	 * Suffix "_file"; for example, "bltn_news_file" for a board with its own tables, or
	 * "bltn_file" for the shared one.
	 */
	public String getFileTbl() {
		return "Y".equals(boardBaseVO.getOwntblYn()) ? "bltn_" + boardBaseVO.getOwntblFix().toLowerCase() + "_file"
				: "bltn_file";
	}

	/**
	 * Suffix "_memo"; for example, "bltn_news_memo" with own tables, or "bltn_memo" when owntblYn
	 * is anything but "Y".
	 */
	public String getMemoTbl() {
		return "Y".equals(boardBaseVO.getOwntblYn()) ? "bltn_" + boardBaseVO.getOwntblFix().toLowerCase() + "_memo"
				: "bltn_memo";
	}

	/**
	 * Suffix "_eval"; for example, "bltn_news_eval" with own tables, or "bltn_eval" when shared.
	 */
	public String getEvalTbl() {
		return "Y".equals(boardBaseVO.getOwntblYn()) ? "bltn_" + boardBaseVO.getOwntblFix().toLowerCase() + "_eval"
				: "bltn_eval";
	}

	/**
	 * Reads only boardBaseVO, although setBoardId also writes the id into boardPropVO.
	 */
	public String getBoardId() {
		return boardBaseVO.getBoardId();
	}

	public String getBoardRid() {
		return boardBaseVO.getBoardRid();
	}

	public long getDomainId() {
		return boardBaseVO.getDomainId();
	}

	public String getBoardActive() {
		return boardBaseVO.getBoardActive();
	}

	public String getBoardSys() {
		return boardBaseVO.getBoardSys();
	}

	public String getBoardNm() {
		return boardBaseVO.getBoardNm();
	}

	public String getBoardTtl() {
		return boardBaseVO.getBoardTtl();
	}

	public String getOwntblYn() {
		return boardBaseVO.getOwntblYn();
	}

	public String getOwntblFix() {
		return boardBaseVO.getOwntblFix();
	}

	public String getBoardType() {
		return boardBaseVO.getBoardType();
	}

	public String getMergeType() {
		return boardBaseVO.getMergeType();
	}

	/**
	 * The *Yns getters (FuncYns, BugaYns, ListYns, ReadYns, SrchYns, TtlYns) return whole strings
	 * next to the single-flag getters. This class neither splits nor joins them, so any link
	 * between the aggregate and the single flags is kept by BoardBaseVO, not here.
	 */
	public String getFuncYns() {
		return boardBaseVO.getFuncYns();
	}

	public String getReplyYn() {
		return boardBaseVO.getReplyYn();
	}

	public String getMemoYn() {
		return boardBaseVO.getMemoYn();
        }   
        
        /** 코멘트답글허용여부 **/
        public String getMemoReplyYn() {
                return boardBaseVO.getMemoReplyYn();
        }

	public String getSecretYn() {
		return boardBaseVO.getSecretYn();
	}

	public String getAbleAnonYn() {
		return boardBaseVO.getAbleAnonYn();
	}

	public String getAnonYn() {
		return boardBaseVO.getAnonYn();
	}

	public String getTermYn() {
		return boardBaseVO.getTermYn();
	}

	public String getCateYn() {
		return boardBaseVO.getCateYn();
	}

	public String getExtUseYn() {
		return boardBaseVO.getExtUseYn();
	}

	public String getAccSetYn() {
		return boardBaseVO.getAccSetYn();
	}

	public String getBugaYns() {
		return boardBaseVO.getBugaYns();
	}

	public String getDelFlagYn() {
		return boardBaseVO.getDelFlagYn();
	}

	public String getNoticeYn() {
		return boardBaseVO.getNoticeYn();
	}

	public String getPermitYn() {
		return boardBaseVO.getPermitYn();
	}

	public String getRcmdYn() {
		return boardBaseVO.getRcmdYn();
	}

	public String getEvalYn() {
		return boardBaseVO.getEvalYn();
	}

	public String getAttnYn() {
		return boardBaseVO.getAttnYn();
	}

	public String getSnntYn() {
		return boardBaseVO.getSnntYn();
	}

	public String getSubBrdYn() {
		return boardBaseVO.getSubBrdYn();
	}

	public String getMemoBadYn() {
		return boardBaseVO.getMemoBadYn();
	}

	public String getOwnGrdYn() {
		return boardBaseVO.getOwnGrdYn();
	}

	public String getPollImgYn() {
		return boardBaseVO.getPollImgYn();
	}

	public String getGrdAuthYn() {
		return boardBaseVO.getGrdAuthYn();
	}

	public String getOrgDelYn() {
		return boardBaseVO.getOrgDelYn();
	}

	public String getBltnBadYn() {
		return boardBaseVO.getBltnBadYn();
	}

	public String getListYns() {
		return boardBaseVO.getListYns();
	}

	public String getListAtchYn() {
		return boardBaseVO.getListAtchYn();
	}

	public String getListCnttYn() {
		return boardBaseVO.getListCnttYn();
	}

	public String getListOrgYn() {
		return boardBaseVO.getListOrgYn();
	}

	public String getListImageYn() {
		return boardBaseVO.getListImageYn();
	}

	public String getReadYns() {
		return boardBaseVO.getReadYns();
	}

	public String getReadListYn() {
		return boardBaseVO.getReadListYn();
	}

	public String getReadReplyYn() {
		return boardBaseVO.getReadReplyYn();
	}

	/** 게시글상세화면의 본문답글 YN **/
	public String getReadReplyCnttYn() {
		return boardBaseVO.getReadReplyCnttYn();
	}

	public String getReadMultiYn() {
		return boardBaseVO.getReadMultiYn();
	}

	public String getSrchYns() {
		return boardBaseVO.getSrchYns();
	}

	public String getSrchNickYn() {
		return boardBaseVO.getSrchNickYn();
	}

	public String getSrchSubjYn() {
		return boardBaseVO.getSrchSubjYn();
	}

	public String getSrchCnttYn() {
		return boardBaseVO.getSrchCnttYn();
	}

	public String getSrchAtchYn() {
		return boardBaseVO.getSrchAtchYn();
	}

	public String getSrchRegYn() {
		return boardBaseVO.getSrchRegYn();
	}

	public String getSrchReplyYn() {
		return boardBaseVO.getSrchReplyYn();
	}

	public String getSrchMemoYn() {
		return boardBaseVO.getSrchMemoYn();
	}

	public String getTtlYns() {
		return boardBaseVO.getTtlYns();
	}

	public String getTtlNoYn() {
		return boardBaseVO.getTtlNoYn();
	}

	public String getTtlThumbYn() {
		return boardBaseVO.getTtlThumbYn();
	}

	public String getTtlCateYn() {
		return boardBaseVO.getTtlCateYn();
	}

	public String getTtlIconYn() {
		return boardBaseVO.getTtlIconYn();
	}

	public String getTtlNewYn() {
		return boardBaseVO.getTtlNewYn();
	}

	public String getTtlReplyYn() {
		return boardBaseVO.getTtlReplyYn();
	}

	public String getTtlMemoYn() {
		return boardBaseVO.getTtlMemoYn();
	}

	public String getTtlPntYn() {
		return boardBaseVO.getTtlPntYn();
	}

	public String getTtlNickYn() {
		return boardBaseVO.getTtlNickYn();
	}

	public String getTtlRegYn() {
		return boardBaseVO.getTtlRegYn();
	}

	public String getTtlReadYn() {
		return boardBaseVO.getTtlReadYn();
	}

	public String getTtlLens() {
		return boardBaseVO.getTtlLens();
	}

	/**
	 * Each size getter has a Dflt companion read from boardBaseVO; this class offers setters only
	 * for the non-Dflt values.
	 */
	public int getSubjSize() {
		return boardBaseVO.getSubjSize();
	}

	public int getSubjSizeDflt() {
		return boardBaseVO.getSubjSizeDflt();
	}

	public int getNickSize() {
		return boardBaseVO.getNickSize();
	}

	public int getNickSizeDflt() {
		return boardBaseVO.getNickSizeDflt();
	}

	public int getThumbSize() {
		return boardBaseVO.getThumbSize();
	}

	public int getThumbSizeDflt() {
		return boardBaseVO.getThumbSizeDflt();
	}

	public String getTermFlag() {
		return boardBaseVO.getTermFlag();
	}

	/**
	 * Passes the stored skin through BaseVO's one-argument validate. The image getters below skip
	 * this step and concatenate boardBaseVO.getBoardSkin() directly.
	 */
	public String getBoardSkin() {
		return validate(boardBaseVO.getBoardSkin());
	}

	/**
	 * The configured default skin is looked up under "board.default.skin" in the Enview
	 * configuration on every call and given to BaseVO's three-argument validate together with the
	 * stored skin.
	 */
	public String getBoardSkinDflt() {
		return validate(boardBaseVO.getBoardSkin(), Enview.getConfiguration().getString("board.default.skin"),
				boardBaseVO.getBoardSkin());
	}

	public String getRaiseColor() {
		return boardBaseVO.getRaiseColor();
	}

	public int getRaiseCnt() {
		return boardBaseVO.getRaiseCnt();
	}

	public int getNewTerm() {
		return boardBaseVO.getNewTerm();
	}

	public int getMaxFileCnt() {
		return boardBaseVO.getMaxFileCnt();
	}

	public long getMaxFileSize() {
		return boardBaseVO.getMaxFileSize();
	}

	public int getMaxFileDown() {
		return boardBaseVO.getMaxFileDown();
	}

	public int getListSetCnt() {
		return boardBaseVO.getListSetCnt();
	}

	public int getBadStdCnt() {
		return boardBaseVO.getBadStdCnt();
	}

	public String getMiniTrgtWin() {
		return boardBaseVO.getMiniTrgtWin();
	}

	public String getMiniTrgtUrl() {
		return boardBaseVO.getMiniTrgtUrl();
	}

	public String getExtnClassNm() {
		return boardBaseVO.getExtnClassNm();
	}

	public String getBoardWidth() {
		return boardBaseVO.getBoardWidth();
	}

	public String getBoardWidthDflt() {
		return boardBaseVO.getBoardWidthDflt();
	}

	public String getTopHtml() {
		return boardBaseVO.getTopHtml();
	}

	public String getBottomHtml() {
		return boardBaseVO.getBottomHtml();
	}

	public String getBoardBgPic() {
		return boardBaseVO.getBoardBgPic();
	}

	public String getBoardBgPicDflt() {
		return boardBaseVO.getBoardBgColorDflt();
	}

	public String getBoardBgColor() {
		return boardBaseVO.getBoardBgColor();
	}

	public String getBoardBgColorDflt() {
		return boardBaseVO.getBoardBgColorDflt();
	}

	public String getUpdUserId() {
		return boardBaseVO.getUpdUserId();
	}

	public Date getUpdDatim() {
		return boardBaseVO.getUpdDatim();
	}

	/**
	 * Both timestamp getters format the same boardBaseVO update time, this one with BaseVO's
	 * getDatimPF and getUpdDatimSF with getDatePF.
	 */
	public String getUpdDatimF() {
		return getDatimPF(boardBaseVO.getUpdDatim());
	}

	public String getUpdDatimSF() {
		return getDatePF(boardBaseVO.getUpdDatim());
	}

	/**
	 * These four getters return this object's own fields, which stay null until the matching
	 * setter runs.
	 */
	public String getWritableYn() {
		return this.writableYn;
	}
	public String getReplyableYn() {
		return this.replyableYn;
	}
	public String getMemoWritableYn() {
		return this.memoWritableYn;
	}
	public String getMemoReplyableYn() {
		return this.memoReplyableYn;
	}

	public int getPollTotTrgt() {
		return pollTotTrgt;
	}

	public int getPollHitSum() {
		return pollHitSum;
	}

	public int getPollHitYet() {
		// Returns 0 when no target is set; otherwise target minus hits. For example, pollTotTrgt
		// 40 and pollHitSum 25 give 15.
		return this.pollTotTrgt == 0 ? 0 : this.pollTotTrgt - this.pollHitSum;
	}

	public int getPollHitRate() {
		// Integer percentage truncated toward zero, with the zero check preventing division by
		// zero. For example, 25 hits of 40 gives 2500 / 40 = 62, not 63. The multiplication by 100
		// happens in int before dividing.
		return this.pollTotTrgt == 0 ? 0 : this.pollHitSum * 100 / this.pollTotTrgt;
	}

	/**
	 * Unlike the tallies above, the part type is a board setting and is read from boardBaseVO.
	 */
	public String getPollPartType() {
		return boardBaseVO.getPollPartType();
	}

	public String getLangKnd() {
		return langKnd;
	}

	/**
	 * Returns the held reference itself, so changes made through it show up in this wrapper's
	 * forwarding getters.
	 */
	public BoardBaseVO getBoardBaseVO() {
		return boardBaseVO;
	}

	public BoardPropVO getBoardPropVO() {
		return boardPropVO;
	}

	public List getBltnCateList() {
		return boardBaseVO.getBltnCateList();
	}

	public Map getBltnCateMap() {
		return boardBaseVO.getBltnCateMap();
	}

	public List getBltnExtnPropList() {
		return boardBaseVO.getBltnExtnPropList();
	}

	/**
	 * Builds a fresh filtered list on each call, so callers may modify the result without touching
	 * boardBaseVO's list.
	 */
	public List getBltnExtnUsedPropList() {
		List usedList = new ArrayList();
		// Elements are cast to BltnExtnPropVO; any other element type in the list raises
		// ClassCastException here.
		for (Iterator it = boardBaseVO.getBltnExtnPropList().iterator(); it.hasNext();) {
			BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();

			// Only an exact "Y" keeps the entry; null, "N" or lower-case "y" drop it. Source order
			// is preserved.
			if ("Y".equals(bepVO.getUseYn())) {
				usedList.add(bepVO);
			}
		}

		// Empty, not null, when no property is in use.
		return usedList;
	}

	/**
	 * Both mapper getters forward the instance held by boardBaseVO; this class creates none.
	 */
	public BltnExtnMapper getBltnExtnMapper() {
		return boardBaseVO.getBltnExtnMapper();
	}

	public BltnGidMapper getBltnGidMapper() {
		return boardBaseVO.getBltnGidMapper();
	}

	public List getVirtualBoardList() {
		return boardBaseVO.getVirtualBoardList();
	}

	// set
	public void setIsPolled(boolean isPolled) {
		// Same field as setPolled; the two setters are interchangeable.
		this.isPolled = isPolled;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateNm(String cateNm) {
		this.cateNm = cateNm;
	}

	public void setBltnCnt(int bltnCnt) {
		this.bltnCnt = bltnCnt;
	}

	public void setDstBoardId(String dstBoardId) {
		this.dstBoardId = dstBoardId;
	}

	public void setBoardId(String boardId) {
		// The id goes to both nested objects so base and property settings refer to the same
		// board; both must already be assigned.
		boardBaseVO.setBoardId(boardId);
		boardPropVO.setBoardId(boardId);
	}

	public void setBoardRid(String boardRid) {
		boardBaseVO.setBoardRid(boardRid);
	}

	public void setDomainId(long domainId) {
		boardBaseVO.setDomainId(domainId);
	}

	public void setBoardActive(String boardActive) {
		boardBaseVO.setBoardActive(boardActive);
	}

	public void setBoardSys(String boardSys) {
		boardBaseVO.setBoardSys(boardSys);
	}

	public void setOwntblYn(String owntblYn) {
		// Takes effect on the next getBltnTbl, getCnttTbl, getFileTbl, getMemoTbl or getEvalTbl
		// call, since none of them caches a result.
		boardBaseVO.setOwntblYn(owntblYn);
	}

	public void setOwntblFix(String owntblFix) {
		boardBaseVO.setOwntblFix(owntblFix);
	}

	public void setBoardType(String boardType) {
		boardBaseVO.setBoardType(boardType);
	}

	public void setMergeType(String mergeType) {
		boardBaseVO.setMergeType(mergeType);
	}

	public void setFuncYns(String funcYns) {
		boardBaseVO.setFuncYns(funcYns);
	}

	public void setReplyYn(String replyYn) {
		boardBaseVO.setReplyYn(replyYn);
	}

	public void setMemoYn(String memoYn) {
		boardBaseVO.setMemoYn(memoYn);
	}

	/** 코멘트 답글허용여부 **/
	public void setMemoReplyYn(String memoReplyYn) {
		boardBaseVO.setMemoReplyYn(memoReplyYn);
	}

	public void setSecretYn(String secretYn) {
		boardBaseVO.setSecretYn(secretYn);
	}

	public void setAbleAnonYn(String ableAnonYn) {
		boardBaseVO.setAbleAnonYn(ableAnonYn);
	}

	public void setAnonYn(String anonYn) {
		boardBaseVO.setAnonYn(anonYn);
	}

	public void setTermYn(String termYn) {
		boardBaseVO.setTermYn(termYn);
	}

	public void setCateYn(String cateYn) {
		boardBaseVO.setCateYn(cateYn);
	}

	public void setExtUseYn(String extUseYn) {
		boardBaseVO.setExtUseYn(extUseYn);
	}

	public void setAccSetYn(String accSetYn) {
		boardBaseVO.setAccSetYn(accSetYn);
	}

	public void setBugaYns(String bugaYns) {
		boardBaseVO.setBugaYns(bugaYns);
	}

	public void setDelFlagYn(String delFlagYn) {
		boardBaseVO.setDelFlagYn(delFlagYn);
	}

	public void setNoticeYn(String noticeYn) {
		boardBaseVO.setNoticeYn(noticeYn);
	}

	public void setPermitYn(String permitYn) {
		boardBaseVO.setPermitYn(permitYn);
	}

	public void setRcmdYn(String rcmdYn) {
		boardBaseVO.setRcmdYn(rcmdYn);
	}

	public void setEvalYn(String evalYn) {
		boardBaseVO.setEvalYn(evalYn);
	}

	public void setAttnYn(String attnYn) {
		boardBaseVO.setAttnYn(attnYn);
	}

	public void setSnntYn(String snntYn) {
		boardBaseVO.setSnntYn(snntYn);
	}

	public void setSubBrdYn(String subBrdYn) {
		boardBaseVO.setSubBrdYn(subBrdYn);
	}

	public void setMemoBadYn(String memoBadYn) {
		boardBaseVO.setMemoBadYn(memoBadYn);
	}

	public void setOwnGrdYn(String ownGrdYn) {
		boardBaseVO.setOwnGrdYn(ownGrdYn);
	}

	public void setPollImgYn(String pollImgYn) {
		boardBaseVO.setPollImgYn(pollImgYn);
	}

	public void setGrdAuthYn(String grdAuthYn) {
		boardBaseVO.setGrdAuthYn(grdAuthYn);
	}

	public void setOrgDelYn(String orgDelYn) {
		boardBaseVO.setOrgDelYn(orgDelYn);
	}

	public void setBltnBadYn(String bltnBadYn) {
		boardBaseVO.setBltnBadYn(bltnBadYn);
	}

	public void setListYns(String listYns) {
		boardBaseVO.setListYns(listYns);
	}

	public void setListAtchYn(String listAtchYn) {
		boardBaseVO.setListAtchYn(listAtchYn);
	}

	public void setListCnttYn(String listCnttYn) {
		boardBaseVO.setListCnttYn(listCnttYn);
	}

	public void setListOrgYn(String listOrgYn) {
		boardBaseVO.setListOrgYn(listOrgYn);
	}

	public void setListImageYn(String listImageYn) {
		boardBaseVO.setListImageYn(listImageYn);
	}

	public void setReadYns(String readYns) {
		boardBaseVO.setReadYns(readYns);
	}

	public void setReadListYn(String readListYn) {
		boardBaseVO.setReadListYn(readListYn);
	}

	public void setReadReplyYn(String readReplyYn) {
		boardBaseVO.setReadReplyYn(readReplyYn);
	}

	/** 본문답글YN **/
	public void setReadReplyCnttYn(String readReplyCnttYn) {
		boardBaseVO.setReadReplyCnttYn(readReplyCnttYn);
	}

	public void setReadMultiYn(String readMultiYn) {
		boardBaseVO.setReadMultiYn(readMultiYn);
	}

	public void setSrchYns(String srchYns) {
		boardBaseVO.setSrchYns(srchYns);
	}

	public void setSrchNickYn(String srchNickYn) {
		boardBaseVO.setSrchNickYn(srchNickYn);
	}

	public void setSrchSubjYn(String srchSubjYn) {
		boardBaseVO.setSrchSubjYn(srchSubjYn);
	}

	public void setSrchCnttYn(String srchCnttYn) {
		boardBaseVO.setSrchCnttYn(srchCnttYn);
	}

	public void setSrchAtchYn(String srchAtchYn) {
		boardBaseVO.setSrchAtchYn(srchAtchYn);
	}

	public void setSrchRegYn(String srchRegYn) {
		boardBaseVO.setSrchRegYn(srchRegYn);
	}

	public void setSrchReplyYn(String srchReplyYn) {
		boardBaseVO.setSrchReplyYn(srchReplyYn);
	}

	public void setSrchMemoYn(String srchMemoYn) {
		boardBaseVO.setSrchMemoYn(srchMemoYn);
	}

	public void setTtlYns(String ttlYns) {
		boardBaseVO.setTtlYns(ttlYns);
	}

	public void setTtlNoYn(String ttlNoYn) {
		boardBaseVO.setTtlNoYn(ttlNoYn);
	}

	public void setTtlThumbYn(String ttlThumbYn) {
		boardBaseVO.setTtlThumbYn(ttlThumbYn);
	}

	public void setTtlCateYn(String ttlCateYn) {
		boardBaseVO.setTtlCateYn(ttlCateYn);
	}

	public void setTtlIconYn(String ttlIconYn) {
		boardBaseVO.setTtlIconYn(ttlIconYn);
	}

	public void setTtlNewYn(String ttlNewYn) {
		boardBaseVO.setTtlNewYn(ttlNewYn);
	}

	public void setTtlReplyYn(String ttlReplyYn) {
		boardBaseVO.setTtlReplyYn(ttlReplyYn);
	}

	public void setTtlMemoYn(String ttlMemoYn) {
		boardBaseVO.setTtlMemoYn(ttlMemoYn);
	}

	public void setTtlPntYn(String ttlPntYn) {
		boardBaseVO.setTtlPntYn(ttlPntYn);
	}

	public void setTtlNickYn(String ttlNickYn) {
		boardBaseVO.setTtlNickYn(ttlNickYn);
	}

	public void setTtlRegYn(String ttlRegYn) {
		boardBaseVO.setTtlRegYn(ttlRegYn);
	}

	public void setTtlReadYn(String ttlReadYn) {
		boardBaseVO.setTtlReadYn(ttlReadYn);
	}

	public void setTtlLens(String ttlLens) {
		boardBaseVO.setTtlLens(ttlLens);
	}

	public void setSubjSize(int subjSize) {
		boardBaseVO.setSubjSize(subjSize);
	}

	public void setNickSize(int nickSize) {
		boardBaseVO.setNickSize(nickSize);
	}

	public void setThumbSize(int thumbSize) {
		boardBaseVO.setThumbSize(thumbSize);
	}

	public void setTermFlag(String termFlag) {
		boardBaseVO.setTermFlag(termFlag);
	}

	public void setBoardSkin(String boardSkin) {
		boardBaseVO.setBoardSkin(boardSkin);
	}

	public void setRaiseColor(String raiseColor) {
		boardBaseVO.setRaiseColor(raiseColor);
	}

	public void setRaiseCnt(int raiseCnt) {
		boardBaseVO.setRaiseCnt(raiseCnt);
	}

	public void setNewTerm(int newTerm) {
		boardBaseVO.setNewTerm(newTerm);
	}

	public void setMaxFileCnt(int maxFileCnt) {
		boardBaseVO.setMaxFileCnt(maxFileCnt);
	}

	public void setMaxFileSize(long maxFileSize) {
		boardBaseVO.setMaxFileSize(maxFileSize);
	}

	public void setMaxFileDown(int maxFileDown) {
		boardBaseVO.setMaxFileDown(maxFileDown);
	}

	public void setListSetCnt(int listSetCnt) {
		boardBaseVO.setListSetCnt(listSetCnt);
	}

	public void setBadStdCnt(int badStdCnt) {
		boardBaseVO.setBadStdCnt(badStdCnt);
	}

	public void setMiniTrgtWin(String miniTrgtWin) {
		boardBaseVO.setMiniTrgtWin(miniTrgtWin);
	}

	public void setMiniTrgtUrl(String miniTrgtUrl) {
		boardBaseVO.setMiniTrgtUrl(miniTrgtUrl);
	}

	public void setExtnClassNm(String extnClassNm) {
		boardBaseVO.setExtnClassNm(extnClassNm);
	}

	public void setBoardWidth(int boardWidth) {
		boardBaseVO.setBoardWidth(boardWidth);
	}

	public void setTopHtml(String topHtml) {
		boardBaseVO.setTopHtml(topHtml);
	}

	public void setBottomHtml(String bottomHtml) {
		boardBaseVO.setBottomHtml(bottomHtml);
	}

	public void setBoardBgPic(String boardBgPic) {
		boardBaseVO.setBoardBgPic(boardBgPic);
	}

	public void setBoardBgColor(String boardBgColor) {
		boardBaseVO.setBoardBgColor(boardBgColor);
	}

	public void setUpdUserId(String updUserId) {
		// Written to both nested objects, mirroring setBoardId; getUpdUserId reads it back only
		// from boardBaseVO.
		boardBaseVO.setUpdUserId(updUserId);
		boardPropVO.setUpdUserId(updUserId);
	}

	public void setUpdDatim(Date updDatim) {
		// Same Date reference is handed to both nested objects; getUpdDatim and its formatted
		// variants read from boardBaseVO.
		boardBaseVO.setUpdDatim(updDatim);
		boardPropVO.setUpdDatim(updDatim);
	}
	public void setWritableYn(String value) {
		// The four permission setters touch only this object's fields; neither nested object ever
		// sees these values.
		this.writableYn = value;
	}
	public void setReplyableYn(String value) {
		this.replyableYn = value;
	}
	public void setMemoWritableYn(String value) {
		this.memoWritableYn = value;
	}
	public void setMemoReplyableYn(String value) {
		this.memoReplyableYn = value;
	}

	public void setPollTotTrgt(int pollTotTrgt) {
		// Setting zero makes getPollHitYet and getPollHitRate return 0 whatever pollHitSum holds.
		this.pollTotTrgt = pollTotTrgt;
	}

	public void setPollHitSum(int pollHitSum) {
		this.pollHitSum = pollHitSum;
	}

	public void setPollPartType(String pollPartType) {
		boardBaseVO.setPollPartType(pollPartType);
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}

	public void setBoardBaseVO(BoardBaseVO boardBaseVO) {
		// Replacing the reference redirects every forwarding accessor; values set earlier through
		// this wrapper stay in the old object and are not copied.
		this.boardBaseVO = boardBaseVO;
	}

	public void setBoardPropVO(BoardPropVO boardPropVO) {
		// Same effect for the pass-through accessors; setBoardId, setUpdUserId and setUpdDatim
		// values set before the swap are not carried over.
		this.boardPropVO = boardPropVO;
	}

	public void setBltnExtnPropList(List bltnExtnPropList) {
		// The list stored here is what getBltnExtnUsedPropList filters on its next call.
		boardBaseVO.setBltnExtnPropList(bltnExtnPropList);
	}

	public void setBltnCateList(List bltnCateList) {
		boardBaseVO.setBltnCateList(bltnCateList);
	}

	public void setBltnExtnMapper(BltnExtnMapper bltnExtnMapper) {
		boardBaseVO.setBltnExtnMapper(bltnExtnMapper);
	}

	public void setBltnGidMapper(BltnGidMapper bltnGidMapper) {
		boardBaseVO.setBltnGidMapper(bltnGidMapper);
	}

	public void setVirtualBoardList(List virtualBoardList) {
		boardBaseVO.setVirtualBoardList(virtualBoardList);
	}

	public String getImgList() {
		// Pattern shared by the image getters: context path, fixed skin folder, raw skin name,
		// then the file name. With contextPath "/portal" and skin "basic" this yields "<img
		// src='/portal/board/images/board/skin/basic/imgList.gif' align='absmiddle'>". A null skin
		// is concatenated as the text "null".
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgList.gif' align='absmiddle'>";
	}

	public String getImgWrite() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgWrite.gif' align='absmiddle'>";
	}

	public String getImgReply() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgReply.gif' align='absmiddle'>";
	}

	public String getImgModify() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgModify.gif' align='absmiddle'>";	
	}

	public String getImgSave() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSave.gif' align='absmiddle'>";	
	}

	public String getImgDelete() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgDelete.gif' align='absmiddle'>";
	}

	public String getImgCancel() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgCancel.gif' align='absmiddle'>";
	}

	public String getImgPreview() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPreview.gif' align='absmiddle'>";	
	}

	public String getImgSearch() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSearch.gif' align='absmiddle'>";
	}

	public String getImgSmallPoll() {
		// Built fresh on each call, like every image getter, so a skin change through setBoardSkin
		// applies to the next tag.
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSmallPoll.gif' align='absmiddle'>";
	}

	public String getImgTotal() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgTotal.gif' align='absmiddle'>";
	}

	public String getImgNotice() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgNotice.gif' align='absmiddle'>";
	}

	public String getImgDoc() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgDoc.gif' align='absmiddle'>";
	}

	public String getImgFile() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgFile.gif' align='absmiddle'>";
	}

	public String getImgRe() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgRe.gif' align='absmiddle'>";
	}

	public String getImgReCnt() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgReCnt.gif' align='absmiddle'>";	
	}

	public String getImgMemo() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgMemo.gif' align='absmiddle'>";	
	}

	public String getImgMemoR() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgMemoR.gif' align='absmiddle'>";	
	}

	public String getImgMemoU() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgMemoU.gif' align='absmiddle'>";	
	}

	public String getImgMemoX() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgMemoX.gif' align='absmiddle'>";	
	}

	public String getImgComment() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgComment.gif' align='absmiddle'>";
	}

	public String getImgCommentX() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgCommentX.gif' align='absmiddle'>";	
	}

	public String getImgNew() {
		// Only the tag is built here; whether a post counts as new is decided elsewhere, for
		// example from getNewTerm.
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgNew.gif' align='absmiddle'>";	
	}

	public String getImgTitle() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgTitle.gif' align='absmiddle'>";	
	}

	public String getImgAllsee() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgAllsee.gif' align='absmiddle'>";	
	}

	public String getImgSrch() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSrch.gif' align='absmiddle'>";	
	}

	public String getImgSrchX() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSrchX.gif' align='absmiddle'>";	
	}

	public String getImgLoading() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgLoading.gif' align='absmiddle'>";	
	}

	public String getImgSubj() {
		// Carries id imgSubj so page script can find the element, and points at the "On" file,
		// while getImgNm and getImgCntt point at "Off" files. The src also has no contextPath
		// prefix.
		return "<img id=imgSubj src='/board/images/board/skin/" + boardBaseVO.getBoardSkin()
				+ "/imgSubjOn.gif' align='absmiddle'>";
	}

	public String getImgNm() {
		// Carries id imgNm and uses the "Off" file name.
		return "<img id=imgNm src='/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgNmOff.gif' align='absmiddle'>";
	}

	public String getImgCntt() {
		// Carries id imgCntt and uses the "Off" file name.
		return "<img id=imgCntt src='/board/images/board/skin/" + boardBaseVO.getBoardSkin()
				+ "/imgCnttOff.gif' align='absmiddle'>";
	}

	public String getImgXox() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgXox.gif' align='absmiddle'>";	
	}

	public String getBgLine() {
		// Returns a background attribute fragment, not a whole tag, so it is meant to be placed
		// inside another element's markup.
		return "background='/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/bgLine.gif'";
	}

	public String getImgRcmdUp() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgRcmdUp.gif' align='absmiddle'>";
	}

	public String getImgRcmdDn() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgRcmdDn.gif' align='absmiddle'>";
	}

	public String getImgPermit() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPermit.gif' align='absmiddle'>";	
	}

	public String getImgForbid() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgForbid.gif' align='absmiddle'>";	
	}

	public String getImgSecret() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSecret.gif' align='absmiddle'>";	
	}

	public String getImgProhibit() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgProhibit.gif' align='absmiddle'>";
	}

	public String getImgPollL() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPollL.gif' align='absmiddle'>";	
	}

	public String getImgPollC() {
		// Unlike the other poll pieces, this tag carries name pollC and an explicit width 1 and
		// height 12, so the page can address it by name and the size does not come from the image
		// file.
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin()
				+ "/imgPollC.gif' align='absmiddle' name=pollC width=1 height=12>";
	}

	public String getImgPollR() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPollR.gif' align='absmiddle'>";	
	}

	public String getImgPoll() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPoll.gif' align='absmiddle'>";	
	}

	public String getImgSelected() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgSelected.gif' align='absmiddle'>";	
	}

	public String getImgPrevBltn() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgPrevBltn.gif' align='absmiddle'>";	
	}

	public String getImgNextBltn() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgNextBltn.gif' align='absmiddle'>";	
	}

	public String getImgBest9() {
		// Nine getters count down from Best9 to Best1, each embedding its digit in the file name;
		// the BestAn series below follows the same scheme with an "An" infix. A rank outside 1 to
		// 9 has no getter.
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest9.gif' align='absmiddle'>";
	}

	public String getImgBest8() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest8.gif' align='absmiddle'>";
	}

	public String getImgBest7() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest7.gif' align='absmiddle'>";
	}

	public String getImgBest6() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest6.gif' align='absmiddle'>";
	}

	public String getImgBest5() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest5.gif' align='absmiddle'>";
	}

	public String getImgBest4() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest4.gif' align='absmiddle'>";
	}

	public String getImgBest3() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest3.gif' align='absmiddle'>";
	}

	public String getImgBest2() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest2.gif' align='absmiddle'>";	
	}

	public String getImgBest1() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBest1.gif' align='absmiddle'>";
	}

	public String getImgBestAn9() {
		// Same scheme as the Best series; only the "An" infix in the file name differs.
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn9.gif' align='absmiddle'>";
	}

	public String getImgBestAn8() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn8.gif' align='absmiddle'>";
	}

	public String getImgBestAn7() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn7.gif' align='absmiddle'>";
	}

	public String getImgBestAn6() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn6.gif' align='absmiddle'>";	
	}

	public String getImgBestAn5() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn5.gif' align='absmiddle'>";	
	}

	public String getImgBestAn4() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn4.gif' align='absmiddle'>";	
	}

	public String getImgBestAn3() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn3.gif' align='absmiddle'>";	
	}

	public String getImgBestAn2() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn2.gif' align='absmiddle'>";	
	}

	public String getImgBestAn1() {
		return "<img src='" + contextPath + "/board/images/board/skin/" + boardBaseVO.getBoardSkin() + "/imgBestAn1.gif' align='absmiddle'>";	
	}

	// pass through
	public String getBltnAccGrades() {
		// From here on, reads forward to boardPropVO instead of boardBaseVO.
		return boardPropVO.getBltnAccGrades();
	}

	public int getInputTerm() {
		return boardPropVO.getInputTerm();
	}

	public String getEvalLevel() {
		return boardPropVO.getEvalLevel();
	}

	public String getBestLimit() {
		return boardPropVO.getBestLimit();
	}

	public String getExtMask() {
		return boardPropVO.getExtMask();
	}

	public String getBadExtMask() {
		return boardPropVO.getBadExtMask();
	}

	public String getAcceptIp() {
		return boardPropVO.getAcceptIp();
	}

	public String getAcceptId() {
		return boardPropVO.getAcceptId();
	}

	public String getBadIp() {
		return boardPropVO.getBadIp();
	}

	public String getBadId() {
		return boardPropVO.getBadId();
	}

	public String getBadNick() {
		return boardPropVO.getBadNick();
	}

	public String getBadNickDflt() {
		// The Dflt getters in this group have no matching setters here, so their values come only
		// from how boardPropVO was filled.
		return boardPropVO.getBadNickDflt();
	}

	public String getBadCntt() {
		return boardPropVO.getBadCntt();
	}

	public String getBadCnttDflt() {
		return boardPropVO.getBadCnttDflt();
	}

	public String getBadNickYn() {
		return boardPropVO.getBadNickYn();
	}

	public String getBadCnttYn() {
		return boardPropVO.getBadCnttYn();
	}

	public String getBadCnttCommon() {
		return boardPropVO.getBadCnttCommon();
	}

	public String getBadCnttCommonDflt() {
		return boardPropVO.getBadCnttCommonDflt();
	}

	public long getLimitSize() {
		// Returned as long, matching setLimitSize, so sizes above the int range are carried
		// unchanged.
		return boardPropVO.getLimitSize();
	}

	public List getEvalLevelList() {
		// The list and map are taken from boardPropVO as is; any parsing of the evalLevel or
		// bestLimit strings into them happens there.
		return boardPropVO.getEvalLevelList();
	}

	public Map getBestLimitMap() {
		return boardPropVO.getBestLimitMap();
	}

	// pass through set
	public void setBltnAccGrades(String bltnAccGrades) {
		// Writes go only to boardPropVO; boardBaseVO holds no copy of these values.
		boardPropVO.setBltnAccGrades(bltnAccGrades);
	}

	public void setInputTerm(int inputTerm) {
		boardPropVO.setInputTerm(inputTerm);
	}

	public void setEvalLevel(String evalLevel) {
		boardPropVO.setEvalLevel(evalLevel);
	}

	public void setBestLimit(String bestLimit) {
		boardPropVO.setBestLimit(bestLimit);
	}

	public void setExtMask(String extMask) {
		boardPropVO.setExtMask(extMask);
	}

	public void setBadExtMask(String badExtMask) {
		boardPropVO.setBadExtMask(badExtMask);
	}

	public void setAcceptIp(String acceptIp) {
		boardPropVO.setAcceptIp(acceptIp);
	}

	public void setAcceptId(String acceptId) {
		boardPropVO.setAcceptId(acceptId);
	}

	public void setBadIp(String badIp) {
		boardPropVO.setBadIp(badIp);
	}

	public void setBadId(String badId) {
		boardPropVO.setBadId(badId);
	}

	public void setBadNick(String badNick) {
		boardPropVO.setBadNick(badNick);
	}

	public void setBadCntt(String badCntt) {
		boardPropVO.setBadCntt(badCntt);
	}

	public void setBadNickYn(String badNickYn) {
		boardPropVO.setBadNickYn(badNickYn);
	}

	public void setBadCnttYn(String badCnttYn) {
		boardPropVO.setBadCnttYn(badCnttYn);
	}

	public void setBadCnttCommon(String badCnttCommon) {
		boardPropVO.setBadCnttCommon(badCnttCommon);
	}

	public void setLimitSize(long limitSize) {
		// Stored in boardPropVO and read back by getLimitSize through the same object.
		boardPropVO.setLimitSize(limitSize);
	}

	/**
	 * Overrides the BaseVO accessor to return this class's own field, which was captured from
	 * SystemUtil at construction unless replaced.
	 */
	@Override
	public String getContextPath() {
		return contextPath;
	}

	/**
	 * Changes the prefix of every later image tag except getImgSubj, getImgNm, getImgCntt and
	 * getBgLine, which do not use the field.
	 */
	@Override
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public int getPollPntSum() {
		return pollPntSum;
	}

	public void setPollPntSum(int pollPntSum) {
		this.pollPntSum = pollPntSum;
	}

	public String getPollEvalRemark() {
		return pollEvalRemark;
	}

	public void setPollEvalRemark(String pollEvalRemark) {
		this.pollEvalRemark = pollEvalRemark;
	}

	public void setPolled(boolean isPolled) {
		// Same field as setIsPolled.
		this.isPolled = isPolled;
	}

	public String getBilingualYn() {
		return bilingualYn;
	}

	public void setBilingualYn(String bilingualYn) {
		// Replaces the "N" default; passing null makes getBilingualYn return null.
		this.bilingualYn = bilingualYn;
	}

	/**
	 * Includes both nested objects through their own toString, so the output length depends on
	 * what they print; both may be null and print as "null".
	 */
	@Override
	public String toString() {
		return "BoardVO [isPolled=" + isPolled + ", cateId=" + cateId + ", cateNm=" + cateNm + ", bltnCnt=" + bltnCnt
				+ ", dstBoardId=" + dstBoardId + ", writableYn=" + writableYn + ", replyableYn=" + replyableYn
				+ ", memoWritableYn=" + memoWritableYn + ", memoReplyableYn=" + memoReplyableYn + ", pollTotTrgt=" + pollTotTrgt
				+ ", pollHitSum=" + pollHitSum + ", pollPntSum=" + pollPntSum + ", pollEvalRemark="
				+ pollEvalRemark + ", contextPath=" + contextPath + ", langKnd=" + langKnd + ", bilingualYn="
				+ bilingualYn + ", boardBaseVO=" + boardBaseVO + ", boardPropVO=" + boardPropVO + "]";
	}

}
