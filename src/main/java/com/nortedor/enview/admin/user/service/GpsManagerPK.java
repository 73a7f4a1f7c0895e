/*
 * Key class with no fields; its toString gives only the fixed label "[GpsManager] ".
 */
package com.nortedor.enview.admin.user.service;

public class GpsManagerPK{

	public GpsManagerPK(){	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[GpsManager] ");
		return buf.toString();
	}

}
