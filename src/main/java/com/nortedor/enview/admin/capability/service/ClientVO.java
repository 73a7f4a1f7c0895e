/*
 * Carries one client record between the service layer and its callers, with matching and device
 * fields next to its id. The no-arg constructor sets numbers to 0, strings to null and the theme
 * flag to false, and the id constructor chains to it before setting the id. String getters pass
 * non-null values through forJSON.
 */
package com.nortedor.enview.admin.capability.service;

public class ClientVO
{
    private Integer clientId;
    private Integer evalOrder;
    private String  name;
    private String  userAgentPattern;
    private String  manufacturer;
    private String  model;
    private String  version;
    private Integer preferredMimetypeId;
    private Boolean useTheme;

    public ClientVO()
    {
        clientId = 0;
        evalOrder = 0;
        name = null;
        userAgentPattern = null;
        manufacturer = null;
        model = null;
        version = null;
        preferredMimetypeId = 0;
        // useTheme starts as false rather than null, so getUseTheme returns a non-null Boolean
        // unless a setter has passed null.
        useTheme = false;
    }

    public ClientVO(Integer Id)
    {
        this();
        clientId = Id;
    }

    public ClientPK getPrimaryKey()
    {
        // Only the id goes into the key; every other field is left out.
        ClientPK vo = new ClientPK(clientId);
        return vo;
    }

    public Integer getClientId()
    {
        return clientId;
    }

    public void setClientId(Integer clientId)
    {
        this.clientId = clientId;
    }

    public Integer getEvalOrder()
    {
        return evalOrder;
    }

    public void setEvalOrder(Integer evalOrder)
    {
        this.evalOrder = evalOrder;
    }

    public String getName()
    {
        // Unlike the other string getters, a null name comes back as an empty string rather than
        // null, so callers can use it without a null check.
        return (name != null) ? forJSON(name) : "";
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUserAgentPattern()
    {
        // This getter and the manufacturer, model and version getters return null for a null field
        // and pass any other value through forJSON.
        return (userAgentPattern != null) ? forJSON(userAgentPattern) : null;
    }

    public void setUserAgentPattern(String userAgentPattern)
    {
        this.userAgentPattern = userAgentPattern;
    }

    public String getManufacturer()
    {
        return (manufacturer != null) ? forJSON(manufacturer) : null;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getModel()
    {
        return (model != null) ? forJSON(model) : null;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getVersion()
    {
        return (version != null) ? forJSON(version) : null;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public Integer getPreferredMimetypeId()
    {
        return preferredMimetypeId;
    }

    public void setPreferredMimetypeId(Integer preferredMimetypeId)
    {
        this.preferredMimetypeId = preferredMimetypeId;
    }

    public Boolean getUseTheme()
    {
        return useTheme;
    }

    public void setUseTheme(Boolean useTheme)
    {
        this.useTheme = useTheme;
    }

    /**
     * Returns its input unchanged, so the string getters give back stored values exactly as they
     * were set.
     */
    public String forJSON(String data)
    {
        return data;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[Client] ");
        sb.append(" ClientId=\"").append(this.clientId).append("\"");
        sb.append(" EvalOrder=\"").append(this.evalOrder).append("\"");
        sb.append(" Name=\"").append(this.name).append("\"");
        sb.append(" UserAgentPattern=\"").append(this.userAgentPattern).append("\"");
        sb.append(" Menufacturer=\"").append(this.manufacturer).append("\"");
        sb.append(" Model=\"").append(this.model).append("\"");
        sb.append(" Version=\"").append(this.version).append("\"");
        sb.append(" PreferredMimetypeId=\"").append(this.preferredMimetypeId).append("\"");
        sb.append(" UseTheme=\"").append(this.useTheme).append("\"");
        return sb.toString();
    }
}
