/*
 * Keeps an in-memory cache of access permissions per role, built from the rows that
 * SecurityPermissionService returns, and lets cluster nodes refresh it. Each row is sorted by
 * resource type and by whether its URL holds a '*': menu, portlet and extra-URL entries are added
 * to one DefaultSecurityPermission per role short path. The constructor and invalidateCache()
 * rebuild the whole cache. invalidateCache(Map) reloads, merges or drops a single role. syncCache
 * sends that per-role command to other nodes, and getMenuListForRole reads the cached objects back
 * for a caller's roles.
 */
package com.nortedor.enview.menu.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.menu.SiteMenuManager;
import com.nortedor.enview.security.DefaultSecurityPermission;
import com.nortedor.enview.security.EnviewSecurityPattern;
import com.nortedor.enview.security.SecurityPermission;
import com.nortedor.enview.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SiteMenuManagerImpl implements SiteMenuManager, CacheMngr {

    private static final Log log = LogFactory.getLog(SiteMenuManagerImpl.class);

    private final String ADMIN_ID = "admin";

    private Hashtable<String, SecurityPermission> permissionRepository;//권한정보 캐쉬
    /**
     * Only ever cleared in this class: every full reload and every per-role command that does not
     * throw empties it.
     */
    private Hashtable<String, String> accessAllowCache;//접근 허용된 URL

    private SecurityPermissionService securityPermissionService;

    /**
     * <p>Description: Default Constructor</p>
     *
     */
    public SiteMenuManagerImpl() {
        this.permissionRepository = new Hashtable<String, SecurityPermission>();
        this.accessAllowCache = new Hashtable<String, String>();
        // The service must be looked up before initialize(), because initialize() calls it at
        // once.
        securityPermissionService = (SecurityPermissionService) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.security.service.SecurityPermissionService");
        initialize();
    }

    //캐쉬 초기화
    
    private void initialize() {
        // Both maps are cleared before loading, so a null result leaves the cache empty. An
        // exception is logged and swallowed, which can leave the rows read so far in the cache.
        try {
            permissionRepository.clear();
            accessAllowCache.clear();
            List results = (List) securityPermissionService.findAll();
            if (results != null) {
                constructSecurityPermission(results);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Adds rows to permissionRepository without clearing it. The callers decide whether a role
     * starts fresh (full reload, update) or is merged into its existing entry (insert).
     */
    private void constructSecurityPermission(List results) throws Exception {
        SecurityPermissionVO securityPermissionVO = null;
        DefaultSecurityPermission securityPermission = null;
        EnviewSecurityPattern enviewSecurityPattern = null;

        String roleName = null;
        String resUrl = null;
        int resType = -1;
        int authCode = 0;
        boolean isAllow = true;

        //*,패턴 캐쉬 체크를 위한 임시변수
        Map tmpMenu = new HashMap();
        // These maps remove duplicates by the key role + tab + resUrl, and only among the rows of
        // this one call.
        Map tmpPattern = new HashMap();
        Map tmpPortletPattern = new HashMap();
        Map tmpExtraUrlPattern = new HashMap();
        int pos = 0;

        for (Iterator it = results.iterator(); it.hasNext();) {

            securityPermissionVO = (SecurityPermissionVO) it.next();
            roleName = securityPermissionVO.getShortPath();
            resUrl = securityPermissionVO.getResUrl();
            resType = securityPermissionVO.getResType();
            authCode = securityPermissionVO.getActionMask();
            isAllow = securityPermissionVO.getIsAllow();

            // An existing entry is reused, so all rows for one role collect into a single
            // permission object.
            if (permissionRepository.containsKey(roleName)) {
                securityPermission = (DefaultSecurityPermission) permissionRepository.get(roleName);
            } else {
                securityPermission = new DefaultSecurityPermission();
                permissionRepository.put(roleName, securityPermission);
            }
            if (resUrl != null){
                // pos stays -1 when the URL has no '*'; any '*' makes the row a pattern instead of
                // an exact entry.
                pos = resUrl.indexOf("*");
            }
            switch (resType) {
            case 0:case 1://메뉴
                if (pos == -1) {
                    if (isAllow) {
                        //해당 url까지 modelpath를 체크한다
                        String pathToken[] = resUrl.split("/");
                        String token = "";
                        for (int i = 1; i < pathToken.length; i++) {
                            token += "/" + pathToken[i];

                            if (tmpMenu.containsKey(token)) {
                                continue;
                            }
                            securityPermission.addAllowMenu(token, String.valueOf(authCode));
                        }
                    } else {
                        // A denied menu records only the exact URL; its ancestors are left
                        // untouched.
                        securityPermission.addDenyMenu(resUrl, String.valueOf(authCode));
                    }

                } else {
                    //url까지 주소가 존재하면 명시적으로 허용,거부된 접근은 *전까지의 주소체크
                    if (isAllow) {
                        String tmpUrl = resUrl.substring(0, pos);
                        pos = tmpUrl.lastIndexOf("/");
                        //마지막 "/"이 있으면 잘라버림
                        if (tmpUrl.length() > 0 && tmpUrl.charAt(tmpUrl.length() - 1) == '/') {
                            tmpUrl = tmpUrl.substring(0, tmpUrl.length() - 1);
                        }
                        //해당 url까지 modelpath를 체크한다
                        String pathToken[] = tmpUrl.split("/");
                        String token = "";
                        for (int i = 1; i < pathToken.length; i++) {
                            token += "/" + pathToken[i];

                            if (tmpMenu.containsKey(token)) {
                                continue;
                            }
                            securityPermission.addAllowMenu(token, String.valueOf(authCode));
                        }
                    } 
                    
                    // The pattern is stored for allow and deny rows alike; only allowed rows get
                    // the ancestor expansion above.
                    enviewSecurityPattern = new EnviewSecurityPattern(resUrl, authCode, isAllow);
                    // Only the first row seen for a given role and pattern URL is stored in this
                    // batch; later rows with other masks or allow flags are dropped.
                    if (tmpPattern.containsKey(roleName + "\t" + resUrl)) {
                        continue;
                    }
                    securityPermission.addMenuPattern(enviewSecurityPattern);
                    tmpPattern.put(roleName + "\t" + resUrl, enviewSecurityPattern);
                }
                break;
            case 2:case 3://포틀릿
                if (pos == -1) {//명시적으로 접근 가능한 경우
                    if (isAllow) {
                        // Portlet URLs are stored as given, with no ancestor expansion.
                        securityPermission.addAllowPortlet(resUrl, String.valueOf(authCode));
                    } else {
                        securityPermission.addDenyPortlet(resUrl, String.valueOf(authCode));
                    }
                } else {
                    //url까지 주소가 존재하면 명시적으로 허용,거부된 접근은 *전까지의 주소체크
                    enviewSecurityPattern = new EnviewSecurityPattern(resUrl, authCode, isAllow);
                    // As with menu patterns, only the first row for a given role and portlet
                    // pattern URL is kept.
                    if (tmpPortletPattern.containsKey(roleName + "\t" + resUrl)) {
                        continue;
                    }
                    securityPermission.addPortletPattern(enviewSecurityPattern);
                    tmpPortletPattern.put(roleName + "\t" + resUrl, enviewSecurityPattern);
                }
                break;
            case 4://기타URL
                //단독 URL은 URL이 명시적으로 표시되었을 때
                if (pos > -1) { //*가 포함되었을 때
                    enviewSecurityPattern = new EnviewSecurityPattern(resUrl, authCode, isAllow);
                    // Same first-row-wins rule as for the other pattern kinds.
                    if (tmpExtraUrlPattern.containsKey(roleName + "\t" + resUrl)) {
                        continue;
                    }
                    securityPermission.addExtraUrlPattern(enviewSecurityPattern);
                    tmpExtraUrlPattern.put(roleName + "\t" + resUrl, enviewSecurityPattern);
                } else {//permission table에 row값이 있으면 login시 접근허용을 한다.
                    // The row's isAllow flag is not read on this branch; a plain extra URL is
                    // always added to the allow set.
                    securityPermission.addAllowExtraUrl(resUrl, String.valueOf(authCode));
                }
                break;
            default:
                // Rows with any other resource type are read but add nothing beyond creating the
                // role's empty entry.
                break;
            }
        }
    }

    /**
     * <p>Implements CacheMngr.getInvalidateCode() method</p>
     *
     * @see com.nortedor.enview.cache.CacheMngr#getInvalidateCode()
     * @return int
     */
    public int getInvalidateCode() {
        // Matches the "action" value that syncCache puts into its command map.
        return 32000;
    }

    /**
     * <p>Implements CacheMngr.getInvalidateOneCode() method</p>
     *
     * @see com.nortedor.enview.cache.CacheMngr#getInvalidateOneCode()
     * @return int
     */
    public int getInvalidateOneCode() {
        return 332000;
    }

    /**
     * <p>Implements CacheMngr.invalidateCache() method</p>
     *
     * @see com.nortedor.enview.cache.CacheMngr#invalidateCache()
     * @return void
     */
    public void invalidateCache() {
        try {
            // Rebuilds both caches from every row that findAll returns.
            initialize();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * <p>Description: cmd 로 전달된 role과 method(insert, update, remove)에 따라
     * 해당 role의 권한정보 캐쉬를 갱신하거나 삭제한다.</p>
     *
     * @param cmd - 하나의 중계 서버로 부터 전달된 Map 객체
     * @return void
     */
    public void invalidateCache(Map cmd) {
        // cmd must hold "role" and "method" strings, as built by syncCache. An unknown or null
        // method changes no permissions but still clears accessAllowCache.
        List results = null;

        String role = (String) cmd.get("role");
        String method = (String) cmd.get("method");

        log.info("*** methodName=" + method + ", role=" + role);
        try {
            //cmd에 해당하는 캐시 데이터 삭제
            if ("update".equals(method)) {
                // The entry is dropped before reloading, so the role's rows are rebuilt from
                // scratch rather than merged. If findByRole throws, the role stays absent until
                // the next reload.
                permissionRepository.remove(role);

                results = securityPermissionService.findByRole(role);
                if (results != null) {
                    constructSecurityPermission(results);
                }
            } else if ("insert".equals(method)) {
                // Without a prior remove, new rows are added to any cached entry for this role.
                results = securityPermissionService.findByRole(role);
                if (results != null) {
                    constructSecurityPermission(results);
                }
            } else if ("remove".equals(method)) {
                permissionRepository.remove(role);
            }
            // Runs after any of the branches, so URL access decisions are worked out again against
            // the changed permissions.
            accessAllowCache.clear();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * <p>Description: Role 새로 생성/갱신/삭제시 캐시갱신을 위한 다른 중계서버로 전건전달.</p>
     *
     * @param role - 권한 롤
     * @param method - 처리할 method명
     * @return void
     */
    
    public void syncCache(String role, String method) {

        // "action" carries the same code that getInvalidateCode returns, while role and method
        // have the layout that invalidateCache(Map) reads.
        Map cmd = new HashMap();
        cmd.put("action", String.valueOf(32000));
        cmd.put("role", role);
        cmd.put("method", method);

        // Nothing is sent unless portal.cluster.autoSync is true; the default is false, and this
        // node's own cache is not touched here.
        if (Enview.getConfiguration().getBoolean("portal.cluster.autoSync", false)) {
            log.info("*** syncCache method=" + method);
            int totalSessionCount = 0;
            List resultList = SystemUtil.getInstance().execute(cmd);
            Map result = null;
            // Each result map is only logged, with its "systemKey" and "result" entries; failures
            // reported by other nodes are not acted on.
            for (Iterator it = resultList.iterator(); it.hasNext();) {
                result = (Map) it.next();
                log.info("*** system:ip=" + (String) result.get("systemKey") + ", result=" + (String) result.get("result"));
            }
        }
    }

    /**
     * <p>Description: Role 리스트에 해당하는 권한목록 조회</p>
     *
     * @param domainId - 페이지 도메인 아이디
     * @param roles - 조회할 Role 정보 목록
     * @return List - role에 해당하는 권한목록
     */
    
    public List getMenuListForRole(String domainId, List roles) {
        // roles must not be null, since it is iterated directly. Each element is a Map whose
        // "short_path" entry names a role.
        Map roleMap = null;
        String roleName = null;
        DefaultSecurityPermission securityPermission = null;

        List permissionList = new ArrayList();
        for (Iterator it = roles.iterator(); it.hasNext();) {
            roleMap = (Map) it.next();
            roleName = (String) roleMap.get("short_path");

            // Roles with no cached permission are skipped, so the list can be shorter than roles;
            // an empty roles list gives an empty list.
            if (permissionRepository.containsKey(roleName)) {
                securityPermission = (DefaultSecurityPermission) permissionRepository.get(roleName);
            } else {
                continue;
            }
            // Entries follow the order of roles, and a role listed twice appears twice as the same
            // cached object.
            permissionList.add(securityPermission);
        }
        return permissionList;
    }

}
