/*
 * Holds one attachment row of a board post and turns it into display strings: file extension,
 * readable size, formatted date and count, HTML anchors, and image or thumbnail paths. Every link
 * is built from the inherited context and servlet paths plus boardId, bltnNo and fileSeq, and the
 * links differ only in cmd, subId, target and whether they wrap text or an icon. The shown file
 * name always goes through fileNameHtml, which escapes fileName unless setSrchColor has already
 * stored an escaped, highlighted copy. The fileNameEscaped flag tracks which form fileName holds,
 * and setFileName clears it, so setSrchColor must run after setFileName.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;

import java.text.DecimalFormat;
import java.util.Date;

// 글 첨부 파일 VO 클래스
public class BltnFileVO extends BaseVO {
	private String boardId;
	private String bltnNo;
	private int fileSeq;
	private String atchType;
	private String fileName;
	private String fileMask;
	private long fileSize;
	private long downCnt;
	private Date atchDatim;
	private String boardSkin;
	/**
	 * True when fileName already holds HTML produced by setSrchColor; without it, fileNameHtml
	 * would escape again and "&" would show as "&amp;amp;".
	 */
	private boolean fileNameEscaped;
	
	// 미리보기 가능 확장자
	private final String[] previewPostfix = 
			{".hwp",".doc",".docx",".ppt",".pptx",".xls",".xlsx",".pdf",".txt",".png",".jpg",".jpeg",".gif",".tif",".tiff"};
	
	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged; null stays null, so "a<b>" becomes "a&lt;b&gt;".
	 */
	private static String escapeHtml(String value) {
		if(value == null)
			return null;
		// Capacity is only a starting size; each replaced character grows the output, e.g. "a&b"
		// (3 chars) becomes "a&amp;b" (7 chars).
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
	
	// 화면 출력용 파일명
	private String fileNameHtml() {
		// Skipping the escape when the flag is set keeps the highlight markup inserted by
		// setSrchColor intact.
		return fileNameEscaped ? fileName : escapeHtml(fileName);
	}
	
	/**
	 * Lower-cases the name before comparing endings, so "Report.PDF" matches ".pdf" while "a.zip"
	 * returns false; fileName must be set before this is called.
	 */
	private boolean canPreview() {
		String lower = fileName.toLowerCase(); 
		for(int i = 0 ; i < previewPostfix.length ; i++ ) {
			if(lower.endsWith(previewPostfix[i]))
				return true;
		}
		return false;
	}
	
//	필드 Getter
	public String getBoardId() { return boardId; }
	public String getBltnNo() { return bltnNo; }
	public int getFileSeq() { return fileSeq; }
	public String getAtchType() { return atchType; }
	public String getFileName() { return fileName; }
	/**
	 * Takes the text after the last dot, so "a.tar.gz" gives "GZ", while "name.", a name without a
	 * dot, null or "" all give ""; the icon links use this value to pick an icon file.
	 */
	public String getFileExtUpper() {
		if(fileName == null || fileName.length() == 0) {
			return "";
		} else {
			int lastDotPos = fileName.lastIndexOf('.');
			if(lastDotPos > -1) {
				return fileName.substring(lastDotPos + 1).toUpperCase();
			} else {
				return "";
			}
		}
	}
	/**
	 * Same extraction as getFileExtUpper but lower-cased, e.g. "Photo.JPG" gives "jpg".
	 */
	public String getFileExtLower() {
		if(fileName == null || fileName.length() == 0) {
			return "";
		} else {
			int lastDotPos = fileName.lastIndexOf('.');
			if(lastDotPos > -1) {
				return fileName.substring(lastDotPos + 1).toLowerCase();
			} else {
				return "";
			}
		}
	}
	public String getFileMask() { return fileMask; }
	public long getFileSize() { return fileSize; }
	public long getDownCnt() { return downCnt; }
	public String getDownCntCF() { return number2StringF(downCnt); }	// 다운로드수 포매팅
	public Date getAtchDatim() { return atchDatim; }
	public String getAtchDatimF() { return getDatimPF(atchDatim); } // 등록일시 포매팅
	public String getAtchDatimSF() { return getDatePF(atchDatim); }	 // 등록일자 포매팅
	public String getBoardSkin() { return boardSkin; }
	public String getSizeSF() {
		// 파일 크기 KByte,MByte,GByte 포멧팅
		String size = "";
		// Sizes below 1024, including 0 and negatives, fall to the Bytes branch. The KB branch
		// uses integer division, so 1536 shows "1 KB", while MB and GB keep two decimals, so
		// 1572864 shows "1.50 MB".
		if(1024 <= fileSize && fileSize < 1024*1024) {
			size = fileSize/1024 + " KB";
		} else if(1024*1024 <= fileSize && fileSize < 1024*1024*1024) {
			DecimalFormat df = new DecimalFormat("##0.00");
			size = df.format((double)fileSize/(1024*1024)) + " MB";
		} else if(1024*1024*1024 <= fileSize) {
			DecimalFormat df = new DecimalFormat("##0.00");
			size = df.format((double)fileSize/(1024*1024*1024)) + " GB";			
		} else {
			size = fileSize + " Bytes";
		}
		
		return size;
	}
	
	// 다운로드 주소 변환
	public String getDownloadUrl() {
		// Appends the identifying values to the query string as they are stored; the result is a
		// path starting at the context path, not a full URL.
		return getContextPath() + getServletPath() + "/fileMngr?cmd=down" +
			"&boardId=" + boardId +
			"&bltnNo=" + bltnNo + 
			"&fileSeq=" + fileSeq +  
			"&subId=sub06"; 
	}
	// 미리보기 주소 변환
	public String getPreviewUrl() {
		// Returns "" for extensions outside previewPostfix, so a page can test for an empty string
		// before rendering a preview control.
		if(!canPreview())
			return "";
			
		return getContextPath() + getServletPath() + "/fileMngr?cmd=preview" +
				"&boardId=" + boardId +
				"&bltnNo="  + bltnNo +
				"&fileSeq=" + fileSeq +
				"&subId=sub06"; 
	}
	// 파일 미리보기 Javascript 적용하지 않은 링크
	public String getPreviewLink() {
		if(!canPreview())
			return "";
		
		// The anchor uses cmd=down with the same subId as getDownloadLink; it differs only by the
		// extension check and the _blank target, which opens a new window.
		return "<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				"&boardId="   + boardId + 
				"&bltnNo="    + bltnNo + 
				"&fileSeq="   + fileSeq + 
				"&subId=sub06' " +
				"target='_blank'>" + fileNameHtml() + "</a>"; 
	}
	// 다운로드 Javascript 적용하지 않은 링크
	public String getDownloadLink() {
		// target='download' sends the response to the window or frame named download.
		return "<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
										"&boardId="   + boardId + 
										"&bltnNo="    + bltnNo + 
										"&fileSeq="   + fileSeq + 
										"&subId=sub06' " +
								"target='download'>" + fileNameHtml() + "</a>";
	}
	// 파일 열람 Javascript 적용하지 않은 링크
	public String getDownopenLink() {
		// The four text links share one href pattern and differ only in subId: sub06, sub16, sub26
		// or sub36.
		return "<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub16' " +
				 "target='download'>" + fileNameHtml() + "</a>";
	}
	// 다운로드 Javascript 적용하지 않은 링크(다운로드 카운트 있는 사용)
	public String getDownloadCntLink() {
		return "<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub26' " +
				 "target='download'>" + fileNameHtml() + "</a>";
	}
	// 파일 열람 Javascript 적용하지 않은 링크(다운로드 카운트 있는 사용)
	public String getDownopenCntLink() {
		return "<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub36' " +
				 "target='download'>" + fileNameHtml() + "</a>";
	}
	
	/**
	 * Wraps an icon instead of the name: skin "basic" with "a.pdf" gives
	 * ".../images/board/skin/basic/iconPDF.gif", onerror swaps in iconNAN.gif when that file fails
	 * to load, and the escaped name goes in alt.
	 */
	public String getDownloadImgLink() {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub06'");
		sb.append(" target='download'>");
		sb.append("<img src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin +"/icon" + getFileExtUpper() + ".gif'");
		sb.append(" alt='" + fileNameHtml() + "' align='absmiddle' onerror=\"this.src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin + "/iconNAN.gif'\"></a>");		
		return sb.toString();
	}
	
	/**
	 * Same markup as getDownloadImgLink; only subId differs here and in the next two icon links.
	 */
	public String getDownopenImgLink() {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub16'");
		sb.append(" target='download'>");
		sb.append("<img src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin +"/icon" + getFileExtUpper() + ".gif'");
		sb.append(" alt='" + fileNameHtml() + "' align='absmiddle' onerror=\"this.src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin + "/iconNAN.gif'\"></a>");		
		return sb.toString();
	}
	
	public String getDownloadCntImgLink() {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub26'");
		sb.append(" target='download'>");
		sb.append("<img src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin +"/icon" + getFileExtUpper() + ".gif'");
		sb.append(" alt='" + fileNameHtml() + "' align='absmiddle' onerror=\"this.src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin + "/iconNAN.gif'\"></a>");		
		return sb.toString();
	}
	
	public String getDownopenCntImgLink() {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href='" + getContextPath() + getServletPath() + "/fileMngr?cmd=down" + 
				 "&boardId="   + boardId + 
				 "&bltnNo="    + bltnNo + 
				 "&fileSeq="   + fileSeq + 
				 "&subId=sub36'");
		sb.append(" target='download'>");
		sb.append("<img src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin +"/icon" + getFileExtUpper() + ".gif'");
		sb.append(" alt='" + fileNameHtml() + "' align='absmiddle' onerror=\"this.src='" + getContextPath() + getServletPath() + "/images/board/skin/" + boardSkin + "/iconNAN.gif'\"></a>");		
		return sb.toString();
	}
	
	public String getImgSrc() {
		// Points at the stored mask name under /upload/editor/ in the board's folder, not at the
		// original file name.
		return getContextPath() + getServletPath() + "/upload/editor/" + boardId + "/" + fileMask;		
	}
	
	public String getImgOnError() {
		return "this.src='" + getContextPath() + getServletPath() + "/upload/editor/no.gif'";
	}
	/**
	 * Replaces the first character of fileMask with the size prefix, e.g. mask "F123.jpg" gives
	 * "T050123.jpg"; when ValidateUtil.isEmpty reports the mask empty, only "T050" is used.
	 */
	public String getThumbImgSrc50() {
		String thumbMask = "T050"; 
		if(!ValidateUtil.isEmpty(fileMask))
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;		
	}
	/**
	 * Same rule as getThumbImgSrc50 with the prefix "T100".
	 */
	public String getThumbImgSrc100() {
		String thumbMask = "T100"; 
		if(!ValidateUtil.isEmpty(fileMask))
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;		
	}
	/**
	 * Same rule as getThumbImgSrc50 with the prefix "T150".
	 */
	public String getThumbImgSrc150() {
		String thumbMask = "T150"; 
		if(!ValidateUtil.isEmpty(fileMask))
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;		
	}
	
	public String getThumbImgOnError() {
		return "this.src='" + getContextPath() + getServletPath() + "/upload/thumb/no.gif'";
	}
	
//	필드 Setter
	public void setBoardId(String value) { boardId = value; }
	public void setBltnNo(String value) { bltnNo = value; }
	public void setFileSeq(int value) { fileSeq = value; }
	public void setAtchType(String value) { atchType = value; }
	/**
	 * Clearing the flag marks the new value as raw text that fileNameHtml must escape.
	 */
	public void setFileName(String value) { fileName = value; fileNameEscaped = false; }
	public void setFileMask(String value) { fileMask = value; }
	public void setFileSize(long value) { fileSize = value; }
	public void setDownCnt(long value) { downCnt = value; }
	public void setAtchDatim(Date value) { atchDatim = value; }
	public void setBoardSkin(String value) { boardSkin = value; }
	
	// 파일명 검색값 강조색으로 치환
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes) {
		// Highlighting applies only when srchTypes contains "FF", and srchTypes must not be null
		// whenever a key array is given. Each key passes the already escaped name to getHighLight,
		// so with two keys the second pass works on the first pass's output.
		if(srchAndKeys != null) {	// 검색어 AND 조건
			for(int i=0 ; i < srchAndKeys.length ; i++) {
				for(int k=0 ; k < srchTypes.length ; k++) {
					if("FF".equals(srchTypes[k])) {  // 첨부 파일명
						fileName = getHighLight(srchAndKeys[i], fileNameHtml());
						fileNameEscaped = true;
					}
				}
			}			
		}

		// OR keys are handled the same way as AND keys, and their highlighting adds to what the
		// AND pass left in fileName.
		if(srchOrKeys != null) {	// 검색어 OR 조건
			for(int i=0 ; i < srchOrKeys.length ; i++) {
				for(int k=0 ; k < srchTypes.length ; k++) {
					if("FF".equals(srchTypes[k])) {  // 첨부 파일명
						fileName = getHighLight(srchOrKeys[i], fileNameHtml());
						fileNameEscaped = true;
					}
				}
			}
		}
	}
}
