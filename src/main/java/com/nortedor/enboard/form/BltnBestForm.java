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
 * Request form for the BEST action on one or more posts. validate checks the command and the board
 * and post identifiers, then overwrites userIp with the address taken from the request.
 */
public class BltnBestForm extends BaseForm {

    /**************************************************************************
	 * 파라미터 
     **************************************************************************/

    /**
     * 게시판ID
     */
    private String boardId;

    /**
     * 게시물번호
     */
    private String bltnNo;

    /**
     * 게시물 BEST 레벨
     */
    private String bltnBestLevel;

    /**
     * 사용자 아이디
     */
    private String userId;

    /**
     * 사용자 IP
     */
    private String userIp;
    
    /**
     * 처리후 BltnNo
     */
    private String rtnBltnNo;

    /**
     * Carried through alongside boardId without any check here.
     */
    private String cmpBrdId;
    
    /**
     * 카테고리ID
     */
    private String cateId;
    
    /**
     * 게시물 카테고리ID
     */
    private String bltnCateId;
    
    /**
     * 현재 페이지
     */
    private int page;

    /**
     * 검색어
     */
    private String srchKey;
    
    /**
     * 검색구분
     */
    private String srchType;
    
    /**
     * 검색조건 - 시작등록일(yyyyMMdd)
     */
    private String srchBgnReg;
    
    /**
     * 검색조건 - 종료등록일(yyyyMMdd)
     */
    private String srchEndReg;
    
    /**
     * 검색조건 - 답글여부
     */
    private String srchReplYn;
    
    /**
     * 검색조건 - 댓글여부
     */
    private String srchMemoYn;
    
    /**
     * 검색전용파라미터 - 답글여부
     */
    private String onlyReplYn;
    
    /**
     * 검색전용파라미터 - 댓글여부
     */
    private String onlyMemoYn;
    
    /**
     * 게시물기준 월간 특정사용자 게시판 UserId
     */
    private String wallUserId;
    
    
    
    /**************************************************************************
     * 시스템 기본정보
     **************************************************************************/
    /**
     * 사용자 로그인 정보
     */
    private Map loginInfo;

    /**
     * 공통코드 번들
     */
    private CodeBundle cdBundle;

    /**
     * 다국어 리소스 번들
     */
    private MultiResourceBundle mrBundle;
    
    /**
     * 명령
     */
    private String command;


    /**
     * @return Returns the boardId.
     */
    public String getBoardId() {
        return boardId;
    }
	


    /**
     * @return Returns the bltnNo.
     */
    public String getBltnNo() {
        return bltnNo;
    }
    
	/**
     * @return Returns the bltnBestLevel.
     */
    public String getBltnBestLevel() {
        return bltnBestLevel;
    }
    
	


	/**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return Returns the userIp.
     */
    public String getUserIp() {
        return userIp;
    }

    /**
     * @return Returns the rtnBltnNo.
     */
    public String getRtnBltnNo() {
        return rtnBltnNo;
    }

    /**
     * @return Returns the cmpBrdId.
     */
    public String getCmpBrdId() {
        return cmpBrdId;
    }
    

    /**
     * @return Returns the cateId.
     */
    public String getCateId() {
        return cateId;
    }

    /**
     * @return Returns the bltnCateId.
     */
    public String getBltnCateId() {
        return bltnCateId;
    }
    
    /**
     * @return Returns the command.
     */
    public String getCommand() {
        return command;
    }

    
    /**
     * @return Returns the page.
     */
    public int getPage() {
        // Page 0 means no page was given, so 1 is returned. Negative values pass through
        // unchanged.
        return (page == 0) ? 1 : page;
    }
    
    /**
     * @return Returns the srchKey.
     */
    public String getSrchKey() {
        // Returns an empty string instead of null, so callers can concatenate or compare without a
        // null check.
        return (srchKey == null) ? "" : srchKey;
    }
    
    /**
     * @return Returns the srchType.
     */
    public String getSrchType() {
        return (srchType == null) ? "" : srchType;
    }
    
    /**
     * @return Returns the srchBgnReg.
     */
    public String getSrchBgnReg() {
    	// The stored value is digits only (see setSrchBgnReg) and is formatted here as a yyyyMMdd
    	// date. getSrchBgnRegOrg returns the raw digits.
    	return FormatUtil.string2DateF(srchBgnReg, "yyyyMMdd");
    }
    
    /**
     * @return Returns the srchEndReg.
     */
    public String getSrchEndReg() {
    	return FormatUtil.string2DateF(srchEndReg, "yyyyMMdd");
    }
    
    /**
     * @return Returns the srchBgnReg.
     */
    public String getSrchBgnRegOrg() {
    	// Returns the stored digits without date formatting, for echoing back into the request.
    	return srchBgnReg;
    }
    
    /**
     * @return Returns the srchEndReg.
     */
    public String getSrchEndRegOrg() {
    	return srchEndReg;
    }
    
    /**
     * @return Returns the srchReplYn.
     */
    public String getSrchReplYn() {
    	return srchReplYn;
    }
    
    /**
     * @return Returns the srchMemoYn.
     */
    public String getSrchMemoYn() {
    	return srchMemoYn;
    }
    
    /**
     * @return Returns the onlyReplYn.
     */
    public String getOnlyReplYn() {
    	return onlyReplYn;
    }
    
    /**
     * @return Returns the onlyMemoYn.
     */
    public String getOnlyMemoYn() {
    	return onlyMemoYn;
    }

    /**
     * @return Returns the wallUserId.
     */
    public String getWallUserId() {
    	return wallUserId;
    }





    /**
     * @param value The boardId to set.
     */
    public void setBoardId(String value) {
        this.boardId = value;
    }


    /**
     * @param value The bltnNo to set.
     */
    public void setBltnNo(String value) {
        this.bltnNo = value;
    }

	/**
     * @param value The bltnBestLevel to set.
     */
    public void setBltnBestLevel(String value) {
        this.bltnBestLevel = value;
    }

    /**
     * @param value The userId to set.
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * @param value The userIp to set.
     */
    public void setUserIp(String value) {
        this.userIp = value;
    }

    /**
     * @param value The rtnBltnNo to set.
     */
    public void setRtnBltnNo(String value) {
        this.rtnBltnNo = value;
    }

    /**
     * @param value The cmpBrdId to set.
     */
    public void setCmpBrdId(String value) {
        this.cmpBrdId = value;
    }
    
    /**
     * @param value The cateId to set.
     */
    public void setCateId(String value) {
        this.cateId = value;
    }
    
    /**
     * @param value The bltnCateId to set.
     */
    public void setBltnCateId(String value) {
        this.bltnCateId = value;
    }
    
    /**
     * @param value The command to set.
     */
    public void setCommand(String value) {
        this.command = value;
    }
    
    /**
     * @param value The page to set.
     */
    public void setPage(int value) {
        this.page = value;
    }

    /**
     * @param value The srchKey to set.
     */
    public void setSrchKey(String value) {
        this.srchKey = value;
    }

    /**
     * @param value The srchType to set.
     */
    public void setSrchType(String value) {
        this.srchType = value;
    }

    /**
     * @param value The srchBgnReg to set.
     */
    public void setSrchBgnReg(String value) {
    	// Drops every non-digit, so "2020-01-31" is stored as "20200131", which the getter can
    	// then read as yyyyMMdd.
    	this.srchBgnReg = FormatUtil.discardNonNum(value);
    }

    /**
     * @param value The srchEndReg to set.
     */
    public void setSrchEndReg(String value) {
    	this.srchEndReg = FormatUtil.discardNonNum(value);
    }

    /**
     * @param value The srchReplYn to set.
     */
    public void setSrchReplYn(String value) {
    	this.srchReplYn = value;
    }
    
    /**
     * @param value The srchMemoYn to set.
     */
    public void setSrchMemoYn(String value) {
    	this.srchMemoYn = value;
    }
    
    /**
     * @param value The onlyReplYn to set.
     */
    public void setOnlyReplYn(String value) {
    	this.onlyReplYn = value;
    }
    
    /**
     * @param value The onlyMemoYn to set.
     */
    public void setOnlyMemoYn(String value) {
    	this.onlyMemoYn = value;
    }
    
    /**
     * @param value The wallUserId to set.
     */
    public void setWallUserId(String value) {
    	// Filtered before storing because this value goes into search queries. Other search fields
    	// here are stored as given.
    	this.wallUserId = FormatUtil.filterInjectedSQL(value);
    }






    /**
     * @return the loginInfo
     */
    public Map getLoginInfo() {
        return loginInfo;
    }

    /**
     * @return the cdBundle
     */
    public CodeBundle getCdBundle() {
        return cdBundle;
    }

    /**
     * @return the mrBundle
     */
    public MultiResourceBundle getMrBundle() {
        return mrBundle;
    }

    /**
     * @param value the loginInfo to set
     */
    public void setLoginInfo(Map value) {
        this.loginInfo = value;
    }

    /**
     * @param value the cdBundle to set
     */
    public void setCdBundle(CodeBundle value) {
        this.cdBundle = value;
    }

    /**
     * @param value the mrBundle to set
     */
    public void setMrBundle(MultiResourceBundle value) {
        this.mrBundle = value;
    }

    @Override
    public void validate(HttpServletRequest request) throws BaseException {
    	// BEST is the only command this form accepts. Any other command is rejected before the
    	// fields are looked at.
    	if (!("BEST".equals(getCmd()))) {
			throw new BaseException("eb.error.parameter.invalid");
		}
    	
    	// boardId is checked for null only, so an empty string goes on to the allowed-character
    	// check.
    	if (boardId == null) {
            throw new BaseException("eb.error.boardId.required");
        } else {
            // 유효성검증(허용문자)
            if (!ValidateUtil.validateAllowChar(boardId)) {
                throw new BaseException("eb.error.boardId.invalid");
            }
        }


        // bltnNo is optional here, unlike in the other forms. When it is present, each
        // ";"-separated token must be all digits and 13 or 14 characters long, e.g.
        // "1234567890123;12345678901234".
        if (bltnNo != null) {
            StringTokenizer stnz = new StringTokenizer(bltnNo, ";");
            String tmp = "";
            // StringTokenizer skips empty tokens, so "" and ";;" produce no tokens and pass
            // without error.
            if (stnz.countTokens() > 0) {
                while (stnz.hasMoreTokens()) {
                    tmp = stnz.nextToken();

                    // 유효성검증(숫자)
                    if (!ValidateUtil.validateNumber(tmp) || (tmp.length() != 13 && tmp.length() != 14)) {
                        throw new BaseException("eb.error.bltnNo.invalid");
                    }
                }
            }
        }
        
        // 유효성검증
        if (bltnNo != null) {
            // This repeats the bltnNo check above with the same rule and the same result.
            StringTokenizer stz1 = new StringTokenizer(bltnNo, ";");
            String tmp1 = "";
            if (stz1.countTokens() > 0) {
                while (stz1.hasMoreTokens()) {
                    tmp1 = stz1.nextToken();
                    
                    // 유효성검증(숫자)
                    if (!ValidateUtil.validateNumber(tmp1) || (tmp1.length() != 13 && tmp1.length() != 14)) {
                        throw new BaseException("eb.error.bltnNo.invalid");
                    }
                }
            }
        }
        
        // rtnBltnNo is required and must follow the same ";"-separated 13- or 14-digit rule as
        // bltnNo.
        if (ValidateUtil.isEmpty(rtnBltnNo)) {
            throw new BaseException("eb.error.bltnNo.required");
        } else {
            // 유효성검증(숫자)
            StringTokenizer stz2 = new StringTokenizer(rtnBltnNo, ";");
            String tmp2 = "";
            if (stz2.countTokens() > 0) {
                while (stz2.hasMoreTokens()) {
                    tmp2 = stz2.nextToken();
                    
                    // 유효성검증(숫자)
                    if (!ValidateUtil.validateNumber(tmp2) || (tmp2.length() != 13 && tmp2.length() != 14)) {
                        throw new BaseException("eb.error.bltnNo.invalid");
                    }
                }
            }
        }
        
        
        // Whatever userIp the client submitted is replaced with the address from the request. This
        // runs only after every check has passed.
        userIp = HttpUtil.getClientIp(request);


    }

}
