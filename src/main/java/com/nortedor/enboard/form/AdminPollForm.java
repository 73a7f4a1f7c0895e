/*
 * Carries the values of an administrative request about categories, boards, board options, polls
 * and evaluations as one mutable bean, with a get/set pair for each property. Most properties are
 * plain fields that are stored and returned unchanged, with no checks. Six option groups are
 * packed into fixed-length strings of one-character flags, and each positional getter or setter
 * reads or rewrites a single index with substring. The three length limits live in an int array
 * that is read and written as individual sizes or as one comma-separated string. Nothing here is
 * synchronized, so each instance belongs to a single request.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.util.FormatUtil;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Besides plain accessors, it exposes derived properties such as replyYn or ttlNoYn that have no
 * field of their own and instead read or write one character of a packed flag string.
 */
public class AdminPollForm extends BaseForm{		

	//Entirety Destination Category ID
	private String trgtCateId;
	//Boards Whose the Value of a Set Column Is a Searched Value
	private String columnValue;
	//Destination Board ID
	private String dstBoardId;
	//Selected Items
	private String selectedItems;

	//Owner Domain ID
	private long domainId=0L;
    //Upload File Path(Base)
    private String uploadPath;
	
	//Administrative Authorization
	private String authGrade;
	//Administrative Search Condition : Group Name
	private String srchGroup;
	//Administrative Search Condition : Role Name
	private String srchRole;
	//Administrative Search Condition : Regular/Commission
	private String srchOrder;
	//Administrative Search Condition : User ID
	private String srchUserId;
	//Administrative Search Condition : Korean Name
	private String srchNmKor;
	//Administrative Search Condition : Registration No
	private String srchRegNo;
	//Administrative Search Condition : Short Path
	private String srchShortPath;
	//Administrative Search Condition : Principal Name
	private String srchPrincipalName;
	//Administrative User : Current Partition
	private String curPtnr;	
	//Administrative User : Source Partition
	private String srcPtnr;
	
	//Category ID
	private String cateId;
	//Category Level
	private int cateLevel;
	//Parent Category
	private String parentCateId;
	//Category Order
	private int cateOrder;
	//Category Name
	private String cateNm;
	//Additional Category ID
	private String bltnCateId;
	//Additional Category Order
	private String bltnCateOrder;
	//Additional Category Name
	private String bltnCateNm;

	//Board ID
	private String boardId;
	//Board Rid
	private String boardRid;
	//Activated Flag
	private String boardActive;
	//Board System
	private String boardSys;
	//Board Name
	private String boardNm;

	//Board Title
	private String boardTtl;
	//Owntable Flag
	private String owntblYn;
	//Owntable Item Fixing
	private String owntblFix;
	//Board Type
	private String boardType;
	//Merge Type
	private String mergeType;
	
	//Function Flag : Privy User Reply Permission
	private String funcYns="NNNNNNNNNN";
	//Buga Function Flag : Board and Board Items Deletion Permission by DEL_FLG Setting
	private String bugaYns="NNNNNNNNNNN";
	//List Field Flag : Attachment Flag
	private String listYns="NNNN";
	//Read Field Flag : Multi-column Flag
	private String readYns="NNNN";
	//Search Field Flag : Search Condition Field : Writer ID
	private String srchYns="YYNNNNN";
	//Title Field Flag : Number Flag
	private String ttlYns="YNNYYNNNYYY";	
	//Length-Established Fields
	private int[] ttlLens={300, 100, 50};
	
	//Term Flag : Date(0), Length(1), Flag(2), Content String(31~)
	private String termFlag;
	//Board Skin
	private String boardSkin;
	//Raise Color
	private String raiseColor;
	//Maximum Attachment File Count
	private int maxFileCnt;
	//Maximum Attachment File Size
	private long maxFileSize;
	//Maximum Attachment Downloadable Count
	private int maxFileDown;
	
	//Number of list common properties
	private int listSetCnt;
	//Standard count for Bad
	private int badStdCnt;
	
	//mini trgtWin
	private String miniTrgtWin;
	//mini trgtUrl
	private String miniTrgtUrl;
	
	//External Class Name
	private String extnClassNm;
	
	//Board Width
	private int boardWidth;
	//Top Html
	private String topHtml;
	//Bottom Html
	private String bottomHtml;
	//Board Background Picture
	private String boardBgPic;
	//Board Background Color
	private String boardBgColor;
	
	//Update User ID
	private String updUserId;
	//Update Date
	private Date updDatim;
	
	//The Class of Betting Partner
	private String pollPartType;
	    
    //Polling Begin YMD
    private String pollBgnYmd;
    //Polling End YMD
    private String pollEndYmd;
    //Check Duplicate Polling by IP User
    private String ipdupYn;
	
    //Board Information ID
    private String bltnNo;
    /**
     * Stored and returned as given; the int fields read 0 until they are set.
     */
    private int bltnGq;
    private String userId;
    private String userIp;
    private String bltnCntt;
    private int betPnt;
    
    //Polling Sequence
    private int pollSeq;
    //Polling Sort
    private String pollKind;
    //Polling Point
    private int pollPnt;
    //Polling File Path
    private String fileMask;
    //Polling Content
    private String pollCntt;
    /**
     * evalSeq is kept as a String while the evalFrom and evalTo bounds are ints that default to 0.
     */
    private String evalSeq;
    private int evalFrom;
    private int evalTo;
    private String evalRemark;

	public String getTrgtCateId() {
		return trgtCateId;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public String getDstBoardId() {
		return dstBoardId;
	}

	public String getSelectedItems() {
		return selectedItems;
	}

	public long getDomainId() {
		return domainId;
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

	public void setDomainId(long value) {
		this.domainId = value;
	}

	public String getAuthGrade() {
		return authGrade;
	}

	public String getSrchGroup() {
		return srchGroup;
	}

	public String getSrchRole() {
		return srchRole;
	}

	public String getSrchOrder() {
		return srchOrder;
	}

	public String getSrchUserId() {
		return srchUserId;
	}
	
	public String getSrchNmKor() {
		return srchNmKor;
	}

	public String getSrchRegNo() {
		return srchRegNo;
	}
	
	public String getSrchShortPath() {
		return srchShortPath;
	}
	
	public String getSrchPrincipalName() {
		return srchPrincipalName;
	}
	
	public String getCurPtnr() {
		return curPtnr;
	}

	public String getSrcPtnr() {
		return srcPtnr;
	}

	public void setAuthGrade(String value) {
		this.authGrade = value;
	}

	public void setSrchGroup(String value) {
		this.srchGroup = value;
	}

	public void setSrchRole(String value) {
		this.srchRole = value;
	}

	public void setSrchOrder(String value) {
		this.srchOrder = value;
	}

	public void setSrchUserId(String value) {
		this.srchUserId = value;
	}

	public void setSrchNmKor(String value) {
		this.srchNmKor = value;
	}

	public void setSrchRegNo(String value) {
		this.srchRegNo = value;
	}

	public void setSrchShortPath(String value) {
		this.srchShortPath = value;
	}

	public void setSrchPrincipalName(String value) {
		this.srchPrincipalName = value;
	}

	public void setCurPtnr(String value) {
		this.curPtnr = value;
	}

	public void setSrcPtnr(String value) {
		this.srcPtnr = value;
	}

	public String getCateId() {
		return cateId;
	}

	public int getCateLevel() {
		return cateLevel;
	}

	public String getParentCateId() {
		return parentCateId;
	}

	public int getCateOrder() {
		return cateOrder;
	}

	public String getCateNm() {
		return cateNm;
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

	public String getBltnCateId() {
		return bltnCateId;
	}

	public String getBltnCateOrder() {
		return bltnCateOrder;
	}

	public String getBltnCateNm() {
		return bltnCateNm;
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

	public String getBoardId() {
		return boardId;
	}

	public String getBoardRid() {
		return boardRid;
	}
	
	public String getBoardActive() {
		return boardActive;
	}
	
	public String getBoardSys() {
		return boardSys;
	}

	public String getBoardNm() {
		return boardNm;
	}

	public String getBoardTtl() {
		return boardTtl;
	}

	public String getOwntblYn() {
		return owntblYn;
	}

	public String getOwntblFix() {
		return owntblFix;
	}

	public String getBoardType() {
		return boardType;
	}
	
	public String getMergeType() {
		return mergeType;
	}

	/**
	 * Returns the whole packed string. The positional getters below each return a one-character
	 * String from substring(i, i + 1) rather than a char, so callers compare them against strings.
	 */
	public String getFuncYns() {
		return funcYns;
	}

	/**
	 * Index 0, so this is the first character of funcYns.
	 */
	public String getReplyYn() {
		return funcYns.substring(0, 1);
	}

	public String getMemoYn() {
		return funcYns.substring(1, 2);
	}

	public String getMemoReplyYn() {
		return funcYns.substring(2, 3);
	}

	public String getSecretYn() {
		return funcYns.substring(3, 4);
	}

	public String getAbleAnonYn() {
		return funcYns.substring(4, 5);
	}

	public String getAnonYn() {
		return funcYns.substring(5, 6);
	}
	
	public String getTermYn() {
		return funcYns.substring(6, 7);
	}
	
	public String getCateYn() {
		return funcYns.substring(7, 8);
	}
	
	public String getExtUseYn() {
		return funcYns.substring(8, 9);
	}
	
	/**
	 * Index 9 is the last of the ten positions.
	 */
	public String getAccSetYn(){
		
		return funcYns.substring(9, 10);
	}
	
	/**
	 * Returns the whole eleven-character string that the getters below slice.
	 */
	public String getBugaYns() {
		return bugaYns;
	}
	
	/**
	 * Index 0 of bugaYns.
	 */
	public String getDelFlagYn() {
		return bugaYns.substring(0, 1);
	}
	
	public String getNoticeYn() {
		return bugaYns.substring(1, 2);
	}
	
	public String getPermitYn() {
		return bugaYns.substring(2, 3);
	}
	
	public String getRcmdYn() {
		return bugaYns.substring(3, 4);
	}
	public String getEvalYn() {
		return bugaYns.substring(4, 5);
	}
	public String getAttnYn() {
		return bugaYns.substring(5, 6);
	}
	public String getSnntYn() {
		return bugaYns.substring(6, 7);
	}

	public String getSubBrdYn() {
		return bugaYns.substring(7, 8);
	}
	public String getMemoBadYn() {
		return bugaYns.substring(8, 9);
	}	
	public String getOwnGrdYn() {
		return bugaYns.substring(9, 10);
	}	
	/**
	 * Index 10 is the last of the eleven positions.
	 */
	public String getPollImgYn() {
		return bugaYns.substring(10, 11);
	}
	/**
	 * Returns the whole four-character string.
	 */
	public String getListYns() {
		return listYns;
	}

	public String getListAtchYn() {
		return listYns.substring(0, 1);
	}

	public String getListCnttYn() {
		return listYns.substring(1, 2);
	}

	public String getListOrgYn() {
		return listYns.substring(2, 3);
	}

	public String getListImageYn() {
		return listYns.substring(3, 4);
	}

	/**
	 * Returns the whole four-character string.
	 */
	public String getReadYns() {
		return readYns;
	}

	public String getReadListYn() {
		return readYns.substring(0, 1);
	}

	public String getReadReplyYn() {
		return readYns.substring(1, 2);
	}

	public String getReadReplyCnttYn() {
		return readYns.substring(2, 3);
	}
	
	public String getReadMultiYn() {
		return readYns.substring(3, 4);
	}

	/**
	 * Returns the whole seven-character string.
	 */
	public String getSrchYns() {
		return srchYns;
	}

	public String getSrchNickYn() {
		return srchYns.substring(0, 1);
	}
	
	public String getSrchSubjYn() {
		return srchYns.substring(1, 2);
	}

	public String getSrchCnttYn() {
		return srchYns.substring(2, 3);
	}

	public String getSrchAtchYn() {
		return srchYns.substring(3, 4);
	}

	public String getSrchRegYn() {
		return srchYns.substring(4, 5);
	}

	public String getSrchReplyYn() {
		return srchYns.substring(5, 6);
	}

	/**
	 * Reads index 6, the same position that setSrchMemoYn writes.
	 */
	public String getSrchMemmoYn() {
		return srchYns.substring(6, 7);
	}

	/**
	 * Returns the whole eleven-character string.
	 */
	public String getTtlYns() {
		return ttlYns;
	}

	/**
	 * ttlYns holds [No,Thumb,Cate,Icon,New,Reply,Memo,Pnt,Nick,Reg,Read], as in BoardBaseVO; each
	 * getter reads the index its setter writes.
	 */
	public String getTtlCateYn() {
		return ttlYns.substring(2, 3);
	}

	public String getTtlNoYn() {
		return ttlYns.substring(0, 1);
	}

	public String getTtlIconYn() {
		return ttlYns.substring(3, 4);
	}

	public String getTtlNickYn() {
		return ttlYns.substring(8, 9);
	}	

	public String getTtlRegYn() {
		return ttlYns.substring(9, 10);
	}

	public String getTtlReadYn() {
		return ttlYns.substring(10, 11);
	}

	public String getTtlPntYn() {
		return ttlYns.substring(7, 8);
	}

	public String getTtlReplyYn() {
		return ttlYns.substring(5, 6);
	}

	public String getTtlMemoYn() {
		return ttlYns.substring(6, 7);
	}

	public String getTtlNewYn() {
		return ttlYns.substring(4, 5);
	}

	public String getTtlThumbYn() {
		return ttlYns.substring(1, 2);
	}

	/**
	 * Builds the comma-separated text that setTtlLens reads back. Each of the three lengths is
	 * passed to FormatUtil.number2String with width 4 and fill character '0', and a comma is
	 * appended after each one.
	 */
	public String getTtlLens() {
		
		StringBuffer sb =new StringBuffer();
		
		for(int i=0; i<ttlLens.length; i++){
			sb.append(FormatUtil.number2String(ttlLens[i], 4, 'R', '0')+",");
		}
		
		// Drops the last character, which is always the trailing comma. The array always has three
		// entries, so the buffer is never empty when this runs.
		return sb.substring(0, sb.length()-1);
	}
	
	/**
	 * Reads index 0 of ttlLens, the entry that setSubjSize writes and the first token of
	 * setTtlLens.
	 */
	public int getSubjSize() {
		return ttlLens[0];
	}
	public int getNickSize() {
		return ttlLens[1];
	}
	
	/**
	 * Reads index 2, 50 by default.
	 */
	public int getThumbSize() {
		return ttlLens[2];
	}
	
	public String getTermFlag() {
		return termFlag;
	}
	
	public String getBoardSkin() {
		return boardSkin;
	}

	public String getRaiseColor() {
		return raiseColor;
	}

	public int getMaxFileCnt() {
		return maxFileCnt;
	}

	public long getMaxFileSize() {
		return maxFileSize;
	}

	public int getMaxFileDown() {
		return maxFileDown;
	}

	public int getListSetCnt() {
		return listSetCnt;
	}

	public int getBadStdCnt() {
		return badStdCnt;
	}
	
	public String getMiniTrgtWin() {
		return miniTrgtWin;
	}
	
	public String getMiniTrgtUrl() {
		return miniTrgtUrl;
	}
	
	public String getExtnClassNm() {
		return extnClassNm;
	}
	
	public int getBoardWidth() {
		return boardWidth;
	}

	public String getTopHtml() {
		return topHtml;
	}

	public String getBottomHtml() {
		return bottomHtml;
	}

	public String getBoardBgPic() {
		return boardBgPic;
	}

	public String getBoardBgColor() {
		return boardBgColor;
	}
	
	public String getUpdUserId() {
		return updUserId;
	}

	public Date getUpdDatim() {
		return updDatim;
	}
	
	/**
	 * Returns the same Date reference as getUpdDatim; this class applies no formatting to it.
	 */
	public Date getUpdDatimPF() {
		return updDatim;
	}
	
	public String getPollPartType(){
		return pollPartType;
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
	 * Replaces index 0 and keeps the rest. For example, Y on the default NNNNNNNNNN gives
	 * YNNNNNNNNN. A value longer than one character lengthens the string and shifts every later
	 * position, and a null value is concatenated as the four characters null.
	 */
	public void setReplyYn(String value) {
		this.funcYns = value + funcYns.substring(1);
	}

	public void setMemoYn(String value) {
		this.funcYns = funcYns.substring(0, 1) + value + funcYns.substring(2);
	}

	public void setMemoReplyYn(String value) {
		this.funcYns = funcYns.substring(0, 2) + value + funcYns.substring(3);
	}

	/**
	 * Keeps characters 0 to 2, inserts the value and appends from index 4. On NNNNNNNNNN, Y gives
	 * NNN + Y + NNNNNN = NNNYNNNNNN.
	 */
	public void setSecretYn(String value) {
		this.funcYns = funcYns.substring(0, 3) + value + funcYns.substring(4);
	}
	
	public void setAbleAnonYn(String value) {
		this.funcYns = funcYns.substring(0, 4) + value + funcYns.substring(5);
	}
	
	public void setAnonYn(String value) {
		this.funcYns = funcYns.substring(0, 5) + value + funcYns.substring(6);
	}
	
	public void setTermYn(String value) {
		this.funcYns = funcYns.substring(0, 6) + value + funcYns.substring(7);
	}
	
	public void setCateYn(String value) {
		this.funcYns = funcYns.substring(0, 7) + value + funcYns.substring(8);
	}
	
	public void setExtUseYn(String value) {
		this.funcYns = funcYns.substring(0, 8) + value + funcYns.substring(9);
	}
	
	/**
	 * No suffix follows the value, so whatever was at index 9 or beyond is replaced by the value
	 * alone.
	 */
	public void setAccSetYn(String value) {
		this.funcYns = funcYns.substring(0, 9) + value ;
	}

	/**
	 * Replaces index 0 of bugaYns and keeps indexes 1 to 10.
	 */
	public void setDelFlagYn(String value) {
			this.bugaYns = value + bugaYns.substring(1);
	}
	
	public void setNoticeYn(String value) {
		this.bugaYns = bugaYns.substring(0, 1) + value + bugaYns.substring(2) ;
	}
	
	public void setPermitYn(String value) {
		this.bugaYns = bugaYns.substring(0, 2) + value + bugaYns.substring(3) ;
	}

	public void setRcmdYn(String value) {
		this.bugaYns = bugaYns.substring(0, 3) + value + bugaYns.substring(4) ;
	}
	/**
	 * Keeps indexes 0 to 3, writes index 4 and keeps index 5 onward. The same pattern moves one
	 * index per setter through setOwnGrdYn at index 9.
	 */
	public void setEvalYn(String value) {
		this.bugaYns = bugaYns.substring(0, 4) + value + bugaYns.substring(5) ;
	}
	public void setAttnYn(String value) {
		this.bugaYns = bugaYns.substring(0, 5) + value + bugaYns.substring(6) ;
	}	
	public void setSnntYn(String value) {
		this.bugaYns = bugaYns.substring(0, 6) + value + bugaYns.substring(7) ;
	}
	
	public void setSubBrdYn(String value) {
		this.bugaYns = bugaYns.substring(0, 7) + value + bugaYns.substring(8) ;
	}
	public void setMemoBadYn(String value) {
		this.bugaYns = bugaYns.substring(0, 8) + value + bugaYns.substring(9) ;
	}
	public void setOwnGrdYn(String value) {
		this.bugaYns = bugaYns.substring(0, 9) + value + bugaYns.substring(10) ;
	}
	public void setPollImgYn(String value) {
		// Writes the last position, index 10, by truncating after index 9 and appending the value.
		this.bugaYns = bugaYns.substring(0, 10) + value;
	}
	
	public void setListAtchYn(String value) {
		this.listYns = value + listYns.substring(1);
	}

	public void setListCnttYn(String value) {
		this.listYns = listYns.substring(0, 1) + value + listYns.substring(2);
	}

	public void setListOrgYn(String value) {
		this.listYns = listYns.substring(0, 2) + value + listYns.substring(3);
	}

	public void setListImageYn(String value) {
		// Writes index 3, the last list position.
		this.listYns = listYns.substring(0, 3) + value;
	}

	public void setReadListYn(String value) {
		this.readYns = value + readYns.substring(1);
	}

	public void setReadReplyYn(String value) {
		this.readYns = readYns.substring(0, 1) + value + readYns.substring(2);
	}
	
	public void setReadReplyCnttYn(String value) {
		this.readYns = readYns.substring(0, 2) + value + readYns.substring(3);
	}

	public void setReadMultiYn(String value) {
		// Writes index 3, the last read position.
		this.readYns = readYns.substring(0, 3) + value;
	}
	
	public void setSrchNickYn(String value) {
		this.srchYns = value + srchYns.substring(1);
	}
	
	public void setSrchSubjYn(String value) {
		this.srchYns = srchYns.substring(0, 1) + value + srchYns.substring(2);
	}

	public void setSrchCnttYn(String value) {
		this.srchYns = srchYns.substring(0, 2) + value + srchYns.substring(3);
	}

	public void setSrchAtchYn(String value) {
		this.srchYns = srchYns.substring(0, 3) + value + srchYns.substring(4);
	}

	public void setSrchRegYn(String value) {
		this.srchYns = srchYns.substring(0, 4) + value + srchYns.substring(5);
	}

	public void setSrchReplyYn(String value) {
		this.srchYns = srchYns.substring(0, 5) + value + srchYns.substring(6);
	}

	public void setSrchMemoYn(String value) {
		// Writes index 6, the last search position, which getSrchMemmoYn reads.
		this.srchYns = srchYns.substring(0, 6) + value;
	}

	/**
	 * Each ttlYns setter writes the index that its getter reads.
	 */
	public void setTtlNoYn(String value) {
		this.ttlYns = value + ttlYns.substring(1);
	}	

	public void setTtlThumbYn(String value) {
		this.ttlYns = ttlYns.substring(0, 1) + value + ttlYns.substring(2);
	}	

	public void setTtlCateYn(String value) {
		this.ttlYns = ttlYns.substring(0, 2) + value + ttlYns.substring(3);
	}	

	public void setTtlIconYn(String value) {
		this.ttlYns = ttlYns.substring(0, 3) + value + ttlYns.substring(4);
	}	

	public void setTtlNewYn(String value) {
		this.ttlYns = ttlYns.substring(0, 4) + value + ttlYns.substring(5);
	}	

	public void setTtlReplyYn(String value) {
		this.ttlYns = ttlYns.substring(0, 5) + value + ttlYns.substring(6);
	}

	public void setTtlMemoYn(String value) {
		this.ttlYns = ttlYns.substring(0, 6) + value + ttlYns.substring(7);
	}	

	public void setTtlPntYn(String value) {
		this.ttlYns = ttlYns.substring(0, 7) + value + ttlYns.substring(8);
	}

	public void setTtlNickYn(String value) {
		this.ttlYns = ttlYns.substring(0, 8) + value + ttlYns.substring(9);
	}	

	public void setTtlRegYn(String value) {
		this.ttlYns = ttlYns.substring(0, 9) + value + ttlYns.substring(10);
	}	

	public void setTtlReadYn(String value) {
		// Writes index 10. On the default YNNYYNNNYYY, N gives YNNYYNNNYYN.
		this.ttlYns = ttlYns.substring(0, 10) + value ;
	}	

	/**
	 * Parses comma-separated integers into ttlLens in order, so the text 300,100,50 sets the
	 * subject, nick and thumb sizes.
	 */
	public void setTtlLens(String value) {
		
		// Empty tokens are skipped because StringTokenizer merges adjacent commas.
		StringTokenizer stnz =new StringTokenizer(value, ",");
		int idx=0;
		
		while(stnz.hasMoreTokens()){
			// Integer.parseInt accepts leading zeros, so the zero-filled tokens from getTtlLens
			// read back as their numbers, for example 0300 as 300. Fewer than three tokens leave
			// the later entries unchanged, a fourth token raises ArrayIndexOutOfBoundsException,
			// and a non-numeric or surrounding-space token raises NumberFormatException after the
			// earlier entries are already written.
			ttlLens[idx++]=Integer.parseInt(stnz.nextToken());
		}
	}
	
	/**
	 * Writes index 0 directly, the same entry as the first token of setTtlLens.
	 */
	public void setSubjSize(int value) {
		this.ttlLens[0] = value;
	}
	
	public void setNickSize(int value) {
		this.ttlLens[1] = value;
	}
	
	/**
	 * Writes index 2, the last entry of the array.
	 */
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

	/**
	 * Stores the caller's Date reference as is, so a later change to that object shows through
	 * both date getters.
	 */
	public void setUpdDatim(Date value) {
		this.updDatim = value;
	}
	
	public void setPollPartType(String value){
		this.pollPartType = value;
	}
	
	public String getPollBgnYmd() {
		return pollBgnYmd;
	}
	
	public String getPollEndYmd() {
		return pollEndYmd;
	}
	
	public String getIpdupYn() {
		return ipdupYn;
	}
	
	/**
	 * Kept as the raw string. Nothing here parses it or checks it against pollEndYmd.
	 */
	public void setPollBgnYmd(String value) {
		this.pollBgnYmd = value;
	}

	public void setPollEndYmd(String value) {
		this.pollEndYmd = value;
	}

	public void setIpdupYn(String value) {
		this.ipdupYn = value;
	}
	
	public String getBltnNo() {
		return bltnNo;
	}
	
	public int getBltnGq() {
		return bltnGq;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getUserIp() {
		return userIp;
	}
	
	public String getBltnCntt() {
		return bltnCntt;
	}
	
	public int getBetPnt() {
		return betPnt;
	}

	public void setBltnNo(String value) {
		this.bltnNo = value;
	}

	public void setBltnGq(int value) {
		this.bltnGq = value;
	}
	
	public void setUserId(String value) {
		this.userId = value;
	}
	
	public void setUserIp(String value) {
		this.userIp = value;
	}
	
	public void setBltnCntt(String value) {
		this.bltnCntt = value;
	}
	
	/**
	 * Stored without any range check, so negative or zero values pass through.
	 */
	public void setBetPnt(int value) {
		this.betPnt = value;
	}
	
	public int getPollSeq() {
		return pollSeq;
	}
	
	public String getPollKind() {
		return pollKind;
	}
	
	public int getPollPnt() {
		return pollPnt;
	}
	
	public String getFileMask() {
		return fileMask;
	}
	
	public String getPollCntt() {
		return pollCntt;
	}
	
	public void setPollSeq(int value) {
		this.pollSeq = value;
	}
	
	public void setPollKind(String value) {
		this.pollKind = value;
	}
	
	/**
	 * Stored without any range check.
	 */
	public void setPollPnt(int value) {
		this.pollPnt = value;
	}
	
	public void setFileMask(String value) {
		this.fileMask = value;
	}
	
	public void setPollCntt(String value) {
		this.pollCntt = value;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	/**
	 * Stored as given, with no path normalization.
	 */
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public String getEvalSeq() {
		return evalSeq;
	}

	public void setEvalSeq(String evalSeq) {
		this.evalSeq = evalSeq;
	}

	public int getEvalFrom() {
		return evalFrom;
	}

	/**
	 * No check is made that evalFrom does not exceed evalTo.
	 */
	public void setEvalFrom(int evalFrom) {
		this.evalFrom = evalFrom;
	}

	public int getEvalTo() {
		return evalTo;
	}

	public void setEvalTo(int evalTo) {
		this.evalTo = evalTo;
	}

	public String getEvalRemark() {
		return evalRemark;
	}

	/**
	 * Stored as given; it stays null until set.
	 */
	public void setEvalRemark(String evalRemark) {
		this.evalRemark = evalRemark;
	}	
}
