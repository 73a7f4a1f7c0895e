/*
 * Implements FileService, and gets a ConfigurationService from the Enview component manager when
 * it is constructed. The file-system work is done in two methods. makeDir creates a directory path
 * together with any missing parent directories. copyFileAbs streams the bytes of one file into
 * another, replacing the destination's content. The search, detail, insert, update and delete
 * methods touch no storage.
 */
package com.nortedor.enview.admin.file.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.configuration.service.ConfigurationService;
import com.nortedor.enview.admin.file.service.FilePK;
import com.nortedor.enview.admin.file.service.FileService;
import com.nortedor.enview.admin.file.service.FileVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileServiceImpl
        implements FileService {

  private final Log       log = LogFactory
                                    .getLog(getClass());
  private ConfigurationService configurationService = (ConfigurationService) Enview.getComponentManager()
                                    .getComponent(ConfigurationService.class.getName());
  
  public java.util.Collection findByPage(Map condition)
      throws BaseException {

	ResultSetList resultList = new ResultSetList();
    return resultList;
  }

  public FileVO detail(FilePK filePK, boolean retrieveAll)
      throws BaseException {
    
    FileVO fileVO = null;
	return fileVO;
  }

  public void insert(FileVO fileVO)
      throws BaseException {
  }

  public void update(FileVO fileVO)
      throws BaseException {
  }

  public void delete(FileVO fileVO)
      throws BaseException {
  }

  public void delete(FilePK filePK, boolean removeAll)
      throws BaseException {
  }

  public void delete(List removeKeys, boolean removeAll)
      throws BaseException {
  }

  public void makeDir(String savepath)
      throws BaseException {

	  File dir = new File(savepath);
	    // mkdirs also creates missing parents, so a request for a/b/c creates all three levels
	    // when none exist; the boolean it returns is not checked.
	    if(!dir.exists()){
	         dir.mkdirs();
	    }
  }
	  
  public void copyFileAbs(File src, File dst)
		  throws IOException {
	  
	  InputStream in = new FileInputStream(src);
	  // Opening the output creates the destination or cuts an existing one to zero length; a
	  // missing source throws FileNotFoundException before that happens.
	  OutputStream out = new FileOutputStream(dst);
	  
	// Transfer bytes from in to out
	  byte[] buf = new byte[1024];
	  int len;
	  // read returns -1 at end of stream, which stops the loop. For a 2500-byte file the reads
	  // return 1024, 1024 and 452 bytes, and only those counts are written.
	  while ((len = in.read(buf)) > 0) {
	      out.write(buf, 0, len);
	  }
	  in.close();
	  out.close();
  }
}
