/*
 * Identifies a file by its path string, for FileService lookups and deletes.
 */
package com.nortedor.enview.admin.file.service;

public class FilePK {
    
    private String filePath = null;
    
    public FilePK() {
    }
    
    public FilePK(String filePath) {
        this();
        this.filePath = filePath;
    }
    
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        // The constructor stores any value, but this setter ignores null or empty input and keeps
        // the current path.
        if(filePath != null && filePath.length() > 0)
            this.filePath = filePath;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[File] ");
        buffer.append(" FilePath=\"").append(filePath).append("\"");
        return buffer.toString();
    }
}
