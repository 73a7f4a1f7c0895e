/*
 * Holds one principal's permission flags on one board or bulletin: list, read, file download,
 * reply, memo write and memo reply. It also stores the principal's type, name and short path.
 * hasAction maps a permission name onto the matching flag by reflection, so each flag's getter
 * name must match the name callers pass in.
 */
package com.nortedor.enboard.vo;

public class BltnAuthVO {
	private String boardId;
	private String bltnNo; 
	/**
	 * Flag fields below are granted only when they hold exactly "Y", as hasAction compares them.
	 */
	private long prinId;
	private String bltnList;
	private String bltnRead;
	private String fileDown;
	private String bltnReply;
	private String memoWrite;
	private String memoReply;
	private String prinType;
	private String shortPath;
	private String prinNm;
	
	public String getBoardId() {
		return boardId;
	}

	public String getBltnNo() {
		return bltnNo;
	}

	public long getPrinId() {
		return prinId;
	}

	public String getBltnList() {
		return bltnList;
	}

	public String getBltnRead() {
		return bltnRead;
	}

	public String getFileDown() {
		return fileDown;
	}

	public String getBltnReply() {
		return bltnReply;
	}

	public String getMemoWrite() {
		return memoWrite;
	}

	public String getMemoReply() {
		return memoReply;
	}

	public String getPrinType() {
		return prinType;
	}
	
	public String getShortPath() {
		return shortPath;
	}
	
	public String getPrinNm() {
		return prinNm;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setBltnNo(String bltnNo) {
		this.bltnNo = bltnNo;
	}

	public void setPrinId(long prinId) {
		this.prinId = prinId;
	}

	public void setBltnList(String bltnList) {
		this.bltnList = bltnList;
	}

	public void setBltnRead(String bltnRead) {
		this.bltnRead = bltnRead;
	}

	public void setFileDown(String fileDown) {
		this.fileDown = fileDown;
	}

	public void setBltnReply(String bltnReply) {
		this.bltnReply = bltnReply;
	}

	public void setMemoWrite(String memoWrite) {
		this.memoWrite = memoWrite;
	}

	public void setMemoReply(String memoReply) {
		this.memoReply = memoReply;
	}

	public void setPrinType(String prinType) {
		this.prinType = prinType;
	}

	public void setShortPath(String shortPath) {
		this.shortPath = shortPath;
	}

	public void setPrinNm(String prinNm) {
		this.prinNm = prinNm;
	}
	
	/**
	 * Turns authType into a getter name: "bltnRead" becomes getBltnRead. It then invokes that
	 * getter by reflection and returns true only when the result equals "Y". An unknown name, or a
	 * method not declared in this class, throws inside the try and gives false. A null or empty
	 * authType fails in substring before the try, and that exception reaches the caller.
	 */
	public boolean hasAction(String authType) {
		boolean has = false;
		String methodNm = new StringBuilder().append("get")
			.append(authType.substring(0, 1).toUpperCase())
			.append(authType.substring(1)).toString();
		Class[] clazz = new Class[0];
		try {
			if("Y".equals(this.getClass().getDeclaredMethod(methodNm, clazz).invoke(this, null))) {
				has = true;
			}
		}catch(Exception ignore) {
		}
		return has;
	}
}
