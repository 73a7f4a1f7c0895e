package com.nortedor.enview.om.portlet;

/**
 * portlet 정의의 Supports 항목.
 */
public interface Supports extends org.apache.pluto.container.om.portlet.Supports {
}
