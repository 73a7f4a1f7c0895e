/*
 * Carries one file's path, name, size and last-modified time between the file service and its
 * callers. Both name getters pass their value through forJSON; it returns the string unchanged,
 * but because it is a public method a subclass can override it to change what callers read.
 * getPrimaryKey and toString use the raw path rather than the forJSON result.
 * getModifiedDateByFormat renders the timestamp through DateUtil with a fixed year-to-second
 * pattern.
 */
package com.nortedor.enview.admin.file.service;

import com.nortedor.enview.util.DateUtil;

import java.sql.Timestamp;

public class FileVO {
    
    private String  filePath = null;
    private String  fileName = null;
    /**
     * Starts at zero rather than null, so an unset size reads as 0.
     */
    private Long    fileSize = 0L;
    private Timestamp modifiedDate = null;

	public FileVO() {
    }

    public FileVO(String filePath) {
        this();
        this.filePath = filePath;
    }

    public FilePK getPrimaryKey() {
        // Built from the stored path itself, not from getFilePath.
        FilePK filePK = new FilePK(filePath);
        return filePK;
    }

    public String getFilePath() {
        return filePath != null ? forJSON(filePath) : null;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFileName() {
        return fileName != null ? forJSON(fileName) : null;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public Long getFileSize() {
        return fileSize;
    }
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
    public Timestamp getModifiedDate() {
        return modifiedDate;
    }
    public void setModifiedDate(Timestamp modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
    public String getModifiedDateByFormat() {
        return DateUtil.toString(modifiedDate, "yyyy-MM-dd HH:mm:ss");
    }

    public String forJSON(String str) {
    	return str;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[File] ");
        buffer.append(" FilePath=\"").append(filePath).append("\"");
        buffer.append(" FileName=\"").append(fileName).append("\"");
        buffer.append(" FileSize=\"").append(fileSize).append("\"");
        buffer.append(" ModifiedDate=\"").append(modifiedDate).append("\"");
        return buffer.toString();
    }

}
