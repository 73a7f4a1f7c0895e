package com.nortedor.enview.admin.property.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.property.service.PropertyPK;
import com.nortedor.enview.admin.property.service.PropertyService;
import com.nortedor.enview.admin.property.service.PropertyVO;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 객체에 대한 검색조건과 페이징 정보를 전달받아 리스트의 페이지를 반환하고, 객채에 대한 상세 조회 기능을 처리한다.
 */
public class PropertyServiceImpl implements PropertyService {

	private final Log log = LogFactory.getLog(this.getClass());

	private PortalConfiguration portalConfiguration = null;

	/**
	 *<pre>
	 * PortalConfiguration 인스턴스는 이 클래스가 생성될 때, 이미 생성되어 있다고 가정한다.
	 * 그러므로 생성자에서 가져온다.
	 *</pre>
	 */
	public PropertyServiceImpl() {
		// Looks up the component once at construction, so the component manager must already hold
		// PortalConfiguration when this class is created.
		portalConfiguration = (PortalConfiguration) Enview.getComponentManager().getComponent("PortalConfiguration");
	}


	/**
	 *<pre>
	 * 지정한 검색조건과 페이징 정보에 맞는 속성 리스트를 조회한다.
	 *</pre>
	 *
	 * @param paramMap 검색조건, 페이징 정보
	 * @return Collection 속성 리스트(PropertyVO)
	 * @exception BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException {

		ResultSetList resultList = new ResultSetList();

		try {
			List results = new ArrayList();
			List searchList = new ArrayList();
			PropertyVO PropertyVo;
			String propertyKey = null;
			// 검색키워드
			String searchString = (String)paramMap.get("keyCond");
			// 페이지 번호
			int pageNo = Integer.parseInt((String)paramMap.get("pageNo"));
			//페이지 당 게시물수
			int pageSize = Integer.parseInt((String)paramMap.get("pageSize"));

			Iterator it = portalConfiguration.getKeys();
			while (it.hasNext()) {
				propertyKey = (String)it.next();

				// A null keyCond keeps every key. An empty keyCond also keeps every key, because
				// indexOf("") returns 0.
				if ((searchString != null) && (propertyKey.indexOf(searchString) <= -1)) {
					continue;
				}

				searchList.add(propertyKey);
			}

			// Sorting before slicing keeps page boundaries stable between requests, whatever order
			// the configuration returns its keys in.
			Collections.sort(searchList);

			// Zero-based inclusive bounds. With pageNo 2 and pageSize 10 this takes indexes 10
			// through 19, and a page past the end returns no rows.
			int start = (pageNo - 1) * pageSize;
            int end = pageNo * pageSize - 1;
            for (int i = 0; i < searchList.size(); i++) {
                if (start <= i && i <= end) {
                	propertyKey = (String)searchList.get(i);
                    PropertyVo = new PropertyVO();
                    PropertyVo.setKey(propertyKey);
                    PropertyVo.setValue(portalConfiguration.getString(propertyKey));
                    results.add(PropertyVo);
                }
            }

            resultList.addAll(results);
            resultList.setTotalCount(searchList.size());
			return resultList;

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 *<pre>
	 * 속성키에 해당하는 속성 정보를 조회한다.
	 *</pre>
	 *
	 * @param propertyPK 속성키
	 * @param flag Lazy Loading 여부 Flag
	 * @return PropertyVO
	 * @exception BaseException
	 */
	public PropertyVO detail(PropertyPK propertyPK, boolean flag) throws BaseException {

		PropertyVO propertyVO = null;

		try {
			propertyVO = new PropertyVO();
			propertyVO.setKey(propertyPK.getKey());
			propertyVO.setValue(portalConfiguration.getString(propertyPK.getKey()));
			return propertyVO;

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

}
