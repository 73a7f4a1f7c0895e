/*
 * Holds the title of one extension field of a board in one language, keyed by board, field name
 * and language code.
 */
package com.nortedor.enboard.vo;

public class BltnExtnPropLangVO extends BaseVO {
	private String boardId;
	private String fldNm;
	private String langKnd;
	private String title;
	
	public String getBoardId() {
		return boardId;
	}

	public String getFldNm() {
		return fldNm;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public String getTitle() {
		// Returned raw; BltnExtnPropVO.getTitle applies validate when it reads it.
		return title;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setFldNm(String fldNm) {
		this.fldNm = fldNm;
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
