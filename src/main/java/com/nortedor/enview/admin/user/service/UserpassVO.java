package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

/**
 * Value object for a user's profile record. Its getters return fields as stored, with no
 * null-to-empty conversion, unlike UserVO.
 */
public class UserpassVO {

	private Integer principalId = 0;	//사용자ID
		private String userId = null;	//계정
		private String nmKor = null;	//사용자명
		private String nmNic = null;	//별명
		private String regNo = null;	//주민번호
		private Date birthYmd = null;	//생일
		private String emailAddr = null;	//eMail
		private String offcTel = null;	//전화번호
		private Integer mileTot = 0;	//마일리지총계
		private String homeTel = null;	//휴대전화
		private String mobileTel = null;	//팩스번호
		private String homeZip = null;	//우편번호
		private String homeAddr1 = null;	//주소
		private String homeAddr2 = null;	//csNo
		private String langKnd = null;	//소속부서명
		private String userInfo05 = null;	//추가정보1
		private String userInfo06 = null;	//추가정보2
		private Date regDatim = null;	//등록일시
		private Date updDatim = null;	//수정일시
	
public UserpassVO() {
}	

/**
 * Sets only the account id. All other fields keep their defaults.
 */
public UserpassVO(String userId) {
this();this.userId=userId;
}

	/**
	 * The key is built from userId, not principalId, so userId must be set before the key is used.
	 * The setUserId call assigns the same value the constructor already received.
	 */
	public UserpassPK getPrimaryKey() {
		UserpassPK pk = new UserpassPK(userId);
		pk.setUserId(userId);
	return pk;
	}

	/** @return 사용자ID */
	public Integer getPrincipalId() { return principalId; }

	/** @param principalId 사용자ID */
	public void setPrincipalId(final Integer principalId) { 
			 this.principalId = principalId;
	}

	/** @return 계정 */
	public String getUserId() { return userId; }

	/** @param userId 계정 */
	public void setUserId(final String userId) { 
			 this.userId = userId;
	}

	/** @return 사용자명 */
	public String getNmKor() { return nmKor; }

	/** @param nmKor 사용자명 */
	public void setNmKor(final String nmKor) { 
		 this.nmKor = nmKor;
	}

	/** @return 별명 */
	public String getNmNic() { return nmNic; }

	/** @param nmNic 별명 */
	public void setNmNic(final String nmNic) { 
		 this.nmNic = nmNic;
	}

	/** @return 주민번호 */
	public String getRegNo() { return regNo; }

	/** @param regNo 주민번호 */
	public void setRegNo(final String regNo) { 
		 this.regNo = regNo;
	}

	/** @return 생일 */
	public Date getBirthYmd() { return birthYmd; }

	/** @param birthYmd 생일 */
	public void setBirthYmd(final Date birthYmd) { 
		 this.birthYmd = birthYmd;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getBirthYmdByFormat() {
		return DateUtil.toString( birthYmd, "yyyy-MM-dd HH:mm:ss" );
	}

	/** birthYmd의 yyyy-MM-dd format을 가져온다. */
	public String getBirthYmdSF() {
		return DateUtil.toString( birthYmd, "yyyy-MM-dd" );
	}

	/** @return eMail */
	public String getEmailAddr() { return emailAddr; }

	/** @param emailAddr eMail */
	public void setEmailAddr(final String emailAddr) { 
		 this.emailAddr = emailAddr;
	}

	/** @return 전화번호 */
	public String getOffcTel() { return offcTel; }

	/** @param offcTel 전화번호 */
	public void setOffcTel(final String offcTel) { 
		 this.offcTel = offcTel;
	}

	/** @return 마일리지총계 */
	public Integer getMileTot() { return mileTot; }

	/** @param mileTot 마일리지총계 */
	public void setMileTot(final Integer mileTot) { 
		 this.mileTot = mileTot;
	}

	/** @return 휴대전화 */
	public String getHomeTel() { return homeTel; }

	/** @param homeTel 휴대전화 */
	public void setHomeTel(final String homeTel) { 
		 this.homeTel = homeTel;
	}

	/** @return 팩스번호 */
	public String getMobileTel() { return mobileTel; }

	/** @param mobileTel 팩스번호 */
	public void setMobileTel(final String mobileTel) { 
		 this.mobileTel = mobileTel;
	}

	/** @return 우편번호 */
	public String getHomeZip() { return homeZip; }

	/** @param homeZip 우편번호 */
	public void setHomeZip(final String homeZip) { 
		 this.homeZip = homeZip;
	}

	/** @return 주소 */
	public String getHomeAddr1() { return homeAddr1; }

	/** @param homeAddr1 주소 */
	public void setHomeAddr1(final String homeAddr1) { 
		 this.homeAddr1 = homeAddr1;
	}

	/** @return csNo */
	public String getHomeAddr2() { return homeAddr2; }

	/** @param homeAddr2 csNo */
	public void setHomeAddr2(final String homeAddr2) { 
		 this.homeAddr2 = homeAddr2;
	}

	/** @return 소속부서명 */
	public String getLangKnd() { return langKnd; }

	/** @param langKnd 소속부서명 */
	public void setLangKnd(final String langKnd) { 
		 this.langKnd = langKnd;
	}

	/** @return 추가정보1 */
	public String getUserInfo05() { return userInfo05; }

	/** @param userInfo05 추가정보1 */
	public void setUserInfo05(final String userInfo05) { 
		 this.userInfo05 = userInfo05;
	}

	/** @return 추가정보2 */
	public String getUserInfo06() { return userInfo06; }

	/** @param userInfo06 추가정보2 */
	public void setUserInfo06(final String userInfo06) { 
		 this.userInfo06 = userInfo06;
	}

	/** @return 등록일시 */
	public Date getRegDatim() { return regDatim; }

	/** @param regDatim 등록일시 */
	public void setRegDatim(final Date regDatim) { 
		 this.regDatim = regDatim;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getRegDatimByFormat() {
		return DateUtil.toString( regDatim, "yyyy-MM-dd HH:mm:ss" );
	}

	/** @return 수정일시 */
	public Date getUpdDatim() { return updDatim; }

	/** @param updDatim 수정일시 */
	public void setUpdDatim(final Date updDatim) { 
		 this.updDatim = updDatim;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getUpdDatimByFormat() {
		return DateUtil.toString( updDatim, "yyyy-MM-dd HH:mm:ss" );
	}


/** Primary Key로 사용되는 필드를 설정한다. */
	public void setMasterKey(String masterKey) {
				this.userId = masterKey;
	}


	/**
	 * Returns its argument unchanged, and no getter in this class calls it.
	 */
	public String forJSON(String str) {
	return str;
}

	/**
	 * Lists every field except principalId. Null fields print as the text null.
	 */
	public String toString()  {
		StringBuffer output = new StringBuffer("[Userpass] ");
		
		output.append(" UserId=\"").append(userId).append("\"");
		output.append(" NmKor=\"").append(nmKor).append("\"");
		output.append(" NmNic=\"").append(nmNic).append("\"");
		output.append(" RegNo=\"").append(regNo).append("\"");
		output.append(" BirthYmd=\"").append(birthYmd).append("\"");
		output.append(" EmailAddr=\"").append(emailAddr).append("\"");
		output.append(" OffcTel=\"").append(offcTel).append("\"");
		output.append(" MileTot=\"").append(mileTot).append("\"");
		output.append(" HomeTel=\"").append(homeTel).append("\"");
		output.append(" MobileTel=\"").append(mobileTel).append("\"");
		output.append(" HomeZip=\"").append(homeZip).append("\"");
		output.append(" HomeAddr1=\"").append(homeAddr1).append("\"");
		output.append(" HomeAddr2=\"").append(homeAddr2).append("\"");
		output.append(" LangKnd=\"").append(langKnd).append("\"");
		output.append(" UserInfo05=\"").append(userInfo05).append("\"");
		output.append(" UserInfo06=\"").append(userInfo06).append("\"");
		output.append(" RegDatim=\"").append(regDatim).append("\"");
		output.append(" UpdDatim=\"").append(updDatim).append("\"");
		return output.toString();	
	}


}
