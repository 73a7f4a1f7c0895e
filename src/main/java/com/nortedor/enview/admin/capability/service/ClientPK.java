/*
 * Holds the clientId key, 0 by default, and renders it as [Client]  ClientId="n".
 */
package com.nortedor.enview.admin.capability.service;

public class ClientPK{

	private Integer clientId = 0;

	public ClientPK(){	}
	/**
	 * A null argument replaces the 0 default.
	 */
	public ClientPK( Integer clientId){
		this();
		this.clientId = clientId;
	}
	public Integer getClientId(){
		return clientId;
	}
	public void setClientId( Integer clientId){
		this.clientId = clientId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Client] ");
		buf.append(" ClientId=\"" + clientId + "\"");
		return buf.toString();
	}

}
