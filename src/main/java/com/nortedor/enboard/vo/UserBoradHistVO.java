/*
 * Holds one user's activity totals on one board: the user and board identifiers and names, plus
 * counts of posts, replies, memos and memo replies. Each count has a raw int getter and a CF
 * getter that turns the number into display text through the inherited number2StringF.
 */
package com.nortedor.enboard.vo;

public class UserBoradHistVO extends BaseVO
{
    /**
	 * row 번호(out)
	 */
	private String rnum;
    
    /**
	 * 유저 ID
	 */
	private String userId;
    
    /**
	 * 유저명
	 */
	private String nmKor;
    
    /**
	 * 게시판 ID
	 */
	private String boardId;
    
    /**
	 * 게시판명
	 */
	private String boardNm;
    
    /**
	 * 게시글 수
	 */
	private int wrtCnt;
    
    /**
	 * 답글 수
	 */
	private int replyCnt;
    
    /**
	 * 메모 수
	 */
	private int memoCnt;
    
    /**
	 * 메모답글 수
	 */
	private int memoReplyCnt;


	public String getRnum()
	{
		return rnum;
	}
	public String getUserId()
	{
		return userId;
	}
	/**
	 * Only the Korean form of the user's name is carried here; there is no English counterpart.
	 */
	public String getNmKor()
	{
		return nmKor;
	}
	public String getBoardId()
	{
		return boardId;
	}
	public String getBoardNm()
	{
		return boardNm;
	}

	/**
	 * Counts are ints that default to 0 when their setter is never called, so an unset count reads
	 * the same as a real zero.
	 */
	public int getWrtCnt()
	{
		return wrtCnt;
	}
	public int getReplyCnt()
	{
		return replyCnt;
	}
	public int getMemoCnt()
	{
		return memoCnt;
	}
	public int getMemoReplyCnt()
	{
		return memoReplyCnt;
	}
    
    //==========================================================================================================
	public String getWrtCntCF() {
		// Formats the post count for display, and the other three CF getters do the same for their
		// own counts.
		return number2StringF(this.wrtCnt);
	}
	public String getReplyCntCF() {
		return number2StringF(this.replyCnt);
	}
	public String getMemoCntCF() {
		return number2StringF(this.memoCnt);
	}
	public String getMemoReplyCntCF() {
		return number2StringF(this.memoReplyCnt);
	}

    public void setRnum(String value)
    {
        this.rnum = value;
    }
    public void setUserId(String value)
    {
        this.userId = value;
    }
    public void setNmKor(String value)
    {
        this.nmKor = value;
    }
    public void setBoardId(String value)
    {
        this.boardId = value;
    }
    public void setBoardNm(String value)
    {
        this.boardNm = value;
    }

    public void setWrtCnt(int value)
    {
        this.wrtCnt = value;
    }
    public void setReplyCnt(int value)
    {
        this.replyCnt = value;
    }

    public void setMemoCnt(int value)
    {
        this.memoCnt = value;
    }

    public void setMemoReplyCnt(int value)
    {
        this.memoReplyCnt = value;
    }
}
