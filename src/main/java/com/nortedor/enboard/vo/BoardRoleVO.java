/*
 * Holds one role's access grade on one board as a plain boardId, roleId and authGrd triple; it
 * does not extend BaseVO, so it has none of its helpers.
 */
package com.nortedor.enboard.vo;

/**
 * Role별 게시판 권한정보
 */
public class BoardRoleVO {
	private String boardId;              //게시판 코드
	private String roleId;               //Role코드
	private int authGrd;                 //게시판권한등급(1:목록,2:열람,3:댓글,4:입력,5:전체)

	public String getBoardId() { return boardId; }

	public String getRoleId() { return roleId; }
	public int getAuthGrd() { return authGrd; }

	public void setBoardId(String value) { this.boardId = value; }
	public void setRoleId(String value) { this.roleId = value; }
	public void setAuthGrd(int value) { this.authGrd = value; }
}
