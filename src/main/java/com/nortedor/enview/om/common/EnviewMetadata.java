/*
 * Plain serializable holder of one object's title and content in one language, identified by its
 * own id plus the object id and language kind. Fields accept any value, including null.
 */
package com.nortedor.enview.om.common;

import java.io.Serializable;

/**
 * 객체(예: 공지)의 언어별 제목과 내용.
 */
public class EnviewMetadata implements Serializable {

	/**
	 * Boxed, so an unset id is null, not zero.
	 */
	private Integer id;
	private String objectId;
	private String langKnd;
	private String title;
	private String content;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getLangKnd() { return langKnd; }
	public void setLangKnd(String langKnd) { this.langKnd = langKnd; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
