/*
 * Holds one security policy: an IP address, a resource URL, an authentication method, allow and
 * enabled flags, and a validity period from a start date to an end date. getPrimaryKey wraps the
 * policy id in a key. The date accessors give the period as a Date, as milliseconds or as
 * formatted text, and SecurityPolicyServiceImpl copies these values into SecurityPolicy objects.
 */
package com.nortedor.enview.admin.security.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;


public class SecurityPolicyVO {

    private Integer policyId = new Integer(0);
    private String ipaddress = null;
    private String resUrl = null;
    private Integer authMethod = new Integer(0);
    /**
     * Both flags start false, so a new policy is neither allowing nor enabled until they are set.
     */
    private Boolean isAllow = new Boolean(false);
    private Boolean isEnabled = new Boolean(false);
    private Date startDate = null;
    private Date endDate = null;

    public SecurityPolicyVO() {
        super();
    }

    public SecurityPolicyVO(Integer policyId) {
        this();
        this.policyId = policyId;
    }

    public SecurityPolicyPK getPrimaryKey() {
        SecurityPolicyPK securityPolicyPK = new SecurityPolicyPK(this.policyId);
        return securityPolicyPK;
    }

    public Integer getPolicyId() {
        return this.policyId;
    }

    public void setPolicyId(Integer policyId) {
        this.policyId = policyId;
    }

    public String getIpaddress() {
        // Null reads as an empty string and other values pass through forJSON unchanged. By
        // contrast, getResUrl returns null as it stands.
        return((this.ipaddress != null) ? forJSON(this.ipaddress) : "");
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public Integer getAuthMethod() {
        return this.authMethod;
    }

    public void setAuthMethod(Integer authMethod) {
        this.authMethod = authMethod;
    }

    public Boolean getIsAllow() {
        return this.isAllow;
    }

    public void setIsAllow(Boolean isAllow) {
        this.isAllow = isAllow;
    }

    public Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Gives milliseconds since the epoch through Date.getTime. startDate must be set first, since
     * a null date throws NullPointerException.
     */
    public long getStartDateValue() {
       return startDate.getTime();
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStartDateByFormat() {
        return DateUtil.toString(startDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same as getStartDateValue but for the end date, with the same requirement that the date is
     * not null.
     */
    public long getEndDateValue() {
       return endDate.getTime();
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEndDateByFormat() {
        return DateUtil.toString(endDate, "yyyy-MM-dd HH:mm:ss");
    }

   /**
    * Returns its argument unchanged; within this class only getIpaddress calls it.
    */
   public String forJSON(String str){
       return str;
   	}
   
    /**
     * Includes every field except the resource URL.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("[SecurityPolicy] ");
        buffer.append(" PolicyId=\"" + this.policyId + "\"");
        buffer.append(" Ipaddress=\"" + this.ipaddress + "\"");
        buffer.append(" AuthMethod=\"" + this.authMethod + "\"");
        buffer.append(" IsAllow=\"" + this.isAllow + "\"");
        buffer.append(" IsEnabled=\"" + this.isEnabled + "\"");
        buffer.append(" StartDate=\"" + this.startDate + "\"");
        buffer.append(" EndDate=\"" + this.endDate + "\"");
        return buffer.toString();

    }

}
