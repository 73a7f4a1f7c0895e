/*
 * Holds one mileage history entry for a user, keyed by user id, mileage code and mileDatim. It
 * carries the entry's points, a sum, three status codes and principal details. mileDatim is a
 * String turned into display text by BaseVO string helpers, while updDatim is a Timestamp
 * formatted with getDatimPF. milePnt and mileSum are formatted through number2StringF.
 */
package com.nortedor.enboard.vo;

import java.sql.Timestamp;

public class MileageVO extends BaseVO{
	
	private String rnum;
	
	// key

	private String userId;

	private String mileCd;
	
	/**
	 * Kept as a String rather than a date type, so getMileDatimPF and getMileDatePF format its
	 * text rather than a Timestamp.
	 */
	private String mileDatim;

	// not null

	private long domainId;

	private String mileIo;

	private String mileSys;
	
	private String mileSysNm;
	
	private String prinType;
	
	private long prinId;
	
	private String prinSp;
	
	private String prinIdNm;
	
	private int milePnt;
	
	/**
	 * A long, unlike the int milePnt, so it holds values beyond the int range. getMileSumCF
	 * formats it.
	 */
	private long mileSum;

	// nullable

	private String mileNm;
	
	/**
	 * Three status code slots carried as plain strings, with no checks made here.
	 */
	private String sttsCd1;
	
	private String sttsCd2;

	private String sttsCd3;

	private String remark;

	private String updUserId;
	
	private Timestamp updDatim;
	
	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}
	
	public String getUserId() {
		return userId;
	}

	public String getMileCd() {
		return mileCd;
	}

	public String getMileDatim() {
		return mileDatim;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getMileIo() {
		return mileIo;
	}
	
	public String getMileSys() {
		return mileSys;
	}
	
	public String getMileSysNm() {
		return mileSysNm;
	}
	
	public String getPrinType() {
		return prinType;
	}
	
	public long getPrinId() {
		return prinId;
	}

	public String getPrinSp() {
		return prinSp;
	}
	
	public String getPrinIdNm() {
		return prinIdNm;
	}
	
	public int getMilePnt() {
		return milePnt;
	}

	public String getMilePntCF() {
		return number2StringF(milePnt);
	}
	
	public long getMileSum() {
		return mileSum;
	}

	public String getMileSumCF() {
		return number2StringF(mileSum);
	}
	
	public String getMileNm() {
		return mileNm;
	}

	public String getSttsCd1() {
		return sttsCd1;
	}
	
	public String getSttsCd2() {
		return sttsCd2;
	}
	
	public String getSttsCd3() {
		return sttsCd3;
	}

	public String getRemark() {
		return remark;
	}
	
	public String getUpdUserId() {
		return updUserId;
	}
	
	public Timestamp getUpdDatim() {
		return updDatim;
	}

	/**
	 * This and getMileDatePF read the same mileDatim string, one through string2DatimPF and the
	 * other through string2DatePF, giving two display forms of one value.
	 */
	public String getMileDatimPF() {
		return string2DatimPF(mileDatim);
	}
	
	public String getMileDatePF() {
		return string2DatePF(mileDatim);
	}
	
	public String getUpdDatimPF() {
		return getDatimPF(updDatim);
	}
	
	public void setUserId(String value) {
		this.userId = value;
	}

	public void setMileCd(String value) {
		this.mileCd = value;
	}

	public void setMileDatim(String value) {
		this.mileDatim = value;
	}
	
	public void setDomainId(long value) {
		this.domainId = value;
	}

	public void setMileIo(String value) {
		this.mileIo = value;
	}
	
	public void setMileSys(String value) {
		this.mileSys = value;
	}
	
	public void setMileSysNm(String value) {
		this.mileSysNm = value;
	}

	public void setPrinType(String value) {
		this.prinType = value;
	}
	
	public void setPrinId(long value) {
		this.prinId = value;
	}

	public void setPrinSp(String value) {
		this.prinSp = value;
	}
	
	public void setPrinIdNm(String value) {
		this.prinIdNm = value;
	}
	
	public void setMilePnt(int value) {
		this.milePnt = value;
	}
	
	public void setMileSum(long value) {
		this.mileSum = value;
	}
	
	public void setMileNm(String value) {
		this.mileNm = value;
	}

	public void setSttsCd1(String value) {
		this.sttsCd1 = value;
	}
	
	public void setSttsCd2(String value) {
		this.sttsCd2 = value;
	}
	
	public void setSttsCd3(String value) {
		this.sttsCd3 = value;
	}

	public void setRemark(String value) {
		this.remark = value;
	}
	
	public void setUpdUserId(String value) {
		this.updUserId = value;
	}
	
	public void setUpdDatim(Timestamp value) {
		this.updDatim = value;
	}

}
