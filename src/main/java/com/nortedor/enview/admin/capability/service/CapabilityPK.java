/*
 * Carries the key of a capability record: a numeric id, which starts at 0, and an optional name.
 * toString puts both fields on one line for logs.
 */
package com.nortedor.enview.admin.capability.service;

public class CapabilityPK
{
    private Integer capabilityId;
    private String  capability;

    public CapabilityPK()
    {
        capabilityId = 0;
        capability = null;
    }

    public CapabilityPK(Integer Id)
    {
        this();
        capabilityId = Id;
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
        return capability;
    }

    public void setCapability(String capability)
    {
        // A null or empty name is ignored and the earlier value is kept, so this setter cannot
        // clear a name once it has been set.
        if (capability != null && capability.length() > 0)
            this.capability = capability;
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
