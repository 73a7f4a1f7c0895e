package com.nortedor.enview.menu;

import java.util.List;

/**
 * Contract for the per-role permission cache; syncCache pushes role changes to other servers,
 * getMenuListForRole reads the cache.
 */
public interface SiteMenuManager {

    /**
     * <p>Description: Role 생성/갱신/삭제시 캐시갱신을 위해 다른 서버로 명령을 전달한다.</p>
     *
     * @param role - 갱신할 role_path
     * @param method - 권한 처리 api method(insert, update, remove)
     */
    public void syncCache(String role, String method);

    /**
     * <p>Description: 캐쉬에서 Role 목록에 해당하는 권한정보 목록을 조회한다.</p>
     *
     * @param domainId - 페이지 도메인 아이디
     * @param roles - 조회된 Role 정보
     * @return List - role에 해당하는 권한정보 목록
     */
    public List getMenuListForRole(String domainId, List roles);

}
