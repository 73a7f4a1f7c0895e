/*
 * Holds one category row plus its per-language names and the tree fields used to list categories.
 * Names are stored in cateLangList and indexed into cateLangMap by setCateLangList, and getCateNm
 * reads that map with the current langKnd. So a language list must be set, directly or through
 * addOneCateLang, before a name is asked for. The order, child count, child list and item count
 * fields only store values computed elsewhere.
 */
package com.nortedor.enboard.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatebaseVO extends BaseVO{
    private String cateId;
    private long domainId;
    private int cateLevel;
    private String parentCateId;
    private int cateOrder;
    private String cateKind;
    private String cateInfo01;
    private String cateInfo02;
    private String cateInfo03;
   
    private String updUserId;
    private Date updDatim;
    
    // not table field
    private String langKnd;
    /**
     * Raw list of CateLangVO entries. Assign it through setCateLangList rather than changing the
     * list in place, because entries added to the list later are not added to cateLangMap.
     */
    private List cateLangList; //outjoin
    private Map cateLangMap;   //langKnd=CateLangVO
    
    private int nextOrder;
    private int nextChildOrder;
    private int childCnt;
    private ArrayList childList;
    int itemCnt;
    public int getItemCnt(){
    	return itemCnt;
    }
    public void setItemCnt(int val){
    	itemCnt=val;
    }
    
    public String getCateId() {
        return cateId;
    }

    public long getDomainId() {
        return domainId;
    }

    public int getCateLevel() {
        return cateLevel;
    }

    public String getParentCateId() {
        return parentCateId;
    }

    public int getCateOrder() {
        return cateOrder;
    }

    public String getCateKind() {
        return cateKind;
    }

    public String getCateInfo01() {
        return cateInfo01;
    }

    public String getCateInfo02() {
        return cateInfo02;
    }

    public String getCateInfo03() {
        return cateInfo03;
    }

    /**
     * Looks up the CateLangVO for the current langKnd. A missing entry is replaced by an empty
     * CateLangVO, so validate gets the name of a blank object instead of the call failing.
     * cateLangMap stays null until setCateLangList runs, so calling this first throws a
     * NullPointerException.
     */
    public String getCateNm() {
    	CateLangVO cateLangVO = 
    		(CateLangVO)cateLangMap.get(this.langKnd);
    	if (cateLangVO == null) {
    		cateLangVO = new CateLangVO();
    	}
    	return validate(cateLangVO.getCateNm());
    }
    
    public String getUpdUserId() {
        return updUserId;
    }

    public Date getUpdDatim() {
        return updDatim;
    }

    public String getLangKnd(){
    	return langKnd;
    }
    public List getCateLangList(){
    	return cateLangList;
    }
    public Map getCateLangMap(){
    	return cateLangMap;
    }
    
    public int getNextOrder() {
    	return nextOrder;
    }
    public int getNextChildOrder(){
    	return nextChildOrder;
    }
    
    public int getChildCnt() {
		return childCnt;
	}
	public ArrayList getChildList() {
		return childList;
	}
    
	public void setCateId(String value) {
        cateId = value;
    }

    public void setDomainId(long value) {
        domainId = value;
    }

    public void setCateLevel(int value) {
        cateLevel = value;
    }

    public void setParentCateId(String value) {
        parentCateId = value;
    }

    public void setCateOrder(int value) {
        cateOrder = value;
    }

    public void setCateKind(String value) {
        cateKind = value;
    }

    public void setCateInfo01(String value) {
        cateInfo01 = value;
    }

    public void setCateInfo02(String value) {
        cateInfo02 = value;
    }

    public void setCateInfo03(String value) {
        cateInfo03 = value;
    }

    public void setUpdUserId(String value) {
        updUserId = value;
    }

    public void setUpdDatim(Date value) {
        updDatim = value;
    }

    public void setLangKnd(String value){
    	langKnd=value;
    }
    
    /**
     * Rebuilds cateLangMap from scratch on each call, keyed by each entry's langKnd. When two
     * entries share a langKnd the later one wins, e.g. [ko:A, en:B, ko:C] maps ko to C. Every
     * element must be a CateLangVO or the cast fails. A null list throws after the new empty map
     * is already assigned.
     */
    public void setCateLangList(List value){
    	cateLangList=value;
    	cateLangMap=new HashMap();
    	
    	for (int i=0; i<cateLangList.size(); i++){
    		CateLangVO cateLangVO = (CateLangVO)(cateLangList.get(i));  
          	
          	cateLangMap.put(cateLangVO.getLangKnd(), cateLangVO);
    	}
    }
    
    public void setNextOrder(int value){
    	nextOrder=value;
    }
    
    public void setNextChildOrder(int value){
    	nextChildOrder=value;
    }
   
    
    public void setChildCnt(int value){
    	childCnt=value;
    }
    public void setChildList(ArrayList value){
    	childList=value;
    }
    
    /**
     * Replaces the language list with a single entry rather than adding to it, and selects that
     * language. For example, addOneCateLang("en", "News") leaves one map entry, en to News, with
     * langKnd set to en, so getCateNm then returns that name through validate.
     */
    public void addOneCateLang(String langKnd, String cateNm) {
    	List cateLangList = new ArrayList();
    	CateLangVO cateLangVO = new CateLangVO();
    	cateLangVO.setLangKnd(langKnd);
    	cateLangVO.setCateNm(cateNm);
    	cateLangList.add(cateLangVO);

    	this.setCateLangList(cateLangList);
    	this.setLangKnd(langKnd);
    }
}
