/*
 * Carries the settings of one bulletin board as a value object extending BaseVO, with plain fields
 * for identity, display and file limits plus several fixed-width Y/N strings that pack many on/off
 * flags into one field each. Per-flag getters read one character by position and per-flag setters
 * rebuild the string with that one character replaced, so a whole string and its per-flag
 * accessors always describe the same state. Setting the language or category list also rebuilds a
 * lookup map keyed by language kind or category id, and setting the child list rebuilds a quoted,
 * comma-separated string; those derived fields change only through these setters. The localized
 * name and title come from the language map, chosen by langKnd, with a fallback to some other
 * entry and then to the board id.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.integrate.BltnExtnMapper;
import com.nortedor.enboard.integrate.BltnGidMapper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 게시판관련 기본 VO
 */

public class BoardBaseVO extends BaseVO {
    // 기본 VO
    private String boardId;        //Board_ID        게시판ID
    private String boardRid;       //Board_RID       게시판 RID
    private long domainId;         //Domain_ID       도메인ID
    private String boardActive;    //Board_Active    사용여부(Y/N)
    private String boardSys;       //BoardSys        시스템여부(Y / N)
    private String owntblYn;       //OwnTbl_Yn       별도테이블 사용여부
    private String owntblFix;      //OwnTbl_Fix      별도 Table 고정(Y/N)
    private String boardType;      //BoardType       게시판유형
    private String mergeType;      //MergeType       게시물병합유형

    /**
     * Each character is one Y/N flag, read and replaced by position in the accessors below; those
     * accessors reach position 9, so the string must hold at least ten characters.
     */
    private String funcYns = "NNNNNNNNNN"; //FuncYns         기능YN              [reply,memo,memoReply,secret,ableAnon,anon,term,cate,extUse,accSet]
    /**
     * The default holds fourteen flags, but a stored value with only thirteen still works:
     * getBltnBadYn reports "N" for the missing last flag and setBltnBadYn appends it.
     */
    private String bugaYns = "NNNNNNNNNNNNNN"; //BugaYns         부가기능YN          [delFlag,notice,permit,rcmd,eval,attn,snnt,subBrd,memoBad,ownGrd,pollImg,grdAuth,orgDel,bltnBad(14)]
    /**
     * The list and read strings each need four characters, because their accessors reach position
     * 3.
     */
    private String listYns = "NNNN";   //ListYns         목록관련기능YN      [list_Atch,list_Cntt,list_Org,list_Image]
    private String readYns = "NNNN";   //ReadYns         본문관련기능YN      [read_List,read_Reply,read_ReplyCntt,read_Multi]
    /**
     * By default only the nickname and subject search flags are on.
     */
    private String srchYns = "YYNNNNN"; //SrchYns         검색관련기능YN      [srch_Nick,srch_Subj,srch_Cntt,srch_Atch,srch_Reg,srch_Reply,srch_Memo]
    /**
     * By default the number, icon, new, nickname, registration and read flags are on; thumbnail,
     * category, reply, memo and point start off.
     */
    private String ttlYns  = "YNNYYNNNYYY"; //TtlYns          목록 제목관련기능YN  [ttl_No,ttl_Thumb,ttl_Cate,ttl_Icon,ttl_New,ttl_Reply,ttl_Memo,ttl_Pnt,ttl_Nick,ttl_Reg,ttl_Read]
    /**
     * Three length slots that setTtlLens and the size setters change in place; getTtlLens turns
     * them back into one comma-separated string.
     */
    private int[] ttlLens  = { 300,100,50 };//TtlLens          목록 제목길이       [제목(0),닉네임(1),썸네일(2) ]

    // 표시용 VO
    private String termFlag;          //TermFlag        구분자
    private String boardSkin;         //BoardSkin       게시판SKIN명
    private String raiseColor;        //RaiseColor      끌어올리기 표시 컬러
    private int raiseCnt;             //RaiseCnt        끌어올리기 값
    private int newTerm;              //NewTerm         신규글 표시일
    private int maxFileCnt;		      //MaxFileCnt      첨부 파일 MAX 수량         
    private long maxFileSize;         //MaxFileSize     첨부 파일 MAX 용량
    private int maxFileDown;          //MaxFileDown     첨부 파일 최대 다운로드 수
    private int listSetCnt;           //ListSetCnt      페이지당 목록수
    private int badStdCnt;            //BadStdCnt       불량글 기준
    private String miniTrgtWin;       //MiniTrgtWin     게시물 미니창 타겟Window명
    private String miniTrgtUrl;       //MiniTrgtUrl     게시물 미니창 타겟URL
    private String extnClassNm;       //ExtnClassNm     확장Extension 클래수명

    private String boardBgPic;        // BoardBgPic        게시판 backgroud image
    private String boardBgColor;      // BoardBgColor      게시판 backgroud image color                              
    private int boardWidth;           // BoardWidth        게시판 Width
    private String topHtml;           // TopHtml           게시판 상단 HTML
    private String bottomHtml;        // BottomHtml        게시판 하단 HTML

    // 관리 정보
    private String updUserId;       //UpdUserID       수정자ID
    private Date updDatim;          //UpdDatim        수정일시

    // INPUT
    private String pollPartType;     //설문참여대상

    /**
     * Chooses which BoardLangVO getLangVO prefers; when null, the fallback entry is used instead.
     */
    private String langKnd;           //언어종류
    /**
     * Source list of BoardLangVO entries; boardLangMap is rebuilt from it each time
     * setBoardLangList runs.
     */
    private List boardLangList;
    /**
     * Derived lookup keyed by language kind with no setter of its own, so it stays null until
     * setBoardLangList is called.
     */
    private Map  boardLangMap;
    private List childList;
    /**
     * Null until setChildList runs, then an empty string when the child list is null or empty.
     */
    private String childListInStr;
    private List bltnCateList;
    /**
     * Derived lookup from bltnCateList keyed by category id, filled only by setBltnCateList.
     */
    private Map bltnCateMap;
    private List bltnExtnPropList;

    /**
     * Mapper references travel with the board settings through plain getters and setters; nothing
     * in this class calls them.
     */
    private BltnExtnMapper bltnExtnMapper;
    private BltnGidMapper  bltnGidMapper;
    private List virtualBoardList;

    // Getter
    public String getBoardId() {return boardId;}
    public String getBoardRid() {return boardRid;}
	public long   getDomainId() {return domainId;}

	public String getBoardActive(){return boardActive;}
	public String getBoardSys(){return boardSys;}

    /**
     * Returns the entry for langKnd; if langKnd is null or has no entry, it falls back to
     * whichever key the map's key iterator yields first, which for a ConcurrentHashMap follows
     * hash order rather than list order. Returns null when no languages are loaded.
     * setBoardLangList must run before this, since boardLangMap is only created there.
     */
    protected BoardLangVO getLangVO() {
    	if(boardLangMap.size() == 0) return null;
    	BoardLangVO langVO = langKnd == null ? null : (BoardLangVO) boardLangMap.get(langKnd);
    	
    	if(langVO == null) langVO = (BoardLangVO) boardLangMap.get(boardLangMap.keySet().iterator().next());
    	
    	return langVO;
    }

    // 기본 VO
    public String getBoardNm() {
    	BoardLangVO boardLangVO = getLangVO();
    	// With no language entries loaded the board id is used as the name, so a board without
    	// language rows still yields a value.
    	return validate(boardLangVO == null? getBoardId() : boardLangVO.getBoardNm());
    }

    public String getBoardTtl() {
    	BoardLangVO boardLangVO = getLangVO();
    	// Same fallback as the name: the board id when no language entry exists.
    	return validate(boardLangVO == null? getBoardId() : boardLangVO.getBoardTtl());
    }

    public String getOwntblYn(){return owntblYn;}
    public String getOwntblFix(){return owntblFix;}
    public String getBoardType(){return boardType;}
    public String getMergeType(){return mergeType;}

	public String getFuncYns(){return funcYns;}
	/**
	 * Each flag getter returns a one-character substring at a fixed position; e.g. with funcYns
	 * "YNNNNNNNNN", getReplyYn yields "Y" and getMemoYn yields "N".
	 */
	public String getReplyYn(){return funcYns.substring(0,1);}
	public String getMemoYn(){return funcYns.substring(1,2);}
	public String getMemoReplyYn(){return funcYns.substring(2,3);}
	public String getSecretYn(){return funcYns.substring(3,4);}
	public String getAbleAnonYn(){return funcYns.substring(4,5);}
	public String getAnonYn(){return funcYns.substring(5,6);}
	public String getTermYn(){return funcYns.substring(6,7);}
	public String getCateYn(){return funcYns.substring(7,8);}
	public String getExtUseYn(){return funcYns.substring(8,9);}
	public String getAccSetYn(){return funcYns.substring(9,10);} 

 	public String getBugaYns(){return bugaYns;}
	/**
	 * Positions 0 to 12 are read without a length check; only the fourteenth flag is guarded
	 * below.
	 */
	public String getDelFlagYn(){return bugaYns.substring(0,1);}
	public String getNoticeYn(){return bugaYns.substring(1,2);}
	public String getPermitYn(){return bugaYns.substring(2,3);}
    public String getRcmdYn(){return bugaYns.substring(3,4);}

	public String getEvalYn(){return bugaYns.substring(4,5);}
	public String getAttnYn(){return bugaYns.substring(5,6);}
    public String getSnntYn(){return bugaYns.substring(6,7);}
	public String getSubBrdYn(){return bugaYns.substring(7,8);}
	public String getMemoBadYn(){return bugaYns.substring(8,9);}
	public String getOwnGrdYn(){return bugaYns.substring(9,10);}
	public String getPollImgYn(){return bugaYns.substring(10,11);}
    public String getGrdAuthYn(){return bugaYns.substring(11,12);}
	public String getOrgDelYn(){return bugaYns.substring(12,13);}
   
    public String getBltnBadYn() {
    	// 14번째 자리가 없는 기존 설정값은 "N"으로 간주
    	if (bugaYns.length() < 14) return "N";
        return bugaYns.substring(13,14);
    }

	public String getListYns(){return listYns;}
	public String getListAtchYn(){return listYns.substring(0,1);}
	public String getListCnttYn(){return listYns.substring(1,2);}
	public String getListOrgYn(){return listYns.substring(2,3);}
	public String getListImageYn(){return listYns.substring(3,4);}

	public String getReadYns(){return readYns;}
	public String getReadListYn(){return readYns.substring(0,1);}
	public String getReadReplyYn(){return readYns.substring(1,2);}
	public String getReadReplyCnttYn(){return readYns.substring(2,3);}
	public String getReadMultiYn(){return readYns.substring(3,4);}	

	public String getSrchYns(){return srchYns;}
	public String getSrchNickYn(){return srchYns.substring(0,1);}
	public String getSrchSubjYn(){return srchYns.substring(1,2);}
	public String getSrchCnttYn(){return srchYns.substring(2,3);}
	public String getSrchAtchYn(){return srchYns.substring(3,4);}
	public String getSrchRegYn(){return srchYns.substring(4,5);}
	public String getSrchReplyYn(){return srchYns.substring(5,6);}
	public String getSrchMemoYn(){return srchYns.substring(6,7);}	

	public String getTtlYns(){return ttlYns;}
	public String getTtlNoYn(){return ttlYns.substring(0,1);}
	public String getTtlThumbYn(){return ttlYns.substring(1,2);}
	public String getTtlCateYn(){return ttlYns.substring(2,3);}
	public String getTtlIconYn(){return ttlYns.substring(3,4);}
	public String getTtlNewYn(){return ttlYns.substring(4,5);}
	public String getTtlReplyYn(){return ttlYns.substring(5,6);}
	public String getTtlMemoYn(){return ttlYns.substring(6,7);}
	public String getTtlPntYn(){return ttlYns.substring(7,8);}
	public String getTtlNickYn(){return ttlYns.substring(8,9);}
	public String getTtlRegYn(){return ttlYns.substring(9,10);}
	public String getTtlReadYn(){return ttlYns.substring(10,11);}

	/**
	 * Formats each length with the inherited number2String helper, adds a comma after each, then
	 * cuts the last comma; with the default {300,100,50} the result holds three comma-separated
	 * values. The array always has three slots, so there is always a trailing comma to drop.
	 */
	public String getTtlLens(){
		StringBuffer sb = new StringBuffer();
		for(int i=0; i < ttlLens.length; i++) {
			sb.append(number2String(ttlLens[i],4,'R','0') + ",");
		}
		return sb.substring(0,sb.length()-1);
	}
	public int getSubjSize(){return ttlLens[0]; }
	public int getNickSize(){return ttlLens[1]; }
	public int getThumbSize(){return ttlLens[2]; }
	/**
	 * These variants swap zero or negative lengths for fixed defaults of 360, 90 and 50; e.g. a
	 * subject length of 0 yields 360, while 300 comes back unchanged. The plain getters above
	 * return the stored value as is.
	 */
	public int getSubjSizeDflt(){ return ttlLens[0] <= 0 ? 360: ttlLens[0];}
	public int getNickSizeDflt(){ return ttlLens[1] <= 0 ? 90 : ttlLens[1];}
	public int getThumbSizeDflt(){ return ttlLens[2] <= 0 ? 50 : ttlLens[2];}


	public String getTermFlag(){return termFlag;}
	public String getBoardSkin(){return validate(boardSkin);}
	/**
	 * Hands the skin name to the inherited validate helper with "default" as the alternative text.
	 */
	public String getBoardSkinDflt(){return validate(boardSkin,"default",boardSkin);}
	public String getRaiseColor(){return validate(raiseColor,"black");}
	public int    getRaiseCnt(){return raiseCnt;}      
	public int    getNewTerm(){return newTerm;}
	public int    getMaxFileCnt(){return maxFileCnt;}	
	public long   getMaxFileSize(){return maxFileSize;}
	public int    getMaxFileDown(){return maxFileDown;}	
	public int    getListSetCnt(){return listSetCnt;}
	public int    getBadStdCnt(){return badStdCnt;}
	public String getMiniTrgtWin(){return miniTrgtWin;}
	public String getMiniTrgtUrl(){return miniTrgtUrl;}
	public String getExtnClassNm(){return extnClassNm;}

	public String getBoardWidth(){return validate(number2String(boardWidth));}
	/**
	 * Zero width is passed as an empty string, otherwise as the formatted width; "width=100%" and
	 * "width=" plus the width are the two candidate texts, e.g. 600 gives "width=600".
	 */
	public String getBoardWidthDflt(){return validate(boardWidth == 0 ? "":number2String(boardWidth),"width=100%","width=" + boardWidth);}
	public String getTopHtml(){return validate(topHtml);}
	public String getBottomHtml(){return validate(bottomHtml);}

	public String getBoardBgPic(){return validate(boardBgPic);}
	/**
	 * Builds the background attribute from the skin folder and file name; e.g. skin "basic" and
	 * picture "bg.gif" give "background=./images/board/skin/basic/bg.gif". The path uses boardSkin
	 * as stored, not the "default" alternative of getBoardSkinDflt.
	 */
	public String getBoardBgPicDflt(){return validate(boardBgPic,"","background=./images/board/skin/" + boardSkin + "/"+boardBgPic);}

	public String getBoardBgColor(){return validate(boardBgColor);}
	/**
	 * Prefixes the stored color, e.g. "#ffffff" becomes "bgcolor=#ffffff".
	 */
	public String getBoardBgColorDflt(){return validate(boardBgColor,"","bgcolor=" + boardBgColor);}
	
	public String getUpdUserId(){return updUserId;}
	public Date   getUpdDatim(){return updDatim;}
	/**
	 * Formatting of updDatim is left to two inherited helpers.
	 */
	public String getUpdDatimF(){return getDatimPF(updDatim);}
    public String getUpdDatimSF(){return getDatePF(updDatim);}
	public String getPollPartType(){return pollPartType;}

    // Setter
	public void   setBoardId(String value){this.boardId = value;}
	public void   setBoardRid(String value){this.boardRid = value;}	

	public void   setDomainId(long value){domainId = value;}
	public void   setBoardActive(String value){this.boardActive = value;}
	public void   setBoardSys(java.lang.String value){this.boardSys = value;}

	public void   setOwntblYn(java.lang.String value){this.owntblYn = value;}
	public void   setOwntblFix(java.lang.String value){this.owntblFix = value;}
	public void   setBoardType(java.lang.String value){this.boardType = value;}
	public void   setMergeType(java.lang.String value){this.mergeType = value;}


	public void   setFuncYns(String value){this.funcYns = value;}
	/**
	 * Each flag setter keeps the characters before and after its position and puts value between
	 * them. Value must be exactly one character, or every later flag shifts; e.g. setMemoYn("YY")
	 * on "NNNNNNNNNN" gives "NYYNNNNNNNN", eleven characters.
	 */
	public void   setReplyYn(String value){this.funcYns = value + funcYns.substring(1);}
	public void   setMemoYn(String value){this.funcYns = funcYns.substring(0,1) + value + funcYns.substring(2);}
	public void   setMemoReplyYn(String value){this.funcYns = funcYns.substring(0,2) + value + funcYns.substring(3);}
	public void   setSecretYn(String value){this.funcYns = funcYns.substring(0,3) + value + funcYns.substring(4);}
	public void   setAbleAnonYn(String value){this.funcYns = funcYns.substring(0,4) + value + funcYns.substring(5);}
	public void   setAnonYn(String value){this.funcYns = funcYns.substring(0,5) + value + funcYns.substring(6);}
	public void   setTermYn(String value){this.funcYns = funcYns.substring(0,6) + value + funcYns.substring(7);}
	public void   setCateYn(String value){this.funcYns = funcYns.substring(0,7) + value + funcYns.substring(8);}
	public void   setExtUseYn(String value){this.funcYns = funcYns.substring(0,8) + value + funcYns.substring(9);}
	/**
	 * The last flag keeps only the first nine characters and appends value, so anything past the
	 * tenth character is dropped.
	 */
	public void   setAccSetYn(String value){this.funcYns = funcYns.substring(0,9) + value;} // 계정설정

	public void   setBugaYns(String value){this.bugaYns = value;}
	/**
	 * On a thirteen-character value setOrgDelYn still works, because substring(13) of such a
	 * string is empty.
	 */
	public void   setDelFlagYn(String value){this.bugaYns = value + bugaYns.substring(1);}
	public void   setNoticeYn(String value){this.bugaYns = bugaYns.substring(0,1) + value + bugaYns.substring(2);}
	public void   setPermitYn(String value){this.bugaYns = bugaYns.substring(0,2) + value + bugaYns.substring(3);}
	public void   setRcmdYn(String value){this.bugaYns = bugaYns.substring(0,3) + value + bugaYns.substring(4);}
	public void   setEvalYn(String value){this.bugaYns = bugaYns.substring(0,4) + value + bugaYns.substring(5);}
	public void   setAttnYn(String value){this.bugaYns = bugaYns.substring(0,5) + value + bugaYns.substring(6);}
	public void   setSnntYn(String value){this.bugaYns = bugaYns.substring(0,6) + value + bugaYns.substring(7);}
	public void   setSubBrdYn(String value){this.bugaYns = bugaYns.substring(0,7) + value + bugaYns.substring(8);}
	public void   setMemoBadYn(String value){this.bugaYns = bugaYns.substring(0,8) + value + bugaYns.substring(9);}
	public void   setOwnGrdYn(String value){this.bugaYns = bugaYns.substring(0,9) + value + bugaYns.substring(10);}// 개인등급부여 여부
	public void   setPollImgYn(String value){this.bugaYns = bugaYns.substring(0,10) + value + bugaYns.substring(11);}
	public void   setGrdAuthYn(String value){this.bugaYns = bugaYns.substring(0,11) + value + bugaYns.substring(12);} // 등급관리권한
	public void   setOrgDelYn(String value){this.bugaYns = bugaYns.substring(0,12) + value + bugaYns.substring(13);} // 원글삭제가능여부
	/**
	 * Keeps the first thirteen flags and appends value, so on an older thirteen-character string
	 * it adds the fourteenth flag; e.g. thirteen "N"s with "Y" become fourteen characters ending
	 * in Y.
	 */
	public void   setBltnBadYn(String value){this.bugaYns = bugaYns.substring(0,13) + value;} // 불량글 사용 여부

	public void   setListYns(String value){this.listYns = value;}
	public void   setListAtchYn(String value){this.listYns = value + listYns.substring(1);}
	public void   setListCnttYn(String value){this.listYns = listYns.substring(0,1) + value + listYns.substring(2);}
	public void   setListOrgYn(String value){this.listYns = listYns.substring(0,2) + value + listYns.substring(3);}
	/**
	 * As with the other last-position setters, everything after position 2 is replaced by value.
	 */
	public void   setListImageYn(String value){this.listYns = listYns.substring(0,3) + value;}

	public void   setReadYns(String value){this.readYns = value;}
	public void   setReadListYn(String value){this.readYns = value + readYns.substring(1);}
	public void   setReadReplyYn(String value){this.readYns = readYns.substring(0,1) + value + readYns.substring(2);}
	public void   setReadReplyCnttYn(String value){this.readYns = readYns.substring(0,2) + value + readYns.substring(3);}
	public void   setReadMultiYn(String value){this.readYns = readYns.substring(0,3) + value;}


	public void   setSrchYns(String value){this.srchYns = value;}
	public void   setSrchNickYn(String value){this.srchYns = value + srchYns.substring(1);}
	public void   setSrchSubjYn(String value){this.srchYns = srchYns.substring(0,1) + value + srchYns.substring(2);}
	public void   setSrchCnttYn(String value){this.srchYns = srchYns.substring(0,2) + value + srchYns.substring(3);}
	public void   setSrchAtchYn(String value){this.srchYns = srchYns.substring(0,3) + value + srchYns.substring(4);}
	public void   setSrchRegYn(String value){this.srchYns = srchYns.substring(0,4) + value + srchYns.substring(5);}
	public void   setSrchReplyYn(String value){this.srchYns = srchYns.substring(0,5) + value + srchYns.substring(6);}
	public void   setSrchMemoYn(String value){this.srchYns = srchYns.substring(0,6) + value;}

	public void   setTtlYns(String value){this.ttlYns = value;}
	public void   setTtlNoYn(String value){this.ttlYns = value + ttlYns.substring(1);}
	public void   setTtlThumbYn(String value){this.ttlYns = ttlYns.substring(0,1) + value + ttlYns.substring(2);}
	public void   setTtlCateYn(String value){this.ttlYns = ttlYns.substring(0,2) + value + ttlYns.substring(3);}
	public void   setTtlIconYn(String value){this.ttlYns = ttlYns.substring(0,3) + value + ttlYns.substring(4);}
	public void   setTtlNewYn(String value){this.ttlYns = ttlYns.substring(0,4) + value + ttlYns.substring(5);}
	public void   setTtlReplyYn(String value){this.ttlYns = ttlYns.substring(0,5) + value + ttlYns.substring(6);}
	public void   setTtlMemoYn(String value){this.ttlYns = ttlYns.substring(0,6) + value + ttlYns.substring(7);}
	public void   setTtlPntYn(String value){this.ttlYns = ttlYns.substring(0,7) + value + ttlYns.substring(8);}
	public void   setTtlNickYn(String value){this.ttlYns = ttlYns.substring(0,8) + value + ttlYns.substring(9);}
	public void   setTtlRegYn(String value){this.ttlYns = ttlYns.substring(0,9) + value + ttlYns.substring(10);}
	public void   setTtlReadYn(String value){this.ttlYns = ttlYns.substring(0,10) + value;}
	
	/**
	 * Splits on commas and parses each token with Integer.parseInt into slots 0, 1 and 2 in order.
	 * Fewer than three tokens leave the remaining slots at their previous values, and the value
	 * may hold at most three tokens, one per slot. A non-numeric token throws
	 * NumberFormatException after earlier slots have already been written.
	 */
	public void   setTtlLens(String value){
		StringTokenizer stnz = new StringTokenizer(value,",");
		int idx = 0;
		while (stnz.hasMoreTokens()) {
			ttlLens[idx++] = Integer.parseInt(stnz.nextToken());
		}
	}
	/**
	 * These write straight into the shared ttlLens array, so getTtlLens and the size getters see
	 * the change at once.
	 */
	public void   setSubjSize(int value){ ttlLens[0] = value; }
	public void   setNickSize(int value){ ttlLens[1] = value; }
	public void   setThumbSize(int value){ ttlLens[2] = value; }

	public void   setTermFlag(String value){this.termFlag = value;}
	public void   setBoardSkin(String value){this.boardSkin = value;}
	public void   setRaiseColor(String value){this.raiseColor = value;}
	public void   setRaiseCnt(int value){this.raiseCnt = value;}  
	public void   setNewTerm(int value){this.newTerm = value;}
	public void   setMaxFileCnt(int value){this.maxFileCnt = value;}
	public void   setMaxFileSize(long value){this.maxFileSize = value;}
	public void   setMaxFileDown(int value){this.maxFileDown = value;}
	public void   setListSetCnt(int value){this.listSetCnt = value;}
	public void   setBadStdCnt(int value){this.badStdCnt = value;}
	public void   setMiniTrgtWin(String value){this.miniTrgtWin = value;}
	public void   setMiniTrgtUrl(String value){this.miniTrgtUrl = value;}
	public void   setExtnClassNm(String value){this.extnClassNm = value;}

	public void   setBoardWidth(int value){this.boardWidth = value;}
	public void   setTopHtml(String value){this.topHtml = value;}
	public void   setBottomHtml(String value){this.bottomHtml = value;}

	public void   setBoardBgPic(String value){this.boardBgPic = value;}
	public void   setBoardBgColor(String value){this.boardBgColor = value;}
	
	public void   setUpdUserId(String value){this.updUserId = value;}
	public void   setUpdDatim(Date value){this.updDatim = value;}
	public void   setPollPartType(String value){this.pollPartType = value;}

    public String getLangKnd() {return langKnd;}
    public List   getBoardLangList() {return boardLangList;} 
    public Map    getBoardLangMap() {return boardLangMap;}
    public List   getChildList() {return childList;}
    public String getChildListInStr() {return childListInStr;}
    public List   getBltnCateList() {return bltnCateList;}
    public Map    getBltnCateMap() {return bltnCateMap;}
    public List   getBltnExtnPropList() {return bltnExtnPropList;}
    public BltnExtnMapper getBltnExtnMapper() {return bltnExtnMapper;}
    public BltnGidMapper getBltnGidMapper() {return bltnGidMapper;}

    public List   getVirtualBoardList() {return virtualBoardList;}

    public void   setLangKnd(String value) {langKnd = value;}
    /**
     * Replaces the list and builds a fresh map keyed by each entry's language kind; a later entry
     * with the same kind overwrites an earlier one. The list must not be null, and
     * ConcurrentHashMap rejects null keys, so every entry needs a non-null language kind.
     */
    public void   setBoardLangList(List value) {
    	boardLangList = value;
    	boardLangMap = new ConcurrentHashMap();
    	BoardLangVO boardLangVO;
    	
    	for(int i=0; i < boardLangList.size(); i++) {
            boardLangVO = (BoardLangVO) boardLangList.get(i);
            boardLangMap.put(boardLangVO.getLangKnd(), boardLangVO);
    	}
    }

    /**
     * Same pattern as the language list: a fresh map keyed by category id, later duplicates
     * winning, and every entry needs a non-null id.
     */
    public void   setBltnCateList(List value) {
    	bltnCateList = value;
    	bltnCateMap = new ConcurrentHashMap();
    	BltnCateVO bltnCateVO;
    	
    	for(int i=0; i<bltnCateList.size(); i++) {
            bltnCateVO = (BltnCateVO) bltnCateList.get(i);
            bltnCateMap.put(bltnCateVO.getBltnCateId(), bltnCateVO);
    	}
    }

	/**
	 * Rebuilds childListInStr from scratch on each call; e.g. ["A","B"] gives "'A','B'", while
	 * null or an empty list gives an empty string. Each element is cast to String before quoting,
	 * so the list must hold only strings.
	 */
	public void   setChildList(List value){
		this.childList = value;

		// 하위 게시판 ID를 SQL IN 절용 문자열('a','b',...)로 구성
		childListInStr ="";
		if(childList != null && childList.size() > 0){
			for(int i = 0; i < childList.size();i++){
				childListInStr += "'" + (String)getChildList().get(i) + "',";
			}
			// Drops the comma left after the last quoted id.
			if(childListInStr.length() > 0) childListInStr = childListInStr.substring(0,childListInStr.length()-1);
		}
	}
	
    public void   setBltnExtnPropList(List value) { bltnExtnPropList = value;}

    public void   setBltnExtnMapper(BltnExtnMapper value) {bltnExtnMapper = value;} 
    public void   setBltnGidMapper(BltnGidMapper value) {bltnGidMapper = value;}
	
    public void   setVirtualBoardList(List value) { virtualBoardList = value;}
    
    /**
     * Prints the scalar settings, the flag strings and the language and category maps;
     * boardLangList, bltnCateList, childList and childListInStr are left out.
     */
    @Override
    public String toString() {
        return "BoardBaseVO [boardId=" + boardId + ", boardRid=" + boardRid + ", domainId=" + domainId
                + ", boardActive=" + boardActive + ", boardSys=" + boardSys + ", owntblYn=" + owntblYn
                + ", owntblFix=" + owntblFix + ", boardType=" + boardType + ", mergeType=" + mergeType
                + ", funcYns=" + funcYns
                + ", bugaYns=" + bugaYns + ", listYns=" + listYns + ", readYns=" + readYns + ", srchYns=" + srchYns
                + ", ttlYns=" + ttlYns + ", ttlLens=" + Arrays.toString(ttlLens) + ", termFlag=" + termFlag
                + ", boardSkin=" + boardSkin + ", raiseColor=" + raiseColor + ", raiseCnt=" + raiseCnt + ", newTerm="
                + newTerm + ", maxFileCnt=" + maxFileCnt + ", maxFileSize=" + maxFileSize + ", maxFileDown="
                + maxFileDown + ", listSetCnt=" + listSetCnt + ", badStdCnt=" + badStdCnt + ", miniTrgtWin="
                + miniTrgtWin + ", miniTrgtUrl=" + miniTrgtUrl + ", extnClassNm=" + extnClassNm + ", boardBgPic="
                + boardBgPic + ", boardBgColor=" + boardBgColor + ", boardWidth=" + boardWidth + ", topHtml=" + topHtml
                + ", bottomHtml=" + bottomHtml + ", updUserId=" + updUserId + ", updDatim=" + updDatim
                + ", pollPartType=" + pollPartType + ", langKnd=" + langKnd + ", boardLangMap=" + boardLangMap
                + ", bltnCateMap=" + bltnCateMap + ", bltnExtnPropList=" + bltnExtnPropList + ", bltnExtnMapper=" + bltnExtnMapper
                + ", bltnGidMapper=" + bltnGidMapper
                + ", virtualBoardList=" + virtualBoardList + "]";
    }
}
