/*
 * Holds a board's name and title for one language code; the name and title getters pass stored
 * values through the inherited validate method, while id and language code are returned as stored.
 */
package com.nortedor.enboard.vo;

public class BoardLangVO extends BaseVO {
	private String boardId;
	private String langKnd;
	private String boardNm;
	private String boardTtl;

	public String getBoardId() { return boardId; }
	public String getLangKnd() { return langKnd; }
	public String getBoardNm() { return validate(boardNm); }
	public String getBoardTtl() { return validate(boardTtl); }
	
	public void setBoardId(String value) { boardId = value; }
	public void setLangKnd(String value) { langKnd = value; }
	public void setBoardNm(String value) { boardNm = value; }
	public void setBoardTtl(String value) { boardTtl = value; }
	
}
