package com.nortedor.enview.admin.property.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

/**
 * Read-only access to portal configuration properties, listed by page or looked up by key.
 */
public interface PropertyService {

    /**
     * 지정한 검색조건과 페이징 정보에 맞는 속성 리스트를 조회한다.
     *
     * @param condition 검색조건, 페이징 정보
     * @return 속성 리스트(PropertyVO)
     */
    Collection findByPage(Map condition) throws BaseException;

    /**
     * 속성키에 해당하는 속성 정보를 조회한다.
     *
     * @param propertyPK 속성키
     * @param flag Lazy Loading 여부 Flag
     * @return PropertyVO
     */
    PropertyVO detail(PropertyPK propertyPK, boolean flag) throws BaseException;

}
