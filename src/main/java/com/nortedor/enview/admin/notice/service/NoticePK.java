package com.nortedor.enview.admin.notice.service;

/**
 * NoticeId Primary Key Class.
 *
 */
public class NoticePK {

    /**
     * Starts at 0, not null, so a key made with the no-arg constructor still carries a number.
     */
    private Integer noticeId = 0;


    /** Creates new NoticePK */
    public NoticePK() {
    }

    /** Creates new NoticePK */
    public NoticePK( Integer noticeId ) {
        this();
        this.noticeId = noticeId;
    }

    /** Gets the noticeId. */
    public Integer getNoticeId() {
        return noticeId;
    }

    /** Sets the noticeId */
    public void setNoticeId( Integer noticeId ) {
        this.noticeId = noticeId;
    }

    /**
     * Prints only noticeId, with the same "[Notice]" prefix that NoticeVO.toString uses.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
	 	s.append( "[Notice] " );
		s.append( " NoticeId=\"" ).append( noticeId ).append( "\"" );
		return s.toString();
    }
}
