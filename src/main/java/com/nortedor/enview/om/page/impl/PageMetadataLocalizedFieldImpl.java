package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.PageLocalizedFieldImpl;

/**
 * 페이지 메타 데이터를 다국어 대응하기 위한 객체.
 * <p>이 클래스에는 아무 내용도 없다. 속성은 모두 부모 클래스인 PageLocalizedFieldImpl에
 * 정의되어 있기 때문이다.</p>
 */
public class PageMetadataLocalizedFieldImpl extends PageLocalizedFieldImpl {

    /**
     * Creates an empty localized field; all of its state is inherited from the parent class.
     */
    public PageMetadataLocalizedFieldImpl() {
        super();
    }

}
