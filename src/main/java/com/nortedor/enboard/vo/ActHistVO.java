/*
 * Carries one logged user action: its sequence number, its time, who did it and from which IP, and
 * the board, bulletin, domain and action code and name it concerns. Apart from getRegDatimPF, it
 * holds plain values.
 */
package com.nortedor.enboard.vo;

import java.sql.Timestamp;

public class ActHistVO extends BaseVO {
	private long seq;
	private Timestamp regDatim;
	private String userIp;
	private String userId;
	private String boardId;
	private String bltnNo;
	private long domainId;
	private String actionCd;
	private String actionNm;
	
	public long getSeq() {
		return seq;
	}

	public Timestamp getRegDatim() {
		return regDatim;
	}
	
	public String getRegDatimPF() {
		// Formats with the locale-aware date pattern from BaseVO.getDatePF, so the text depends on
		// the current thread's locale.
		return this.getDatePF(regDatim);
	}

	public String getUserIp() {
		return userIp;
	}

	public String getUserId() {
		return userId;
	}

	public String getBoardId() {
		return boardId;
	}

	public String getBltnNo() {
		return bltnNo;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getActionCd() {
		return actionCd;
	}

	public String getActionNm() {
		return actionNm;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}
	
	public void setRegDatim(Timestamp regDatim) {
		this.regDatim = regDatim;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setBltnNo(String bltnNo) {
		this.bltnNo = bltnNo;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public void setActionCd(String actionCd) {
		this.actionCd = actionCd;
	}

	public void setActionNm(String actionNm) {
		this.actionNm = actionNm;
	}
}
