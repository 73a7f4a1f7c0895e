package com.nortedor.enview.admin.configuration.service;

/**
 * 시스템 기본 설정 PK VO
 */
public class ConfigurationPK {

    /**
     * 설정코드
     */
    private String configCd = null;

    /**
     * Constructor.
     */
    public ConfigurationPK() {
    }

    /**
     * Constructor.
     */
    public ConfigurationPK(String configCd) {
        this();
        this.configCd = configCd;
    }

    /**
     * 설정코드을 조회한다.
     * 
     * @return 설정코드.
     */
    public String getConfigCd() {
        return configCd;
    }

    /**
     * 설정코드을 지정한다.
     * 
     * @param configCd
     *            설정코드
     */
    public void setConfigCd(String configCd) {
        // Null or empty input is ignored, so the code already held is kept; a key can only be
        // replaced by a non-empty value, never cleared.
        if (configCd != null && configCd.length() > 0) {
            this.configCd = configCd;
        }
    }

    /**
     * ConfigurationPK 문자열로 출력한다.
     * 
     * @return 속성값을 담은 문자열
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Configuration] ");
        // Prints the raw field; null shows as "null" inside the quotes.
        buffer.append(" ConfigCd=\"").append(this.configCd).append("\"");
        return buffer.toString();
    }

}
