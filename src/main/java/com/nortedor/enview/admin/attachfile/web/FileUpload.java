/*
 * Saves the files of a multipart upload and rewrites the attachment list for the systemId and
 * fileId form fields through AttachFileService.save. The request is parsed into form fields and
 * non-empty file items, then checked for ids and per-file size. Each file is then written under a
 * month directory with a generated name. Kept masks from the fileMask field come first in the
 * three pipe-joined lists of masks, names and sizes, and new files follow them. The response body
 * is the joined mask list. One instance, built lazily by getInst, is shared and holds the service
 * and a Random.
 */
package com.nortedor.enview.admin.attachfile.web;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.attachfile.service.impl.AttachFileServiceImpl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * 1. 개요 : 공통
 * 2. 처리내용 : 첨부파일 Upload (FileDownload 의 짝)
 *    multipart 의 systemId, fileId 와 파일들을 uploadPath/attach/yyyymm/{fileMask} 에 저장하고,
 *    남길 기존 파일(fileMask="m1|m2")과 함께 AttachFileService.save 로 첨부목록을 갱신한다.
 *    응답은 첨부목록의 fileMask 들("m1|m2")이다.
 * </pre>
 */
public class FileUpload {

	private static Log logger = LogFactory.getLog(FileUpload.class);

	// Singleton 객체생성
	private static FileUpload singleton;

	private AttachFileService attachFileService = null;
	private Random random = new Random();

	public static FileUpload getInst(HttpServletRequest request) {

		synchronized (FileUpload.class) {
			if (singleton == null)
				singleton = new FileUpload();
		}
		return singleton;
	}

	public FileUpload() {
		attachFileService = (AttachFileService)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.attachfile.service.AttachFileService");
	}

	public void doService(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		if (!ServletFileUpload.isMultipartContent(request)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		Map fields = new HashMap();
		List files = new ArrayList();
		try {
			List items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			for (Iterator it = items.iterator(); it.hasNext(); ) {
				FileItem item = (FileItem)it.next();
				// Form fields are decoded as UTF-8, a repeated field name keeps its last value,
				// and zero-byte file parts are dropped.
				if (item.isFormField())
					fields.put(item.getFieldName(), item.getString("UTF-8"));
				else if (item.getSize() > 0)
					files.add(item);
			}
		}
		catch (Exception e) {
			throw new ServletException(e);
		}

		String systemId = (String)fields.get("systemId");
		String fileId = (String)fields.get("fileId");
		// systemId must be letters, digits or underscores because it goes into the upload path;
		// fileId is only checked for presence.
		if (systemId == null || fileId == null || !systemId.matches("[A-Za-z0-9_]+")) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		// One file over the limit rejects the whole request with 413 before anything is written.
		long maxSize = AttachFileServiceImpl.getUploadMaxSize(systemId);
		for (Iterator it = files.iterator(); it.hasNext(); ) {
			if (((FileItem)it.next()).getSize() > maxSize) {
				response.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
				return;
			}
		}

		// 남길 기존 파일: 이름과 크기는 save 가 읽지 않으므로 자리만 채운다.
		StringBuffer masks = new StringBuffer();
		StringBuffer names = new StringBuffer();
		StringBuffer sizes = new StringBuffer();
		String kept = (String)fields.get("fileMask");
		// For kept masks "m1|m2" the lists start as masks "m1|m2", names "m1|m2" and sizes "0|0",
		// so the three lists stay aligned position by position.
		if (kept != null && kept.length() > 0) {
			masks.append(kept);
			String[] keptMasks = kept.split("\\|");
			for (int i = 0; i < keptMasks.length; i++) {
				names.append(i == 0 ? "" : "|").append(keptMasks[i]);
				sizes.append(i == 0 ? "" : "|").append("0");
			}
		}

		Date now = new Date();
		File dir = new File(AttachFileServiceImpl.getUploadPath(systemId) + File.separator + "attach"
				+ File.separator + new SimpleDateFormat("yyyyMM").format(now));
		dir.mkdirs();
		// All files of one request share this timestamp, so the random hex suffix is what tells
		// their names apart.
		String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
		try {
			for (Iterator it = files.iterator(); it.hasNext(); ) {
				FileItem item = (FileItem)it.next();
				String name = item.getName();
				// Keeps only the part after the last slash or backslash and turns '|' into '_' so
				// a name cannot split the list; "C:\a\b|c.txt" becomes "b_c.txt".
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).replace('|', '_');
				// A dot at position 0 gives no extension, so ".bashrc" gets none while "a.tar.gz"
				// gets ".gz".
				String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
				// Masking with 0xfffffff keeps the suffix non-negative and at most seven hex
				// digits.
				String mask = "A" + stamp + Integer.toHexString(random.nextInt() & 0xfffffff) + ext;
				item.write(new File(dir, mask));
				boolean first = masks.length() == 0;
				masks.append(first ? "" : "|").append(mask);
				names.append(first ? "" : "|").append(name);
				sizes.append(first ? "" : "|").append(item.getSize());
			}
			attachFileService.save(systemId, fileId, masks.toString(), names.toString(), sizes.toString());
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new ServletException(e);
		}

		response.setContentType("text/plain; charset=UTF-8");
		response.getWriter().print(masks.toString());
	}
}
