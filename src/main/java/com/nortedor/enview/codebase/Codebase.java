/*
 * One code entry as a mutable bean: site, code group, code, language, two names, two tags, remark,
 * domain, a created flag, and sort settings.
 */
package com.nortedor.enview.codebase;

/**
 * One code of a code group in one language and domain.
 */
public interface Codebase extends Comparable {

	public String getSiteId();

	public void setSiteId(String siteId);

	public String getCodeId();

	public void setCodeId(String codeId);

	public String getCode();

	public void setCode(String code);

	public String getLangKnd();

	public void setLangKnd(String langKnd);

	public String getCodeName();

	public void setCodeName(String codeName);

	public String getCodeName2();

	public void setCodeName2(String codeName2);

	public String getCodeTag();

	public void setCodeTag(String codeTag);

	public String getCodeTag2();

	public void setCodeTag2(String codeTag2);

	public String getRemark();

	public void setRemark(String remark);

	public String getDomainId();

	public void setDomainId(String domainId);

	public boolean isCreated();

	public void setCreated(boolean isCreated);

	public void setSortFlag(int sortFlag);

	public void setSortItem(int sortItem);

	/**
	 * Uses the raw Comparable signature, so a plain List of codes can be passed to
	 * Collections.sort without generics.
	 */
	public int compareTo(Object object);
}
