/*
 * Holds an address String key, null until set, and renders it as [Sync]  Address="a".
 */
package com.nortedor.enview.admin.sync.service;

public class SyncPK{

	private String address = null;

	public SyncPK(){	}
	public SyncPK( String address){
		this();
		this.address = address;
	}
	public String getAddress(){
		return address;
	}
	public void setAddress( String address){
		this.address = address;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Sync] ");
		buf.append(" Address=\"" + address + "\"");
		return buf.toString();
	}

}
