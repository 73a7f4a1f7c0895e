/*
 * Holds a board's poll settings: board id, poll start and end dates, the ipdupYn flag and audit
 * fields. The getters ending in F format the stored dates through BaseVO helpers.
 */
package com.nortedor.enboard.vo;

import java.util.Date;

/**
 * Poll 환경설정 정보 처리용 VO(Value Object)클래스
 */

public class PollPropVO extends BaseVO {

    private String boardId;

    private Date pollBgnYmd;

    private Date pollEndYmd;

    private String ipdupYn;

    private String updUserId;

    private Date updDatim;

	public PollPropVO() {
        super();
    }
    
    
    public String getBoardId() {
        return boardId;
    }
    
    public Date getPollBgnYmd() {
        return pollBgnYmd;
    }
    
    /**
     * Both poll dates go through getDatePF. The update time below is offered through both
     * getDatimPF and getDatePF.
     */
    public String getPollBgnYmdF() {
        return getDatePF(pollBgnYmd);
    }
    
    public Date getPollEndYmd() {
        return pollEndYmd;
    }
    
    public String getPollEndYmdF() {
        return getDatePF(pollEndYmd);
    }
    
    public String getIpdupYn() {
        return ipdupYn;
    }
    
    public String getUpdUserId() {
        return updUserId;
    }
    
    public Date getUpdDatim() {
        return updDatim;
    }
    
    /**
     * updDatim has two text forms: this one uses getDatimPF, and getUpdDatimSF uses getDatePF, the
     * helper also used for the poll dates.
     */
    public String getUpdDatimF() {
        return getDatimPF(updDatim);
    }

    public String getUpdDatimSF() {
        return getDatePF(updDatim);
    }

	public void setBoardId(String value) {
        this.boardId = value;
    }

    public void setPollBgnYmd(Date value) {
        this.pollBgnYmd = value;
    }

    public void setPollEndYmd(Date value) {
        this.pollEndYmd = value;
    }
    
    public void setIpdupYn(String value) {
    	this.ipdupYn = value;
    }

    public void setUpdUserId(String value) {
        this.updUserId = value;
    }

    public void setUpdDatim(Date value) {
        this.updDatim = value;
    }
    
}
