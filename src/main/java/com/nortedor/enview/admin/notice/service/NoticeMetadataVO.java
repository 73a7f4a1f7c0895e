package com.nortedor.enview.admin.notice.service;

import java.util.List;

/**
 * NoticeMetadata VO.
 *
 */
public class NoticeMetadataVO {

	/**
	 * Starts at 0, not null, so getPrimaryKey and toString never meet a null id on a freshly built
	 * object unless setId(null) is called.
	 */
	private Integer id = 0;

	/**
	 * Carried beside id and starts at 0. Nothing in this class reads it besides its own getter.
	 */
	private Integer newId = 0;

	private String langKnd = null;

	private Integer noticeId = 0;

	private String title = null;

	private String content = null;

	private String fileName = null;

	private String fileSize = null;

	private String fileMask = null;

	private List fileList = null;


	/** Creates new NoticeMetadataVO */
	public NoticeMetadataVO() {
	}

	/** Creates new NoticeMetadataVO */
	public NoticeMetadataVO( Integer id ) {
		this();
		this.id = id;
	}

    /**
     * Builds a fresh key from id and noticeId on each call. Changing the key later does not change
     * this VO.
     */
    public NoticeMetadataPK getPrimaryKey() {
        NoticeMetadataPK pk = new NoticeMetadataPK( this.id );
        pk.setNoticeId( this.noticeId );
        return pk;
    }

	public String getLangKnd() {
		// A null langKnd comes back as "" instead of null, and any other value passes through
		// forJSON.
		return langKnd != null ? forJSON( langKnd ) : "";
	}

	public void setLangKnd( String langKnd ) {
		this.langKnd = langKnd;
	}

	/**
	* Gets a id.
	*
	* @return an Integer value in id
	*/
	public Integer getId() {
		return id;
	}
	
	/** Sets a id */
	public void setId( Integer id ) {
		this.id = id;
	}

	public Integer getNewId() {
		return this.newId;
	}
	
	public void setNewId( Integer newId ) {
		this.newId = newId;
	}
	
	/**
	* Gets a noticeId.
	*
	* @return an Integer value in noticeId
	*/
	public Integer getNoticeId() {
		return noticeId;
	}
	
	/** Sets a noticeId */
	public void setNoticeId( Integer noticeId ) {
		this.noticeId = noticeId;
	}

	/**
	* Gets a title. 
	*
	* @return a String value in title. 
	*/
	public String getTitle() {
		return title != null ? forJSON( title ) : "";
	}

	/** Sets a title */
	public void setTitle( String title ) {
		this.title = title;
	}

	/**
	* Gets a content. 
	*
	* @return a String value in content. 
	*/
	public String getContent() {
		// Unlike title and langKnd, content skips forJSON. A null becomes "", but any other value
		// is returned as stored.
		return content != null ? content : "";
	}

	/** Sets a content */
	public void setContent( String content ) {
		this.content = content;
	}

	/** Sets a master key. */
	public void setMasterKey( Integer masterKey ) {
		// Writes the same field as setNoticeId. The master key and noticeId are one value, so
		// setting either replaces the other.
		this.noticeId = masterKey;
	}


	/**
	 * Currently returns its input unchanged. Every getter that calls it depends on that, so
	 * changing it changes what those getters return.
	 */
	public String forJSON( String value ) {
		return value;
	}

	/**
	 * Prints the raw fields, so nulls appear as the word null instead of the "" the getters give.
	 */
	public String toString() {
	 	StringBuffer s = new StringBuffer();
	 	s.append( "[NoticeMetadata] " );
		s.append( " LangKnd=\"" ).append( langKnd ).append( "\"" );
		s.append( " Id=\"" ).append( id ).append( "\"" );
		s.append( " NoticeId=\"" ).append( noticeId ).append( "\"" );
		s.append( " Title=\"" ).append( title ).append( "\"" );
		s.append( " Content=\"" ).append( content ).append( "\"" );
		s.append( " FileMask=\"" ).append( fileMask ).append( "\"" );
		s.append( " FileName=\"" ).append( fileName ).append( "\"" );
		s.append( " FileSize=\"" ).append( fileSize ).append( "\"" );
		return s.toString();
	}

	/**
	* Gets a fileName. 
	*
	* @return a String value in fileName. 
	*/
	public String getFileName() {
	    return fileName;
	}
	/**
	* Sets a fileName. 
	*/
	public void setFileName( String fileName ) {
	    this.fileName = fileName;
	}

	/**
	* Gets a fileSize. 
	*
	* @return a String value in fileSize. 
	*/
	public String getFileSize() {
	    return fileSize;
	}
	/**
	* Sets a fileSize. 
	*/
	public void setFileSize( String fileSize ) {
	    this.fileSize = fileSize;
	}

	/**
	* Gets a fileMask. 
	*
	* @return a String value in fileMask. 
	*/
	public String getFileMask() {
	    return fileMask;
	}
	/**
	* Sets a fileMask. 
	*/
	public void setFileMask( String fileMask ) {
	    this.fileMask = fileMask;
	}

	public List getFileList () {
		return this.fileList;
	}

	public void setFileList( List fileList ) {
		this.fileList = fileList;
	}
}
