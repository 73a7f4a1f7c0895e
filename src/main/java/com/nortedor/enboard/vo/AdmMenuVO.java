/*
 * Holds one admin menu entry as a group tag, a group id and the command it runs.
 */
package com.nortedor.enboard.vo;

public class AdmMenuVO extends BaseVO {
	private String gruTag;
	private String gruId;
	private String command;
	
	public String getGruTag(){
		return this.gruTag;
	}
	
	public String getGruId(){
		return this.gruId;
	}
	
	public String getCommand(){
		return this.command;
	}
	
	public void setGruTag(String gruTag){
		this.gruTag = gruTag;
	}
	
	public void setGruId(String gruId){
		this.gruId = gruId;
	}
	
	public void setCommand(String command){
		this.command = command;
	}
}
