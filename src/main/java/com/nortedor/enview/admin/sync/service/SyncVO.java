package com.nortedor.enview.admin.sync.service;

/**
 * Value object for one sync entry, keyed by address; its primary key is built from that address
 * alone.
 */
public class SyncVO {

	private String address = null;

	/**
	 * data member
	 */
	private Boolean connect = false;

	/**
	 * data member
	 */
	private Integer sessionCount = 0;

	/**
	 * data member
	 */
	private Boolean target = false;

	/**
	 * Zero-argument constructor.
	 */
	public SyncVO() {
	}

	/**
	 *  Constructor for required parameters.
	 */
	public SyncVO(String address) {
		this();
		this.address = address;
	}

	/**
	 * Creates an instance of its own primary key class.
	 */
	public SyncPK getPrimaryKey() {
		// The key is built from the raw field, not from getAddress, so a null address gives a key
		// holding null rather than an empty string.
		SyncPK syncPK = new SyncPK(address);
		return syncPK;
	}

	/**
	 * Access method for the connect property.
	 *
	 * @return  the current value of the connect property
	 */
	public Boolean getConnect() {
		return connect;
	}

	/**
	 * Sets the value of the connect property.
	 *
	 * @param connect  the new value for the connect property 
	 */
	public void setConnect(Boolean connect) {
		this.connect = connect;
	}

	/**
	 * Access method for the address property.
	 *
	 * @return  the current value of the address property
	 */
	public String getAddress() {
		// A null address comes back as an empty string, so callers never get null here, while
		// toString still prints the raw null.
		return address != null ? forJSON(address) : "";
	}

	/**
	 * Sets the value of the address property.
	 *
	 * @param address  the new value for the address property 
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Access method for the sessionCount property.
	 *
	 * @return  the current value of the sessionCount property
	 */
	public Integer getSessionCount() {
		return sessionCount;
	}

	/**
	 * Sets the value of the sessionCount property.
	 *
	 * @param sessionCount  the new value for the sessionCount property 
	 */
	public void setSessionCount(Integer sessionCount) {
		this.sessionCount = sessionCount;
	}

	/**
	 * Access method for the target property.
	 *
	 * @return  the current value of the target property
	 */
	public Boolean getTarget() {
		return target;
	}

	/**
	 * Sets the value of the target property.
	 *
	 * @param target  the new value for the target property 
	 */
	public void setTarget(Boolean target) {
		this.target = target;
	}

	/**
	 * Hook for adapting string values to JSON output; returns the value unchanged.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * This method returns the object's string representation.
	 *
	 * @return string representation of the object
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[Sync] ")
			.append(" Connect=\"").append(connect).append("\"")
			.append(" Address=\"").append(address).append("\"")
			.append(" SessionCount=\"").append(sessionCount).append("\"")
			.append(" Target=\"").append(target).append("\"");

		return buffer.toString();
	}

}// close the class
