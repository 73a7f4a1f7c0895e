/*
 * Holds one permission row (principal, resource URL, type, action mask, allow flag, dates)
 * together with the caller's session map, locale and board, and answers per-action access
 * questions from them. setActionMask parses the mask string into an int, and each getAble method
 * tests one bit of that int and also grants through getIsAdmin, which asks SecurityMngr about the
 * session map. All getAble methods except getAbleDelete also grant through getAbleDelete. The
 * name, nickname and organisation getters read keys out of the same session map, picking a
 * language by the stored locale. They dereference that map, so it must be set before they run, and
 * getUserNick also needs the board to be set.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.encola.common.vo.CmntMmbrVO;
import com.nortedor.enview.Enview;

import java.util.Date;
import java.util.Map;

/**
 * 동작권한을 나타낸다.
 */
public class SecPmsnVO
{
	/**
     * 권한 ID
     */
    private String permissionId;
    
    /**
     *            분류
     */
    private String principalId;
    
    /**
     *            Title
     */
    private String title;
    
    /**
     * URL
     */
    private String resUrl;
 
    /**
     * 자원유형
     */
    private String resType;

    /**
     *            동작권한
     */
    private String actionMask;
    /**
     * Integer form of actionMask, kept in step only by setActionMask. It stays 0, with no action
     * bits, until that setter runs, so until then every getAble check can grant only through
     * getIsAdmin.
     */
    private int intActionMask;
    
    /**
     * 허용여부
     */
    private String isAllow;

    /**
     *            creation Date
     */
    private Date creationDate;
    
    /**
     *            modification Date
     */
    private Date modifiedDate;

	// ====== 추가 데이터 ===============================================
    /**
     *  세션정보
     */
    private Map loginInfo;
    
    /**
     * 다국어 설정된 로케일(Lang-Country)
     */
    private String locale;
    /**
     * 게시판 정보
     */
    private BoardVO boardVO;
    
    public String getPermissionId() {
        return permissionId;
    }
    public String getPrincipalId() {
        return principalId;
    }
    public String getTitle() {
        return title;
    }
    public String getResUrl() {
        return resUrl;
    }
    public String getResType() {
        return resType;
    }
    public String getActionMask() {
        return actionMask;
    }
    public String getIsAllow() {
        return isAllow;
    }
    public Date getCreationDate() {
        return creationDate;
    }
    public Date getModifiedDate() {
        return modifiedDate;
    }
    
    public void setPermissionId(String value) {
            this.permissionId = value;
    }    
    public void setPrincipalId(String value) {
    	this.principalId = value;
    }
    public void setTitle(String value) {
    	this.title = value;
    }
    public void setResUrl(String value) {
    	this.resUrl = value;
    }
    public void setResType(String value) {
    	this.resType = value;
    }
    public void setActionMask(String value) {
    	this.actionMask = value;
    	// A null mask maps to 0. Any other value must be a decimal integer string, since
    	// Integer.parseInt throws NumberFormatException otherwise. For example "2056" gives 0x808,
    	// which is the read bit 0x8 plus the delete bit 0x800.
    	this.intActionMask = (value == null ? 0 : Integer.parseInt(value));
    }
    public void setIsAllow(String value) {
    	this.isAllow = value;
    }
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }
    public void setModifiedDate(Date value) {
        this.modifiedDate = value;
    }

	/**
     * 현재 계정의 권한 정보를 문자열로 반환한다.
     */
    public String toString() {
    	// Builds the summary by calling every derived permission and role getter, so a single call
    	// reaches SecurityMngr and the configuration many times.
    	String rtnStr = "";
        rtnStr += "bunchList=["+getAbleBunchList()+"],";
        rtnStr += "list=["+getAbleList()+"],";
        rtnStr += "bunchRead=["+getAbleBunchRead()+"],";
        rtnStr += "read=["+getAbleRead()+"],";
        rtnStr += "fileDown=["+getAbleFileDown()+"],";
        rtnStr += "write=["+getAbleWrite()+"],";
        rtnStr += "reply=["+getAbleReply()+"],";
        rtnStr += "memoWrite=["+getAbleMemoWrite()+"],";
        rtnStr += "memoReply=["+getAbleMemoReply()+"],";
        rtnStr += "permit=["+getAblePermit()+"],";
        rtnStr += "notice=["+getAbleNotice()+"]";
        rtnStr += "isLogin=["+getIsLogin()+"],";
        rtnStr += "isAdmin=["+getIsAdmin()+"],";
        rtnStr += "isSysop=["+getIsSysop()+"]";
        return rtnStr;
    }

    /**
     * @return 현재 게시판 ID(resUrl)
     */
    public String getBoardId(){
        // The board ID is not a separate field but the resource URL itself, so setBoardId and
        // setResUrl overwrite the same value.
        return resUrl;
    }
    /**
     * 현재 게시판 ID(resUrl)를 설정한다.
     */
    public void setBoardId(String boardId){
        this.resUrl = boardId;
    }
    /**
     * 묶음보기(Model List)
     * 목록묶음 권한, 관리자 또는 삭제권한이 있으면 허용한다.
     */
    public boolean getAbleBunchList() {
        // Granted when bit 0x1 is set, when the caller is an admin, or when the delete bit grants.
        // The same three-way test, each with its own bit, repeats in every getAble method down to
        // getAbleNotice.
        if (((this.intActionMask & 1) != 1)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * 목록보기(List)
     * 목록 권한, 관리자 또는 삭제권한이 있으면 허용한다.
     */
    public boolean getAbleList() {
        // Worked case: with mask 2056 (0x808), bit 0x2 is clear, but getAbleDelete sees 0x800 and
        // returns true, so listing is still allowed.
        if (((this.intActionMask & 2) != 2)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * 묶음보기(Model Read)
     * 묶음읽기 권한, 관리자 또는 삭제권한이 있으면 허용한다.
     */
    public boolean getAbleBunchRead() {
        if (((this.intActionMask & 4) != 4)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 글 상세보기(Read)
     * 읽기 권한, 관리자 또는 삭제권한이 있으면 허용한다.
     */
    public boolean getAbleRead() {
        if (((this.intActionMask & 8) != 8)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 다운로드
     */
    public boolean getAbleFileDown() {
        // The action bits run from 0x1 to 0x800, one bit per action, so a mask of 4095 sets all
        // twelve of them.
        if ( ((this.intActionMask & 0x10) != 0x10)
 			&& (!getIsAdmin())
 			&& (!getAbleDelete())) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * 글쓰기
     */
    public boolean getAbleWrite() {
        if ( ((this.intActionMask & 0x20) != 0x20)
			&& (!getIsAdmin())
			&& (!getAbleDelete())
        ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 답글쓰기
     */
    public boolean getAbleReply() {
        if ( ((this.intActionMask & 0x40) != 0x40)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 메모쓰기
     */
    public boolean getAbleMemoWrite() {
        if ( ((this.intActionMask & 0x80) != 0x80)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 메모답글쓰기
     */
    public boolean getAbleMemoReply() {
        if ( ((this.intActionMask & 0x100) != 0x100)
			&& (!getIsAdmin()) 
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 전송/보류/반려
     */
    public boolean getAblePermit() {
        if (((this.intActionMask & 0x200) != 0x200)
			&& (!getIsAdmin())
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 공지등록/해제
     */
    public boolean getAbleNotice() {
        if (((this.intActionMask & 0x400) != 0x400)
			&& (!getIsAdmin()) 
			&& (!getAbleDelete()) ) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * 묶음삭제
     */
    public boolean getAbleDelete() {
        // Bit 0x800 is the widest non-admin grant, because besides delete it switches on every
        // other getAble check above. This method cannot lean on itself, so its only fallback is
        // getIsAdmin.
        if (((this.intActionMask & 0x800) != 0x800)
			&& !getIsAdmin()) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * 세션정보
     */
    public Map getLoginInfo() {
    	return loginInfo;
    }
    /**
     * locale 
     */
    public String getLocale() {
    	return locale;
    }    
    public BoardVO getBoardVO() {
    	return boardVO;
    }
    
    public void setLoginInfo(Map value) {
    	this.loginInfo = value;
    }
    public void setLocale(String value) {
    	this.locale = value;
    }
    public void setBoardVO(BoardVO value) {
    	this.boardVO = value;
    }
    
    public boolean getIsSysop() {
        // Sysop status is judged per board, with resUrl passed as the board ID.
        return SecurityMngr.getInst().isTheSysop(loginInfo, getBoardId());
    }
    public boolean getIsAdmin() {
    	// The configuration value decides who counts as admin. When board.mid.admin.policy is
    	// exactly "admin", a mid admin is accepted as well; for any other value only a full admin
    	// is.
    	if ("admin".equals(Enview.getConfiguration().getString("board.mid.admin.policy"))) {
	        if (SecurityMngr.getInst().isAdmin(loginInfo) || SecurityMngr.getInst().isMidAdmin(loginInfo)) {
	        	return true;
	        }
	        else {
	            return false;
	        }
    	}
    	else {
	        return SecurityMngr.getInst().isAdmin(loginInfo);
    	}
    }    
    public boolean getIsLogin() {
        return SecurityMngr.isLogin(loginInfo);
    }
    public String getLoginId() {
        return SecurityMngr.getLoginId(loginInfo);
    }
    public String getUserNick() {
    	// The base nickname comes from the session key nm_nic. It is returned unchanged for any
    	// board whose system is not CF, and also when no non-empty cafe nickname is found.
    	String userNick = (String)loginInfo.get("nm_nic");

        // boardVO must be set, because its board system is read on every call before any branch is
        // taken.
        if ("CF".equals(boardVO.getBoardSys())) {
        	// The cafe member entry is keyed by the first 19 characters of the board ID, so only
        	// IDs longer than 19 characters are looked up. A missing member entry is treated as an empty nickname.
        	if (this.resUrl.startsWith("CF") && (boardVO.getBoardId().length() > 19)) {
                // 카페별 닉네임 조회
    			CmntMmbrVO mmbrVO = (CmntMmbrVO)loginInfo.get(com.nortedor.encola.cafe.security.SecurityMngr.KEY_CMNT_MMBR + "." + boardVO.getBoardId().substring(0, 19));
                String cmntNick = (mmbrVO == null) ? "" : mmbrVO.getUserNick();
                //카페닉네임이 없으면 넘어옴.
                if(!ValidateUtil.isEmpty(cmntNick)){
                	return cmntNick;
                }
        	}

        	return userNick;
        }
        else {
        	return userNick;
        }
    }
    public String getUserNm() {
    	String userName = (String)loginInfo.get("nm_kor");
        // Only the exact locale "en" switches to nm_eng. Any other locale, including null, keeps
        // the Korean name from nm_kor.
        if ("en".equals(getLocale())) {
        	userName = (String)loginInfo.get("nm_eng");
        }
        return userName;
    }
    public String getUserNmKo() {
    	return (String)loginInfo.get("nm_kor");
    }
    public String getUserNmEn() {
    	return (String)loginInfo.get("nm_eng");
    }
    public String getUserOrgId() {
    	// Organisation values are read straight from the session map under orgCd, userOrgNmKo and
    	// userOrgNmEn, with no fallback when a key is absent.
    	return (String)loginInfo.get("orgCd");
    }    
    public String getUserOrgNm() {
    	// The default runs the other way from getUserNm: only "ko" yields the Korean organisation
    	// name, so both a null locale and "en" get userOrgNmEn.
    	if ("ko".equals(getLocale())) {
    		return getUserOrgNmKo();
    	}
    	else {
    		return getUserOrgNmEn();
    	}
    }        	
    public String getUserOrgNmKo() {
    	return (String)loginInfo.get("userOrgNmKo");
    }
    public String getUserOrgNmEn() {
    	return (String)loginInfo.get("userOrgNmEn");
    }    	
}
