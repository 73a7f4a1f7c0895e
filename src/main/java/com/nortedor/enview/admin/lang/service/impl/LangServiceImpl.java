/*
 * Implements the language service on top of LangDAO. The DAO is injected through setLangDAO, while
 * the domain manager and id generator are fetched by name from Enview's component manager in the
 * constructor. Each write first asks the current user's UserInfo to validate that the target
 * domain is editable, then calls the DAO and wraps any exception in BaseException. Single-row
 * reads and the list searches fill in each LangVO's domain name from EnviewDomainManager before
 * returning. setLangDAO must run before any query or write, since every one of them goes through
 * the DAO.
 */
package com.nortedor.enview.admin.lang.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.lang.service.LangPK;
import com.nortedor.enview.admin.lang.service.LangService;
import com.nortedor.enview.admin.lang.service.LangVO;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.multiresource.MultiResource;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LangServiceImpl implements LangService {
	
	/* ----------------------------------------------------------
	 * Fields
	 * ---------------------------------------------------------- */
	// Commons-Logging
    private final Log log = LogFactory.getLog( getClass() );
    private IdGenerator idGenerator			= null;
    private EnviewDomainManager enviewDomainManager  = null;
    
    /**
     * Set only by setLangDAO; until then every delegating method would fail on this field.
     */
    private LangDAO langDAO;
	/* ----------------------------------------------------------
	 * Methods for DI
	 * ---------------------------------------------------------- */
	
	public LangServiceImpl() {
		// Collaborators are resolved by component name at construction time, so Enview's component
		// manager must already be available when this class is created.
		enviewDomainManager = (EnviewDomainManager) Enview.getComponentManager().
		                  getComponent( "com.nortedor.enview.domain.EnviewDomainManager" );

		idGenerator	= (IdGenerator) Enview.getComponentManager().
															getComponent( "IdGenerator" );

	}
	
	public void setLangDAO(LangDAO langDAO) {
		this.langDAO = langDAO;
	}
	
	
	public List findAll() throws BaseException {
		// Returns DAO rows as they come: no domain names are filled in, and DataAccessException
		// propagates without being wrapped in BaseException.
		return langDAO.findAll();
	}
	
	
	/* ----------------------------------------------------------
	 * Private Methods
	 * ---------------------------------------------------------- */
	private void validateEditable(List keys)  throws BaseException {
        // The loop runs before any delete, so the DAO is reached only if the check returns
        // normally for every key in the list.
        UserInfo userInfo = EVSubject.getUserInfo(); 
        LangPK LangPK = null;
        
        for ( Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
        	LangPK = (LangPK) iterator.next();
            // A key's domain id can be null here, because LangPK has no "0" substitution, unlike
            // LangVO.getDomainId.
            userInfo.validateEditableDomain( LangPK.getDomainId() );
        }
    }
	

	public MultiResource getMultiResource(String domainId, String langKnd, String langCd) throws BaseException {
		// The key is built through setters, so a null or empty argument leaves that part of the
		// key null.
		LangPK langPk = new LangPK();
		langPk.setDomainId(domainId);
		langPk.setLangKnd(langKnd);
		langPk.setLangCd(langCd);
		
		// Returns the LangVO as a MultiResource, or null when no row matches.
		return detail(langPk, true);
	}
	
	private LangVO setDomainNm( LangVO langVO ) {
    	// Null passes straight through, which lets detail return null for a missing row.
    	if ( langVO == null)
    		return langVO;
    	
        // Looks up the domain by getDomainId, so an unset domain is queried as "0". When no domain
        // is found, domainNm keeps its earlier value.
        DomainInfo domainInfo = enviewDomainManager.getDomain( langVO.getDomainId() ); 
        if ( domainInfo != null ) {
        	langVO.setDomainNm( domainInfo.getDomainNm() );
        }
        
        return langVO;
    }        
	
    private Collection setDomainNm( Collection list ) {
		// Fills in each element in place and returns the same collection; every element must be a
		// LangVO.
		for (Iterator i = list.iterator(); i.hasNext(); )
        	setDomainNm( (LangVO) i.next() );
		
		return list;
    }    
	
    public Collection findByPage(Map paramMap) throws BaseException {
		
		ResultSetList resultList = new ResultSetList();
		
		try {
			// The total comes from a separate count query, so it covers all matches while the list
			// below holds only this page's keys.
			int totalCount = langDAO.getTotalCount( paramMap );
			List keys = langDAO.findByPage( paramMap );
			
			LangVO langVO = null;
			for ( Iterator i = keys.iterator(); i.hasNext(); ) {
				// Each key costs its own detail query, so a page of 10 keys runs 12 queries in
				// all. A key with no matching row adds null, and the keys returned by
				// "lang.findByPage" must be LangPK objects.
				resultList.add( setDomainNm( langDAO.detail( (LangPK) i.next() ) ) );
			}
			
			resultList.setTotalCount( totalCount );
			
		} catch (Exception e) {
            throw new BaseException( e );
        }
		
		return resultList;
	}
    
    public Collection findLang(Map paramMap) throws BaseException {
    	return setDomainNm( langDAO.findLang( paramMap ) );
    }
    
	public Collection findByLangKnd( String langKnd ) throws BaseException {
		return setDomainNm( langDAO.findByLangKnd( langKnd ) );
	}
    
	
    public LangVO detail( LangPK LangPK, boolean lazyRetrieve )  throws BaseException {
        
        LangVO  LangVO = null;
        
        try {
            LangVO = langDAO.detail( LangPK );
        } catch (Exception e) {
            throw new BaseException( e );
        }
        return setDomainNm( LangVO );
    }


    public void insert(LangVO LangVO ) throws BaseException {
    	
        // validate
    	EVSubject.getUserInfo().validateEditableDomain( LangVO.getDomainId() );
    	
        // insert into DB
        try {
            langDAO.insert( LangVO );
        } catch (Exception e) {
            throw new BaseException( e );
        }
    }


	public void update( LangVO LangVO ) throws BaseException {
        
		EVSubject.getUserInfo().validateEditableDomain( LangVO.getDomainId() );
		
		// update into DB
		try {
			langDAO.update( LangVO );
		} catch (Exception e) {
            throw new BaseException( e );
        }
	}

	public void delete( LangVO LangVO )  throws BaseException {
		
		EVSubject.getUserInfo().validateEditableDomain( LangVO.getDomainId() );
		
        // delete from DB
		try {
			// The key comes from the raw fields, so a null domain stays null in the delete even
			// though the check above used "0".
			langDAO.delete( LangVO.getPrimaryKey() );
		} catch (Exception e) {
            throw new BaseException( e );
        }
	}
	
	public void delete( LangPK langPK, boolean cascade)  throws BaseException {
		
		// The edit check uses the key's own domain id, which may be null.
		EVSubject.getUserInfo().validateEditableDomain( langPK.getDomainId() );
		
        // delete from DB
		try {
			langDAO.delete( langPK );
		} catch (Exception e) {
            throw new BaseException( e );
        }
	}
	
	public void delete(List removeKeys, boolean cascade) throws BaseException {
        
        // validate editable domain
        validateEditable( removeKeys );
        
        // delete
        try {
            // Reached only after validateEditable has checked every key in the list.
            langDAO.delete( removeKeys );
        } catch (Exception e) {
            throw new BaseException( e );
        }
    }
	
	public void deleteMaster(List removeKeys) throws BaseException {
        
        // validate editable domain
        validateEditable( removeKeys );
        
        // delete
        try {
            langDAO.deleteMaster( removeKeys );
        } catch (Exception e) {
            throw new BaseException( e );
        }
    }
	
	public boolean exist( LangVO LangVO )  throws BaseException {
		// Unlike the write methods, DataAccessException from the DAO propagates here without being
		// wrapped in BaseException.
		return langDAO.exist( LangVO );
	}

}
