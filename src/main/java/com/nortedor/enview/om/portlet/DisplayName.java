package com.nortedor.enview.om.portlet;

/**
 * portlet 정의의 DisplayName 항목.
 */
public interface DisplayName extends org.apache.pluto.container.om.portlet.DisplayName {
}
