/*
 * Carries the list and search state of a board view: board and category identifiers, up to five
 * search key and type pairs, a date range, sorting, paging counters, a row window for paged
 * queries, and the feed and entry flag strings. Several setters filter their input before storing
 * it, and several getters replace null or zero with defaults. getSttVO copies the current state
 * into a fresh BoardSttVO through those getters, so the defaults and formatting carry over into
 * the VO. getLimit and getOffset turn the 1-based, inclusive startRow/endRow window into a row
 * count and a zero-based offset.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.vo.BoardSttVO;

/**
 * 
 * Form class for board status
 * 
 */
public class BoardSttForm extends BaseForm {
	private long domainId;
	private String boardId;
	private String cmpBrdId;
	private String bltnNo;
	private String cateId;
	private String bltnCateId;
	private String listOpt;

	private String srchKey;
	private String srchType;
	private String srchKey1;
	private String srchType1;
	private String srchKey2;
	private String srchType2;
	private String srchKey3;
	private String srchType3;
	private String srchKey4;
	private String srchType4;
	private String srchDelFlag;
	/**
	 * Both sort fields go into the VO unchanged; a column that is never set stays null while the
	 * method stays "ASC".
	 */
	private String sortColumn = null;
	private String sortMethod = "ASC";

	private String srchBgnReg;
	private String srchEndReg;
	private String srchReplYn;
	private String srchMemoYn;
	private String srchUserId;
	private String srchNmKor;

	private String cntIdxStr;
	private String todayQuery;

	private String srchQuery; // executing query for search
	private String cateQuery;
	private String userPass; // user password

	private String rtnBltnNo;

	private int page; // 현재 페이지
	private int totalPage; // total pages
	private int totalBltns; // total bulletins (and/or replies)
	private int newBltns; // total new bulletins (and/or replies)
        
        /**
         * Until both are set, getLimit returns 0-0+1 = 1 and getOffset returns -1.
         */
        private int startRow = 0;
        private int endRow = 0;
	// 기타 정보 예비.
	private String extInfo0;
	private String extInfo1;

	private String bltnGidSql;

	private String onlyReplYn;
	private String onlyMemoYn;

	private String scopeType;
	private String pageBgn;
	private String pageEnd;

	private String feed;
	private String entry;
	private String id;
	private String prinId;
        
        private String wallUserId;

	public long getDomainId() {
		return domainId;
	}


	public String getBoardId() {
		return boardId;
	}

	public String getCmpBrdId() {
		return cmpBrdId;
	}

	public String getBltnNo() {
		return bltnNo;
	}

	public String getCateId() {
		return cateId;
	}

	public String getBltnCateId() {
		// Null reads as "-1", so getSttVO never hands the VO a null category id.
		return (bltnCateId == null ? "-1" : bltnCateId);
	}

	public String getListOpt() {
		return listOpt;
	}

	public String getSrchKey() {
		return srchKey == null ? "" : srchKey;
	}

	public String getSrchType() {
		return srchType == null ? "" : srchType;
	}

	public String getSrchKey1() {
            // Only pairs 1 and 2 (and the unnumbered pair) default to an empty string;
            // getSrchKey3/4 and getSrchType3/4 return null when unset.
            return srchKey1 == null ? "" : srchKey1;
	}

	public String getSrchType1() {
            return srchType1 == null ? "" : srchType1;
	}

	public String getSrchKey2() {
            return srchKey2 == null ? "" : srchKey2;
	}

	public String getSrchType2() {
            return srchType2 == null ? "" : srchType2;
	}

	public String getSrchBgnReg() {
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

	public String getSrchUserId() {
		return srchUserId;
	}

	public String getSrchNmKor() {
		return srchNmKor;
	}

	public String getCntIdxStr() {
		return cntIdxStr;
	}

	public String getTodayQuery() {
		return todayQuery;
	}

	public String getSrchQuery() {
		return srchQuery;
	}

	public String getCateQuery() {
		return cateQuery;
	}

	public String getUserPass() {
		return userPass;
	}

	public String getRtnBltnNo() {
		return rtnBltnNo;
	}

	public int getPage() {
		return (page == 0 ? 1 : page);
	}

	@Override
	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalBltns() {
		return totalBltns;
	}

	public int getNewBltns() {
		return newBltns;
	}

	public String getExtInfo0() {
		return extInfo0;
	}

	public String getExtInfo1() {
		return extInfo1;
	}

	public String getBltnGidSql() {
		return bltnGidSql;
	}

	public String getOnlyReplYn() {
		return onlyReplYn;
	}

	public String getOnlyMemoYn() {
		return onlyMemoYn;
	}

	public String getScopeType() {
		return scopeType;
	}

	public String getPageBgn() {
		return pageBgn;
	}

	public String getPageEnd() {
            return pageEnd;
	}

	public String getFeed() {
            return feed;
	}

	public String getFAllYn() {
		// feed is read by position: character 0 backs getFAllYn, 1 getFRegYn, 2 getFUpdYn, 3
		// getFReplyYn, and everything from 4 on backs getFMemoYn. A position past the end of the
		// string reads as "N"; for example, feed "YN" gives Y, N, N, N, N.
		return (this.feed != null && this.feed.length() > 0 ? this.feed
				.substring(0, 1)
				: "N");
	}

	public String getFRegYn() {
		return (this.feed != null && this.feed.length() > 1 ? this.feed
				.substring(1, 2)
				: "N");
	}

	public String getFUpdYn() {
		return (this.feed != null && this.feed.length() > 2 ? this.feed
				.substring(2, 3)
				: "N");
	}

	public String getFReplyYn() {
		return (this.feed != null && this.feed.length() > 3 ? this.feed
				.substring(3, 4)
				: "N");
	}

	public String getFMemoYn() {
		// substring(4) takes the whole remainder, so feed "YNNNYY" returns "YY" here, not a single
		// character.
		return (this.feed != null && this.feed.length() > 4 ? this.feed
				.substring(4) : "N");
	}

	public String getEntry() {
		return entry;
	}

	public String getECnttYn() {
		// entry works the same way: position 0 backs getECnttYn and the remainder backs
		// getEAtchYn, so entry "Y" gives Y and N.
		return (this.entry != null && this.entry.length() > 0 ? this.entry
				.substring(0, 1) : "N");
	}

	public String getEAtchYn() {
		return (this.entry != null && this.entry.length() > 1 ? this.entry
				.substring(1) : "N");
	}

	public String getId() {
		return id;
	}

	public String getPrinId() {
		return prinId;
	}
        public String getWallUserId(){
            return this.wallUserId;
        }
        public void setDomainId(long l) {
		this.domainId = l;
	}

        public void setBoardId(String s) {
		// setBid writes the same field through the same FormatUtil.filterMetaChar call, so
		// whichever of the two setters runs last decides boardId.
		boardId = FormatUtil.filterMetaChar(s);
    }

    public void setCmpBrdId(String s) {
		this.cmpBrdId = s;
	}

	public void setBltnNo(String s) {
		this.bltnNo = s;
	}

	public void setCateId(String s) {
		this.cateId = s;
	}

	public void setBltnCateId(String s) {
		// keep only letters, digits and - _ . ,
		this.bltnCateId = s.replaceAll("[^A-Z^a-z^0-9^\\-^_^.^,]", "");
	}

	public void setListOpt(String s) {
		this.listOpt = s;
	}

	public void setSrchKey(String s) {
		// Every search key setter goes through FormatUtil.filterInjectedSQL, while the search type
		// setters store their input as given.
		this.srchKey = FormatUtil.filterInjectedSQL(s);
	}

	public void setSrchType(String s) {
		this.srchType = s;
	}

	public void setSrchKey1(String s) {
		this.srchKey1 = FormatUtil.filterInjectedSQL(s);
	}

	public void setSrchType1(String s) {
		this.srchType1 = s;
	}

	public void setSrchKey2(String s) {
		this.srchKey2 = FormatUtil.filterInjectedSQL(s);
	}

	public void setSrchKey3(String s) {
		this.srchKey3 = FormatUtil.filterInjectedSQL(s);
	}

	public void setSrchKey4(String s) {
		this.srchKey4 = FormatUtil.filterInjectedSQL(s);
	}


	public void setSrchType2(String s) {
		this.srchType2 = s;
	}

	public void setSrchBgnReg(String s) {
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

	public void setSrchUserId(String s) {
		this.srchUserId = s;
	}

	public void setSrchNmKor(String s) {
		this.srchNmKor = s;
	}

	public void setCntIdxStr(String s) {
		this.cntIdxStr = s;
	}

	public void setTodayQuery(String s) {
		this.todayQuery = s;
	}

	public void setSrchQuery(String s) {
		this.srchQuery = s;
	}

	public void setCateQuery(String s) {
		this.cateQuery = s;
	}

	public void setUserPass(String s) {
		this.userPass = s;
	}

	public void setRtnBltnNo(String s) {
		this.rtnBltnNo = s;
	}

	public void setPage(int i) {
		this.page = i;
	}

	@Override
	public void setTotalPage(int i) {
		this.totalPage = i;
	}

	public void setTotalBltns(int i) {
		this.totalBltns = i;
	}

	public void setNewBltns(int i) {
		this.newBltns = i;
	}

	public void setExtInfo0(String s) {
		this.extInfo0 = s;
	}

	public void setExtInfo1(String s) {
		this.extInfo1 = s;
	}

	public void setBltnGidSql(String s) {
		this.bltnGidSql = s;
	}

	public void setOnlyReplYn(String s) {
		this.onlyReplYn = s;
	}

	public void setOnlyMemoYn(String s) {
		this.onlyMemoYn = s;
	}

	public void setScopeType(String s) {
		this.scopeType = s;
	}

	public void setPageBgn(String s) {
		this.pageBgn = s;
	}

	public void setPageEnd(String s) {
		this.pageEnd = s;
	}

	public void setFeed(String s) {
		this.feed = s;
	}

	public void setEntry(String s) {
		this.entry = s;
	}

	public void setId(String s) {
		this.id = s;
	}

	public void setPrinId(String s) {
		this.prinId = s;
	}

	public void setWallUserId(String s){
		this.wallUserId = FormatUtil.filterInjectedSQL(s);
	}

        public void setBid(String value) {
		boardId = FormatUtil.filterMetaChar(value);
    }

	public String getSrchKey3() {
		return srchKey3;
	}

	public String getSrchType3() {
		return srchType3;
	}

	public String getSrchKey4() {
		return srchKey4;
	}

	public String getSrchType4() {
		return srchType4;
	}

	public void setSrchType4(String srchType4) {
		this.srchType4 = srchType4;
	}

	public void setSrchType3(String srchType3) {
		this.srchType3 = srchType3;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public String getSortMethod() {
		return sortMethod;
	}

	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}

	/**
	 * A new VO is built on each call, and every value is read through a getter, so page 0 arrives
	 * as 1, null search pairs 1 and 2 arrive as "", and the dates arrive formatted rather than as
	 * the stored digits. getCmd and getPageSize come from BaseForm. domainId, srchUserId,
	 * srchNmKor, the query strings and the row window are not copied.
	 */
	public BoardSttVO getSttVO() {
		BoardSttVO brdSttVO = new BoardSttVO();

		brdSttVO.setBltnCateId(this.getBltnCateId());
		// The three counts go in one call in the order total pages, total bulletins, new
		// bulletins.
		brdSttVO.setBltnCnts(getTotalPage(), getTotalBltns(), getNewBltns());
		brdSttVO.setBltnNo(getBltnNo());
		brdSttVO.setBoardId(getBoardId());
		brdSttVO.setCateId(getCateId());
		brdSttVO.setCmd(getCmd());
		brdSttVO.setCmpBrdId(getCmpBrdId());
		brdSttVO.setListOpt(getListOpt());
		brdSttVO.setOnlyMemoYn(getOnlyMemoYn());
		brdSttVO.setOnlyReplYn(getOnlyReplYn());
		brdSttVO.setPage(getPage());
		brdSttVO.setPageSize(getPageSize());
		brdSttVO.setSrchBgnReg(getSrchBgnReg());
		brdSttVO.setSrchEndReg(getSrchEndReg());
		brdSttVO.setSrchKey(getSrchKey());
		brdSttVO.setSrchMemoYn(getSrchMemoYn());
		brdSttVO.setSrchReplYn(getSrchReplYn());
		brdSttVO.setSrchType(getSrchType());
		brdSttVO.setWallUserId(getWallUserId());
		brdSttVO.setSrchDelFlag(getSrchDelFlag());
		brdSttVO.setSrchKey1(getSrchKey1());
		brdSttVO.setSrchKey2(getSrchKey2());
		brdSttVO.setSrchKey3(getSrchKey3());
		brdSttVO.setSrchKey4(getSrchKey4());
		brdSttVO.setSrchType1(getSrchType1());
		brdSttVO.setSrchType2(getSrchType2());
		brdSttVO.setSrchType3(getSrchType3());
		brdSttVO.setSrchType4(getSrchType4());

		brdSttVO.setSortColumn(getSortColumn());
		brdSttVO.setSortMethod(getSortMethod());
		return brdSttVO;
	}

	/**
	 * 삭제 글 보기 옵션
	 */
	public String getSrchDelFlag() {
		return srchDelFlag;
	}

	/**
	 * 삭제 글 보기 옵션
	 */
	public void setSrchDelFlag(String srchDelFlag) {
		this.srchDelFlag = srchDelFlag;
	}

	/**
	 * Row range for paged queries
	 */
	public int getStartRow() {
		return startRow;
	}
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	public int getEndRow() {
		return endRow;
	}
	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
	public int getLimit() {
		// The window is inclusive at both ends: startRow 11 and endRow 20 give 10 rows.
		return endRow-startRow+1;
	}
	public int getOffset() {
		// Converts the 1-based start row to a zero-based offset: startRow 11 gives 10, and
		// startRow 1 gives 0.
		return startRow-1;
	}

}
