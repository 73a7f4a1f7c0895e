package com.nortedor.enview.om.portlet;

/**
 * portlet 정의의 Description 항목.
 */
public interface Description extends org.apache.pluto.container.om.portlet.Description {
}
