/*
 * Stores a signed-in user's preferences as string values keyed by system code and name. Stored
 * rows are read once per HTTP session into a map held in the session and served from there after
 * that. Each write or delete calls UserPreferenceService first and then changes the cached map, so
 * the session copy follows the store. Users without SSO user info get no map, and reads return
 * null for them.
 */
package com.nortedor.enview.userpreference.impl;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.userpreference.UserPreferenceManager;
import com.nortedor.enview.userpreference.service.UserPreferenceService;
import com.nortedor.enview.userpreference.service.UserPreferenceVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * UserPreferenceManagerImpl class
 * </p>
 * 
 */
public class UserPreferenceManagerImpl implements UserPreferenceManager {

    private final Log log = LogFactory.getLog(getClass());

    /**
     * Session attribute under which the per-user preference map is cached.
     */
    static final String USER_PREFERENCE_KEY = "UserPreferences";

    private UserPreferenceService userPreferenceService;

    public void setUserPreferenceService(
            UserPreferenceService userPreferenceService) {
        this.userPreferenceService = userPreferenceService;
    }

    /**
     * Builds the map key as "systemCode:name", for example ("portal", "theme") gives
     * "portal:theme". String.valueOf turns a null system code into "null".
     */
    protected String getKey(String systemCode, String name) {
        return new StringBuilder(String.valueOf(systemCode)).append(":")
                .append(name).toString();
    }

    /**
     * Returns null when the request has no SSO user info. Otherwise it returns the session's
     * cached map, first loading every row that matches the user's userId and domainId if no map is
     * cached yet.
     */
    protected Map getPreferences(HttpServletRequest request) throws BaseException, Exception {
        UserInfo ui = EnviewSSOManager.getUserInfo(request);
        if ( ui == null) return null;
        Map preferences = null;
        HttpSession session = request.getSession();
        preferences = (Map) session.getAttribute(USER_PREFERENCE_KEY);
        
        // Load the user's preferences once per session and cache them there
        if (preferences == null) {
            preferences = new HashMap();
            Map paramMap = new HashMap();
            paramMap.put("userId", ui.getUserId());
            paramMap.put("domainId", ui.getUserInfoMap().get("domainId"));
            List prefList = userPreferenceService.find(paramMap);
            if (prefList != null && prefList.size() > 0) {
                for (int i=0; i<prefList.size(); i++) {
                    UserPreferenceVO vo = (UserPreferenceVO)prefList.get(i);

                    preferences.put(getKey(vo.getSystemCode(), vo.getName()),
                            vo.getValue());
                }
            }
            
            session.setAttribute(USER_PREFERENCE_KEY, preferences);
        }
        
        return preferences;
    }

    public String getPreference(HttpServletRequest request, String systemCode,
            String name) throws Exception {
        Map pref = getPreferences(request);
        // Null here means either that no user is signed in or that no value is stored under that
        // system code and name.
        return pref == null ? null : (String)pref.get(getKey(systemCode, name));
    }

    public void setPreference(HttpServletRequest request, String systemCode,
            String name, String value) throws Exception {
        // The store is written before the cache. getPreferences must return a map here, so a
        // signed-in user is required.
        save(request, systemCode, name, value);
        getPreferences(request).put(getKey(systemCode, name), value);
    }

    public void removePreference(HttpServletRequest request, String systemCode,
            String name) throws Exception {
        delete(request, systemCode, name);
        getPreferences(request).remove(getKey(systemCode, name));
    }

    /**
     * Drops the whole cached map rather than the entries for one system code, so the next read
     * reloads what the store still holds for this user.
     */
    public void removeAllPreference(HttpServletRequest request, String systemCode) throws Exception {
        deleteAll(request, systemCode);
        request.getSession().removeAttribute(USER_PREFERENCE_KEY);
    }

    public void removeAllPreference(HttpServletRequest request) throws Exception {
        deleteAll(request);
        // The user-wide delete empties the cached map in place, so it stays in the session and is
        // not reloaded.
        getPreferences(request).clear();
    }

    protected UserPreferenceVO newPreferenceVO(HttpServletRequest request) throws Exception {
        UserPreferenceVO vo = new UserPreferenceVO();
        vo.setUserId(EnviewSSOManager.getUserId(request));
        // domainId is read as a String from the SSO user info map and parsed as a long. A missing
        // value or one that is not a number throws here.
        vo.setDomainId(Long.parseLong((String)EnviewSSOManager.getUserInfoMap(request).get("domainId")));
        return vo;
    }

    protected void insert(HttpServletRequest request, String systemCode, String name, String value) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        vo.setSystemCode(systemCode);
        vo.setName(name);
        vo.setValue(value);
        userPreferenceService.insert(vo);
    }

    protected void update(HttpServletRequest request, String systemCode, String name, String value) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        vo.setSystemCode(systemCode);
        vo.setName(name);
        vo.setValue(value);
        userPreferenceService.update(vo);
    }

    protected void delete(HttpServletRequest request, String systemCode, String name) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        vo.setSystemCode(systemCode);
        vo.setName(name);
        // The same deleteAll call serves all three delete paths. Only the fields set on the VO
        // before getPrimaryKey differ: system code and name here, system code alone or nothing in
        // the other two.
        userPreferenceService.deleteAll(vo.getPrimaryKey());
    }
    
    public void deleteAll(HttpServletRequest request, String systemCode) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        vo.setSystemCode(systemCode);
        userPreferenceService.deleteAll(vo.getPrimaryKey());
    }
    
    public void deleteAll(HttpServletRequest request) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        userPreferenceService.deleteAll(vo.getPrimaryKey());
    }

    public void save(HttpServletRequest request, String systemCode, String name,
            String value) throws BaseException, Exception {
        UserPreferenceVO vo = newPreferenceVO(request);
        vo.setSystemCode(systemCode);
        vo.setName(name);
        vo.setValue(value);
        // Works as an upsert: a row count of 0 from update means no row matched, so the value is
        // inserted instead.
        if (userPreferenceService.update(vo) == 0)
            userPreferenceService.insert(vo);
    }
}
