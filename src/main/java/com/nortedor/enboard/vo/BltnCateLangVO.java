/*
 * Holds a board category's name in one language, keyed by board, category id and language code.
 */
package com.nortedor.enboard.vo;

public class BltnCateLangVO extends BaseVO {
	private String boardId;
	private String cateId;
	private String langKnd;
	private String cateNm;

	public String getBoardId(){
		return this.boardId;
	}
	public String getCateId(){
		return this.cateId;
	}
	public String getLangKnd(){
		return this.langKnd;
	}
	public String getCateNm(){
		// Passed through validate on every read, so callers get the validated form rather than the
		// raw value.
		return validate(this.cateNm);
	}
	public void setBoardId(String boardId){
		this.boardId = boardId;
	}
	public void setCateId(String cateId){
		this.cateId = cateId;
	}
	public void setLangKnd(String langKnd){
		this.langKnd = langKnd;
	}
	public void setCateNm(String cateNm){
		this.cateNm = cateNm;
	}
}
