/*
 * Carries one capability record between the service layer and its callers: an id that starts at 0,
 * and a name. getPrimaryKey builds a CapabilityPK from the id alone, so the name is not copied
 * into the key.
 */
package com.nortedor.enview.admin.capability.service;

public class CapabilityVO
{
    private Integer capabilityId;
    private String  capability;

    public CapabilityVO()
    {
        capabilityId = 0;
        capability = null;
    }

    public CapabilityVO(Integer Id)
    {
        this();
        capabilityId = Id;
    }

    public CapabilityPK getPrimaryKey()
    {
        CapabilityPK vo = new CapabilityPK(capabilityId);
        return vo;
    }

    public Integer getCapabilityId()
    {
        return capabilityId;
    }

    public void setCapabilityId(Integer capabilityId)
    {
        this.capabilityId = capabilityId;
    }

    public String getCapability()
    {
        // A null name comes back as an empty string, and any other name goes through forJSON
        // first.
        return (capability != null) ? forJSON(capability) : "";
    }

    public void setCapability(String capability)
    {
        this.capability = capability;
    }

    public String forJSON(String data)
    {
        return data;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[Capability] ");
        sb.append(" CapabilityId=\"").append(this.capabilityId).append("\"");
        sb.append(" Capability=\"").append(this.capability).append("\"");
        return sb.toString();
    }
}
