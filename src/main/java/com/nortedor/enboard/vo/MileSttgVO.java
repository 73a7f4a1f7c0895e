/*
 * Holds a mileage setting for one principal, keyed by mileage code, principal type and principal
 * id. It has its own point value, settings string, five limit counts and audit fields. The point
 * and limit fields mirror those in MileCdVO but are tied to a principal here. prinIdNm is a
 * display name for prinId and is not part of the key.
 */
package com.nortedor.enboard.vo;

import java.sql.Timestamp;

public class MileSttgVO extends BaseVO {
	private String rnum;

	// key
	private String mileCd;
	/**
	 * prinType and prinId together name the principal. prinId is a long and reads 0 when unset.
	 */
	private String prinType;
	private long prinId;

	// not null
	private int milePnt;
	private String mileSttg;
	private int tlimitCnt;
	private int dlimitCnt;
	private int wlimitCnt;
	private int mlimitCnt;
	private int ylimitCnt;
	private String updUserId;
	private Timestamp updDatim;

	// out
	private String prinIdNm;

	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public String getMileCd() {
		return mileCd;
	}

	public String getPrinType() {
		return prinType;
	}

	public long getPrinId() {
		return prinId;
	}

	public String getPrinIdNm() {
		return prinIdNm;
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

	public String getUpdUserId() {
		return updUserId;
	}

	public Timestamp getUpdDatim() {
		return updDatim;
	}

	/**
	 * Formats updDatim through BaseVO.getDatimPF; the raw Timestamp stays available from
	 * getUpdDatim.
	 */
	public String getUpdDatimPF() {
		return getDatimPF(updDatim);
	}

	public void setMileCd(String value) {
		mileCd = value;
	}

	public void setPrinType(String value) {
		prinType = value;
	}

	public void setPrinId(long value) {
		prinId = value;
	}

	/**
	 * Display label only; changing it does not change prinId.
	 */
	public void setPrinIdNm(String value) {
		prinIdNm = value;
	}

	public void setMilePnt(int value) {
		milePnt = value;
	}

	public void setMileSttg(String value) {
		mileSttg = value;
	}

	public void setTlimitCnt(int value) {
		tlimitCnt = value;
	}

	public void setDlimitCnt(int value) {
		dlimitCnt = value;
	}

	public void setWlimitCnt(int value) {
		wlimitCnt = value;
	}

	public void setMlimitCnt(int value) {
		mlimitCnt = value;
	}

	public void setYlimitCnt(int value) {
		ylimitCnt = value;
	}

	public void setUpdUserId(String value) {
		updUserId = value;
	}

	public void setUpdDatim(Timestamp value) {
		updDatim = value;
	}

}
