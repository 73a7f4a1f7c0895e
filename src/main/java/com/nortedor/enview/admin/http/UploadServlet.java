/*
 * Saves the files of a multipart request into a folder under the web application root, named by
 * "targetFolder" and defaulting to the root itself. A folder whose canonical path lies outside the
 * root is refused with 403. Commons FileUpload parses the request, spilling large parts into that
 * same folder. Each file part is then written there under its base name, and an existing file is
 * skipped unless "overwrite" is "true". Part details are printed to standard output, and
 * plain-text progress is written back to the client.
 */
package com.nortedor.enview.admin.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class UploadServlet extends HttpServlet {
	private String path="c:\\temp\\";
	private String root = null;
	private String sep = null;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		root = config.getServletContext().getRealPath("");
		sep = System.getProperty("file.separator");
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Only multipart requests are handled; any other request gets a plain message and nothing
		// is stored.
		boolean isMultipart = FileUpload.isMultipartContent(request);
        if(!isMultipart) {
            System.out.println("Not a multipart .........................");
            response.getWriter().print("Not a multipart.. exit..");
            return;
        }

		String targetFolder = request.getParameter("targetFolder");
		String overwrite = request.getParameter("overwrite");

		if (targetFolder == null || targetFolder.length() == 0) {
			targetFolder = "/";
		}

		String uploadPath = null;

		// "img" and "/img" both give root + "/img", and the default "/" gives root + "/".
		if (targetFolder.charAt(0) == '/') {
			uploadPath = root.replace('\\', '/') + targetFolder;
		} else {
			uploadPath = root.replace('\\', '/') + "/" + targetFolder;
		}

		System.out.println("### targetFolder="+targetFolder+", overwrite="+overwrite+", root="+root+", uploadPath="+uploadPath);

		// 웹 루트 밖의 폴더에는 업로드하지 않는다
		String rootPath = new File(root).getCanonicalPath();
		String targetPath = new File(uploadPath).getCanonicalPath();
		// The root itself is accepted here, unlike in StoreContentServlet, because the default
		// folder resolves to it.
		if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		DiskFileItemFactory factory = new DiskFileItemFactory();
		// One byte limit serves as both the in-memory threshold and the cap on the whole request.
		factory.setSizeThreshold(10240000);
		factory.setRepository(new File(uploadPath));

		ServletFileUpload upload = new ServletFileUpload(factory);

		upload.setSizeMax(10240000);

		List items;

		try {
			items = upload.parseRequest(request);
		} catch(FileUploadException e) {
			// An oversized or malformed request ends here as an unchecked exception, before
			// anything is written to the response.
			throw new RuntimeException(e);
		}

		// The count covers form fields as well as file parts.
		response.getWriter().print("Size of items : " + items.size());

		Iterator iter = items.iterator();
		int datacnt=0;

		while(iter.hasNext()) {
			FileItem item = (FileItem)iter.next();
			String fieldName = item.getFieldName();
			String fileName = item.getName();
			String contentType = item.getContentType();

			boolean isInMemory = item.isInMemory();
			long sizeInBytes = item.getSize();

			// Items without a file name are skipped, so the form-field branch below is reached
			// only for fields that also report one.
			if (fileName != null) {
				// Whichever separator comes last marks the end of the client's directory part, so
				// "C:\docs\a.txt" gives "a.txt", and "a.txt" gives -1, which keeps the whole name.
				int stpos = Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\"));

				if (stpos < 0) {
					stpos = fileName.lastIndexOf("\\");
				}

				String uploadName = fileName.substring(stpos+1);

				System.out.println("Field Name : " + fieldName);
				System.out.println("File Name : " + fileName);
				System.out.println("Upload File Name : " + uploadName);
				System.out.println("Content Type : " + contentType);
				System.out.println("isInMemory : " + isInMemory);
				System.out.println("sizeInBytes : " + sizeInBytes);

				if (item.isFormField()) {
	                    String name = item.getFieldName();
	                    // The text is re-encoded as ISO-8859-1 bytes and decoded as EUC-KR, which
	                    // recovers Korean text that was read one byte per character.
	                    String value = new String(item.getString().getBytes("8859_1"), "euc-kr");
	                    
	                    System.out.println("FormField : " + name+" / "+value);
	                } else {
	                InputStream is = item.getInputStream();
	                File file = new File(uploadPath+"/"+uploadName);

	                // An existing file is left as it is unless overwrite is exactly "true", and
	                // the item's stream is still closed.
	                if (file.exists() == false || "true".equals(overwrite)) {
	                    FileOutputStream fos = new FileOutputStream(file);
	                    byte[] buf = new byte[1024];
	                    int read;
	
	                     while((read=is.read(buf)) != -1) {
	                         fos.write(buf, 0, read);
	                     }

	                     fos.close();
	                }

                     is.close();
                 }
			}
		}

		// This message follows the item count in the same response and is printed even when files
		// were skipped.
		response.getWriter().print("Successfully Uploaded..");

		return;
	}
}
