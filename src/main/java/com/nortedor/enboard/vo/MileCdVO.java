/*
 * Holds one mileage code definition: its key mileCd, domain, status fields, point value, settings
 * string, five limit counts and audit fields, plus display names looked up outside the row.
 * getMilePntCF and getUpdDatimPF pass the point value and update timestamp to BaseVO formatting
 * helpers. The rest are plain accessors.
 */
package com.nortedor.enboard.vo;

import java.sql.Timestamp;

public class MileCdVO extends BaseVO{

	/**
	 * Row number kept as a String; it is neither a key nor one of the not-null columns grouped
	 * below.
	 */
	private String rnum;

	// key

	private String mileCd;

	// not null

	private long domainId;

	/**
	 * The int and long fields here default to 0 when left unset, so an unset limit count reads the
	 * same as a stored 0.
	 */
	private String mileActive;

	private String mileIo;
	
	private String mileSys;

	private int milePnt;

	private String mileSttg;

	/**
	 * Five separate limit counts. This class does not check them against each other or against
	 * milePnt.
	 */
	private int tlimitCnt;

	private int dlimitCnt;

	private int wlimitCnt;

	private int mlimitCnt;

	private int ylimitCnt;

	// nullable

	private String mileNm;
	
	private String mileRem;

	private String updUserId;

	private Timestamp updDatim;
	
	// out ref
	
	private String mileActiveNm;

	/**
	 * Like mileActiveNm, this is a display name set from outside the row; setting it leaves
	 * mileSys unchanged.
	 */
	private String mileSysNm;

	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}
	
	public String getMileCd() {
		return mileCd;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getMileActive() {
		return mileActive;
	}

	public String getMileIo() {
		return mileIo;
	}
	
	public String getMileSys() {
		return mileSys;
	}
	
	public int getMilePnt() {
		return milePnt;
	}

	public String getMileSttg() {
		return mileSttg;
	}

	public int getTlimitCnt() {
		return tlimitCnt;
	}

	public int getDlimitCnt() {
		return dlimitCnt;
	}

	public int getWlimitCnt() {
		return wlimitCnt;
	}

	public int getMlimitCnt() {
		return mlimitCnt;
	}

	public int getYlimitCnt() {
		return ylimitCnt;
	}

	public String getMileNm() {
		return mileNm;
	}

	public String getMileRem() {
		return mileRem;
	}
	
	public String getUpdUserId() {
		return updUserId;
	}

	public Timestamp getUpdDatim() {
		return updDatim;
	}

	public String getMileActiveNm(){
		return mileActiveNm;
	}
	
	public String getMileSysNm() {
		return mileSysNm;
	}
	
	/**
	 * Formats milePnt through BaseVO.number2StringF; getMilePnt still returns the raw int.
	 */
	public String getMilePntCF() {
		return number2StringF(milePnt);
	}

	/**
	 * Formats updDatim through BaseVO.getDatimPF.
	 */
	public String getUpdDatimPF() {
		return getDatimPF(updDatim);
	}
	
	public void setMileCd(String value) {
		this.mileCd = value;
	}

	public void setDomainId(long value) {
		this.domainId = value;
	}

	public void setMileActive(String value) {
		this.mileActive = value;
	}

	public void setMileIo(String value) {
		this.mileIo = value;
	}
	
	public void setMileSys(String value) {
		this.mileSys = value;
	}
	
	public void setMilePnt(int value) {
		this.milePnt = value;
	}

	public void setMileSttg(String value) {
		this.mileSttg = value;
	}

	public void setTlimitCnt(int value) {
		this.tlimitCnt = value;
	}

	public void setDlimitCnt(int value) {
		this.dlimitCnt = value;
	}

	public void setWlimitCnt(int value) {
		this.wlimitCnt = value;
	}

	public void setMlimitCnt(int value) {
		this.mlimitCnt = value;
	}

	public void setYlimitCnt(int value) {
		this.ylimitCnt = value;
	}

	public void setMileNm(String value) {
		this.mileNm = value;
	}
	
	public void setMileRem(String value) {
		this.mileRem = value;
	}
	
	public void setUpdUserId(String value) {
		this.updUserId = value;
	}

	public void setUpdDatim(Timestamp value) {
		this.updDatim = value;
	}
	
	public void setMileActiveNm(String value){
		this.mileActiveNm = value;
	}
	
	public void setMileSysNm(String value) {
		this.mileSysNm = value;
	}
}
