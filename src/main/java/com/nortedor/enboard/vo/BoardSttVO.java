package com.nortedor.enboard.vo;

/**
 * 게시판 설정 정보
 */
public class BoardSttVO extends BaseVO {
	/**
	 * Holds list and view state for a board request; fields marked SESSION are carried in the
	 * session.
	 */
	private String boardId;						//게시판코드 - SESSION
	private String cmpBrdId;					//선택되어진 사내통합게시판ID
	private String cateId;						//게시물 분류ID - SESSION
	private String cateNm;						//게시물 분류명
	private String bltnCateId;					//연결하고자 하는 게시판의 분류ID
	private String bltnNo;						//게시물 일련번호 key field
	/**
	 * The field name starts with a capital letter, while its accessors are getListOpt and
	 * setListOpt.
	 */
	private String ListOpt;						//List / View
	/**
	 * Only a setter exists, so the value cannot be read back through this class.
	 */
	private String boardSkin;					//Board Skin

	private int page;							//화면 page - SESSION
	private int pageSize;						//when pageing, number of records in a page

	private String srchKey;						//search keyword
	private String srchType;					//search keyowrd type
	private String srchBgnReg;					//search start RegDt #
	private String srchEndReg;					//search end RegDt #
	private String srchReplYn;					//search reply Y/N
	private String srchMemoYn;					//search memo Y/N

	private String cmd;							//prcs cmd
	private String befCmd;						//before_prcs cmd

	private String srchKey1;                    //논리상세검색(대상열)
	private String srchType1;                   //논리상세검색(검색조건)
	private String srchKey2;                    //논리상세검색(대상열)
	private String srchType2;                   //논리상세검색(검색조건)
	private String srchKey3;                    //논리상세검색(대상열)
	private String srchType3;                   //논리상세검색(검색조건)
	private String srchKey4;                    //논리상세검색(대상열)
	private String srchType4;                   //논리상세검색(검색조건)
	private String sortColumn = null;			//정렬할 컬럼명
	/**
	 * Defaults to ascending, while sortColumn defaults to null, meaning no sort column is set.
	 */
	private String sortMethod = "ASC";			//정렬방법 (ASC, DESC)	- 기본 오름차순
	private String hosturl;						//현재 호스트 url(단, ':' 포함)
	private String srchDelFlag;				//게시물삭제여부

	/**
	 * Read and written only through getSemaphore and setSemaphore, not as getFlag or setFlag.
	 */
	private String flag;						//semaphore for patching event flag value.
												//file|<filename>|<boardid>
												//file|<filename>|<docid>

	private String rtnBltnNo;					//처리후 자료의 재선택을 위해 저장. 일단 리스트상에서는 BLTN_NO가 정상적으로 처리됨을 전제로 한다.

	private int totalPage;
	private int totalBltns;
	private int todayBltns;

	private boolean ie;

	private String rtnURI;						//처리후 자재를 재선택하거나, 불특정 페이지로 이동시 입력받은 URI를 참조하여 처리한다.

	private String onlyReplYn;                  //검색값임 comment list
	private String onlyMemoYn;                  //검색값임 memo list

	private String wallUserId;					//wall사용자ID - SESSION

	private String viewMode;             //게시물 보기Mode

	/**
	 * @return srchKey2을 조회한다.
	 */
	public String getSrchKey2() {
		return srchKey2;
	}
	/**
	 * @param srchKey2 the srchKey2 to set
	 */
	public void setSrchKey2(String srchKey2) {
		this.srchKey2 = srchKey2;
	}

	/**
	 * @param srchKey1 the srchKey1 to set
	 */
	public void setSrchKey1(String srchKey1) {
		this.srchKey1 = srchKey1;
	}
	/**
	 * @return srchKey3을 조회한다.
	 */
	public String getSrchKey3() {
		return srchKey3;
	}
	/**
	 * @param srchKey3 the srchKey3 to set
	 */
	public void setSrchKey3(String srchKey3) {
		this.srchKey3 = srchKey3;
	}
	/**
	 * @return srchKey4을 조회한다.
	 */
	public String getSrchKey4() {
		return srchKey4;
	}

	/**
	 * @return srchKey1을 조회한다.
	 */
	public String getSrchKey1() {
		return srchKey1;
	}

	/**
	 * @param srchKey4 the srchKey4 to set
	 */
	public void setSrchKey4(String srchKey4) {
		this.srchKey4 = srchKey4;
	}
	/**
	 * @return srchType2을 조회한다.
	 */
	public String getSrchType2() {
		return srchType2;
	}
	/**
	 * @param srchType2 the srchType2 to set
	 */
	public void setSrchType2(String srchType2) {
		this.srchType2 = srchType2;
	}
	/**
	 * @return srchType3을 조회한다.
	 */
	public String getSrchType3() {
		return srchType3;
	}
	/**
	 * @param srchType3 the srchType3 to set
	 */
	public void setSrchType3(String srchType3) {
		this.srchType3 = srchType3;
	}
	/**
	 * @return srchType4을 조회한다.
	 */
	public String getSrchType4() {
		return srchType4;
	}
	/**
	 * @param srchType4 the srchType4 to set
	 */
	public void setSrchType4(String srchType4) {
		this.srchType4 = srchType4;
	}
	/**
	 * @return sortColumn을 조회한다.
	 */
	public String getSortColumn() {
		return sortColumn;
	}
	/**
	 * @param sortColumn the sortColumn to set
	 */
	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}
	/**
	 * @return sortMethod을 조회한다.
	 */
	public String getSortMethod() {
		return sortMethod;
	}
	/**
	 * @param sortMethod the sortMethod to set
	 */
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
	/**
	 * @return srchType1을 조회한다.
	 */
	public String getSrchType1() {
		return srchType1;
	}
	/**
	 * @param srchType1 the srchType1 to set
	 */
	public void setSrchType1(String srchType1) {
		this.srchType1 = srchType1;
	}

	public String getBoardId() { return boardId; }
	public String getCmpBrdId() { return cmpBrdId; }
	public String getCateId() { return cateId; }
	public String getCateNm() { return cateNm; }
	public String getBltnCateId() { return bltnCateId; }
	public String getBltnNo() { return bltnNo; }
	public String getListOpt() { return ListOpt; }

	public int getPage() { return page; }
	public int getPageSize() { return pageSize; }

	/**
	 * Returns validate(srchKey) rather than the raw field.
	 */
	public String getSrchKey() { return validate(srchKey); }
	public String getSrchType() { return validate(srchType); }
	/**
	 * The setter keeps digits only and this getter formats them as a date through string2DatePF,
	 * so "2020-01-05" is stored as "20200105".
	 */
	public String getSrchBgnReg() {
		return string2DatePF(srchBgnReg);
	}
	public String getSrchEndReg() {
		return string2DatePF(srchEndReg);
	}
	public String getSrchReplYn() { return srchReplYn; }
	public String getSrchMemoYn() { return srchMemoYn; }

	public String getCmd() { return validate(cmd); }
	public String getBefCmd() { return validate(befCmd); }
	/**
	 * Falls back to bltnNo when rtnBltnNo is not set.
	 */
	public String getRtnBltnNo() { return validate(rtnBltnNo, bltnNo); }
	public String getHosturl() {
		String url = validate(hosturl);
		int c = url.lastIndexOf("/");
		if (c > -1) url = url.substring(0, c);
		return url;
	}
	public String getSemaphore() { return flag; }
	public int getTotalPage() { return totalPage; }
	public int getTotalBltns() { return totalBltns; }
	public int getTodayBltns() { return todayBltns; }
	/**
	 * Gives the current time on every call; it is not stored state.
	 */
	public long getSystemCurrentTimeMillis() { return System.currentTimeMillis(); }
	public boolean getIe() { return ie; }
	public String getRtnURI() { return validate(rtnURI); }

	public String getOnlyReplYn() { return onlyReplYn; }
	public String getOnlyMemoYn() { return onlyMemoYn; }
	public String getWallUserId() { return wallUserId; }

	/**
	 * Sets all three counts together so they come from the same query result.
	 */
	public void setBltnCnts(int totalPage, int totalBltns, int todayBltns) {
		setTotalPage(totalPage);
		setTotalBltns(totalBltns);
		setTodayBltns(todayBltns);
	}

	public void setBoardId(String value) { this.boardId = value; }
	public void setCmpBrdId(String value) { this.cmpBrdId = value; }
	public void setCateId(String value) { this.cateId = value; }
	public void setCateNm(String value) { this.cateNm = value; }
	public void setBltnCateId(String value) { this.bltnCateId = value; }
	public void setBltnNo(String value) { this.bltnNo = value; }
	public void setListOpt(String value) {this.ListOpt = value; }
	public void setBoardSkin(String value) {this.boardSkin = value; }

	public void setPage(int value) {this.page = value;}
	public void setPageSize(int value) { this.pageSize = value; }

	public void setSrchKey(String value) { this.srchKey = value; }
	public void setSrchType(String value) { this.srchType = value; }
	/**
	 * Non-digit characters are removed here, before the value is stored.
	 */
	public void setSrchBgnReg(String value) { this.srchBgnReg = discardNonNum(value); }
	public void setSrchEndReg(String value) { this.srchEndReg = discardNonNum(value); }
	public void setSrchReplYn(String value) { this.srchReplYn = value; }
	public void setSrchMemoYn(String value) { this.srchMemoYn = value; }

	public void setCmd(String value) { this.cmd = value; }
	public void setBefCmd(String value) {this.befCmd = value; }
	public void setHosturl(String value){ this.hosturl = value; }
	public void setSemaphore(String value) { this.flag = value; }

	public void setRtnBltnNo(String value) { rtnBltnNo = value; }

	public void setTotalPage(int value) { this.totalPage = value; }
	public void setTotalBltns(int value) { this.totalBltns = value; }
	public void setTodayBltns(int value) { this.todayBltns = value; }

	public void setIe(boolean value) { this.ie = value; }
	public void setRtnURI(String value) { this.rtnURI = value; }

	public void setOnlyReplYn(String value) { this.onlyReplYn = value; }
	public void setOnlyMemoYn(String value) { this.onlyMemoYn = value; }

	public void setWallUserId(String value) { this.wallUserId = value; }

	/**
	 * @return viewMode을 조회한다.
	 */
	public String getViewMode() {
		return viewMode;
	}
	/**
	 * @param viewMode the viewMode to set
	 */
	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}
	/**
	 * @return srchDelFlag을 조회한다.
	 */
	public String getSrchDelFlag() {
		return srchDelFlag;
	}
	/**
	 * @param srchDelFlag the srchDelFlag to set
	 */
	public void setSrchDelFlag(String srchDelFlag) {
		this.srchDelFlag = srchDelFlag;
	}
}
