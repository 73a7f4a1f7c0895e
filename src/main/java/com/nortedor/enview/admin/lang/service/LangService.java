/*
 * Contract for listing, reading, creating, changing, deleting and checking language entries, each
 * addressed by a LangPK of domain, kind and code. Every method declares BaseException for
 * failures. The paged search and the plain searches take a parameter map that is passed straight
 * to the query layer.
 */
package com.nortedor.enview.admin.lang.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.multiresource.MultiResourceServiceDAC;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface LangService extends MultiResourceServiceDAC {

	public List findAll() throws BaseException;

    public Collection findByPage(Map paramMap) throws BaseException;
    
    public Collection findLang(Map paramMap) throws BaseException;
    
    public Collection findByLangKnd( String langKnd ) throws BaseException ;

    /**
     * In the implementation shown, detail yields null when no row matches the key.
     */
    public LangVO  detail(LangPK langPK, boolean lazyRetrieve) throws BaseException;

    public void insert(LangVO lang) throws BaseException;

    public void update(LangVO lang) throws BaseException;

    public void delete(LangVO lang) throws BaseException;

    public void delete(LangPK langPK, boolean deleteAll) throws BaseException;

    /**
     * Each element of removeKeys must be a LangPK, because the implementation casts every element.
     */
    public void delete(List removeKeys, boolean deleteAll) throws BaseException;

    public void deleteMaster(List removeKeys) throws BaseException;

    public boolean exist(LangVO Lang) throws BaseException;
 
}
