/*
 * Routes file requests by URL. GET is handled exactly like POST. A request whose last path segment
 * is fileMngr is dispatched on its cmd parameter to an upload, download or delete handler, each
 * fetched per request through getInst. Other URIs that contain /upload/notice/editor/ go to the
 * download handler's image view.
 */
package com.nortedor.enview.admin.attachfile.web;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileMngr extends HttpServlet {

	/** 로그 */
	private static Log logger = LogFactory.getLog(FileMngr.class);

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String uri = request.getRequestURI();
		// Keeps only the text after the last slash, so /ctx/fileMngr gives fileMngr. With no
		// slash, lastIndexOf returns -1 and the whole URI is kept.
		uri = uri.substring(uri.lastIndexOf('/') + 1);

		if ("fileMngr".equals(uri)) {

			String cmd = request.getParameter("cmd");

			// A missing or unknown cmd matches no branch, and nothing is written to the response.
			if ("upload".equals(cmd)) {
				FileUpload.getInst(request).doService(request, response);
			} else if ("down".equals(cmd)) {
				FileDownload.getInst(request).doService(request, response);
			} else if ("delete".equals(cmd)) {
				FileDelete.getInst(request).doService(request, response);
			}
		} else if (request.getRequestURI().indexOf("/upload/notice/editor/") != -1) {
			FileDownload.getInst(request).doViewImage(request, response);
		}
	}
}
