/*
 * Describes one extension field of a board: whether it is used, shown as a title or searchable,
 * its data type and helper class, and who last updated it. Titles per language come in as a list.
 * setBltnExtnPropLangList turns that list into a map keyed by language code, and getTitle looks up
 * the entry for langKnd. If the map or entry is missing, getTitle falls back to the field name.
 */
package com.nortedor.enboard.vo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BltnExtnPropVO extends BaseVO {
	private String boardId;
	private String fldNm;
	private String useYn;
	private String ttlYn;
	private String srchYn;
	private String dataType;
	private String utilClassNm;
	private String updUserId;
	private Date updDatim;
	private String langKnd;
	/**
	 * Built only by setBltnExtnPropLangList and keyed by language code; it stays null until then,
	 * which getTitle allows for.
	 */
	private Map bltnExtnPropLangMap;
	private List bltnExtnPropLangList;
	
	public String getBoardId(){
		return this.boardId;
	}
	
	public String getFldNm(){
		return this.fldNm;
	}
	
	public String getUseYn(){
		return this.useYn;
	}
	
	public String getTtlYn(){
		return this.ttlYn;
	}
	
	public String getSrchYn(){
		return this.srchYn;
	}
	
	public String getDataType(){
		return this.dataType;
	}
	
	/**
	 * Returns the validated title for langKnd. It uses fldNm when the map was never built or has
	 * no entry for langKnd, null included, since langKnd gets no default here.
	 */
	public String getTitle(){
		if(bltnExtnPropLangMap != null && bltnExtnPropLangMap.get(langKnd) != null) {
			return validate(((BltnExtnPropLangVO)bltnExtnPropLangMap.get(langKnd)).getTitle());
		}else {
			return fldNm;
		}
	}
	
	public String getUtilClassNm(){
		return this.utilClassNm;
	}
	
	public String getUpdUserId(){
		return this.updUserId;
	}
	
	public Date getUpdDatim(){
		return this.updDatim;
	}
	
	public String getLangKnd(){
		return this.langKnd;
	}
	
	public void setBoardId(String boardId){
		this.boardId = boardId;
	}
	
	public void setFldNm(String fldNm){
		this.fldNm = fldNm;
	}
	
	public void setUseYn(String useYn){
		this.useYn = useYn;
	}
	
	public void setTtlYn(String ttlYn){
		this.ttlYn = ttlYn;
	}
	
	public void setSrchYn(String srchYn){
		this.srchYn = srchYn;
	}
	
	public void setDataType(String dataType){
		this.dataType = dataType;
	}
	
	public void setUtilClassNm(String utilClassNm){
		this.utilClassNm = utilClassNm;
	}
	
	public void setUpdUserId(String updUserId){
		this.updUserId = updUserId;
	}
	
	public void setUpdDatim(Date updDatim){
		this.updDatim = updDatim;
	}
	
	public void setLangKnd(String langKnd){
		this.langKnd = langKnd;
	}
	
	public Map getBltnExtnPropLangMap(){
		return this.bltnExtnPropLangMap;
	}
	
	public List getBltnExtnPropLangList(){
		return this.bltnExtnPropLangList;
	}
	
	/**
	 * Rebuilds the map from scratch. With duplicate language codes the later entry wins, and a
	 * null list throws.
	 */
	public void setBltnExtnPropLangList(List bltnExtnPropLangList){
		this.bltnExtnPropLangList = bltnExtnPropLangList;
		this.bltnExtnPropLangMap = new HashMap();
		for(int i = 0; i < bltnExtnPropLangList.size(); i++){
			BltnExtnPropLangVO bepLangVO = (BltnExtnPropLangVO)bltnExtnPropLangList.get(i);
			bltnExtnPropLangMap.put(bepLangVO.getLangKnd(), bepLangVO);
		}
	}
}
