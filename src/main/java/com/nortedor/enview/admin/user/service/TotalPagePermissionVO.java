package com.nortedor.enview.admin.user.service;

/**
 * The Total Page Permission Property Class
 * 		Method List
 * 		1. TotalPagePermissionPK getPrimaryKey();
 * 		2. String getTitle();
 * 		3. void setTitle(String title);
 * 		4. String getPath();
 * 		5. void setPath(String path);
 * 		6. void setMasterKey();
 * 		7. String forJSON(String val);
 * 		8. String toString();
 */
public class TotalPagePermissionVO {

	private String path = null; //Path
	private String title = null; //Title

	public TotalPagePermissionVO() {
	}
	public TotalPagePermissionVO( String path ) {
		this();
		
		this.path = path;
	}
	/**
	 * Get TotalPagePermission Primary Key Value
	 */
	public TotalPagePermissionPK getPrimaryKey() {
		// The key is built from the raw path, so a null path gives a key holding null. getPath, by
		// contrast, returns "".
		TotalPagePermissionPK key = new TotalPagePermissionPK(this.path);
		
		return key;
	}  // end of getPrimaryKey
	
	public String getTitle() {
		return( this.title != null ? forJSON(this.title) : "" );
	}
	
	public void setTitle( String title ) {
		this.title = title;
	}
	
	/**
	 * A null path reads as "" here, so an empty string from the getter cannot be told apart from
	 * an unset path.
	 */
	public String getPath() {
		return( this.path != null ? forJSON(this.path) : "" );
	}
	
	public void setPath( String path ) {
		this.path = path;
	}
	
	/**
	 * Takes no argument and changes nothing. A permission record has no master key to copy in.
	 */
	public void setMasterKey() {
	}
	
	public String forJSON(String val) {
		return val;
	}  // end of forJSON
	
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[TotalPagePermission] ");
		temp.append(" Title=\"").append(this.title).append("\"");
		temp.append(" Path=\"").append(this.path).append("\"");

		return temp.toString();
	} // end of toString
	
} //end of TotalPagePermissionVO
