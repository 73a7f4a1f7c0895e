package com.nortedor.enview.admin.themeMapping.service;

/**
 * Primary-Key Value-Object Class for ThemeMapping.
 *
 */

public class ThemeMappingPK {

	/**
	 * Value Object Property
	 */
	private Integer principalId = 0;

	/**
	 * Value Object Property
	 */
	private String seasonType = null;

	/**
	 * Value Object Property
	 */
	private String pageType = null;


	/**
	 * Zero-argument constructor.
	 */
	public ThemeMappingPK() {
	}

	/**
	 * Constructor for required parameters.
	 */
	public ThemeMappingPK(Integer principalId, String seasonType, String pageType) {
		this();
		// The constructor assigns directly and skips the setter checks, so null or empty values
		// can enter the key this way.
		this.principalId = principalId;

		this.seasonType = seasonType;

		this.pageType = pageType;

	}

	/**
	 * Access method for the principalId property.
	 *
	 * @return   the current value of the principalId property.
	 */
	public Integer getPrincipalId() {
		return principalId;
	}

	/**
	 * Sets the value of the principalId property.
	 *
	 * @param principalId the new value for the principalId property.
	 */
	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}

	/**
	 * Access method for the seasonType property.
	 *
	 * @return   the current value of the seasonType property.
	 */
	public String getSeasonType() {
		return seasonType;
	}

	/**
	 * Sets the value of the seasonType property.
	 *
	 * @param seasonType the new value for the seasonType property.
	 */
	public void setSeasonType(String seasonType) {
		// Null or empty input is ignored and the previous value stays, so this setter can never
		// clear the field; only the constructor can set it to null.
		if( seasonType != null && seasonType.length() > 0 )
			{ this.seasonType = seasonType; }
	}

	/**
	 * Access method for the pageType property.
	 *
	 * @return   the current value of the pageType property.
	 */
	public String getPageType() {
		return pageType;
	}

	/**
	 * Sets the value of the pageType property.
	 *
	 * @param pageType the new value for the pageType property.
	 */
	public void setPageType(String pageType) {
		// Same rule as setSeasonType: null or empty leaves the current page type in place.
		if( pageType != null && pageType.length() > 0 )
			{ this.pageType = pageType; }
	}


	/**
	 * This method returns the object's string representation.
	 *
	 * @return string representation of the object.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[ThemeMapping] ");
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");
		buffer.append(" SeasonType=\"").append(seasonType).append("\"");
		buffer.append(" PageType=\"").append(pageType).append("\"");

		return buffer.toString();
	}

}// close the class
