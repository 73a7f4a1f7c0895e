/*
 * Holds one poll item of a post: kind, points, text, image mask, hit count, rate and two sizes
 * used to lay out a results table. Image paths join the SystemUtil context path, the configured
 * download path, boardId and fileMask, and getPollImage also escapes pollCntt for the alt text.
 * The download and upload paths live in static fields shared by all instances and are resolved on
 * first use; the upload path comes from configuration or, when that key is absent, from the
 * servlet context's real path for the download path.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enview.Enview;
import com.nortedor.enview.util.StringUtil;
import com.nortedor.enview.util.SystemUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class BltnPollVO extends BaseVO {
	private int rnum;
	private String boardId;
	private String bltnNo;
	private int pollSeq;
	private String pollKind;
	private String pollKindNm;
	private int pollPnt;
	private String fileMask;
	private String pollCntt;
	private Date regDatim;
	private int pollHit;
	private int pollRate;
	private int pollCnttSize; // 통계 테이블 작성용(문항별 공백 포함)
	private int pollGraphSize;	// 통계 테이블 작성용(그래프 가로길이)

	private String checked;
	private String pollReply;
	
	/**
	 * Set on first call and not reset by this class, so configuration changes are not picked up
	 * afterwards.
	 */
	private static String downloadPath = null;
	private static String uploadPath = null;
	
	/**
	 * Replaces the five HTML-special characters with entities and leaves null as null; it is used
	 * only for the image alt text.
	 */
	private static String escapeHtml(String value) {
		if(value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for(int i = 0 ; i < value.length() ; i++) {
			char c = value.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static String getDownloadPath() {
		if(downloadPath == null)
			downloadPath = Enview.getConfiguration().getString("poll.download.path", "/upload/poll");
		return downloadPath;
	}
	
	public static String getUploadPath(HttpServletRequest request) {
		if(uploadPath == null) {
			uploadPath = Enview.getConfiguration().getString("poll.upload.path");
			// getRealPath returns null when the path cannot be mapped to the file system;
			// uploadPath then stays null and the lookup repeats on the next call.
			if(uploadPath == null) {
				String dnPath = getDownloadPath();
				uploadPath = request.getSession().getServletContext().getRealPath(dnPath);
			}
		}
		return uploadPath;
	}
	
//	필드 Getter
	public int getRnum() {	return rnum; }			
	public String getBoardId() { return boardId; }
	public String getBltnNo() { return bltnNo; }
	public int getPollSeq() { return pollSeq; }
	public String getPollKind() { return pollKind; }
	public String getPollKindNm() { return pollKindNm; }
	public int getPollPnt() { return pollPnt; }
	public String getFileMask() { return fileMask; }
	public String getPollCntt() { return validate(pollCntt); }
	public Date getRegDatim() { return regDatim; }
	public int getPollHit() { return pollHit; }
	public int getPollCnttSize() { return pollCnttSize; }
	public int getPollGraphSize() { return pollGraphSize; }
	public int getPollRate() { return pollRate; }
	public String getPollImage() {
		// Returns "" without a mask. With context "/app", the default path, board "B1" and mask
		// "x.png", src is "/app/upload/poll/B1/x.png", and onerror falls back to a fixed
		// /upload/poll/no.gif that ignores the configured path.
		if(!StringUtil.isEmpty(fileMask)) {
			return "<img src='" + SystemUtil.getInstance().getContextPath() + getDownloadPath() + "/" + boardId + "/" + fileMask +
					"' alt='" + escapeHtml(pollCntt) + "' style='border:1px #dddddd solid' onerror=\"this.src='" +SystemUtil.getInstance().getContextPath() + "/upload/poll/no.gif'\">";
		} else {
			return "";
		}
	}
	/**
	 * Same src as getPollImage, without the img markup.
	 */
	public String getPollImageSrc() {
		if(!StringUtil.isEmpty(fileMask)) {
			return SystemUtil.getInstance().getContextPath() + getDownloadPath() + "/" + boardId + "/" + fileMask;
		} else {
			return "";
		}
	}
	
//	필드 Setter
	public void setRnum(int value) {	rnum = value; }				
	public void setBoardId(String value) { boardId = value; }
	public void setBltnNo(String value) { bltnNo = value; }
	public void setPollSeq(int value) { pollSeq = value; }
	public void setPollKind(String value) { pollKind = value; }
	public void setPollKindNm(String value) { pollKindNm = value; }	
	public void setPollPnt(int value) { pollPnt = value; }
	public void setFileMask(String value) { fileMask = value; }
	public void setPollCntt(String value) { pollCntt = value; }	
	public void setRegDatim(Date value) { regDatim = value; }
	public void setPollHit(int value) { pollHit = value; }
	public void setPollRate(int value) { pollRate = value; }
	public void setPollCnttSize(int value) { pollCnttSize = value; }
	public void setPollGraphSize(int value) { pollGraphSize = value; }

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getPollReply() {
		return pollReply;
	}

	public void setPollReply(String pollReply) {
		this.pollReply = pollReply;
	}
	
	
}
