/*
 * Holds one user's access grade on one board, the per-user counterpart of the role grade record,
 * with the same authGrd scale and no BaseVO parent.
 */
package com.nortedor.enboard.vo;

/**
 * 사용자별 게시판 권한정보
 */
public class BoardUserVO {
	private String boardId;              //게시판 코드
	private String userId;               //사용자ID코드
	private int authGrd;                 //게시판권한등급(1:목록,2:열람,3:댓글,4:입력,5:전체)

	public String getBoardId() { return boardId; }

	public String getUserId() { return userId; }
	public int getAuthGrd() { return authGrd; }

	public void setBoardId(String value) { this.boardId = value; }
	public void setUserId(String value) { this.userId = value; }
	public void setAuthGrd(int value) { this.authGrd = value; }

}
