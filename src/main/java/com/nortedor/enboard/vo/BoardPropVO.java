/*
 * Holds one board's property settings, several of them delimited strings, and turns two of those
 * strings into lookup structures as they are set. setEvalLevel parses comma-separated "code=name"
 * pairs into a list of CodebaseVO, and setBestLimit parses comma-separated "key=value" pairs into
 * a map. The parsed forms have getters but no setters, so only those two setters change them. Some
 * getters pass the raw value through the inherited validate or replace; the rest return the field
 * as stored.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 게시판 속성정보
 */
public class BoardPropVO  extends BaseVO {
	private String boardId;						//게시판ID
	private String bltnAccGrades;				//게시물접근권한
	private int inputTerm;						//게시물입력조건
	private String evalLevel;					//콤마(",")로 구분	모아서 EvalLevelList로 변경
	private String bestLimit;					//콤마(",")로 구분	TotRec=값,CmntCnt=값,Read=값,AddDt=값,Prop1=값,Prop2=값,Prop3=값,Date=값,Rcmd=
	private String extMask;						//콤마(",")로 구분
	private String badExtMask;					//콤마(",")로 구분
	private String acceptIp;					//콤마(",")로 구분
	private String acceptId;					//콤마(",")로 구분
	private String badIp;						//콤마(",")로 구분
	private String badId;						//콤마(",")로 구분

	private String badNick;						//Pipe("|")로 구분
	private String badNickYn;					//금지닉네임사용여부

	private String badCntt;						//Pipe("|")로 구분
	private String badCnttYn;					//금지어사용여부
	private String badCnttCommon;				//Pipe("|")로 구분
	private String updUserId;					//수정자ID
	private Date updDatim;						//수정일자

	private String langKnd;						//언어종류
	private long limitSize;

	/**
	 * Filled only by setEvalLevel, with CodebaseVO elements in the order the pairs appear; null
	 * until a non-empty evalLevel is set.
	 */
	private List evalLevelList;					//evalLevel의 "코드=코드명" 목록
	private Map bestLimitMap;					//bestLimit의 "키=값" 목록. Key로 검색한다.

	public String getBoardId() { return boardId; }
	public String getBltnAccGrades() { return bltnAccGrades; }
	public int getInputTerm() { return inputTerm; }
	public String getEvalLevel() { return validate(evalLevel); }
	public String getBestLimit() { return validate(bestLimit); }
	public String getExtMask() { return extMask; }
	public String getBadExtMask() { return badExtMask; }
	public String getAcceptIp() { return acceptIp; }
	public String getAcceptId() { return acceptId; }
	public String getBadIp() { return validate(badIp); }
	public String getBadId() { return validate(badId); }

	public String getBadNick() { return validate(badNick); }
	/**
	 * Unlike getBadNick, this passes the raw value to the inherited replace with "\r\n" as the
	 * target and "" as the replacement, not to validate; getBadCnttDflt and getBadCnttCommonDflt
	 * do the same for their fields.
	 */
	public String getBadNickDflt() { return replace(badNick, "\r\n", ""); }

	public String getBadCntt() { return validate(badCntt); }
	public String getBadCnttDflt() { return replace(badCntt, "\r\n", ""); }

	public String getBadNickYn() { return badNickYn; }

	public String getBadCnttYn() { return badCnttYn; }
	public String getBadCnttCommon() { return badCnttCommon; }
	public String getBadCnttCommonDflt() { return replace(badCnttCommon, "\r\n", ""); }

	public String getUpdUserId() { return updUserId; }
	public Date getUpdDatim() { return updDatim; }
	public String getLangKnd() { return langKnd; }
	public long getLimitSize() {
		return limitSize;
	}

	public List getEvalLevelList() {
		return evalLevelList;
	}
	/**
	 * Returns the map held by the VO itself, not a copy, so a caller's edits are seen by later
	 * readers.
	 */
	public Map getBestLimitMap() {
		return bestLimitMap;
	}

	public void setBoardId(String value) { this.boardId = value; }
	public void setBltnAccGrades(String value) { this.bltnAccGrades = value; }
	public void setInputTerm(int value) { this.inputTerm = value; }
	/**
	 * Stores the raw string and rebuilds evalLevelList from it; when ValidateUtil.isEmpty holds
	 * for the value, the list from an earlier call, or null, is left as it was.
	 */
	public void setEvalLevel(String value) {
		this.evalLevel = value;

		if (!ValidateUtil.isEmpty(this.evalLevel)) {
			StringTokenizer stnz = new StringTokenizer(this.evalLevel, ",");
			int counts = stnz.countTokens();
			String token = null;
			int pos = 0;
			CodebaseVO cdVO = null;
			List evalLevalList = new ArrayList();
			// StringTokenizer drops empty tokens, so "1=Low,,2=High" counts as two tokens.
			for (int i = 0; i < counts; i++) {
	            token = stnz.nextToken();
	            // Splits at the first '=': "1=Low" gives code "1" and name "Low", "3=a=b" gives
	            // code "3" and name "a=b"; a token with no '=' is skipped.
	            if ((pos = token.indexOf('=')) != -1) {
	            	cdVO = new CodebaseVO();
	    			cdVO.setCode(token.substring(0, pos));
	    			cdVO.setCodeName(token.substring(pos + 1));
	            	evalLevalList.add(cdVO);
	            }
			}

			this.evalLevelList = evalLevalList;
		}
	}
	/**
	 * Same parsing as setEvalLevel but into a HashMap: "TotRec=10,Read=5" maps TotRec to "10" and
	 * Read to "5". Values stay strings, a repeated key keeps its last value, and empty input
	 * leaves the earlier map in place.
	 */
	public void setBestLimit(String value) {
		this.bestLimit = value;

		if (!ValidateUtil.isEmpty(this.bestLimit)) {
			StringTokenizer stnz = new StringTokenizer(this.bestLimit, ",");
			int counts = stnz.countTokens();
			String token = null;
			int pos = 0;
			Map bestLimitMap = new HashMap();
			for (int i = 0; i < counts; i++) {
	            token = stnz.nextToken();
	            if ((pos = token.indexOf('=')) != -1) {
	            	bestLimitMap.put(token.substring(0, pos), token.substring(pos + 1));
	            }
			}

			this.bestLimitMap = bestLimitMap;
		}
	}
	public void setExtMask(String value) { this.extMask = value; }
	public void setBadExtMask(String value) { this.badExtMask = value; }
	public void setAcceptIp(String value) { this.acceptIp = value; }
	public void setAcceptId(String value) { this.acceptId = value; }
	public void setBadIp(String value) { this.badIp = value; }
	public void setBadId(String value) { this.badId = value; }
	public void setBadNick(String value) { this.badNick = value; }
	public void setBadCntt(String value) { this.badCntt = value; }

	public void setBadNickYn(String value) { this.badNickYn = value; }
	public void setBadCnttYn(String value) { this.badCnttYn = value; }
	public void setBadCnttCommon(String value) { this.badCnttCommon = value; }

	public void setUpdUserId(String value) { this.updUserId = value; }
	public void setUpdDatim(Date value) { this.updDatim = value; }
	public void setLangKnd(String value) { this.langKnd = value; }
	public void setLimitSize(long value) {
		this.limitSize = value;
	}



}
