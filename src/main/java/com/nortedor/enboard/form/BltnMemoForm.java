package com.nortedor.enboard.form;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.util.HttpUtil;

import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request form for writing, replying to, editing, deleting and reporting memos on a post. validate
 * checks the command and identifiers, requires content for commands that write it, and strips
 * script and iframe tags again.
 */
public class BltnMemoForm extends BaseForm {

    /**
     * Shared by all instances; not used anywhere in the code here.
     */
    private static Log logger = LogFactory.getLog(BltnMemoForm.class);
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
    private String bltnNo;

    /**
     * 처리후 BltnNo
     */
    private String rtnBltnNo;
    
    
    /**
     * 댓글번호
     */
    private int memoSeq;
    
    
    /**
     * 그룹아이디
     */
    private int memoGn;
    
    /**
     * 그룹순서
     */
    private int memoGq;
    
    /**
     * 그룹레벨
     */
    private int memoLev;
    
    
    /**
     * 작성자 아이디
     */
    private String userId;

    /**
     * 작성자 비밀번호
     */
    private String userPass;

    /**
     * 작성자 Nick
     */
    private String userNick;

    /**
     * 사용자 IP
     */
    private String userIp;
    
    /**
     * 본문
     */
    private String memoCntt;
    
    /**
     * 등록일시
     */
    private Date regDatim;
    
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
     * 검색조건 - 시작등록일
     */
    private String srchBgnReg;
    
    /**
     * 검색조건 - 종료등록일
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
     * @return Returns the rtnBltnNo.
     */
    public String getRtnBltnNo() {
        return rtnBltnNo;
    }

    /**
     * @return Returns the memoSeq.
     */
    public int getMemoSeq() {
        return memoSeq;
    }



    /**
     * @return Returns the memoGn.
     */
    public int getMemoGn() {
        return memoGn;
    }



    /**
     * @return Returns the memoGq.
     */
    public int getMemoGq() {
        return memoGq;
    }



    /**
     * @return Returns the memoLev.
     */
    public int getMemoLev() {
        return memoLev;
    }



    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }



    /**
     * @return Returns the userPass.
     */
    public String getUserPass() {
        return userPass;
    }



    /**
     * @return Returns the userNick.
     */
    public String getUserNick() {
        return userNick;
    }



    /**
     * @return Returns the userIp.
     */
    public String getUserIp() {
        return userIp;
    }



    /**
     * @return Returns the memoCntt.
     */
    public String getMemoCntt() {
        return memoCntt;
    }

	




	/**
     * @return Returns the regDatim.
     */
    public Date getRegDatim() {
        return regDatim;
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
     * @param value The rtnBltnNo to set.
     */
    public void setRtnBltnNo(String value) {
        this.rtnBltnNo = value;
    }
    
    

    /**
     * @param value The memoSeq to set.
     */
    public void setMemoSeq(int value) {
        this.memoSeq = value;
    }



    /**
     * @param value The memoGn to set.
     */
    public void setMemoGn(int value) {
        this.memoGn = value;
    }



    /**
     * @param value The memoGq to set.
     */
    public void setMemoGq(int value) {
        this.memoGq = value;
    }



    /**
     * @param value The memoLev to set.
     */
    public void setMemoLev(int value) {
        this.memoLev = value;
    }



    /**
     * @param value The userId to set.
     */
    public void setUserId(String value) {
        this.userId = value;
    }



    /**
     * @param value The userPass to set.
     */
    public void setUserPass(String value) {
        this.userPass = value;
    }



    /**
     * @param value The userNick to set.
     */
    public void setUserNick(String value) {
        // Script tags are removed first, then iframe tags. validate removes both again in the
        // opposite order.
        this.userNick = FormatUtil.removeIFrameTag(FormatUtil.removeScriptTag(value));
    }



    /**
     * @param value The userIp to set.
     */
    public void setUserIp(String value) {
        this.userIp = value;
    }



    /**
     * @param value The memoCntt to set.
     */
    public void setMemoCntt(String value) {
        // Content is stripped on set as well as in validate, so the getter never returns the raw
        // input once validate has run.
        this.memoCntt = FormatUtil.removeIFrameTag(FormatUtil.removeScriptTag(value));
    }


    /**
     * @param value The regDatim to set.
     */
    public void setRegDatim(Date value) {
        this.regDatim = value;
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
    	// Keeps only digits, so "2020/01/31" becomes "20200131".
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

    	// Six commands are accepted. BAD-BLTN has to be matched exactly, hyphen included.
    	if (!("WRITE".equals(getCmd()) || 
    			"REPLY".equals(getCmd()) || 
    			"MODIFY".equals(getCmd()) || 
    			"DELETE".equals(getCmd()) || 
    			"BAD".equals(getCmd()) || 
    			"BAD-BLTN".equals(getCmd()))) {
			throw new BaseException("eb.error.parameter.invalid");
		}


        if (ValidateUtil.isEmpty(boardId)) {
            throw new BaseException("eb.error.boardId.required");
        }
        
        // bltnNo is required for every accepted command, including DELETE and BAD.
        if (ValidateUtil.isEmpty(bltnNo)) {
            throw new BaseException("eb.error.bltnNo.required");
        }
        
        if (!ValidateUtil.validateAllowChar(boardId)) {
            throw new BaseException("eb.error.boardId.invalid");
        }

        // 유효성검증
        StringTokenizer stz1 = new StringTokenizer(bltnNo, ";");
        String tmp1 = "";
        // Each ";"-separated token must be 13 or 14 digits. For example, "12345678901234" passes
        // and "123" fails.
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
        
        
        // Only WRITE, REPLY and MODIFY need content. DELETE, BAD and BAD-BLTN may arrive with
        // none.
        if (ValidateUtil.isEmpty(memoCntt) && ("WRITE".equals(getCmd()) || "REPLY".equals(getCmd()) || "MODIFY".equals(getCmd()))) {
            throw new BaseException("eb.error.memoCntt.required");
        }

        
        // Replaces any submitted userIp with the address from the request, after every check has
        // passed.
        userIp = HttpUtil.getClientIp(request);
        // Stripping again here means content that reaches validate without going through
        // setMemoCntt still ends up with its tags removed.
        memoCntt = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(memoCntt));    // XSS(Cross Site Scripting) 대응을 위한 script, iframe 태그 제거
        // Same second pass for the nickname, in the same order as for the content.
        userNick = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(userNick));
    }
    
    

}
