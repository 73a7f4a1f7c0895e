/*
 * Holds a board's sender settings for SMS or e-mail. For SMS it keeps database connection details,
 * either a datasource name or a JDBC driver, URL, user and password, plus SQL for building,
 * inserting and counting messages. For mail it keeps the SMTP server, account, sender, subject and
 * body. Every getter except those for updUserId and updDatim passes the stored value through the
 * inherited validate, while the setters keep whatever they receive.
 */
package com.nortedor.enboard.vo;

import java.util.Date;

/**
 * 게시판별 SMSEMail 발송자 정보
 */
public class BoardSnntVO extends BaseVO {
	private String boardId;						//게시판코드
	private String snntKind;					//발송구분(SMS, EMail)
	/**
	 * Both the datasource name and the four smsJdbc connection fields are stored side by side; the
	 * VO picks neither, leaving the choice to whoever reads them.
	 */
	private String smsDatasource;				//DATASOURCE명(context.xml에 JNDI명으로 등록)
	private String smsJdbcDriver;				//JDBC 드라이버명
	private String smsJdbcUrl;					//JDBC접속경로(host/dbname)
	private String smsJdbcUser;					//JDBC접속자ID
	private String smsJdbcPass;					//JDBC접속자Password
	private String smsCnttSql;					//문자메시지 발송내용을 생성하기 위한 SQL
	private String smsInsSql;					//문자전송을 위한 INSERT SQL
	private String smsCntSql;					//발송문자건수 SQL
	private String emailSvrAddr;				//E-mail발송 SMTP서버명(Port명 포함)
	private String emailUser;					//E-mail사용자ID
	private String emailPass;					//E-mail사용자Password
	private String emailSenderId;				//E-mail발송자ID
	private String emailSubj;					//E-mail 제목
	private String emailCntt;					//E-mail 내용
	private String updUserId;					//수정자ID
	private Date updDatim;						//수정일자

	/**
	 * Validation happens on each read, not on set: the field keeps the raw input and this getter
	 * wraps it in the inherited validate.
	 */
	public String getBoardId() { return validate(boardId); }

	public String getSnntKind() { return validate(snntKind); }

	public String getSmsDatasource() { return validate(smsDatasource); }
	public String getSmsJdbcDriver() { return validate(smsJdbcDriver); }
	public String getSmsJdbcUrl() { return validate(smsJdbcUrl); }
	public String getSmsJdbcUser() { return validate(smsJdbcUser); }
	public String getSmsJdbcPass() { return validate(smsJdbcPass); }
	public String getSmsCnttSql() { return validate(smsCnttSql); }
	public String getSmsInsSql() { return validate(smsInsSql); }
	public String getSmsCntSql() { return validate(smsCntSql); }

	public String getEmailSvrAddr() { return validate(emailSvrAddr); }
	public String getEmailUser() { return validate(emailUser); }
	public String getEmailPass() { return validate(emailPass); }
	public String getEmailSenderId() { return validate(emailSenderId); }
	public String getEmailSubj() { return validate(emailSubj); }
	public String getEmailCntt() { return validate(emailCntt); }

	/**
	 * These two are returned raw, without validate, so a null updUserId or updDatim reaches the
	 * caller as null.
	 */
	public String getUpdUserId() { return updUserId; }
	public Date getUpdDatim() { return updDatim; }

	public void setBoardId(String value) { this.boardId = value; }

	public void setSnntKind(String value) {this.snntKind = value; }

	public void setSmsDatasource(String value) { this.smsDatasource = value; }
	public void setSmsJdbcDriver(String value) { this.smsJdbcDriver = value; }
	public void setSmsJdbcUrl(String value) { this.smsJdbcUrl = value; }
	public void setSmsJdbcUser(String value) { this.smsJdbcUser = value; }
	public void setSmsJdbcPass(String value) { this.smsJdbcPass = value; }
	public void setSmsCnttSql(String value) { this.smsCnttSql = value; }
	public void setSmsInsSql(String value) { this.smsInsSql = value; }
	public void setSmsCntSql(String value) { this.smsCntSql = value; }

	public void setEmailSvrAddr(String value) { this.emailSvrAddr = value; }
	public void setEmailUser(String value) { this.emailUser = value; }
	public void setEmailPass(String value) { this.emailPass = value; }
	public void setEmailSenderId(String value) { this.emailSenderId = value; }
	public void setEmailSubj(String value) { this.emailSubj = value; }
	public void setEmailCntt(String value) { this.emailCntt = value; }

	public void setUpdUserId(String value) { this.updUserId = value; }
	public void setUpdDatim(Date value) { this.updDatim = value; }



}
