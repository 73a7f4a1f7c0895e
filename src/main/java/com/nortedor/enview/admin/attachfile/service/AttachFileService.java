/*
 * Contract for storing, listing and deleting attachment records keyed by a system id and a file
 * id.
 */
package com.nortedor.enview.admin.attachfile.service;

import java.util.List;
import java.util.Map;

public interface AttachFileService {

	void save(String systemId, String fileId, String fileMask, String filename, String fileSize);

	void delete(String systemId, String fileId);
	
	List find(String systemId, String fileId);

	List find(Map paramMap);

}
