/*
 * Pairs a folder category ID and a language code with that category's name and description in that
 * language; the class only stores and returns these four strings.
 */
package com.nortedor.enboard.vo;

/**
 * doc언어별 분류 정보
 */
public class CateLangVO extends BaseVO {
	private String cateId;						//폴더카테고리ID
	private String langKnd;						//언어
	private String cateNm;						//폴더명
	private String cateDesc;					//폴더설명

	public String getCateId() { return cateId; }
	public String getLangKnd() { return langKnd; }
	public String getCateNm() { return cateNm; }
	public String getCateDesc() { return cateDesc; }

	public void setCateId(String value) { this.cateId = value; }
	public void setLangKnd(String value) { this.langKnd = value; }
	public void setCateNm(String value) { this.cateNm = value; }
	public void setCateDesc(String value) { this.cateDesc = value; }
}
