/*
 * Keeps the attachment rows for a system id and file id in step with the files on disk. save
 * compares a submitted pipe-separated list with the stored rows, deletes the dropped rows, inserts
 * the new ones and only then removes the dropped files. delete removes the pair's rows and then
 * their files. The static helpers read per-system upload settings, falling back to global keys and
 * then to built-in defaults, and the download code also uses getUploadPath. setAttachFileDAO must
 * run before any instance method.
 */
package com.nortedor.enview.admin.attachfile.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.attachfile.service.AttachFileVO;
import com.nortedor.enview.administration.PortalConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AttachFileServiceImpl implements AttachFileService {

	private Log log = LogFactory.getLog(this.getClass());

	private AttachFileDAO attachFileDAO = null;
	

	/**
	 * Tries upload.<systemId>.path, then upload.path, then the web root's /upload folder plus the
	 * system id; only this last fallback appends the system id.
	 */
	public static String getUploadPath(String systemId){
        PortalConfiguration conf  = Enview.getConfiguration();
        String uploadPath = conf.getString("upload." + systemId + ".path");

        if(uploadPath == null){
        	uploadPath = conf.getString("upload.path");
        }
        if(uploadPath == null)
        	uploadPath = Enview.getRealPath("/upload") + File.separator + systemId;
        
        return uploadPath;
	}

	public static long getUploadMaxSize(String systemId){
        PortalConfiguration conf  = Enview.getConfiguration();
        String maxSize = conf.getString("upload." + systemId + ".maxSize");

        if(maxSize == null){
        	maxSize = conf.getString("upload.maxSize");
        }
        
        // With neither key set, the limit is 10485760 bytes, which is 10 × 1024 × 1024.
        if(maxSize == null){
        	// 10M Byte 이하로 한다.
        	return 10485760L;
        }else{
        	try {
        		return Long.parseLong(maxSize);
        	}
        	catch (NumberFormatException nfe) {
        		// A bad value falls back to the built-in limit, not to the global key:
        		// upload.board.maxSize=abc gives 10485760 even when upload.maxSize is valid.
        		return 10485760L;
        	}
        }
	}

	public static long getUploadMaxSize(){
        PortalConfiguration conf  = Enview.getConfiguration();
        String maxSize = conf.getString("upload.maxSize");

        if(maxSize == null){
        	// 10M Byte 이하로 한다.
        	return 10485760L;
        }else{
        	try {
        		return Long.parseLong(maxSize);
        	}
        	catch (NumberFormatException nfe) {
        		return 10485760L;
        	}
        }
	}

	/**
	 * Uses the same lookup as the size limit and defaults to 5 when no key is set or the value is
	 * not an integer.
	 */
	public static int getUploadMaxCount(String systemId){
        PortalConfiguration conf  = Enview.getConfiguration();
        String maxCount = conf.getString("upload." + systemId + ".maxCount");

        if(maxCount == null){
        	maxCount = conf.getString("upload.maxCount");
        }
        
        if(maxCount == null){
        	return 5;
        }else{
        	try {
        		return Integer.parseInt(maxCount);
        	}
        	catch (NumberFormatException nfe) {
        		return 5;
        	}
        }
	}
	
	/**
	 * fileMask, filename and fileSize are pipe-separated lists matched by index, and fileMask
	 * lists every attachment that should remain; a null fileMask changes nothing.
	 */
	@Override
	public void save(String systemId, String fileId, String fileMask, String filename, String fileSize) {

		if(fileMask == null) return;
		Map paramMap;
		List oldFileList;
		List deleteFileList;
		List existFileMaskList;

		paramMap = new HashMap();
		paramMap.put("systemId", systemId);
		paramMap.put("fileId", fileId);

		// 현재 DB에 있는 첨부파일 목록
		oldFileList = attachFileDAO.find(paramMap);
		
		// 새 파일 목록
		String[] fileMasks = fileMask.split("\\|");
		String[] fileNames = filename.split("\\|");
		String[] fileSizes = fileSize.split("\\|");

		// 새 파일 갯수가 첨부파일 최대 갯수를 넘는지 확인한다.
		int uploadMaxCount = getUploadMaxCount(systemId);
		// Counts every split entry, including empty masks that the insert loop skips.
		if(fileMasks.length > uploadMaxCount)
			throw new RuntimeException("File count exceed!");
		
		AttachFileVO vo = new AttachFileVO();
		vo.setSystemId(systemId);
		vo.setFileId(fileId);
		
		int maxFileSeq = attachFileDAO.maxFileSeq(vo);

		// DB에는 있지만 새 첨부파일에 없는 첨부파일은 지운다. 지워야할 목록은 deleteFileList에 담는다.
		deleteFileList = new ArrayList();
		
		// 새 파일 목록에 이미 존재하는 파일(파일변경이 없으므로 추가할 필요 없다.)을 담을 목록 
		existFileMaskList = new ArrayList();
		
		// Example: stored A1 and A2 with a submitted A2|A3 deletes row A1 and queues its file,
		// keeps A2, and the next loop inserts only A3.
		for(int i=0;i<oldFileList.size();i++) {

			AttachFileVO oldVo = (AttachFileVO)oldFileList.get(i);

			if(!ArrayUtils.contains(fileMasks, oldVo.getFileMask())) {
				attachFileDAO.delete(oldVo);
				
				// 물리적 삭제 대상 파일에 담는다.
				deleteFileList.add(oldVo);
			}else{
				existFileMaskList.add(oldVo.getFileMask());
			}
		}

		// 새 목록에 있지만 DB에 없는 파일은 추가한다.
		for(int i=0;i<fileMasks.length;i++) {
			if(fileMasks[i].length() == 0 || existFileMaskList.contains(fileMasks[i])){
				continue;
			}

			// The first new row takes the value from maxFileSeq and each later one that value plus
			// one; the single vo is reused, with every varying field reset on each pass.
			vo.setFileSeq(maxFileSeq++);

			vo.setFileMask(fileMasks[i]);
			vo.setFileName(fileNames[i]);
			// The first mask character becomes the type, which also picks the attach or editor
			// folder on disk.
			vo.setAtchType(fileMasks[i].substring(0,1));
			// A non-numeric size throws here, after this call may already have deleted or inserted
			// rows.
			vo.setFileSize(Long.parseLong(fileSizes[i]));

			attachFileDAO.insert(vo);
		}
		
		String uploadPath = getUploadPath(systemId);

		AttachFileVO fileVO;

		// Files are removed only after all database work; the boolean from deleteFile is not
		// checked, so a file that cannot be removed stays on disk without a row.
		for(int i=0;i<deleteFileList.size();i++) {
			fileVO = (AttachFileVO)deleteFileList.get(i);
			deleteFile(uploadPath, fileVO.getFileMask());
		}	
		
	}

	/**
	 * Deletes the first existing file among uploadPath/mask, uploadPath/attach-or-editor/mask and
	 * that folder plus a subfolder, and returns false when none exists.
	 */
	private boolean deleteFile(String uploadPath, String fileMask){
		
		File file;
		boolean ret;
		
		/* uploadPath/{fileMask} */
		file = new File(uploadPath + File.separator + fileMask);

		log.debug("delete " + file.getAbsolutePath());

		if(file.exists()){
			ret = file.delete();
			return ret;
		}
		
		String atchType = fileMask.substring(0,1);
		String subPath = "attach";
		if(!"A".equals(atchType))
			subPath = "editor";
		
		/* uploadPath/attach(editor)/{fileMask} */
		file = new File(uploadPath + File.separator + subPath + File.separator + fileMask);
		if(file.exists()){
			ret = file.delete();
			return ret;
		}
		
		// The subfolder is mask characters 1 to 6; a mask shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		String fileYm = fileMask.substring(1,7);
		
		file = new File(uploadPath + File.separator + subPath + File.separator + fileYm + File.separator + fileMask);
		if(file.exists()){
			ret = file.delete();
			return ret;
		}

		return false;
	}
	
	@Override
	public void delete(String systemId, String fileId) {
		
		Map paramMap = new HashMap();
		paramMap.put("systemId", systemId);
		paramMap.put("fileId", fileId);
		
		// The rows are read before deleteAll so their masks are still known when the files are
		// removed.
		List deleteFileList = attachFileDAO.find(paramMap);

		attachFileDAO.deleteAll(paramMap);
		
		String uploadPath = getUploadPath(systemId);

		AttachFileVO fileVO;

		for(int i=0;i<deleteFileList.size();i++) {
			fileVO = (AttachFileVO)deleteFileList.get(i);
			deleteFile(uploadPath, fileVO.getFileMask());
		}	
	}

	public List find(String systemId, String fileId){
		Map paramMap = new HashMap();
		paramMap.put("systemId", systemId);
		paramMap.put("fileId", fileId);
		return attachFileDAO.find(paramMap);		
	}

	public List find(Map paramMap){
		return attachFileDAO.find(paramMap);		
	}

	public AttachFileDAO getAttachFileDAO() {
		return attachFileDAO;
	}
	public void setAttachFileDAO(AttachFileDAO attachFileDAO) {
		this.attachFileDAO = attachFileDAO;
	}
}
