/*
 * Holds one comment on a board post, with its thread numbers, author data and text, and prepares
 * them for display. setMemoCntt keeps the raw text in memoOrgCntt and stores a filterTag-processed
 * copy with CRLF turned into <br> in memoCntt, which getMemoCntt then passes through makeLink.
 * setSrchColor rewrites memoCntt or userNick in place, so it must run after those setters. Edit
 * and delete rights compare caller-supplied viewer ids with userId, and getRecentMemo compares
 * regDatim with the current time minus newTerm hours.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// 글 덧글 VO 클래스
public class BltnMemoVO extends BaseVO {
	private String boardId;
	private String bltnNo;
	private int memoSeq;
	private int memoGn;
	private int memoGq;
	private int memoLev;
	private String userId;
	private String userNick;
	private String userIp;
	private String memoCntt;
	private String memoOrgCntt;
	private int badCnt;
	private Date regDatim;
	private String editableUserId;
	private String deletableUserId;
	private int newTerm;
	private MultiResourceBundle mrBun;
	
//	필드 Getter
	public String getBoardId() { return boardId; }
	public String getBltnNo() { return bltnNo; }
	public int getMemoSeq() { return memoSeq; }
	public int getMemoGn() { return memoGn; }
	public int getMemoGq() { return memoGq; }
	public int getMemoLev() { return memoLev; }
	/**
	 * Indent width of 15 per level above the first: level 1 gives 0, level 3 gives 30.
	 */
	public int getMemoLevLen() { return memoLev*15-15; }
	public int getBadCnt() { return badCnt; }
	public String getUserId() {	return validate(userId); }
	public String getUserNick() {
		return validate(userNick, "&nbsp;");
	}
	public String getUserIp() {	return userIp; }
	// 로그인자와 덧글작성자가 일치할 경우만 true
	public boolean getEditable() {
		// An empty viewer id never grants edit rights, even when userId is also empty; the
		// comparison is case-sensitive.
		if(!ValidateUtil.isEmpty(editableUserId) && editableUserId.equals(userId))
			return true;
		
		return false;
	}
	public String getEditableUserId() { return editableUserId; }
	// 로그인자와 덧글작성자가 일치할 경우만 true
	public boolean getDeletable() {
		// Same rule as getEditable, applied to the delete id.
		if(!ValidateUtil.isEmpty(deletableUserId)&& deletableUserId.equals(userId))
			return true;
		
		return false;
	}
	public String getDeletableUserId() { return deletableUserId; }
	public String getMaskUserIp() {
		if(userIp != null && userIp.length() > 2) {
			return userIp.substring(0, userIp.length()-2) + "**";
		} else {
			return validate(userIp);
		}
	}
	
	public String getMemoCntt() { return makeLink(memoCntt); }
	public String getMemoOrgCntt() { return memoOrgCntt; }
	public Date getRegDatim() { return regDatim; }
	public String getRegDatimF() { return getDatimPF(regDatim); } // 등록일자 포매팅
	public String getRegDatimSF() { return getDatePF(regDatim); }	// 등록일자 포매팅
	public String getSmartRegDatimSF() {
		return getSmartDatimSF(regDatim, getMRBun());
	}
	public MultiResourceBundle getMRBun() { return mrBun; }
	
//	필드 Setter
	public void setBoardId(String value) { boardId = value; }
	public void setBltnNo(String value) { bltnNo = value; }
	public void setMemoSeq(int value) { memoSeq = value; }
	public void setMemoGn(int value) { memoGn = value; }
	public void setMemoGq(int value) { memoGq = value; }
	public void setMemoLev(int value) { memoLev = value; }
	public void setUserId(String value) { userId = filterTag(value); }
	public void setUserNick(String value) { userNick = filterTag(value); }
	public void setUserIp(String value) { userIp = value; }
	public void setMemoCntt(String value) {
		memoOrgCntt = value;
		// filterTag runs before the <br> tags are added, so the inserted line breaks are not
		// filtered out.
		memoCntt = replace(filterTag(value), "\r\n", "<br>"); 
	}
	public void setBadCnt(int value) { badCnt = value; }
	public void setRegDatim(Date value) { regDatim = value; }
	public void setMRBun(MultiResourceBundle value) { mrBun = value; }
	public void setEditableUserId(String value) { editableUserId = value; }
	public void setDeletableUserId(String value) { deletableUserId = value; }
	
	
	/**
	 * "MC" highlights content and "MN" highlights the nickname. Each key and type pair runs
	 * another getHighLight pass on the current value, so earlier keys' output feeds later ones;
	 * srchTypes must not be null when a key array is given.
	 */
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes) {
		if(srchAndKeys != null) {	// 검색어 AND 조건
			for(int i=0 ; i < srchAndKeys.length ; i++) {
				for(int k=0 ; k < srchTypes.length ; k++) {
					if("MC".equals(srchTypes[k])) {  // 덧글 내용
						memoCntt = getHighLight(srchAndKeys[i], memoCntt);
					} else if("MN".equals(srchTypes[k])) {
						userNick = getHighLight(srchAndKeys[i], userNick);
					}
				}
			}			
		}

		if(srchOrKeys != null) {	// 검색어 OR 조건
			for(int i=0 ; i < srchOrKeys.length ; i++) {
				for(int k=0 ; k < srchTypes.length ; k++) {
					if("MC".equals(srchTypes[k])) {  // 덧글 내용
						memoCntt = getHighLight(srchOrKeys[i], memoCntt);
					} else if("MN".equals(srchTypes[k])) {
						userNick = getHighLight(srchOrKeys[i], userNick);
					}
				}
			}
		}
	}
	public int getNewTerm() {
		return newTerm;
	}
	public void setNewTerm(int newTerm) {
		this.newTerm = newTerm;		
	}
	public String getRecentMemo() {
		// A newTerm of 0 turns off the recent mark.
		if(newTerm == 0) {
			return "N";			
		} else {
			Calendar newStdCalendar = new GregorianCalendar();		
			// The cutoff is now minus newTerm hours, so newTerm 24 marks comments registered
			// within the last day as "Y"; regDatim must be set whenever newTerm is not 0.
			newStdCalendar.add(Calendar.HOUR_OF_DAY, newTerm*-1); // 시간별 구분
			
			Calendar regDatimCalendar = new GregorianCalendar();
			regDatimCalendar.setTimeInMillis(regDatim.getTime());
			if(regDatimCalendar.after(newStdCalendar))
				return "Y";
			else 
				return "N";
		}	
		
	}

}
