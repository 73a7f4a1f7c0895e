/*
 * Carries one code table row: system code, code id, code and language, with two tags, two names
 * and a remark. Besides plain accessors, hasAction reads codeTag2 as a decimal bit mask.
 */
package com.nortedor.enboard.vo;

public class CodebaseVO{
	private String systemCode;	
	private String codeId;		
	private String code;		
	private String langKnd;		
	private long domainId;		
	private String codeTag1;	
	private String codeTag2;	
	private String codeName;	
	private String codeName2;	
	private String remark;

	
	public String getSystemCode(){
		return systemCode;
	}
	public String getCodeId(){
		return codeId;
	}
	public String getCode(){
		return code;
	}	
	public String getLangKnd(){
		return langKnd;
	}
	public long getDomainId(){
		return domainId;
	}
	public String getCodeTag1(){
		return codeTag1;
	}
	public String getCodeTag2(){
		return codeTag2;
	}
	
	public String getCodeName(){
		return codeName;
	}
	public String getCodeName2(){
		return codeName2;
	}
	public String getRemark(){
		return remark;
	}
	
	
	public void setSystemCode(String value){
		systemCode=value;
	}
	public void setCodeId(String value){
		codeId=value;
	}
	public void setCode(String value){
		code=value;
	}
	public void setLangKnd(String value){
		langKnd=value;
	}
	public void setDomainId(long value){
		domainId=value;
	}
	public void setCodeTag1(String value){
		codeTag1=value;
	}
	public void setCodeTag2(String value){
		codeTag2=value;
	}
	public void setCodeName(String value){
		codeName=value;
	}
	public void setCodeName2(String value){
		codeName2=value;
	}
	public void setRemark(String value){
		remark=value;
	}
	
	
	/**
	 * Returns true only when every bit of the decimal action value is also set in the codeTag2
	 * mask. Example: codeTag2 "13" (binary 1101) with action "4" gives 13 & 4 = 4, so true; with
	 * action "2" it gives 0, so false. Action "0" always passes, and a non-numeric codeTag2 or
	 * action throws NumberFormatException.
	 */
	public boolean hasAction(String action) {
		boolean has = false;
		// an empty or missing mask counts as no actions
		long fullActionMask = Long.parseLong(codeTag2 != null && !"".equals(codeTag2) ? codeTag2 : "0"); 
		long actionMask = Long.parseLong(action);
		if (actionMask == (fullActionMask & actionMask)) {
			has = true;
		}
		return has;
	}
	
	
}
