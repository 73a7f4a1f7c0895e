package com.nortedor.enview.admin.themeMapping.service;

/**
 * Value Object Class for ThemeMapping.
 *
 */

public class ThemeMappingVO {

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
	 * Value Object Property
	 */
	private String themeName = null;

	/**
	 * Value Object Property
	 */
	private String groupId = null;

	/**
	 * Zero-argument constructor.
	 */
	public ThemeMappingVO() {
	}

	/**
	 * Constructor for required parameters.
	 */
	public ThemeMappingVO(Integer principalId, String seasonType, String pageType) {
		this();
		this.principalId = principalId;

		this.seasonType = seasonType;

		this.pageType = pageType;

	}

	/**
	 * Creates an instance of its own primary key class.
	 */
	public ThemeMappingPK getPrimaryKey() {
		// The key takes the raw fields, so a null season or page type stays null in the key rather
		// than becoming an empty string.
		ThemeMappingPK themeMappingPK = new ThemeMappingPK(principalId, seasonType, pageType);
		return themeMappingPK;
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
		// Null reads back as an empty string, unlike the key class, which returns null; code
		// comparing the two must allow for that.
		return seasonType != null ? forJSON(seasonType) : "";
	}

	/**
	 * Sets the value of the seasonType property.
	 *
	 * @param seasonType the new value for the seasonType property.
	 */
	public void setSeasonType(String seasonType) {
		this.seasonType = seasonType;
	}

	/**
	 * Access method for the pageType property.
	 *
	 * @return   the current value of the pageType property.
	 */
	public String getPageType() {
		return pageType != null ? forJSON(pageType) : "";
	}

	/**
	 * Sets the value of the pageType property.
	 *
	 * @param pageType the new value for the pageType property.
	 */
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	/**
	 * Access method for the themeName property.
	 *
	 * @return   the current value of the themeName property.
	 */
	public String getThemeName() {
		return themeName != null ? forJSON(themeName) : "";
	}

	/**
	 * Sets the value of the themeName property.
	 *
	 * @param themeName the new value for the themeName property.
	 */
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	/**
	 * Access method for the groupId property.
	 *
	 * @return   the current value of the groupId property.
	 */
	public String getGroupId() {
		// Unlike the other string getters, groupId is returned raw and may be null.
		return groupId;
	}

	/**
	 * Sets the value of the groupId property.
	 *
	 * @param groupId the new value for the groupId property.
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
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
	 * @return string representation of the object.
	 */
	public String toString() {
		// groupId is left out of this text, so two mappings differing only in group print the
		// same.
		StringBuffer buffer = new StringBuffer();

		buffer.append("[ThemeMapping] ");
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");
		buffer.append(" SeasonType=\"").append(seasonType).append("\"");
		buffer.append(" PageType=\"").append(pageType).append("\"");
		buffer.append(" ThemeName=\"").append(themeName).append("\"");
		return buffer.toString();
	}

}// close the class
