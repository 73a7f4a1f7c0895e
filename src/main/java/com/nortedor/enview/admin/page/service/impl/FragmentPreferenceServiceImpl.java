/*
 * Wraps a fragment preference DAO: it groups stored preference rows by fragment id, pages through
 * them, gives each new row a generated integer id and brings a fragment's stored preferences in
 * line with a new list. Every method except the setter reads fragmentPreferenceDAO, so
 * setFragmentPreferenceDAO must be called before any of them. The id generator is fetched from the
 * Enview component manager once, in the constructor. Each method body runs inside a try block, so
 * any exception from the DAO or the generator reaches the caller wrapped in BaseException.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.FragmentPK;
import com.nortedor.enview.admin.page.service.FragmentPreferencePK;
import com.nortedor.enview.admin.page.service.FragmentPreferenceService;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.impl.FragmentPreferenceImpl;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FragmentPreference service implementation class
 */
public class FragmentPreferenceServiceImpl implements FragmentPreferenceService {
    private final Log log = LogFactory.getLog(this.getClass());
    /**
     * Looked up under the component name "IdGenerator"; every id it issues here is drawn under the
     * "FRAGMENT_PREFERENCE" key.
     */
    private IdGenerator idGenerator = null;
    /**
     * Stays null until the setter runs; a call made before then fails with a NullPointerException,
     * which reaches the caller wrapped in BaseException.
     */
    private FragmentPreferenceDAO fragmentPreferenceDAO;

    public FragmentPreferenceServiceImpl() {
        idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
    }

    public void setFragmentPreferenceDAO(FragmentPreferenceDAO fragmentPreferenceDAO) {
        this.fragmentPreferenceDAO = fragmentPreferenceDAO;
    }

    /**
     * Turns each stored row into a FragmentPreferenceImpl that holds the row's name and, when the
     * value is non-null, its one value. Rows with the same fragment id go into one list in DAO
     * order, so rows (f1,a), (f1,b), (f2,c) give {f1:[a,b], f2:[c]}.
     */
    public Map findAll() throws BaseException {
        Map resultMap = new HashMap();
        try {
            List results = fragmentPreferenceDAO.findAll();
            for(Iterator it = results.iterator();it.hasNext();) {
                FragmentPreferenceVO result = (FragmentPreferenceVO)it.next();
                FragmentPreferenceImpl preference = new FragmentPreferenceImpl();
                preference.setName(result.getName());
                // The instance's own value list is filled and passed back through setValues; a row
                // with a null value gets a preference with nothing added.
                List vl = preference.getValueList();
                if(result.getValue() != null)
                    vl.add(result.getValue());
                preference.setValues(vl);
                
                // Grouping relies on the equals and hashCode of whatever type getFragmentId
                // returns.
                if(resultMap.containsKey(result.getFragmentId())) {
                    List preferenceList = (List)resultMap.get(result.getFragmentId());
                    preferenceList.add(preference);
                } else {
                    List preferenceList = new ArrayList();
                    preferenceList.add(preference);
                    resultMap.put(result.getFragmentId(),preferenceList);
                }
            }
            return resultMap;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Groups rows the same way as findAll, but only for the ids in fragmentIds, which goes to the
     * DAO unchanged; a null or empty string returns an empty map without any DAO call.
     */
    public Map findByMaster(String fragmentIds) throws BaseException {
        Map resultMap = new HashMap();
        try {
            if(fragmentIds != null && fragmentIds.length() > 0) {
                List results = fragmentPreferenceDAO.findByMaster(fragmentIds);
                for(Iterator it = results.iterator();it.hasNext();) {
                    FragmentPreferenceVO result = (FragmentPreferenceVO)it.next();
                    FragmentPreferenceImpl preference = new FragmentPreferenceImpl();
                    preference.setName(result.getName());
                    List vl = preference.getValueList();
                    if(result.getValue() != null)
                        vl.add(result.getValue());
                    preference.setValues(vl);
                    
                    if(resultMap.containsKey(result.getFragmentId())) {
                        List preferenceList = (List)resultMap.get(result.getFragmentId());
                        preferenceList.add(preference);
                    } else {
                        List preferenceList = new ArrayList();
                        preferenceList.add(preference);
                        resultMap.put(result.getFragmentId(),preferenceList);
                    }
                }
            }
            return resultMap;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Joins the fragment ids with commas, so fragments 3, 7 and 9 give "3,7,9", and returns only
     * the primary keys of the preferences found. A fragment with a null id throws a
     * NullPointerException, which is wrapped in BaseException.
     */
    public List findByMasters(List fragmentList) throws BaseException {
        List resultList = new ArrayList();
        try {
            String fragmentIds = "";
            int i = 0;
            for(Iterator it = fragmentList.iterator(); it.hasNext(); i++) {
                FragmentVO result = (FragmentVO)it.next();
                if(i > 0)
                    fragmentIds += ",";
                fragmentIds += result.getFragmentId().toString();
            }
            // fragmentIds starts as "" and is never null here; an empty fragmentList leaves it
            // empty, so the DAO is skipped and an empty list comes back.
            if(fragmentIds != null && fragmentIds.length() > 0) {
                List results = fragmentPreferenceDAO.findByMaster(fragmentIds);
                for(Iterator it = results.iterator();it.hasNext();) {
                    FragmentPreferenceVO result = (FragmentPreferenceVO)it.next();
                    resultList.add(result.getPrimaryKey());    
                }
            }
            return resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Counts over the whole query, then fetches one page of keys and loads each key with its own
     * detail call, so a page of n keys costs n + 2 DAO calls. The total count lets callers work
     * out the number of pages.
     */
    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            int totalCount = fragmentPreferenceDAO.getTotalCount(paramMap);
            List keys = fragmentPreferenceDAO.findByPage(paramMap);
            for(Iterator it = keys.iterator(); it.hasNext();){
                resultList
                        .add(fragmentPreferenceDAO.detail((FragmentPreferencePK) it.next()));
            }
            resultList.setTotalCount(totalCount);
            return resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Returns whatever the DAO's detail lookup gives for the key, so a missing row comes back as
     * the DAO reports it.
     */
    public FragmentPreferenceVO detail(
            FragmentPreferencePK fragmentPreferencePK, boolean lazyRetrieve) throws BaseException {
        FragmentPreferenceVO fragmentPreferenceVO = null;
        try {
            fragmentPreferenceVO = fragmentPreferenceDAO
                    .detail(fragmentPreferencePK);
            return fragmentPreferenceVO;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Inserts only when findByName finds no preference of that name; otherwise the insert is
     * skipped without an error, so the caller cannot tell whether a row was written.
     */
    public void insert(FragmentPreferenceVO fragmentPreferenceVO) 
            throws BaseException {
        try {
            // findByName is given the whole VO, so the DAO decides which fields count as a name
            // match.
            List result = fragmentPreferenceDAO.findByName(fragmentPreferenceVO);
            if(result.isEmpty()) {
                // An id is drawn only when a row is actually written, so a skipped insert uses no
                // id.
                fragmentPreferenceVO.setId(idGenerator.getNextIntegerId("FRAGMENT_PREFERENCE"));
            fragmentPreferenceDAO.insert(fragmentPreferenceVO);
        }
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Gives every element a new id first, replacing any id it had, then hands the whole list to
     * the DAO in one call. Unlike the single insert, this path makes no name check, and an empty
     * list still reaches the DAO.
     */
    public void insert(List preferenceList) 
            throws BaseException {
        try {
            for(Iterator it = preferenceList.iterator(); it.hasNext();) {
                FragmentPreferenceVO fragmentPreferenceVO = (FragmentPreferenceVO)it.next();
                fragmentPreferenceVO.setId(idGenerator.getNextIntegerId("FRAGMENT_PREFERENCE"));
            }
            fragmentPreferenceDAO.insert(preferenceList);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    /**
     * Passes the VO to the DAO as it is; no name or existence check is made first.
     */
    public void update(FragmentPreferenceVO fragmentPreferenceVO) 
            throws BaseException {
        try {
            fragmentPreferenceDAO.update(fragmentPreferenceVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Matches the fragment's new preferences to its stored ones by name. A match takes the stored
     * id and is updated; a new name gets a new id and the fragment's id and is inserted; stored
     * rows left unmatched are deleted. For stored {a:1, b:2} and new [a, c], a is updated with id
     * 1, c is inserted and id 2 is deleted. A null preference list changes nothing.
     */
    public void update(FragmentVO fragmentVO) 
            throws BaseException {
        try {
            FragmentPK fragmentPK = fragmentVO.getPrimaryKey();
            List resultList = fragmentPreferenceDAO.findByMaster(fragmentPK);
            System.out.println("##### before resultList="+resultList.size());
            List preferenceList = (List)fragmentVO.getFragmentPreference();
            if(preferenceList != null) {
                List updateList = new ArrayList();
                List insertList = new ArrayList();
                for(Iterator it = preferenceList.iterator();it.hasNext();) {
                    FragmentPreferenceVO preferenceVO = (FragmentPreferenceVO)it.next();
                    System.out.println("###### preferenceVO="+preferenceVO);
                    boolean isFound = false;
                    for(Iterator it2 = resultList.iterator();it2.hasNext();) {
                        FragmentPreferenceVO oldPreferenceVO = (FragmentPreferenceVO)it2.next();
                        // A new preference with a null name throws a NullPointerException here.
                        if(preferenceVO.getName().equals(oldPreferenceVO.getName())) {
                            preferenceVO.setId(oldPreferenceVO.getId());    // setup id
                            updateList.add(preferenceVO);
                            isFound = true;
                            // Taking the matched row out of resultList means each stored row
                            // matches at most one new preference, so a second new entry with the
                            // same name is inserted. It also leaves resultList holding only the
                            // rows to delete.
                            it2.remove();
                            break;
                        }
                    }
                    if(!isFound) {
                        preferenceVO.setId(idGenerator.getNextIntegerId("FRAGMENT_PREFERENCE"));
                        // Only inserted rows get the fragment id here; updated rows keep the
                        // fragment id the caller put on them.
                        preferenceVO.setFragmentId(fragmentVO.getFragmentId());
                        insertList.add(preferenceVO);
                    }
                }
                // The DAO is called in this order: updates, then inserts, then deletes.
                for(Iterator it1 = updateList.iterator();it1.hasNext();) {
                    FragmentPreferenceVO preferenceVO = (FragmentPreferenceVO)it1.next();
                    fragmentPreferenceDAO.update(preferenceVO);
                }
                for(Iterator it2 = insertList.iterator();it2.hasNext();) {
                    FragmentPreferenceVO preferenceVO = (FragmentPreferenceVO)it2.next();
                    fragmentPreferenceDAO.insert(preferenceVO);
                }
                // delete is called even when every stored row was matched, so the DAO then gets an
                // empty key list.
                List deleteList = new ArrayList();
                // stored preferences that were not matched by name are removed
                for(Iterator it3 = resultList.iterator();it3.hasNext();) {
                    FragmentPreferenceVO preferenceVO = (FragmentPreferenceVO)it3.next();
                    FragmentPreferencePK fragmentPreferencePK = new FragmentPreferencePK();
                    fragmentPreferencePK.setId(preferenceVO.getId());
                    deleteList.add(fragmentPreferencePK);
                }
                fragmentPreferenceDAO.delete(deleteList);   // delete
                System.out.println("##### after resultList="+resultList.size());
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Deletes by the VO's primary key alone; no other field of the VO is read.
     */
    public void delete(FragmentPreferenceVO fragmentPreferenceVO) 
            throws BaseException {
        try {
            fragmentPreferenceDAO.delete(fragmentPreferenceVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    /**
     * Deletes one preference by its key through a single DAO call.
     */
    public void delete(FragmentPreferencePK fragmentPreferencePK, boolean cascade) 
            throws BaseException {
        try {
            fragmentPreferenceDAO.delete(fragmentPreferencePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    /**
     * Passes the whole key list to the DAO in one delete call.
     */
    public void delete(List removeKeys, boolean cascade) 
            throws BaseException {
        try {
            fragmentPreferenceDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Passes the fragment key to the DAO's deleteChildren, which removes the preferences stored
     * under that fragment.
     */
    public void deleteChildren(FragmentPK fragmentPK, boolean cascade)
            throws BaseException {
        try {
            fragmentPreferenceDAO.deleteChildren(fragmentPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    
}
