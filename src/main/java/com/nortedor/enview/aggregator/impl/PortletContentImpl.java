package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.aggregator.PortletContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Buffers the output of one portlet. Bytes written to the stream are read as UTF-8.
 */
public class PortletContentImpl implements PortletContent {

	/**
	 * Writer text and stream bytes are kept in two separate buffers. getContent puts all writer
	 * text before all bytes, whatever order they were written in.
	 */
	private StringWriter buffer = new StringWriter();
	private PrintWriter writer = new PrintWriter(buffer);
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private boolean complete;

	public PrintWriter getWriter() {
		return writer;
	}

	public synchronized String getContent() {
		writer.flush();
		try {
			// UTF-8 is always supported in Java, so the catch is not reached in practice.
			return buffer.toString() + bytes.toString("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return buffer.toString();
		}
	}

	public void complete() {
		writer.flush();
		complete = true;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * The response a portlet or an included resource writes to: its output goes into this
	 * content, headers go to the portal response.
	 */
	public HttpServletResponse wrap(HttpServletResponse response) {
		return new HttpServletResponseWrapper(response) {
			public PrintWriter getWriter() {
				return writer;
			}

			public ServletOutputStream getOutputStream() {
				return new ServletOutputStream() {
					// Bytes go into this content, never to the portal response.
					public void write(int b) throws IOException {
						bytes.write(b);
					}
				};
			}

			// Content type and length are ignored so that a portlet cannot change the headers of
			// the portal response.
			public void setContentType(String type) {
			}

			public void setContentLength(int len) {
			}

			public void flushBuffer() {
				writer.flush();
			}

			// Clears both buffers, which drops everything this portlet has written so far.
			public void resetBuffer() {
				buffer.getBuffer().setLength(0);
				bytes.reset();
			}

			public void reset() {
				resetBuffer();
			}

			// Always reports not committed, so a portlet may reset at any time.
			public boolean isCommitted() {
				return false;
			}
		};
	}
}
