/*
 * Holds one user's GPS record as four strings: user id, latitude, longitude and address. Each
 * getter turns a null field into "" and passes any other value through forJSON, which returns it
 * unchanged.
 */
package com.nortedor.enview.admin.user.service;

public class GpsManagerVO {

	private String userId = null; // UserId
	private String latiTude = null; // LatiTude
	private String longiTude = null; // LongiTude
	private String addRess = null; // AddRess

	public GpsManagerVO() {
	}

	public String getUserId() {
		return (this.userId != null ? forJSON(this.userId) : "");
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getLatiTude() {
		return (this.latiTude != null ? forJSON(this.latiTude) : "");
	}

	public void setLatiTude(String latitude) {
		this.latiTude = latitude;
	}

	public String getLongiTude() {
		return (this.longiTude != null ? forJSON(this.longiTude) : "");
	}

	public void setLongiTude(String longitude) {
		this.longiTude = longitude;
	}

	public String getAddRess() {
		return (this.addRess != null ? forJSON(this.addRess) : "");
	}

	public void setAddRess(String address) {
		this.addRess = address;
	}

	/**
	 * Every getter in this class routes its non-null value through here, so a change here changes
	 * all four getter outputs at once.
	 */
	public String forJSON(String val) {
		return val;
	}// end of forJSON

	/**
	 * Appends the raw fields rather than the getters, so after new GpsManagerVO() getUserId()
	 * returns "" while toString shows UserId="null".
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[GpsManager] ");
		temp.append(" UserId=\"").append(this.userId).append("\"");
		temp.append(" LatiTude=\"").append(this.latiTude).append("\"");
		temp.append(" LongiTude=\"").append(this.longiTude).append("\"");
		temp.append(" AddRess=\"").append(this.addRess).append("\"");

		return temp.toString();
	}
}// end of GpsManagerVO
