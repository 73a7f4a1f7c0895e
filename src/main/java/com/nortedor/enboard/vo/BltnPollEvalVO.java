/*
 * Plain data holder for one board-level row with a row number, board id, sequence number, an
 * integer from and to pair and a remark; every field has a getter and setter and no checks, so
 * evalFrom is not kept below evalTo.
 */
package com.nortedor.enboard.vo;

public class BltnPollEvalVO extends BaseVO {
	private int boardRow;
	private String boardId;
	private int evalSeq;
	private int evalFrom;
	private int evalTo;
	private String evalRemark;
	
	public int getBoardRow() { return boardRow; }
	public void setBoardRow(int value) { boardRow = value; }

	public String getBoardId() { return boardId; }
	public void setBoardId(String value) { boardId = value; }
	public int getEvalSeq() { return evalSeq; }
	public void setEvalSeq(int evalSeq) { this.evalSeq = evalSeq; }
	public int getEvalFrom() { return evalFrom; }
	public void setEvalFrom(int evalFrom) { this.evalFrom = evalFrom; }
	public int getEvalTo() { return evalTo; }
	public void setEvalTo(int evalTo) { this.evalTo = evalTo; }
	public String getEvalRemark() { return evalRemark; }
	public void setEvalRemark(String evalRemark) { this.evalRemark = evalRemark; }
}
