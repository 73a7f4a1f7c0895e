/*
 * Holds one board category with its order and who last updated it and when. Its per-language names
 * come in as a list. setBltnCateLangList turns that list into a map keyed by language code, which
 * getBltnCateNm reads. That setter must be called before getBltnCateNm, or the lookup meets a null
 * map.
 */
package com.nortedor.enboard.vo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BltnCateVO extends BaseVO {
	private String langKnd;
	private String boardId;
	private String bltnCateId;
	private int bltnCateOrder;
	private String updUserId;
	private Date updDatim;
	
	/**
	 * Keyed by BltnCateLangVO.getLangKnd and rebuilt on each setBltnCateLangList call.
	 */
	private Map bltnCateLangMap;
	private List bltnCateLangList;
	
	public String getLangKnd(){
		return this.langKnd;
	}
	
	public String getBoardId(){
		return this.boardId;
	}
	
	public String getBltnCateId(){
		return this.bltnCateId;
	}
	
	public String getBltnCateNm() {
		// Defaulting to "ko" also writes it back into langKnd, so later getLangKnd calls return
		// "ko" as well.
		if(langKnd == null) langKnd = "ko";
		BltnCateLangVO vo = (BltnCateLangVO)bltnCateLangMap.get(langKnd);
		if(vo != null) {
			return validate(vo.getCateNm());
		}else{
			// With no name for the language, it returns a placeholder such as "ko:C01", built from
			// the language and the category id.
			return new StringBuilder(langKnd).append(":").append(getBltnCateId()).toString();
		}
	}
	
	public int getBltnCateOrder(){
		return this.bltnCateOrder;
	}
	
	public String getUpdUserId(){
		return this.updUserId;
	}
	
	public Date getUpdDatim(){
		return this.updDatim;
	}
	
	public String getUpdDatimF() {
		return getDatimPF(updDatim);
	}
	
	public void setLangKnd(String langKnd){
		this.langKnd = langKnd;
	}
	
	public void setBoardId(String boardId){
		this.boardId = boardId;
	}
	
	public void setBltnCateId(String bltnCateId){
		this.bltnCateId = bltnCateId;
	}
	
	public void setBltnCateOrder(int bltnCateOrder){
		this.bltnCateOrder = bltnCateOrder;
	}
	
	public void setUpdUserId(String updUserId){
		this.updUserId = updUserId;
	}
	
	public void setUpdDatim(Date updDatim){
		this.updDatim = updDatim;
	}
	
	public Map getBltnCateLangMap(){
		return this.bltnCateLangMap;
	}
	
	public List getBltnCateLangList(){
		return this.bltnCateLangList;
	}
	
	/**
	 * Rebuilds the map from scratch. With duplicate language codes the later entry wins, and a
	 * null list throws.
	 */
	public void setBltnCateLangList(List bltnCateLangList){
		this.bltnCateLangList = bltnCateLangList;
		this.bltnCateLangMap = new HashMap();
		for(int i = 0; i < bltnCateLangList.size(); i++){
			BltnCateLangVO bltnCateLangVO = (BltnCateLangVO)bltnCateLangList.get(i);
			bltnCateLangMap.put(bltnCateLangVO.getLangKnd(), bltnCateLangVO);
		}
	}
}
