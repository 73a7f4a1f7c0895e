package com.nortedor.enview.admin.configuration.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

/**
 * 시스템 기본 설정 VO
 */
public class ConfigurationVO {

    /**
     * 설정코드
     */
    private String configCd = null;

    /**
     * 시스템
     */
    private String systemCode = null;

    /**
     * 구분코드
     */
    private String configType = null;

    /**
     * 설정값
     */
    private String configValue = null;

    /**
     * 설명
     */
    private String remark = null;

    /**
     * 최종변경자
     */
    private String updUserId = null;

    /**
     * 최종변경일시
     */
    private Date updDatim = null;

    /**
     * Constructor.
     */
    public ConfigurationVO() {
    }

    /**
     * Constructor.
     */
    public ConfigurationVO(String configCd) {
        this();
        this.configCd = configCd;
    }

    /**
     * ConfigurationPK를 조회한다.
     * 
     * @return configurationPK.
     */
    public ConfigurationPK getPrimaryKey() {
        // Builds a new key object on each call from the raw field, so changes to the returned key
        // do not reach this VO.
        ConfigurationPK configurationPK = new ConfigurationPK(this.configCd);
        return configurationPK;
    }

    /**
     * 설정코드을 조회한다.
     * 
     * @return 설정코드.
     */
    public String getConfigCd() {
        // All string getters pass through forJSON, which returns its argument unchanged, so the
        // getter yields the stored value and null stays null.
        return configCd != null ? forJSON(configCd) : null;
    }

    /**
     * 설정코드을 지정한다.
     * 
     * @param configCd
     *            설정코드
     */
    public void setConfigCd(String configCd) {
        this.configCd = configCd;
    }

    /**
     * 시스템을 조회한다.
     * 
     * @return 시스템.
     */
    public String getSystemCode() {
        return systemCode != null ? forJSON(systemCode) : null;
    }

    /**
     * 시스템을 지정한다.
     * 
     * @param systemCode
     *            시스템
     */
    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    /**
     * 구분코드을 조회한다.
     * 
     * @return 구분코드.
     */
    public String getConfigType() {
        return configType != null ? forJSON(configType) : null;
    }

    /**
     * 구분코드을 지정한다.
     * 
     * @param configType
     *            구분코드
     */
    public void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * 설정값을 조회한다.
     * 
     * @return 설정값.
     */
    public String getConfigValue() {
        return configValue != null ? forJSON(configValue) : null;
    }

    /**
     * 설정값을 지정한다.
     * 
     * @param configValue
     *            설정값
     */
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * 설명을 조회한다.
     * 
     * @return 설명.
     */
    public String getRemark() {
        return remark != null ? forJSON(remark) : null;
    }

    /**
     * 설명을 지정한다.
     * 
     * @param remark
     *            설명
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 최종변경자을 조회한다.
     * 
     * @return 최종변경자.
     */
    public String getUpdUserId() {
        return updUserId != null ? forJSON(updUserId) : null;
    }

    /**
     * 최종변경자을 지정한다.
     * 
     * @param updUserId
     *            최종변경자
     */
    public void setUpdUserId(String updUserId) {
        this.updUserId = updUserId;
    }

    /**
     * 최종변경일시을 조회한다.
     * 
     * @return 최종변경일시.
     */
    public Date getUpdDatim() {
        return updDatim;
    }

    /**
     * 최종변경일시을 지정한다.
     * 
     * @param updDatim
     *            최종변경일시
     */
    public void setUpdDatim(Date updDatim) {
        this.updDatim = updDatim;
    }

    /**
     * Formats the last change time as "yyyy-MM-dd HH:mm:ss", for example 2000-01-02 03:04:05; a
     * null updDatim is passed to DateUtil as is.
     */
    public String getUpdDatimByFormat() {
        return DateUtil.toString(updDatim, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Public and overridable hook used by every string getter; it is only called with a non-null
     * value.
     */
    public String forJSON(String str) {
        return str;
    }

    /**
     * ConfigurationVO 문자열로 출력한다.
     * 
     * @return 속성값을 담은 문자열
     */
    public String toString() {
        // Reads the fields directly, not through the getters, so forJSON is bypassed here.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Configuration] ");
        buffer.append(" ConfigCd=\"").append(this.configCd).append("\"");
        buffer.append(" SystemCode=\"").append(this.systemCode).append("\"");
        buffer.append(" ConfigType=\"").append(this.configType).append("\"");
        buffer.append(" ConfigValue=\"").append(this.configValue).append("\"");
        buffer.append(" Remark=\"").append(this.remark).append("\"");
        buffer.append(" UpdUserId=\"").append(this.updUserId).append("\"");
        buffer.append(" UpdDatim=\"").append(this.updDatim).append("\"");
        return buffer.toString();
    }

}
