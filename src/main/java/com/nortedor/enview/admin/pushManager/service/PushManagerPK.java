/*
 * A stateless key whose toString always returns "[PushManager] ".
 */
package com.nortedor.enview.admin.pushManager.service;

public class PushManagerPK{

	public PushManagerPK(){	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[PushManager] ");
		return buf.toString();
	}

}
