/*
 * Writes the text of the "content" request parameter into a file under the web application's root
 * directory, at the relative path given by "filePath". init records the root, and service joins it
 * with filePath using forward slashes. A path whose canonical form is not strictly inside the root
 * gets a 403 response. Otherwise the content is copied line by line into the file as UTF-8.
 */
package com.nortedor.enview.admin.http;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StoreContentServlet extends HttpServlet {
	private String path="c:\\temp\\";
	private String root = null;
	private String sep = null;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// getRealPath("") is the deployed application's directory on disk, and every target path
		// in service is built from it.
		root = config.getServletContext().getRealPath("");
		sep = System.getProperty("file.separator");
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String filePath = request.getParameter("filePath");
		String content = request.getParameter("content");
		String uploadPath = null;

		// A leading slash is kept and otherwise one is added, so "a/b.txt" and "/a/b.txt" both
		// become root + "/a/b.txt".
		if (filePath.charAt(0) == '/') {
			uploadPath = root.replace('\\', '/') + filePath;
		} else {
			uploadPath = root.replace('\\', '/') + "/" + filePath;
		}

		System.out.println("### filePath="+filePath+", root="+root+", uploadPath="+uploadPath +", \ncontent="+content);

		InputStream is = new ByteArrayInputStream(content.getBytes());
		File file = new File(uploadPath);

		// 웹 루트 밖의 경로에는 쓰지 않는다
		if (!file.getCanonicalPath().startsWith(new File(root).getCanonicalPath() + File.separator)) {
			// Canonical paths resolve ".." segments, so root + "/../x" is refused, and so is the
			// root itself, since a separator must follow it.
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		// readLine drops the original line endings, and newLine writes the platform separator
		// after every line, the last one included.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		String s;

		while ((s = in.readLine()) != null) {
			out.write(s);
			out.newLine();
		}

		in.close();
		out.close();

		return;
	}
}
