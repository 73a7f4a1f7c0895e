package com.nortedor.enview.admin.attachfile.service;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * One attachment row. save fills systemId, fileId, fileSeq, fileMask, fileName, atchType and
 * fileSize before each insert.
 */
public class AttachFileVO {

	private String systemId = null;
	private String fileId = null;
	private int fileSeq = 0;
	/**
	 * save overwrites this with the first character of fileMask. "A" is the value the path lookups
	 * treat as the attach folder.
	 */
	private String atchType = "A";
	private String fileName = null;
	private String fileMask = null;
	private long fileSize = 0L;
	private long downCnt = 0L;
	private Timestamp atchDatim = null;
	/**
	 * @return the systemId
	 */
	public String getSystemId() {
		return systemId;
	}
	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}
	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	/**
	 * @return the fileSeq
	 */
	public int getFileSeq() {
		return fileSeq;
	}
	/**
	 * @param fileSeq the fileSeq to set
	 */
	public void setFileSeq(int fileSeq) {
		this.fileSeq = fileSeq;
	}
	/**
	 * @return the atchType
	 */
	public String getAtchType() {
		return atchType;
	}
	/**
	 * @param atchType the atchType to set
	 */
	public void setAtchType(String atchType) {
		this.atchType = atchType;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}
	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * @return the downCnt
	 */
	public long getDownCnt() {
		return downCnt;
	}
	/**
	 * @param downCnt the downCnt to set
	 */
	public void setDownCnt(long downCnt) {
		this.downCnt = downCnt;
	}
	/**
	 * @return the atchDatim
	 */
	public Timestamp getAtchDatim() {
		return atchDatim;
	}
	/**
	 * @param atchDatim the atchDatim to set
	 */
	public void setAtchDatim(Timestamp atchDatim) {
		this.atchDatim = atchDatim;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return the fileMask
	 */
	public String getFileMask() {
		return fileMask;
	}
	/**
	 * @param fileMask the fileMask to set
	 */
	public void setFileMask(String fileMask) {
		this.fileMask = fileMask;
	}

    /**
     * 파일용량을 알아보기 쉽게 표시해준다.
     * @return String 
     */
    public String getFileSizeSF()
    {
        return getFileSizeSF(fileSize);
    }
    
    /**
     * Units step by 1024 but switch once the value reaches 1000, so 1000 to 1023 bytes already
     * show as "1.0KB". Examples: 512 gives "512.0Bytes", because concatenating the double keeps
     * ".0". 1536 gives "1.5KB" and 1048576 gives "1.0MB". Values past 1000 GB stay in GB.
     */
    public static String getFileSizeSF(long fileSize)
    {
    	double size = fileSize;

    	DecimalFormat df = new DecimalFormat("##0.0");
    	
        if (size < 1000.0) return size + "Bytes";

        size /= 1024.0;

        if (size < 1000.0) return "" + df.format(size) + "KB";

        size /= 1024.0;

        if (size < 1000.0) return "" + df.format(size) + "MB";

        size /= 1024.0;

        return "" + df.format(size) + "GB";
    }
	
    /**
     * Keys match the property names. Primitive fields are boxed: fileSeq as Integer, fileSize and
     * downCnt as Long.
     */
    public Map getMap(){
    	HashMap map = new HashMap();
    	map.put("systemId", systemId);
    	map.put("fileId", fileId);
    	map.put("fileSeq", fileSeq);
    	map.put("atchType", atchType);
    	map.put("fileName", fileName);
    	map.put("fileMask", fileMask);
    	map.put("fileSize", fileSize);
    	map.put("downCnt", downCnt);
    	map.put("atchDatim", atchDatim);
    	return map;
    }
    
}
