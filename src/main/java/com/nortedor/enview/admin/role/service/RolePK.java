package com.nortedor.enview.admin.role.service;

/**
 * Role Primary Key
 *
 */
public class RolePK{

	/**
     * Default Constructor
     *
     */
    public RolePK(){
    }

    /**
	 * Role Primary Key Constructor with principalId
     * @param principalId
     */
    public RolePK(Integer principalId){
    	this();
        this.principalId = principalId;
    }

    /**
	 * Role Primary Key Constructor with principalId & domainId
     * @param principalId
     * @param domainId
     */
    public RolePK(Integer principalId, Integer domainId){
    	this();
    	this.principalId = principalId;
    	this.domainId = domainId;
    }

    /**
     * Ids default to 0 rather than null, but the constructors and setters accept null.
     */
    private Integer principalId = 0;
    private Integer parentId = 0;
    private String shortPath = null;

    private Integer domainId = 0;


	/**
	 * @return the principalId
	 */
    public Integer getPrincipalId()
    {
        return principalId;
    }

    /**
     * @param principalId the principalId to set
     */
    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }

    public String getShortPath()
    {
        return shortPath;
    }
    public void setShortPath(String shortPath)
    {
        this.shortPath = shortPath;
    }

    /**
	 * @return the domainId
	 */
    public Integer getDomainId()
    {
        return domainId;
    }
    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    /**
	 * @return the parentId
	 */
    public int getParentId()
    {
        return parentId;
    }
    /**
     * @param parentId the parentId to set
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

	/**
	 * Returns a string representation of the object. This can be used
	 * for debugging.
	 * @return a string representation of the object.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Role] ");
		// Only principalId is printed; parentId, shortPath and domainId are left out.
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");

		return buffer.toString();
	}
}
