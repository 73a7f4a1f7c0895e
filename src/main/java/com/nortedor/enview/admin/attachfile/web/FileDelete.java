/*
 * Deletes the attachment list and its files for the systemId and fileId request parameters through
 * AttachFileService, answering 400 when either is missing and 200 after deletion. getInst lazily
 * creates one shared instance, and the constructor fetches the service from Enview's component
 * manager, so that manager must already be set.
 */
package com.nortedor.enview.admin.attachfile.web;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * 1. 개요 : 공통
 * 2. 처리내용 : 첨부파일 삭제 (systemId, fileId 의 첨부목록과 파일 전부)
 * </pre>
 */
public class FileDelete {

	// Singleton 객체생성
	private static FileDelete singleton;

	private AttachFileService attachFileService = null;

	public static FileDelete getInst(HttpServletRequest request) {

		// Locks on FileUpload's class, so creating this singleton and the FileUpload one never run
		// at the same time.
		synchronized (FileUpload.class) {
			if (singleton == null)
				singleton = new FileDelete();
		}
		return singleton;
	}

	public FileDelete() {
		attachFileService = (AttachFileService)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.attachfile.service.AttachFileService");
	}

	public void doService(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		String systemId = request.getParameter("systemId");
		String fileId = request.getParameter("fileId");
		// Only a missing parameter is rejected; empty strings reach the service.
		if (systemId == null || fileId == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		attachFileService.delete(systemId, fileId);
		response.setStatus(HttpServletResponse.SC_OK);
	}
}
