/*
 * Carries three Strings, deviceKey, userId and phoneType, each null until its setter is called; no
 * constructor takes values and no toString is defined.
 */
package com.nortedor.enview.admin.pushManager.service;

public class PushManagerVO{

	private String deviceKey = null;
	private String userId = null;
	private String phoneType = null;

	public PushManagerVO(){	}
	public String getDeviceKey(){
		return deviceKey;
	}
	public void setDeviceKey( String deviceKey){
		this.deviceKey = deviceKey;
	}
	public String getUserId(){
		return userId;
	}
	public void setUserId( String userId){
		this.userId = userId;
	}
	public String getPhoneType(){
		return phoneType;
	}
	public void setPhoneType( String phoneType){
		this.phoneType = phoneType;
	}

}
