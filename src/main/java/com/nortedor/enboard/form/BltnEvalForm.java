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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request form for rating posts. validate accepts the MULTI, UP and DN commands, requires a board
 * and post identifiers, and sets evalUserIp from the request.
 */
public class BltnEvalForm extends BaseForm {

    /**
     * Created for each instance; not used anywhere in the code here.
     */
    private Log logger = LogFactory.getLog(getClass());
    /**************************************************************************
	 * 기본파라미터 
     **************************************************************************/

    /**
     * 게시판ID
     */
    private String boardId;

    /**
     * 게시물번호
     */
    private String bltnNo    ;

    /**
     * 평가 구분
     */
    private String evalType  ;

    /**
     * 평가 사용자 ID
     */
    private String evalUserId;

    /**
     * 평가 사용자 IP
     */
    private String evalUserIp;
    
    /**
     * 평가 점수
     */
    private String evalPnt   ;

    /**
     * 처리후 BltnNo
     */
    private String rtnBltnNo;

    /**
     * Exposed as getCmpBrdId and setCmpBrdId, so the request parameter name is cmpBrdId, not
     * pCmpBrdId.
     */
    private String pCmpBrdId;
    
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
     * @return Returns the evalType.
     */
    public String getEvalType() {
        return evalType;
    }



    /**
     * @return Returns the evalUserId.
     */
    public String getEvalUserId() {
        return evalUserId;
    }



    /**
     * @return Returns the evalUserIp.
     */
    public String getEvalUserIp() {
        return evalUserIp;
    }



    /**
     * @return Returns the evalPnt.
     */
    public String getEvalPnt() {
        return evalPnt;
    }

    /**
     * @return Returns the rtnBltnNo.
     */
    public String getRtnBltnNo() {
        return rtnBltnNo;
    }

    /**
     * @return Returns the pCmpBrdId.
     */
    public String getCmpBrdId() {
        return pCmpBrdId;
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
        // Returns an empty string instead of null, so callers need no null check.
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
    	// Formats the stored digits (see setSrchBgnReg) as a yyyyMMdd date. The Org getter returns
    	// the raw digits.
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
     * @param value The evalType to set.
     */
    public void setEvalType(String value) {
        // Filtered before storing, as are evalUserId and evalUserIp. evalPnt is stored as given.
        this.evalType = FormatUtil.filterInjectedSQL(value);
    }

    /**
     * @param value The evalUserId to set.
     */
    public void setEvalUserId(String value) {
        this.evalUserId = FormatUtil.filterInjectedSQL(value);
    }

    /**
     * @param value The evalUserIp to set.
     */
    public void setEvalUserIp(String value) {
        this.evalUserIp = FormatUtil.filterInjectedSQL(value);
    }



    /**
     * @param value The evalPnt to set.
     */
    public void setEvalPnt(String value) {
        // Stored as given. validate places no check on this value.
        this.evalPnt = value;
    }

    /**
     * @param value The rtnBltnNo to set.
     */
    public void setRtnBltnNo(String value) {
        this.rtnBltnNo = value;
    }

    /**
     * @param value The pCmpBrdId to set.
     */
    public void setCmpBrdId(String value) {
        this.pCmpBrdId = value;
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
    	// Keeps only digits, so "2020.01.31" becomes "20200131", ready for the yyyyMMdd getter.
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

    	// Only MULTI, UP and DN pass. Every other command, including a null one, is rejected
    	// first.
    	if (!("MULTI".equals(getCmd()) || "UP".equals(getCmd()) || "DN".equals(getCmd()))) {
			throw new BaseException("eb.error.parameter.invalid");
		}


        // Both the empty check and the allowed-character check apply to boardId. A null value is
        // stopped here before validateAllowChar is reached.
        if (ValidateUtil.isEmpty(boardId)) {
            throw new BaseException("eb.error.boardId.required");
        }

        // In this form bltnNo is required, unlike in BltnBestForm where it is optional.
        if (ValidateUtil.isEmpty(bltnNo)) {
            throw new BaseException("eb.error.bltnNo.required");
        }
        
        if (!ValidateUtil.validateAllowChar(boardId)) {
            throw new BaseException("eb.error.boardId.invalid");
        }
        
        // 유효성검증
        StringTokenizer stz1 = new StringTokenizer(bltnNo, ";");
        String tmp1 = "";
        // Each ";"-separated token must be 13 or 14 digits. Empty tokens are skipped, so ";;" on
        // its own would pass this loop, but isEmpty has already rejected "".
        if (stz1.countTokens() > 0) {
            while (stz1.hasMoreTokens()) {
                tmp1 = stz1.nextToken();
                
                // 유효성검증(숫자)
                if (!ValidateUtil.validateNumber(tmp1) || (tmp1.length() != 13 && tmp1.length() != 14)) {
                    throw new BaseException("eb.error.bltnNo.invalid");
                } 
            }
        }
        
        // rtnBltnNo is required and follows the same 13- or 14-digit token rule.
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

        // Replaces any submitted evalUserIp with the address from the request. This happens only
        // after every check has passed.
        evalUserIp = HttpUtil.getClientIp(request);
    }
    
    


}
