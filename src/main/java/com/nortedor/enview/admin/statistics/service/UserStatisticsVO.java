package com.nortedor.enview.admin.statistics.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

/**
 * <strong>UserStatisticsVO.java</strong> Class
 * <p><pre>
 * 사용자 접근 실적 정보 테이블의 VO 객체
 * </pre></p>
 *
 */

public class UserStatisticsVO {

	/**
	 * One user access record; most string getters JSON-escape their value and turn null into "".
	 */
	public UserStatisticsVO() {};

	/**
	 * acessBrowser
	 */
	private String accessBrowser = null;
	
	/**
	 * userIp
	 */
	private String userIp = null;
	
	/**
	 * orgName
	 */
	private String orgName = null;

	/**
	 * userId
	 */
	private String userId = null;
	
	/**
	 * userName
	 */
	private String userName = null;
	
	/**
	 * status
	 */
	private Integer status = 0;

	/**
	 * statusStr
	 */
	private String statusStr = null;
	
	/**
	 * timeStamp
	 */
	private Date timeStamp = null;
	
	/**
	 * principalId
	 */
	private Integer principalId = 0;
	
	/**
	 * orgCd
	 */
	private String orgCd = null;
	
	/**
	 * roleId
	 */
	private String roleId = null;
	
	/**
	 * roleName
	 */
	private String roleName = null;
	
	/**
	 * elapsedTime
	 */
	private Integer elapsedTime = 0;
	
	/**
	 * extraInfo01
	 */
	private String extraInfo01 = null;
	
	/**
	 * extraInfo02
	 */
	private String extraInfo02 = null;
	
	/**
	 * extraInfo03
	 */
	private String extraInfo03 = null;
	
	/**
	 * extraInfo04
	 */
	private String extraInfo04 = null;
	
	/**
	 * extraInfo05
	 */
	private String extraInfo05 = null;

	/**
	 * domainNm
	 */
	private String domainNm = null;
	
	/**
	 * @return the acessBrowser
	 */
	public String getAccessBrowser() {
		return accessBrowser != null ? forJSON(accessBrowser) : "";
	}


	/**
	 * @param acessBrowser the accessBrowser to set
	 */
	public void setAccessBrowser(String acessBrowser) {
		this.accessBrowser = acessBrowser;
	}


	/**
	 * @return the userIp
	 */
	public String getUserIp() {
		return userIp != null ? forJSON(userIp) : "";
	}


	/**
	 * @param userIp the userIp to set
	 */
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}


	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName != null ? forJSON(orgName) : "";
	}


	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId != null ? forJSON(userId) : "";
	}


	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName != null ? forJSON(userName) : "";
	}


	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}


	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the statusStr
	 */
	public String getStatusStr() {
		// Unlike most string getters, this returns the raw value and may return null.
		return statusStr;
	}


	/**
	 * @param statusStr the statusStr to set
	 */
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}


	/**
	 * @return the timeStamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	/**
	 * @return the timeStamp formatted as yyyy-MM-dd HH:mm:ss
	 */
	public String getTimeStampByFormat() {
		// Formats the timestamp as yyyy-MM-dd HH:mm:ss; what comes back for a null timestamp
		// depends on DateUtil.
		return DateUtil.toString(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * @return the principalId
	 */
	public Integer getPrincipalId() {
		return principalId;
	}


	/**
	 * @param principalId the principalId to set
	 */
	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}

	/**
	 * @return the orgCd
	 */
	public String getOrgCd() {
		return orgCd != null ? forJSON(orgCd) : "";
	}


	/**
	 * @param orgCd the orgCd to set
	 */
	public void setOrgCd(String orgCd) {
		this.orgCd = orgCd;
	}


	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		return roleId != null ? forJSON(roleId) : "";
	}


	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}


	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName != null ? forJSON(roleName) : "";
	}


	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return the elapsedTime
	 */
	public Integer getElapsedTime() {
		return elapsedTime;
	}


	/**
	 * @param elapsedTime the elapsedTime to set
	 */
	public void setElapsedTime(Integer elapsedTime) {
		this.elapsedTime = elapsedTime;
	}


	/**
	 * @return the extraInfo01
	 */
	public String getExtraInfo01() {
		return extraInfo01 != null ? forJSON(extraInfo01) : "";
	}


	/**
	 * @param extraInfo01 the extraInfo01 to set
	 */
	public void setExtraInfo01(String extraInfo01) {
		this.extraInfo01 = extraInfo01;
	}


	/**
	 * @return the extraInfo02
	 */
	public String getExtraInfo02() {
		return extraInfo02 != null ? forJSON(extraInfo02) : "";
	}


	/**
	 * @param extraInfo02 the extraInfo02 to set
	 */
	public void setExtraInfo02(String extraInfo02) {
		this.extraInfo02 = extraInfo02;
	}


	/**
	 * @return the extraInfo03
	 */
	public String getExtraInfo03() {
		return extraInfo03 != null ? forJSON(extraInfo03) : "";
	}


	/**
	 * @param extraInfo03 the extraInfo03 to set
	 */
	public void setExtraInfo03(String extraInfo03) {
		this.extraInfo03 = extraInfo03;
	}


	/**
	 * @return the extraInfo04
	 */
	public String getExtraInfo04() {
		return extraInfo04 != null ? forJSON(extraInfo04) : "";
	}


	/**
	 * @param extraInfo04 the extraInfo04 to set
	 */
	public void setExtraInfo04(String extraInfo04) {
		this.extraInfo04 = extraInfo04;
	}


	/**
	 * @return the extraInfo05
	 */
	public String getExtraInfo05() {
		return extraInfo05 != null ? forJSON(extraInfo05) : "";
	}


	/**
	 * @param extraInfo05 the extraInfo05 to set
	 */
	public void setExtraInfo05(String extraInfo05) {
		this.extraInfo05 = extraInfo05;
	}

	
	/**
	 * @return the domainNm
	 */
	public String getDomainNm() {
		// Returns the raw value, which may be null, unlike most other string getters of this
		// class.
		return domainNm;
	}


	/**
	 * @param domainNm the domainNm to set
	 */
	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
	}


	/**
	 * MasterKey의 값을 설정하기 위하여
	 * @param principalId MasterKey 값
	 */
	public void setMasterKey(Integer principalId) {
		this.principalId = principalId;
	}

	/**
	 * JSON 출력에 쓰는 문자열 변환. JSON 문자열 안에 들어갈 수 있도록 특수 문자를 이스케이프한다.
	 * @param str
	 * @return
	 */
	public String forJSON(String str) {
		if (str == null) return null;
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == 0x2028 || c == 0x2029) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) sb.append('0');
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}


	/**
	 * 데이터를 출력한다.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[UserStatistics] ");
		buffer.append(" AccessBrowser=\"").append(accessBrowser).append("\"");
		buffer.append(" UserIp=\"").append(userIp).append("\"");
		buffer.append(" OrgName=\"").append(orgName).append("\"");
		buffer.append(" UserId=\"").append(userId).append("\"");
		buffer.append(" UserName=\"").append(userName).append("\"");
		buffer.append(" Status=\"").append(status).append("\"");
		buffer.append(" TimeStamp=\"").append(timeStamp).append("\"");
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");
		buffer.append(" OrgCd=\"").append(orgCd).append("\"");
		buffer.append(" RoleId=\"").append(roleId).append("\"");
		buffer.append(" RoleName=\"").append(roleName).append("\"");
		buffer.append(" ElapsedTime=\"").append(elapsedTime).append("\"");
		buffer.append(" ExtraInfo01=\"").append(extraInfo01).append("\"");
		buffer.append(" ExtraInfo02=\"").append(extraInfo02).append("\"");
		buffer.append(" ExtraInfo03=\"").append(extraInfo03).append("\"");
		buffer.append(" ExtraInfo04=\"").append(extraInfo04).append("\"");
		buffer.append(" ExtraInfo05=\"").append(extraInfo05).append("\"");
		buffer.append(" DomainNM=\"").append(domainNm).append("\"");
		
		return buffer.toString();
	}	
}
