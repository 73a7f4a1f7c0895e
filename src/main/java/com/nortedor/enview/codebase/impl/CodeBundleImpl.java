package com.nortedor.enview.codebase.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.codebase.Codebase;
import com.nortedor.enview.codebase.Codebases;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CodeBundleImpl implements CodeBundle {
	private Codebases manager;
	private Hashtable codeMap; 
	private String defaultLocale;
	
	/**
	 * 생성자
	 * @param parent
	 * @param defaultLocale
	 */
	public CodeBundleImpl(Codebases parent, String defaultLocale) {
		this.manager = parent;
		this.defaultLocale = defaultLocale;
		
		codeMap = new Hashtable();
	}

	/**
	 * 캐시된 코드를 비운다.
	 */
	public void invalidateCache() throws Exception {
		
		codeMap.clear();
	}

	public String getDefaultLocale() {
		return defaultLocale;
	}

	public void setDefaultLocale(String defaultLocale) {
		this.defaultLocale = defaultLocale;
	}
	
	/**
	 * 코드를 추가한다.
	 * @param code 넣을 코드
	 */
	public void addCode(String key, Codebase code) {
		if(codeMap.containsKey(key)) {
			List codeList = (List)codeMap.get(key);
			codeList.add(code);
		}else {
			List codeList = new ArrayList();
			codeList.add(code);
			codeMap.put(key, codeList);
		}
	}
	
	public void addCodes(String key, Collection codeList) {
		codeMap.put(key, codeList);
	}
	
	public void removeCodes(String key) {
		codeMap.remove(key);
	}
	
	/**
	 * 코드목록을 조회한다.
	 * 저장된 순서대로 리턴한다.
	 * @param codeId 분류코드
	 * @return Collection 설정된 순서대로 들어가있는 분류코드의 하부코드들의 목록
	 */
	public List getCodes(String siteId, String codeId) {
		return getCodes(siteId, codeId, 0, 0, false);
	}
	
	/**
	 * 코드목록을 조회한다. 
	 * sortFlag가 0일 때는 저장된 순서대로 가져오고
	 * 1일 때는 오름차순, 2일 때는 내림차순으로 정렬한다.
	 * @param codeId 분류코드
	 * @param sortFlag 정렬기준 0(기본), 1(asc), 2(desc)
	 * @param isTitle 제목을 넣을지 말지의 기준
	 * @return Collection 설정된 순서대로 들어가있는 분류코드의 하부코드들의 목록
	 */
	public List getCodes(String siteId, String codeId, int sortFlag, boolean isTitle) {
		return getCodes(siteId, codeId, sortFlag, 0, isTitle);
	}

	/**
	 * 코드목록을 조회한다. 
	 * sortFlag가 0일 때는 저장된 순서대로 가져오고
	 * 1일 때는 오름차순, 2일 때는 내림차순으로 정렬한다.
	 * @param codeId 분류코드
	 * @param sortFlag 정렬기준 0(기본), 1(asc), 2(desc)
	 * @param sortItem 정렬 아이템, 0(코드), 1(코드명), 2(코드태그)
	 * @param isTitle 제목을 넣을지 말지의 기준
	 * @return Collection 설정된 순서대로 들어가있는 분류코드의 하부코드들의 목록
	 */
	public List getCodes(String siteId, String codeId, int sortFlag, int sortItem, boolean isTitle) {
		
		String domainId = "0";
		if(Enview.getUserDomain() != null)
			domainId = Enview.getUserDomain().getDomainId();
		
		// Key is siteId.codeId.domainId, the same form EnviewCodebase builds when loading; with no
		// user domain the domain part is "0".
		String key = siteId+"."+codeId+"."+domainId;
		List resultList = new ArrayList();
		List codeList = (List)codeMap.get(key);

		if(codeList == null)
		{
			// Falls back to the domain "0" list when the user's domain has none.
			key = siteId+"."+codeId+".0";
			codeList = (List)codeMap.get(key);
		}
		
		// Returns null, not an empty list, when neither key is cached; callers must check.
		if(codeList == null) return null;
		
		ArrayList newCodeList = new ArrayList();
		
		for(Iterator it = codeList.iterator(); it.hasNext();) {
			Codebase code = (Codebase)it.next();
			
			// Codes "0000000000" and "00" are group headers: they never appear among the returned
			// codes and only become a title row when isTitle is true.
			if(!code.getCode().equals("0000000000") && !code.getCode().equals("00"))
			{
				if(sortFlag != 0) {
					// Sets the order on the shared cached objects, so it also changes how any
					// other list holding them sorts.
					code.setSortFlag(sortFlag);
					code.setSortItem(sortItem);
				}
				newCodeList.add(code);
			}
			else
			{
				if(isTitle) {
					// The title row is a new object with an empty code, so the cached header keeps
					// its own name and code.
					Codebase codeCopy = new CodebaseImpl();
					codeCopy.setCodeName("▒▒ "+code.getCodeName()+" ▒▒");
					codeCopy.setCode("");
					resultList.add(codeCopy);
				}
			}
		}
		
		if(sortFlag != 0)
			Collections.sort(newCodeList);
		
		// Title rows come first, ahead of the sorted codes.
		resultList.addAll(newCodeList);
		
		return resultList;
	}
	
	/**
	 * 코드명을 리턴한다.
	 * 
	 * @param codeId 분류코드
	 * @param code 코드
	 * @return String 코드명
	 */
	public String getCodeName(String siteId, String codeId, String code) {
		Codebase codebase = getCode(siteId, codeId, code);
		
		if(codebase == null)return null;
		
		return codebase.getCodeName();
	}

	public Codebase getCode(String siteId, String codeId, String code) {
		// Searches only the stored order without title rows; returns the first match, or null when
		// the list or the code is missing.
		Collection codeList = getCodes(siteId, codeId);
		Codebase codebase = null;
		
		if(codeList == null)return null;
		
		for(Iterator it = codeList.iterator(); it.hasNext();) {
			codebase = (Codebase)it.next();

			if(codebase.getCode().equals(code))
				return codebase;
		}
		
		return null;
	}


	public boolean contains(String key) {
		return codeMap.containsKey(key);
	}
	
	
}
