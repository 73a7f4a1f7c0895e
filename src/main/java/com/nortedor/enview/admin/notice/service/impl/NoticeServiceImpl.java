/*
 * Manages admin notices: it turns notice records from the DAO into runtime Notice objects or view
 * objects, and fills in group and page details, per-language metadata and attachments through the
 * injected services. Each group or page lookup goes through the same step: the comma-separated id
 * string on the notice is split, quoted and passed to findByCondition. Writes keep the notice
 * record and its metadata rows in step, because insert, update and copy each follow the DAO call
 * with metadata inserts, updates or copies keyed by notice id. The DAO and all four services are
 * set through setters and must be wired before any public method runs.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataPK;
import com.nortedor.enview.admin.notice.service.NoticeMetadataService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataVO;
import com.nortedor.enview.admin.notice.service.NoticePK;
import com.nortedor.enview.admin.notice.service.NoticeService;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.notice.impl.NoticeImpl;
import com.nortedor.enview.om.common.EnviewMetadata;
import com.nortedor.enview.util.ResultSetList;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NoticeServiceImpl implements NoticeService {
	
	private final Log log = LogFactory.getLog(getClass());
    /**
     * Hands out integer notice ids under the "NOTICE" key, for both insert and copy.
     */
    private IdGenerator idGenerator = null;
    private NoticeDAO noticeDAO;
    private NoticeMetadataService noticeMetadataService;
    private GroupService groupService;
    private PageService pageService;
    private AttachFileService attachFileService;
   
    public NoticeServiceImpl() {
        // Resolved from the global component manager at construction time, so that manager must
        // already be initialised when this class is instantiated.
        this.idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
    }
    
    public void setNoticeDAO(NoticeDAO noticeDAO) {
        this.noticeDAO = noticeDAO;
    }
    
    public void setNoticeMetadataService(NoticeMetadataService noticeMetadataService) {
        this.noticeMetadataService = noticeMetadataService;
    }

	public void setGroupService(GroupService groupService) {
		this.groupService = groupService;
	}
	
	public void setPageService(PageService pageService) {
		this.pageService = pageService;
	}	

	/**
	 * Builds one NoticeImpl per active record and copies its fields across. It then resolves group
	 * and page details, loads the metadata map and loads the attachment list. A null result from
	 * the DAO yields an empty list, and any failure in a lookup is wrapped in BaseException.
	 */
	public Collection getNoticesByActive() throws BaseException {

		List resultList = new ArrayList();

		try {

			List result = noticeDAO.findByActive();
			
			if(result != null) {
				
				Notice notice = null;
				
				Iterator it = result.iterator();
				while (it.hasNext()) {
					
					NoticeVO noticeVO = (NoticeVO) it.next();
					notice = new NoticeImpl();
					
					notice.setNoticeId(noticeVO.getNoticeId());
	                notice.setTitle(noticeVO.getTitle());
	                notice.setLayoutX(noticeVO.getLayoutX());
	                notice.setLayoutY(noticeVO.getLayoutY());
					notice.setLayoutWidth(noticeVO.getLayoutWidth());
					notice.setLayoutHeight(noticeVO.getLayoutHeight());
					notice.setEmergency(noticeVO.getIsEmergency());
					notice.setTemplate(noticeVO.getTemplate());
	                // Dates are copied into fresh Timestamp objects; a missing date stays null
	                // instead of failing.
	                notice.setStartDate(noticeVO.getStartDate() != null ? new Timestamp(noticeVO.getStartDate().getTime()):null);
	                notice.setEndDate(noticeVO.getEndDate() != null ? new Timestamp(noticeVO.getEndDate().getTime()):null);
	                notice.setGroups(noticeVO.getGroups());
	                notice.setPages(noticeVO.getPages());
	                notice.setDomainId(String.valueOf(noticeVO.getDomainId()));
					notice.setSystemCode(noticeVO.getSystemCode());

					// The whole string is stored as a single set element; unlike groups and pages
					// it is not split on commas.
					if(notice.getDominaIds() != null && notice.getDominaIds().length() > 0) {
				
						Set dominaIdSet = new HashSet();
                    	dominaIdSet.add(notice.getDominaIds());
                    	
                    	notice.setDomainIdSet(dominaIdSet);
					}

					if(notice.getGroups() != null && notice.getGroups().length() > 0) {

						Set groupSet = new HashSet();
						// Example: groups "a,b" becomes the condition "'a','b'" and the set {a,
						// b}. StringTokenizer skips empty tokens, so "a,,b" still gives two
						// entries.
						StringTokenizer st = new StringTokenizer(notice.getGroups(), ",");
						String groups = "";
						String group = null;
						int i = 0;
						
						// quoted, comma-separated list used as the lookup condition
						while(st.hasMoreTokens()) {
							
							group = st.nextToken();
							
							if (i>0) groups+=",";
							// Quoting happens per token, so a comma inside a value can never
							// appear, but an apostrophe can and is escaped by quoteLiteral.
							groups+=quoteLiteral(group);
							groupSet.add(group);
							
						    i++;
						}
						
						Map paramMap = new HashMap();
						paramMap.put("groups",groups);			
						List groupInfoList = (List) groupService.findByCondition(paramMap);
						
						notice.setGroupInfoList(groupInfoList);					
						notice.setGroupSet(groupSet);
					}

					// Same splitting and quoting as for groups, using the page service and the
					// "pages" condition key.
					if(notice.getPages() != null && notice.getPages().length() > 0) {

						Set pageSet = new HashSet();
						StringTokenizer st = new StringTokenizer(notice.getPages(), ",");
						String pages = "";
						String page = null;
						int i = 0;
						
						// quoted, comma-separated list used as the lookup condition
						while(st.hasMoreTokens()) {
							
							page = st.nextToken();
							
							if(i > 0) pages += ",";
							pages += quoteLiteral(page);
							pageSet.add(page);
							
							i++;
						}
						
						Map paramMap = new HashMap();
						paramMap.put("pages",pages);					
						List pageInfoList = (List) pageService.findByCondition(paramMap);
						
						notice.setPageInfoList(pageInfoList);
						notice.setPageSet(pageSet);
					}
					
					NoticeMetadataPK noticeMetadataPK =new NoticeMetadataPK();
					noticeMetadataPK.setNoticeId(noticeVO.getNoticeId());	
					
					// Metadata is looked up by notice id alone; the map returned by findByMaster
					// becomes the notice's metadata map.
					notice.setMetadataMap(noticeMetadataService.findByMaster(noticeMetadataPK, true));
					// Attachments are keyed by the category "notice" plus the notice id as a
					// string.
					notice.setAttachFileList(attachFileService.find("notice", notice.getNoticeId()+""));
					
					resultList.add(notice);
                }
            }

			return resultList;

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

    /* (non-Javadoc)
     * @see com.nortedor.enview.admin.notice.service.NoticeService#findByPage(java.util.Map)
     */
    public Collection findByPage(Map paramMap) throws BaseException {
        // Runs a count query for the total, then fetches one page of keys and loads each key's
        // full record through detail. That is one extra query per row. The total is stored on the
        // ResultSetList so callers can page without another count.
        List resultList = null;

        try {
        	resultList = new ResultSetList();
        	
        	int totalCount = noticeDAO.getTotalCount(paramMap);
        	
            Iterator it = noticeDAO.findByPage(paramMap).iterator();
            while (it.hasNext()) {
            	NoticePK notice = (NoticePK) it.next();
                resultList.add(noticeDAO.detail(notice));
            }
            ((ResultSetList) resultList).setTotalCount(totalCount);
        }
        catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }
    
    /**
     * Loads one record and resolves its group and page details the same way as getNoticesByActive.
     * It does not fill the id sets, the metadata or the attachments.
     */
    public NoticeVO detail(NoticePK noticePK, boolean lazyRetrieve) throws BaseException {
        NoticeVO noticeVO = null;
        
        try {
            noticeVO = noticeDAO.detail(noticePK);
            
    		if(noticeVO.getGroups() != null && noticeVO.getGroups().length() > 0) {
    			
    			StringTokenizer st = new StringTokenizer(noticeVO.getGroups(), ",");
    			String groups = "";
    			String group = null;
    			int i = 0;
    			
    			while(st.hasMoreTokens()) {
    							
    				group = st.nextToken();
    							
    				if(i > 0) groups += ",";
    				groups += quoteLiteral(group);
    							
    				i++;
    			}
    						
    			Map paramMap = new HashMap();
    			paramMap.put("groups",groups);					
    			List groupInfoList = (List) groupService.findByCondition(paramMap);

    			noticeVO.setGroupInfoList(groupInfoList);	
            }
            
            if(noticeVO.getPages() != null && noticeVO.getPages().length() > 0) {
				
				StringTokenizer st = new StringTokenizer(noticeVO.getPages(), ",");
				String pages = "";
				String page = null;
				int i = 0;
				
				while(st.hasMoreTokens()) {
					
					page = st.nextToken();
					
					if(i > 0) pages += ",";
					pages += quoteLiteral(page);
					
					i++;
				}
				
				Map paramMap = new HashMap();
				paramMap.put("pages", pages);	
				List pageInfoList = (List) pageService.findByCondition(paramMap);
	            
	            noticeVO.setPageInfoList(pageInfoList);
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }
        
        return noticeVO;
    }
    
    public void insert(NoticeVO noticeVO) throws BaseException {
        try {
        	// The id is assigned before the DAO insert so the metadata row below can reference it,
        	// and the caller's noticeVO ends up holding the new id.
        	noticeVO.setNoticeId(this.idGenerator.getNextIntegerId("NOTICE"));
            noticeDAO.insert(noticeVO);
            
            NoticeMetadataVO noticeMetadataVO = new NoticeMetadataVO();
            noticeMetadataVO.setNoticeId(noticeVO.getNoticeId());
            noticeMetadataVO.setLangKnd(noticeVO.getLangKnd());
            noticeMetadataVO.setTitle(noticeVO.getTitle());
            // New metadata starts with a single space as its content, and only the title is taken
            // from the notice.
            noticeMetadataVO.setContent(" ");
            
            noticeMetadataService.insert(noticeMetadataVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Updates the notice record, then keeps the metadata for the notice's language in step. An
     * existing row gets the new title but keeps its id and content; a missing row is inserted with
     * blank content.
     */
    public void update(NoticeVO noticeVO) throws BaseException {
        try {
        	noticeDAO.update(noticeVO);
        	
        	String langKnd = noticeVO.getLangKnd();
        	
        	NoticeMetadataPK noticeMetadataPK = new NoticeMetadataPK();
        	noticeMetadataPK.setNoticeId(noticeVO.getNoticeId());
        	        	
        	boolean isFound = false;
        	
        	// Keys of the returned map are language codes, matched against the notice's langKnd
        	// below.
        	Map childrenMap = noticeMetadataService.findByMaster(noticeMetadataPK, false);
            Iterator it = childrenMap.keySet().iterator();
            while (it.hasNext()) {
                String metalang = (String) it.next();
                EnviewMetadata metadata = (EnviewMetadata) childrenMap.get(metalang); 
                
                if(metalang.equals(langKnd)) {
                	
                	NoticeMetadataVO noticeMetadataVO = new NoticeMetadataVO();
                    noticeMetadataVO.setId(metadata.getId());
                    // The object id is parsed from its string form, so a non-numeric id raises
                    // NumberFormatException, which is wrapped in BaseException.
                    noticeMetadataVO.setNoticeId(Integer.valueOf(metadata.getObjectId().toString()));
                    noticeMetadataVO.setLangKnd(metadata.getLangKnd());
                    noticeMetadataVO.setTitle(noticeVO.getTitle());
                    noticeMetadataVO.setContent(metadata.getContent());
                    noticeMetadataService.update(noticeMetadataVO);
                    
                    isFound = true;
                    break;
                }
                
            }
            
            // no metadata for this language yet
            if(!isFound) {
            	
            	NoticeMetadataVO noticeMetadataVO = new NoticeMetadataVO();
                noticeMetadataVO.setNoticeId(noticeVO.getNoticeId());
                noticeMetadataVO.setLangKnd(noticeVO.getLangKnd());
                noticeMetadataVO.setTitle(noticeVO.getTitle());
                noticeMetadataVO.setContent(" ");  
                
                noticeMetadataService.insert(noticeMetadataVO);
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }	
    }
    
    /**
     * Copies a notice and all of its metadata rows. The new id goes into newNoticeId while
     * noticeId still names the source, so the DAO copy and the metadata lookup both read the
     * original. There is no try/catch here, so failures propagate as thrown rather than as
     * BaseException.
     */
    public void copy(NoticeVO noticeVO) throws BaseException {
        noticeVO.setNewNoticeId(this.idGenerator.getNextIntegerId("NOTICE"));
        noticeDAO.copy(noticeVO);
        
        NoticeMetadataPK noticeMetadataPK = new NoticeMetadataPK();
    	noticeMetadataPK.setNoticeId(noticeVO.getNoticeId());
    	
    	Map childrenMap = noticeMetadataService.findByMaster(noticeMetadataPK, false);
        Iterator it = childrenMap.keySet().iterator();
        while (it.hasNext()) {
            String metalang = (String) it.next();
            EnviewMetadata metadata = (EnviewMetadata) childrenMap.get(metalang);    
            
            NoticeMetadataVO noticeMetadataVO = new NoticeMetadataVO();
            // Each copied metadata row is identified by its source id and pointed at the new
            // notice id.
            noticeMetadataVO.setId(metadata.getId());
            noticeMetadataVO.setNoticeId(noticeVO.getNewNoticeId());
            noticeMetadataService.copy(noticeMetadataVO);
        }
    }

    public void delete(NoticeVO noticeVO) throws BaseException {
        try {
            // Only the notice record is removed through the DAO; metadata and attachments are not
            // touched in this method.
            noticeDAO.delete(noticeVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * Deletes by key through the DAO alone; the cascade flag is not consulted in this body.
     */
    public void delete(NoticePK noticePK, boolean cascade) throws BaseException {
        try {
            noticeDAO.delete(noticePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Removes every key in the list with one DAO call.
     */
    public void delete(List removeKeys, boolean cascade) throws BaseException {
        try {
            noticeDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * Loads a notice through the DAO and, if one is found, attaches its files. A null result is
     * returned unchanged.
     */
    public Notice getNoticeFormDB(String noticeId) throws BaseException {
    	try {
    		Notice notice = noticeDAO.NoticeFormDB(noticeId);
    		if (notice != null) {
				notice.setAttachFileList(attachFileService.find("notice", notice.getNoticeId()+""));
			}    		
    		return notice;
    	} catch (Exception e) {
    		throw new BaseException(e);
    	}
    }

    /**
     * Wraps a value in single quotes and doubles any embedded quote, so O'Neil becomes 'O''Neil'.
     * The value must not be null; every caller passes a tokenizer token.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    public AttachFileService getAttachFileService() {
		return attachFileService;
	}

	public void setAttachFileService(AttachFileService attachFileService) {
		this.attachFileService = attachFileService;
	}
}
