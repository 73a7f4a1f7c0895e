/*
 * Carries one recommendation record: who recommended which content, from what IP, for which owner,
 * with a count and a timestamp, plus a display name beside each ID. Besides the plain getters, a
 * few return formatted text through inherited BaseVO helpers and leave the stored int and Date
 * untouched.
 */
package com.nortedor.enboard.vo;

import java.util.Date;

/**
 * 게시글 추천정보
 */
public class BoardRcmdVO  extends BaseVO {
	private String rnum;					//NUM
	private String systemCode;			//시스템구분(B)
	private String systemCodeNm;		//시스템구분명
	private String cnttId;				//컨텐츠ID(B:BOARDID,D:DOCID)
	private String cnttIdNm;				//컨텐츠명
	private String rcmdId;				//추천자ID
	private String rcmdIdNm;			//추천자명
	private String rcmdIp;				//추천IP
	private String ownerId;				//게시자ID
	private String ownerIdNm;			//게시자명
	private int rcmdPnt;							//추천횟수
	private Date rcmdDatim;					//추천일시

	public String getRnum() { return rnum; }

	/**
	 * rnum is kept as a String, so whatever row-number text is set comes back unchanged.
	 */
	public void setRnum(String rnum) {
		this.rnum = rnum;
	}
	public String getSystemCode() { return systemCode; }
	public String getSystemCodeNm() { return systemCodeNm; }

	public String getCnttId() { return cnttId; }
	public String getCnttIdNm() { return cnttIdNm; }

	public String getRcmdId() { return rcmdId; }
	public String getRcmdIdNm() { return rcmdIdNm; }

	public String getRcmdIp() { return rcmdIp; }
	public String getOwnerId() { return ownerId; }
	public String getOwnerIdNm() { return ownerIdNm; }

	public int getRcmdPnt() { return rcmdPnt; }
	/**
	 * Formats rcmdPnt through the inherited number2StringF; getRcmdPnt still gives the raw int.
	 */
	public String getRcmdPntCF() { return number2StringF(rcmdPnt); }

	public Date getRcmdDatim() { return rcmdDatim; }
	/**
	 * Two formatted views of the same rcmdDatim, via the inherited getDatimPF and getDatePF, so
	 * setting rcmdDatim changes both.
	 */
	public String getRcmdDatimPF() { return getDatimPF(rcmdDatim); }
	public String getRcmdDatePF() { return getDatePF(rcmdDatim); }

	public void setSystemCode(String value) { this.systemCode = value; }
	public void setSystemCodeNm(String value) { this.systemCodeNm = value; }

	public void setCnttId(String value) { this.cnttId = value; }
	public void setCnttIdNm(String value) { this.cnttIdNm = value; }

	public void setRcmdId(String value) { this.rcmdId = value; }
	public void setRcmdIdNm(String value) { this.rcmdIdNm = value; }

	public void setRcmdIp(String value) { this.rcmdIp = value; }

	public void setOwnerId(String value) { this.ownerId = value; }
	public void setOwnerIdNm(String value) { this.ownerIdNm = value; }

	public void setRcmdPnt(int value) { this.rcmdPnt = value; }
	public void setRcmdDatim(Date value) { this.rcmdDatim = value; }
}
