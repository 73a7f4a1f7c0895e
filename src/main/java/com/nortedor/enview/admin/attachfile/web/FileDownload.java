/*
 * Serves stored upload files over HTTP in two ways. doViewImage maps an image URL straight to a
 * file. doService looks up exactly one attachment row through the attachment service and streams
 * its file with download headers. Both resolve the disk file through getFile, which checks the
 * name parts and searches the same three folder layouts the service uses when deleting. getInst
 * builds one shared instance on its first call, so the paths and message bundle come from that
 * first request. Failures become HTTP status codes for images and an alert script for downloads.
 */
package com.nortedor.enview.admin.attachfile.web;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.util.Constants;
import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.attachfile.service.AttachFileVO;
import com.nortedor.enview.admin.attachfile.service.impl.AttachFileServiceImpl;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * 1. 개요 : 공통
 * 2. 처리내용 : 게시판 파일 Download
 * </pre>
 */
public class FileDownload {

	private static Log logger = LogFactory.getLog(FileDownload.class);

	private String upload = null;
	private String updir_attach = null; //파일이 실제 올라가는 폴더
	private String updir_editor = null; //edit 파일이 실제 올라가는 폴더
	private String updir_thumb = null; //썸네일 이미지 올라가는 폴더
	private String encode = null;
	private String sep = null;

	// Singleton 객체생성
	private static FileDownload singleton;

  	private MultiResourceBundle mrBun;
  	
  	/**
  	 * Looked up by interface name from the portal component manager in the constructor.
  	 */
  	private AttachFileService attachFileService = null;

	public static FileDownload getInst(HttpServletRequest request)  {

		// The lock makes creation happen once even under concurrent first requests; later calls
		// get the existing instance whatever request they pass.
		synchronized (FileUpload.class)  {
			if (singleton == null)
				singleton = new FileDownload(request);
		}
		return singleton;
	}

	public FileDownload(HttpServletRequest request) {
		attachFileService = (AttachFileService)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.attachfile.service.AttachFileService");

		// The base path comes from the request given at construction, with a separator appended so
		// that folder names can be added directly below.
		this.upload = Constants.getUploadPath(request);
		sep = System.getProperty("file.separator");
		this.upload += sep;
		logger.info("upload=[" + upload + "]");

		updir_attach = upload + "attach" + sep; //업로드된 파일이 실제 올라가는 폴더
		updir_editor = upload + "editor" + sep; //업로드된 파일이 실제 올라가는 폴더
		// doViewImage reads the no.gif placeholder from this thumbnail folder.
		updir_thumb = upload + "thumb" + sep; //파일이 실제 올라가는 폴더

		// A value of 4 makes encodeFilename encode names with KSC5601 instead of the request
		// charset.
		encode = Enview.getConfiguration().getString("board.download.encode");
		// Messages come from the bundle for portal.default.locale, or ko when that key is not set.
		mrBun = EnviewMultiResourceManager.getInstance().getBundle(Enview.getConfiguration().getString("portal.default.locale", "ko"));
	}

	/**
     * image 파일을 response객체쪽으로 밀어넣어준다.
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @throws ServletException
     * @throws IOException
	 */
    public void doViewImage(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        
        boolean isThumbnail = false;
        
      	try{
      		String uri = request.getRequestURI();

      		// Requests ending in /no.gif get the placeholder directly, before any of the name
      		// checks below.
      		if(uri.endsWith("/no.gif")){
          		viewFile(request, response, new File(updir_thumb+"no.gif"));
          		return;
      		}
      		// Any /thumb/ segment in the URI switches the lookup to the thumbnail name below.
      		isThumbnail = uri.indexOf("/thumb/")!=-1;
      		
      		
      		// Splitting from /upload leaves an empty first element: /upload/sys/a/b/x.png gives
      		// six elements, so length-4 picks sys and the last picks x.png.
      		String[] uriArray = uri.substring(uri.indexOf("/upload")).split("/");
      		
      		if(uriArray.length < 2){
      			logger.error("uri is not valid : " + uri);
      			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
      			return;
      		}
      		
      		String systemId = uriArray[uriArray.length-4];
      		String fileMask = uriArray[uriArray.length-1];
      		String thumbFileMask = fileMask;
      		// For thumbnails, the first four characters of the name are replaced by T, so
      		// abcdXYZ.png is looked up as TXYZ.png.
      		if(isThumbnail)
      			fileMask = "T"+fileMask.substring(4);
      		
            String extnSep = Enview.getConfiguration().getString("board.extn.seperator");
            String checkFile = "";
            
            if (fileMask.indexOf(extnSep) > -1) {
                    checkFile = fileMask.substring(0, fileMask.indexOf(extnSep)); //확장자 제거한다.
            }
            
            // Blank names and names containing a slash, a backslash or .. get 403 before any disk
            // access.
            if (	fileMask == null ||
            		fileMask.trim().length() == 0 ||
            		fileMask.indexOf("/") > -1 ||
        			fileMask.indexOf("..") > -1 ||
        			fileMask.indexOf("\\") > -1
        			)
            {
        		logger.error("invalid file : " + systemId + "/" + fileMask);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }

            // The extension is whatever follows the last separator; a name without one is compared
            // whole and so fails unless it equals an allowed extension.
            String extendname = fileMask.substring(fileMask.lastIndexOf(extnSep) + 1);
            if (!extendname.equalsIgnoreCase("gif")
                    && !extendname.equalsIgnoreCase("jpg")
                    && !extendname.equalsIgnoreCase("jpeg")
                    && !extendname.equalsIgnoreCase("png")
                    && !extendname.equalsIgnoreCase("bmp")) {
        		logger.error("invalid extension : " + systemId + "/" + fileMask);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);       
                return;
            }

            String userAgent = request.getHeader("user-agent");
        
      		File file = getFile(systemId, fileMask);
      		// Missing, non-regular or hidden files get 404; getFile also returns null when a name
      		// part fails isPathSegment or no folder holds the file.
      		if(file == null || !file.exists() || !file.isFile() || file.isDirectory() || file.isHidden()){
      			if(file == null)
      				logger.error("file not exist : " + systemId + "/" + fileMask);
      			else
      				logger.error("file not exist : " + file.getPath() + File.separator + file.getName());
      			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
      			return;
      		}

      		viewFile(request, response, file);
      	}
      	catch(MustLoginException mle){
            // Login failures map to 401 and other application exceptions to 403; the general catch
            // below turns everything else into 500 and logs it.
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);      		
      	}
      	catch(BaseException be){
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);  
      	}
      	catch(Exception e){
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);  
			logger.error(e.getMessage(),e);
      	}
    }
    
    /**
     * Streams the file with a MIME type that the servlet context derives from the file name,
     * falling back to application/octet-stream; file must be non-null and readable.
     */
    public void viewFile(HttpServletRequest request, HttpServletResponse response, File file) throws Exception{

      	String mime = request.getSession().getServletContext().getMimeType(file.toString());
      	if(mime == null){
      		mime = "application/octet-stream";
      	}
      	response.setContentType(mime);
      	response.setContentLength((int)file.length());
      	response.setHeader("Content-Transfer-Encoding", "binary;");
        BufferedInputStream bin = null;
        BufferedOutputStream bos = null;

        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            bos = new BufferedOutputStream(response.getOutputStream());

            // Copies in 20480-byte chunks until read returns -1 at end of file.
            byte[] buf = new byte[20480];
            int read = 0;
            while ((read = bin.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }

        }
        catch (Exception sube) {
            throw sube;
        }
        finally {
            // The output stream is closed first, flushing its buffer into the response, then the
            // input file.
            if (bos != null) 
            	bos.close();
            if (bin != null) 
            	bin.close();
        }
    }

    /**
     * Returns the first existing file among uploadPath/mask, uploadPath/attach-or-editor/mask and
     * uploadPath/attach-or-editor/subfolder/mask, or null when none exists.
     */
    public File getFile(String systemId, String fileMask){

		// Keeps both the system id and the mask to a single path element, so the joined path stays
		// under the upload folder.
		if(!isPathSegment(systemId) || !isPathSegment(fileMask)){
			logger.error("invalid file : " + systemId + "/" + fileMask);
			return null;
		}

		String uploadPath = AttachFileServiceImpl.getUploadPath(systemId);
		
		/* uploadPath/{fileMask} */
		String fullPath = uploadPath + File.separator + fileMask;
		File file = new File(fullPath);
		if(file.exists()){
			return file;
		}
		
		// Type A maps to the attach folder and any other first character to the editor folder.
		String atchType = fileMask.substring(0,1);
		
		/* uploadPath/attach(editor)/{fileMask} */
		fullPath = uploadPath + File.separator + ("A".equals(atchType)?"attach":"editor") + File.separator + fileMask;
		file = new File(fullPath);
		if(file.exists()){
			return file;
		}
		
		// The subfolder is mask characters 1 to 6; a shorter mask throws here, and the callers'
		// general exception handlers catch it.
		String fileYm = fileMask.substring(1,7);
		
		/* uploadPath/attach(editor)/yyyymm/{fileMask} */
		fullPath = uploadPath + File.separator + ("A".equals(atchType)?"attach":"editor") + File.separator + fileYm + File.separator + fileMask;
		file = new File(fullPath);
		if(file.exists()){
			return file;
		}
		
		return null;    	
    }

	public void viewFile(HttpServletRequest request, HttpServletResponse response, String systemId, String fileMask) throws Exception{
      	viewFile(request, response, getFile(systemId, fileMask));
	}

	/**
	 * True only for a non-blank name that is not . or .. and has no forward slash, backslash or
	 * NUL character.
	 */
	private static boolean isPathSegment(String name){
		return name != null && name.trim().length() > 0
				&& !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0;
	}
    
    /**
     * Builds the filename value for Content-Disposition by browser. MSIE other than 5.5 gets
     * URL-encoding when the charset is UTF-8, or else a quoted string. MSIE 5.5 gets the name
     * unchanged. Other browsers get the name's bytes in the charset read back as ISO-8859-1 and
     * quoted.
     */
    public String encodeFilename(HttpServletRequest request, String fileName) throws UnsupportedEncodingException {
        String userAgent = request.getHeader("user-agent");
        String charSet = request.getCharacterEncoding();

        // This overrides the request charset before any branch below uses it.
        if("4".equals(encode))
        	charSet = "KSC5601";
        
		logger.debug("** userAgent=" + userAgent);
		logger.debug("** filename=" + fileName);
		if (userAgent.indexOf("MSIE") > -1) { // 익스플로러인 경우..
			
			if (!(userAgent.indexOf("MSIE 5.5") > -1)) {

				if (charSet.equalsIgnoreCase("UTF-8")) {
					fileName = URLEncoder.encode(fileName, charSet);
					// URLEncoder writes spaces as +, so my doc.txt becomes my+doc.txt and then
					// my%20doc.txt.
					fileName = fileName.replaceAll("\\+", "%20");
				}
				else {
					fileName = "\"" + new String(fileName.getBytes(charSet), "UTF-8") + "\"";
				}
			}
		}
		else {
			fileName = "\"" + new String(fileName.getBytes(charSet), "ISO-8859-1") + "\"";
		}
		logger.debug("** fileName=" + fileName);
		
		return fileName;
    }
    
    /**
     * 주어진 파라미터(systemId, fileId, fileSeq 또는 fileMask)에 의해서 파일을 화면으로 출력해준다.
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @throws ServletException
     * @throws IOException
     */
    public void doService(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
  
        try {
        	String systemId = request.getParameter("systemId");
        	String fileId = request.getParameter("fileId");
        	String fileSeq = request.getParameter("fileSeq");
        	String fileMask = request.getParameter("fileMask");
        	String mode = request.getParameter("mode");
			if (mode == null || mode.trim().length() == 0)
				mode = "download";

            String userAgent = request.getHeader("user-agent");
            
            Map paramMap = new HashMap();
            // systemId with fileMask takes precedence; otherwise systemId, fileId and fileSeq are
            // all needed, and any other combination returns 404.
            if(systemId != null && fileMask != null){
            	paramMap.put("systemId", systemId);
            	paramMap.put("fileMask", fileMask);
            }else if(systemId != null && fileId != null && fileSeq != null){
            	paramMap.put("systemId", systemId);
            	paramMap.put("fileId", fileId);
            	paramMap.put("fileSeq", fileSeq);
            }else{
            	response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            	return;
            }
            
        	List attachFileList = attachFileService.find(paramMap);
            // Zero or several matching rows count as not found and reach the FileNotFoundException
            // handler below, which shows the missing-file message.
            if(attachFileList == null || attachFileList.size() != 1){
        		logger.error("File not found in attach file table " +  paramMap.toString());
            	throw new java.io.FileNotFoundException();
            }
            
            AttachFileVO attachFileVO = (AttachFileVO)attachFileList.get(0);
            String fileName = attachFileVO.getFileName();
            // The mask from the stored row replaces the request value, so the file read is the one
            // recorded for that row.
            fileMask = attachFileVO.getFileMask();
            
            fileName = encodeFilename(request, fileName);
            
            // MSIE 5.5 gets a placeholder content type and a bare filename. Other browsers get
            // inline for mode=open and attachment for anything else, the default mode being
            // download.
            if (userAgent.indexOf("MSIE 5.5") != -1) {
                response.setHeader("Content-Type", "doesn/matter;");
                response.setHeader("Content-Disposition", "filename=" + fileName + ";");
            }
            else {
            	if ("open".equals(mode)) {
            		response.setHeader("Content-Type", "application/download;");
            		response.setHeader("Content-Disposition", "inline; filename=" + fileName + ";");
            	} 
            	else {
            		response.setHeader("Content-Type", "application/octet-stream;");
            		response.setHeader("Content-Disposition", "attachment; filename=" + fileName + ";");
            	}
            }

            // The headers are already set when the file turns out to be missing, and the alert
            // page is written after them.
            File file = getFile(systemId, fileMask);
            if(file == null){
				errorPrint(response, mrBun.getMessage("eb.error.not.exist.file"));
				return;
            }
            
            // Content-Length is written from the long file size as a string.
            response.setHeader("Content-Length", String.valueOf(file.length()));

            response.setHeader("Content-Transfer-Encoding", "binary;");

            BufferedInputStream bin = null;
            BufferedOutputStream bos = null;

            try {
                bin = new BufferedInputStream(new FileInputStream(file));
                bos = new BufferedOutputStream(response.getOutputStream());

                // Copies in 2048-byte chunks, and the finally block closes the output before the
                // input as in viewFile.
                byte[] buf = new byte[2048];
                int read = 0;
                while ((read = bin.read(buf)) != -1) {
                    bos.write(buf, 0, read);
                }

            }
            catch (Exception sube) {
                throw sube;
            }
            finally {
                if (bos != null) 
                	bos.close();
                if (bin != null) 
                	bin.close();
            }
        }
        catch (FileNotFoundException fnfe) {
			errorPrint(response, mrBun.getMessage("eb.error.not.exist.file"));
        }
        catch (MustLoginException mle) {
			errorPrint(response, mrBun.getMessage("eb.error.need.login"));
        }
        catch (BaseException be) {
			// A BaseException's message is a bundle key, which is filled with its arguments when
			// it has any.
			if (be.getMsgArgs().length > 0) 
				errorPrint(response, mrBun.getMessage(be.getMessage(), be.getMsgArgs()));
			else 
				errorPrint(response, mrBun.getMessage(be.getMessage()));
        }
        catch (Exception e) {
			logger.error(e.getMessage(),e);
			errorPrint(response, mrBun.getMessage("mm.error.system.failure, \n[" + e.getMessage() + "]"));
        }
    }

    /**
	 * <pre>
	 * 1. 개요 : 화면에 메세지를 출력해준다.
	 * </pre>
	 * 
	 * @param res
	 * @param msg
	 * @throws IOException
	 */
	protected void errorPrint(HttpServletResponse res, String msg) throws IOException{
			// Writes a small HTML page whose script shows msg in an alert; backslashes are escaped
			// before quotes so the added backslashes are not doubled, and < is written as \x3C so
			// the text cannot end the script block.
			res.setContentType("text/html; charset=UTF-8");
			PrintWriter out = res.getWriter();
			
			// 스크립트 문자열 안에 들어가므로 특수문자를 이스케이프한다.
			String safeMsg = String.valueOf(msg).replace("\\", "\\\\").replace("'", "\\'")
					.replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3C");
			
			out.println("<script>");
			out.println("alert('"+safeMsg+"');");
			out.println("</script>");
	}
}
