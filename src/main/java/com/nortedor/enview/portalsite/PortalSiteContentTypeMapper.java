package com.nortedor.enview.portalsite;

/**
 * 요청 경로를 content type별 경로로 바꾸는 mapper.
 */
public interface PortalSiteContentTypeMapper {
}
