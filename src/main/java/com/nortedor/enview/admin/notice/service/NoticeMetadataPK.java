/*
 * Holds id and noticeId, both 0 by default; the constructor sets only id, so noticeId stays 0
 * until setNoticeId, and toString prints both.
 */
package com.nortedor.enview.admin.notice.service;

public class NoticeMetadataPK{

	private Integer id = 0;
	private Integer noticeId = 0;

	public NoticeMetadataPK(){	}
	public NoticeMetadataPK( Integer id){
		this();
		this.id = id;
	}
	public Integer getId(){
		return id;
	}
	public void setId( Integer id){
		this.id = id;
	}
	public Integer getNoticeId(){
		return noticeId;
	}
	public void setNoticeId( Integer noticeId){
		this.noticeId = noticeId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[NoticeMetadata] ");
		buf.append(" Id=\"" + id + "\"");
		buf.append(" NoticeId=\"" + noticeId + "\"");
		return buf.toString();
	}

}
