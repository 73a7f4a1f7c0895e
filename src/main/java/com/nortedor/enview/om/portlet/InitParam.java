package com.nortedor.enview.om.portlet;

/**
 * portlet 정의의 InitParam 항목.
 */
public interface InitParam extends org.apache.pluto.container.om.portlet.InitParam {
}
