package com.nortedor.enview.admin.configuration.web;

import com.nortedor.enview.admin.configuration.service.ConfigurationPK;
import com.nortedor.enview.admin.configuration.service.ConfigurationVO;
import com.nortedor.enview.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 시스템 기본 설정 Form
 */
public class ConfigurationForm {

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
     * Only the exact string "true" turns on encryption in getUpdateObject.
     */
    private String encrypt = null;
    
    /**
     * 최종변경자
     */
    private String updUserId = null;

    /**
     * 최종변경일시
     */
    private Date updDatim = new Date(System.currentTimeMillis());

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
        // Setters with this check ignore null and empty input, so a blank form field cannot clear
        // a value that was already set.
        if (configCd != null && configCd.length() > 0) {
            this.configCd = configCd;
        }
    }

    /**
     * 시스템을 조회한다.
     * 
     * @return 시스템.
     */
    public String getSystemCode() {
        return systemCode;
    }

    /**
     * 시스템을 지정한다.
     * 
     * @param systemCode
     *            시스템
     */
    public void setSystemCode(String systemCode) {
        if (systemCode != null && systemCode.length() > 0) {
            this.systemCode = systemCode;
        }
    }

    /**
     * 구분코드을 조회한다.
     * 
     * @return 구분코드.
     */
    public String getConfigType() {
        return configType;
    }

    /**
     * 구분코드을 지정한다.
     * 
     * @param configType
     *            구분코드
     */
    public void setConfigType(String configType) {
        if (configType != null && configType.length() > 0) {
            this.configType = configType;
        }
    }

    /**
     * 설정값을 조회한다.
     * 
     * @return 설정값.
     */
    public String getConfigValue() {
        return configValue;
    }

    /**
     * 설정값을 지정한다.
     * 
     * @param configValue
     *            설정값
     */
    public void setConfigValue(String configValue) {
        if (configValue != null && configValue.length() > 0) {
            this.configValue = configValue;
        }
    }

    /**
     * 설명을 조회한다.
     * 
     * @return 설명.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 설명을 지정한다.
     * 
     * @param remark
     *            설명
     */
    public void setRemark(String remark) {
        if (remark != null && remark.length() > 0) {
            this.remark = remark;
        }
    }

    /**
     * 최종변경자을 조회한다.
     * 
     * @return 최종변경자.
     */
    public String getUpdUserId() {
        return updUserId;
    }

    /**
     * 최종변경자을 지정한다.
     * 
     * @param updUserId
     *            최종변경자
     */
    public void setUpdUserId(String updUserId){
        if (updUserId != null && updUserId.length() > 0) {
            this.updUserId = updUserId;
        }
    }

    /**
     * 최종변경일시을 조회한다.
     * 
     * @return 최종변경일시.
     */
    public String getUpdDatim() {
        // Returns Date.toString format, not the yyyy-MM-dd pattern the VO uses; null becomes an
        // empty string.
        return updDatim != null ? updDatim.toString() : "";
    }

    /**
     * 최종변경일시을 조회한다.
     * 
     * @return 최종변경일시.
     */
    public Date getUpdDatim4Date() {
        return updDatim;
    }

    /**
     * 최종변경일시을 지정한다.
     * 
     * @param updDatim
     *            최종변경일시
     */
    public void setUpdDatim4Date(Date updDatim) {
        // Unlike the string setters, null is accepted here and clears the time.
        this.updDatim = updDatim;
    }

    // ------------------------------------------------------------------------
    // For LIST
    // ------------------------------------------------------------------------
    /**
     * Page Number 필요시 디폴트값 지정할 수 있다.
     */
    private int pageNo = 1;

    /**
     * 한 페이지당 출력되는 행의 숫자
     */
    private int pageSize = 10;

    /**
     * sorting column
     */
    private String sortColumn = null;

    /**
     * sorting method("ASC", "DESC")
     */
    private String sortMethod = "ASC";

    /**
     * null 이 아닐 때만 pageNo를 지정한다.
     * 
     * @param pageNo
     *            The pageNo to set.
     */
    public void setPageNo(Integer pageNo) {
        // Null keeps the default; zero or negative values are stored as they are and give negative
        // row numbers.
        if (pageNo != null) {
            this.pageNo = pageNo.intValue();
        }
    }

    /**
     * null 이 아닐 때만 pageSize를 지정한다.
     * 
     * @param pageSize
     *            The pageSize to set.
     */
    public void setPageSize(Integer pageSize) {
        if (pageSize != null) {
            this.pageSize = pageSize.intValue();
        }
    }

    /**
     * @return pageNo Returns the pageNo.
     */
    public Integer getPageNo() {
        return this.pageNo;
    }

    /**
     * @return pageSize Returns the pageSize.
     */
    public Integer getPageSize() {
        return this.pageSize;
    }

    /**
     * @return Returns the sortColumn.
     */
    public String getSortColumn() {
        return this.sortColumn;
    }

    /**
     * @param sortColumn
     *            The sortColumn to set.
     */
    public void setSortColumn(String sortColumn) {
        if (sortColumn != null && sortColumn.length() > 0) {
            this.sortColumn = sortColumn;
        }

    }

    /**
     * @return Returns the sortMethod.
     */
    public String getSortMethod() {
        return this.sortMethod;
    }

    /**
     * @param sortMethod
     *            The sortMethod to set.
     */
    public void setSortMethod(String sortMethod) {
        // Accepts null and any text without checking for "ASC" or "DESC".
        this.sortMethod = sortMethod;
    }

    /**
     * 현재 페이지의 첫번째 행의 번호를 반환한다.
     * 
     * @return 현재 페이지의 첫번째 행의 번호.
     */
    public int getStartRow() {
        // First row on the page, counted from 1: page 3 of size 10 gives 21.
        return ((this.pageNo - 1) * this.pageSize + 1);
    }

    /**
     * 현재 페이지의 마지막 행의 번호를 반환한다.
     * 
     * @return 현재 페이지의 마지막 행의 번호.
     */
    public int getEndRow() {
        // Last row on the page, inclusive: page 3 of size 10 gives 30. A large page number times
        // page size can overflow int.
        return this.pageNo * this.pageSize;
    }

    /**
     * 조회조건 - 구분코드
     */
    private String configTypeCond = null;

    /**
     * 조회조건 - 설정코드
     */
    private String configCdCond = null;

    /**
     * 조회조건 - 설정값
     */
    private String configValueCond = null;

    /**
     * 조회조건 - 구분코드 스트링으로 리턴
     * 
     * @return configTypeCond
     */
    public String getConfigTypeCond() {
        return this.configTypeCond;
    }

    /**
     * 전체조회일 경우에는 param 사용안함(null)
     * 
     * @param configTypeCond
     *            The configTypeCond to set.
     */
    public void setConfigTypeCond(String configTypeCond){
        // A value containing "*" means search all, so the condition is left null and not sent to
        // the query.
        if ((configTypeCond != null) && (configTypeCond.length() > 0) && (configTypeCond.indexOf("*") == -1)) {
            this.configTypeCond = configTypeCond;
        }
    }

    /**
     * 조회조건 - 설정코드 스트링으로 리턴
     * 
     * @return configCdCond
     */
    public String getConfigCdCond() {
        return this.configCdCond;
    }

    /**
     * 전체조회일 경우에는 param 사용안함(null)
     * 
     * @param configCdCond
     *            The configCdCond to set.
     */
    public void setConfigCdCond(String configCdCond) {
        if ((configCdCond != null) && (configCdCond.length() > 0) && (configCdCond.indexOf("*") == -1)) {
            this.configCdCond = configCdCond;
        }
    }

    /**
     * 조회조건 - 설정값 스트링으로 리턴
     * 
     * @return configValueCond
     */
    public String getConfigValueCond() {
        return this.configValueCond;
    }

    /**
     * 전체조회일 경우에는 param 사용안함(null)
     * 
     * @param configValueCond
     *            The configValueCond to set.
     */
    public void setConfigValueCond(String configValueCond) {
        if ((configValueCond != null) && (configValueCond.length() > 0) && (configValueCond.indexOf("*") == -1)) {
            this.configValueCond = configValueCond;
        }
    }

    // ------------------------------------------------------------------------
    // For GENERAL
    // ------------------------------------------------------------------------

    /**
     * Action 처리결과에 따른 리털시 상태나 오류메시지를 전달하는 용도
     */
    private String resultStatus = null;

    /**
     * Action 처리결과에 따른 오류메시지를 전달하는 용도
     */
    private String failureReason = null;

    /**
     * 전체 건수
     */
    private int totalSize = 0;

    /**
     * 결과 건수
     */
    private int resultSize = 0;

    /**
     * view 단에서 사용하는 resultStatus값을 참조한다.
     * 
     * @return String
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Action 처리결과 상태를 지정한다.
     * 
     * @param resultStatus
     *            String
     */
    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * view 단에서 사용하는 failureReason값을 참조한다.
     * 
     * @return String
     */
    public String getFailureReason() {
        return failureReason;
    }

    /**
     * Action 처리 실패 사유를 지정한다.
     * 
     * @param failureReason
     *            String
     */
    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * Getter for property totalSize.
     * 
     * @return Value of property totalSize.
     */
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Setter for property totalSize.
     * 
     * @param totalSize
     *            New value of property totalSize.
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Getter for property resultSize.
     * 
     * @return Value of property resultSize.
     */
    public int getResultSize() {
        return resultSize;
    }

    /**
     * Setter for property resultSize.
     * 
     * @param resultSize
     *            New value of property resultSize.
     */
    public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
    }

    /**
     * @return Returns the pk.
     */
    public ConfigurationPK getPrimaryKey() {
        return new ConfigurationPK(this.configCd);
    }

    /**
     * Search 조건을 저장해 놓는다. Map return , Pagin이 필요한 화면.
     * 
     * @return Map
     */
    public Map getSearchCondition() {
        Map condition = new HashMap();

        // Page number and size go in as strings, while the row and offset values below go in as
        // boxed integers.
        condition.put("pageNo", String.valueOf(this.pageNo));
        condition.put("pageSize", String.valueOf(this.pageSize));
        condition.put("sortColumn", this.sortColumn);
        condition.put("sortMethod", this.sortMethod);
        // Both 1-based row ranges and 0-based limit/offset are supplied, so the query may page
        // either way. Page 3 of size 10 gives startRow 21, endRow 30, limit 10, offset 20.
        condition.put("startRow", (this.pageNo - 1) * this.pageSize + 1);
        condition.put("endRow", this.pageNo * this.pageSize);
        condition.put("limit", this.pageSize);
        condition.put("offset", (this.pageNo - 1) * this.pageSize);

        // Conditions are added only when set, so the query can test for presence of the key.
        if (this.configTypeCond != null) {
            condition.put("configTypeCond", this.configTypeCond);
        }

        if (this.configCdCond != null) {
            condition.put("configCdCond", this.configCdCond);
        }

        if (this.configValueCond != null) {
            condition.put("configValueCond", this.configValueCond);
        }

        return condition;
    }

    /**
     * Update할 record 의 필드를 갖는 객체를 생성한다.
     * 
     * @return ConfigurationVO
     */
    public ConfigurationVO getUpdateObject() {
        ConfigurationVO configurationVO = new ConfigurationVO();

        configurationVO.setConfigCd(this.configCd);
        configurationVO.setSystemCode(this.systemCode);
        configurationVO.setConfigType(this.configType);
        configurationVO.setConfigValue(this.configValue);
        configurationVO.setRemark(this.remark);
        configurationVO.setUpdUserId(this.updUserId);
        configurationVO.setUpdDatim(this.updDatim);
        
        //encrypt가 "true"이고 값이 아직 enc[...] 형태가 아니면 암호화한다.
        if("true".equals(encrypt) && configValue != null && !(configValue.startsWith("enc[") && configValue.endsWith("]"))) {
        	// The wrapped value is encrypted with configCd as the key argument, so a stored value
        	// can only be matched to the same code. Values already in enc[...] form are left
        	// alone, so saving twice does not encrypt twice.
        	configurationVO.setConfigValue(new StringBuilder("enc[").append(StringUtil.encrypt(configurationVO.getConfigValue(),configurationVO.getConfigCd())).append("]").toString());
        }

        return configurationVO;
    }

    /**
     * 복수개를 삭제하는 경우를 고려하여 List 를 리턴함.
     */
     private List removeKeyList = null;

    public List getRemoveKeyList() {
        // Returns a new empty list when no keys were set, so callers never get null, but adds to
        // it are not kept.
        return (this.removeKeyList != null ? this.removeKeyList : new ArrayList());
    }

    private String[] pks;

    /**
     * array 를 받아서 객체를 생성후 setter를 통해서 프로퍼티에 collection을 설정
     * 
     * @param pks
     *            String[]
     */
    public void setPks(String[] pks) {
        // Null or empty arrays are ignored and the earlier keys stay; otherwise the key list is
        // rebuilt from scratch.
        if (pks != null && pks.length > 0) {
            this.pks = pks;

            this.removeKeyList = new ArrayList();
            for (int i = 0; i < pks.length; i++) {
                if (pks[i] != null && pks[i].length() > 0) {
                    // Each entry may be "code:rest"; only the part before the first colon is used
                    // as the key. Example: "A01:x" gives key A01. Empty entries are skipped.
                    String[] pk = pks[i].split(":");

                    ConfigurationPK configurationPK = new ConfigurationPK(pk[0]);
                    this.removeKeyList.add(configurationPK);
                }
            }
        }
    }

    /**
     * ConfigurationForm 문자열로 출력한다.
     * 
     * @return 속성값을 담은 문자열
     */
    public String toString() {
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

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

}
