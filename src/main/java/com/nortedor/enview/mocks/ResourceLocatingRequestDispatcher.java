/*
 * Test double for a servlet request dispatcher. Its include first runs the MockRequestDispatcher
 * include, then sets the configured servlet path and, when given, the path info as the standard
 * include request attributes. It then calls the wrapped servlet's service with the same request
 * and response.
 */
package com.nortedor.enview.mocks;

import com.mockrunner.mock.web.MockRequestDispatcher;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class ResourceLocatingRequestDispatcher extends MockRequestDispatcher {

	protected Servlet servlet;
	protected String path;
	protected String info;

	public ResourceLocatingRequestDispatcher(Servlet servlet, String path, String info) {
		this.servlet = servlet;
		this.path = path;
		this.info = info;
	}

	public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		super.include(request, response);
		request.setAttribute("javax.servlet.include.servlet_path", path);
		if(info != null) {
			request.setAttribute("javax.servlet.include.path_info", info);
		}
		servlet.service(request, response);
	}
}
