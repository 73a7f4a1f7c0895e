/*
 * Describes one board or document table for a listing: its ID, kind, description, row count and
 * last update, with a formatted view of the update time.
 */
package com.nortedor.enboard.vo;

import java.util.Date;

/**
 * 게시판 테이블 정보
 */
public class BoardTblVO  extends BaseVO {
//	line num 관련
	private String rnum;					//NUM
	private String tblId;					//table id
	private String tblFix;					//BOARDGROUP|DOC
	private String tblDesc;					//TABLE DESC
	/**
	 * The row count is held as a String, so any numeric formatting or comparison is left to the
	 * caller.
	 */
	private String rowCnt;					//REGD COUNT
	private String updUserId;				//수정자ID
	private Date updDatim;					//수정일자

	public String getRnum() { return rnum; }
	public String getTblId() { return tblId; }
	public String getTblFix() { return tblFix; }
	public String getTblDesc() { return tblDesc; }
	public String getRowCnt() { return rowCnt; }
	public String getUpdUserId() { return updUserId; }
	public Date getUpdDatim() { return updDatim; }
	/**
	 * Formatted view of updDatim through the inherited getDatimPF; getUpdDatim still gives the raw
	 * Date.
	 */
	public String getUpdDatimPF() { return getDatimPF(updDatim); }

	public void setRnum(String value) { this.rnum = value; }
	public void setTblId(String value) { this.tblId = value; }
	public void setTblFix(String value) { this.tblFix = value; }
	public void setTblDesc(String value) { this.tblDesc = value; }
	public void setRowCnt(String value) { this.rowCnt = value; }
	public void setUpdUserId(String value) { this.updUserId = value; }
	public void setUpdDatim(Date value) { this.updDatim = value; }
}
