/*
 * Converts persisted CSV text to and from portlet modes by overriding the parent conversion's
 * per-element hooks. Each mode is written as its toString form and read back as a new PortletMode.
 */
package com.nortedor.enview.util.ojb;

import java.util.Iterator;

import javax.portlet.PortletMode;

import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class CSVtoPortletModeFieldConversion extends CSVtoCollectionFieldConversion implements FieldConversion { 
	protected String getNext(Iterator iterator) {
		PortletMode mode = (PortletMode)iterator.next();
		return mode.toString();
	}
	
	protected Object createObject(String obj) {
		return new PortletMode(obj);
	}
}
