/*
 * Holds the request parameters for a bulletin-board post command and checks them before use.
 * validate() reads the command from the base form, the board and post ids, and the raw
 * pipe-separated file and poll strings, then replaces them with BltnFileVO and BltnPollVO lists,
 * markup-stripped subject, content and nickname, and the client IP. Those derived fields are only
 * filled once validate() has run, so every setter it reads must be called first. Some getters add
 * defaults: a blank or "-1" category becomes null, and blank top-tag and secret flags become "N".
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.Util;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.util.HttpUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BulletinForm extends BaseForm {

	private static Log logger = LogFactory.getLog(BulletinForm.class);

	private String boardId;						// 게시판ID
	private String bltnNo;						// 게시물번호
	private String bltnGid;						// 게시물GID
	private String cateId;						// Category ID
	private String userId;						// 사용자ID
	private String userPass;					// 사용자Password
	private String confirmPass;					// 사용자Password확인
	private String userNick;					// 사용자 닉네임
	private String userIp;						// 사용자IP
	private String anonFlag;					// 익명여부
	private String bltnBestLevel;				// 게시물중요도
	private String bltnTopTag;					// 상단고정
	private String bltnSecretYn;				// 비밀글
	private int betPnt;							// 베팅포인트
	private String bltnBgnYmd;					// 게시물게시시작일자
	private String bltnEndYmd;					// 게시물게시종료일자
	private String subBoardId;					// 게시물이동게시판ID
	private String bltnSubj;					// 게시물제목
	private String bltnCntt;					// 게시물내용
	private String bltnPermitYn;				// 게시물승인
	private String cmpBrdId;					// 비교게시판ID
	private String rtnURI;						// 반환URI

	// File-Related Properties
	private String fileName;					// 첨부파일명(해당레벨)
	/**
	 * Parallel to fileName: each "|"-separated token lines up by position with a file name token,
	 * one token per attached file.
	 */
	private String fileMask;					// 마스크첨부파일명(해당레벨)
	private String fileSize;					// 첨부파일크기(해당레벨)
	/**
	 * Set by validate() to the number of file-name tokens, even when the mask or size counts
	 * differ and no fileList is built.
	 */
	private int fileCnt;						// 첨부파일건수

	// Poll-Related Properties
	private String pollCntt;					// 투표항목내용(해당레벨)
	/**
	 * Tokens line up by position with the "|"-separated pollCntt tokens and are only used when
	 * both token counts are equal.
	 */
	private String pollMask;					// 마스크투표항목(해당레벨)

	// List Type Property
	private ArrayList fileList;					// 첨부파일명(ArrayList)
	private ArrayList memoList;					// 메모내용(ArrayList)
	private ArrayList pollList;					// 투표항목(ArrayList)

	// 최상위 답변
	private String onlyReplYn;					// 최상위 답변글만 보기(답변글하고만 상관있음)
	private String onlyMemoYn;					// 메모글만 보기
	private String wallUserId;					// 담벼락사용자ID

	// Access-Control Property
	private String ableListGrade;
	private String ableListRole;
	private String ableListGroup;
	private String ableReadGrade;
	private String ableReadRole;
	private String ableReadGroup;
	private String accSetInfo;



	// Property Getter Methods
	public String getBoardId() { return this.boardId; }
	public String getBltnNo() { return this.bltnNo; }
	public String getBltnGid() { return this.bltnGid; }
	/**
	 * Normalises the "no category" cases to null: null, "" and "-1" all give null, while "12" is
	 * returned as "12".
	 */
	public String getCateId() { return this.cateId==null||this.cateId.length()==0||"-1".equals(this.cateId)?null:this.cateId; }
	public String getUserId() { return this.userId; }
	public String getUserPass() { return this.userPass; }
	public String getConfirmPass() { return this.confirmPass; }
	public String getUserNick() { return this.userNick; }
	public String getUserIp() { return this.userIp; }
	public String getAnonFlag() { return this.anonFlag; }
	public String getBltnBestLevel() { return this.bltnBestLevel; }
	/**
	 * Only a null or empty value is replaced by "N"; any other stored value is returned unchanged.
	 */
	public String getBltnTopTag() { return (ValidateUtil.isEmpty(this.bltnTopTag))?"N":this.bltnTopTag; }
	public String getBltnSecretYn() { return (ValidateUtil.isEmpty(this.bltnSecretYn))?"N":this.bltnSecretYn; }
	public int getBetPnt() { return this.betPnt; }
	public String getBltnBgnYmd() { return this.bltnBgnYmd; }
	/**
	 * The raw getter returns the digits-only form stored by the setter, and this variant passes it
	 * through FormatUtil.string2DatePF for display.
	 */
	public String getBltnBgnYmdPF() { return FormatUtil.string2DatePF(this.bltnBgnYmd); }
	public String getBltnEndYmd() { return this.bltnEndYmd; }
	public String getBltnEndYmdPF() { return FormatUtil.string2DatePF(this.bltnEndYmd); }
	public String getSubBoardId() { return this.subBoardId; }
	public String getBltnSubj() { return this.bltnSubj; }
	public String getBltnCntt() { return this.bltnCntt; }
	public String getCmpBrdId() { return this.cmpBrdId; }
	public String getRtnURI() { return this.rtnURI; }
	public int getFileCnt() { return this.fileCnt; }
	public String getPollCntt() { return this.pollCntt; }
	public String getPollMask() { return this.pollMask; }
	public ArrayList getFileList() { return this.fileList; }
	public ArrayList getMemoList() { return this.memoList; }
	public ArrayList getPollList() { return this.pollList; }
	public String getOnlyReplYn() { return this.onlyReplYn; }
	public String getOnlyMemoYn() { return this.onlyMemoYn; }
	public String getWallUserId() { return this.wallUserId; }
	public String getAbleListGrade() { return ableListGrade; }
	public String getAbleListGroup() { return ableListGroup; }
	public String getAbleListRole() { return ableListRole; }
	public String getAbleReadGrade() { return ableReadGrade; }
	public String getAbleReadGroup() { return ableReadGroup; }
	public String getAbleReadRole() { return ableReadRole; }
	public String getAccSetInfo() { return accSetInfo; }
	// Property Setter Methods
	public void setBoardId(String value) { this.boardId = value; }
	public void setBltnNo(String value) { this.bltnNo = value; }
	/**
	 * Takes the request and board rather than a value. A board of type "D" gets a GID derived from
	 * the request by the BltnGidMapperMngr singleton, and every other board type gets the fixed
	 * "EB". brdVO must be non-null.
	 */
	public void setBltnGid(HttpServletRequest request, BoardVO brdVO) throws Exception {
		if ("D".equals(brdVO.getBoardType()))
			this.bltnGid = BltnGidMapperMngr.getInst().getBltnGid(request);
		else
			this.bltnGid = "EB";
	}
	public void setCateId(String value) { this.cateId = value; }
	public void setUserId(String value) { this.userId = value; }
	public void setUserPass(String value) { this.userPass = value; }
	public void setConfirmPass(String value) { this.confirmPass = value; }
	public void setUserNick(String value) { this.userNick = value; }
	public void setUserIp(String value) { this.userIp = value; }
	public void setAnonFlag(String value) { this.anonFlag = value; }
	public void setBltnBestLevel(String value) { this.bltnBestLevel = value; }
	public void setBltnTopTag(String value) {this.bltnTopTag = value; }
	public void setBltnSecretYn(String value) { this.bltnSecretYn = value; }
	public void setBetPnt(int value) { this.betPnt = value;}
	/**
	 * FormatUtil.discardNonNum strips non-digit characters, so a date typed with separators is
	 * stored as digits only.
	 */
	public void setBltnBgnYmd(String value) { this.bltnBgnYmd = FormatUtil.discardNonNum(value); }
	public void setBltnEndYmd(String value) { this.bltnEndYmd = FormatUtil.discardNonNum(value); }
	public void setSubBoardId(String value) { this.subBoardId = value; }
	public void setBltnSubj(String value) { this.bltnSubj = value; }
	public void setBltnCntt(String value) { this.bltnCntt = value; }
	public void setCmpBrdId(String value) { this.cmpBrdId = value; }
	public void setRtnURI(String value) { this.rtnURI = value; }
	public void setFileName(String value) { this.fileName = value; }
	public void setFileMask(String value) { this.fileMask = value; }
	public void setFileSize(String value) { this.fileSize = value; }
	public void setPollCntt(String value) { this.pollCntt = value; }
	public void setPollMask(String value) { this.pollMask = value; }
	public void setFileList(ArrayList value) { this.fileList = value; }
	public void setMemoList(ArrayList value) { this.memoList = value; }
	public void setPollList(ArrayList value) { this.pollList = value; }
	public void setOnlyReplYn(String value) { this.onlyReplYn = value; }
	public void setOnlyMemoYn(String value) { this.onlyMemoYn = value; }
	public void setWallUserId(String value) { this.wallUserId = value; }
	public void setAbleListGrade(String value) { this.ableListGrade = value; }
	public void setAbleListGroup(String value) { this.ableListGroup = value; }
	public void setAbleListRole(String value) { this.ableListRole = value; }
	public void setAbleReadGrade(String value) { this.ableReadGrade = value; }
	public void setAbleReadGroup(String value) { this.ableReadGroup = value; }
	public void setAbleReadRole(String value) { this.ableReadRole = value; }
	public void setAccSetInfo(String value) { this.accSetInfo = value; }





	// Context-Associated Property
	private Map loginInfo;						// 로그인정보
	private CodeBundle cdBundle;				// 코드Bundle
	private MultiResourceBundle mrBundle;		// 텍스트Bundle
	/**
	 * validate() works from its own request parameter, not from this field.
	 */
	private HttpServletRequest request;			// HttpServletRequest

	// Property Getter Methods
	public Map getLoginInfo() { return this.loginInfo; }
	public CodeBundle getCdBundle() { return this.cdBundle; }
	public MultiResourceBundle getMrBundle() { return this.mrBundle; }
	public HttpServletRequest getRequest() { return this.request; }

	// Property Setter Methods
	public void setLoginInfo(Map value) { this.loginInfo = value; }
	public void setCdBundle(CodeBundle value) { this.cdBundle = value; }
	public void setMrBundle(MultiResourceBundle value) { this.mrBundle = value; }
	public void setRequest(HttpServletRequest value) { this.request = value; }

	/**
	 * Runs its checks in a fixed order and throws a BaseException carrying a message key at the
	 * first failure, so later steps can rely on the earlier ones. For WRITE, MODIFY and REPLY it
	 * also rewrites fields: it sanitises subject and content, builds fileList and pollList, and
	 * sets userIp.
	 */
	public void validate(HttpServletRequest request) throws BaseException {
		BltnFileVO bltnFileVO = null;

		//	필수 입력사항 체크
		if(this.boardId == null) {
			throw new BaseException("eb.error.boardId.required");
		}

		if(!ValidateUtil.validateAllowChar(this.boardId)) {
			throw new BaseException("eb.error.boardId.invalid");
		}

		// bltnNo may carry several post numbers separated by ";". A value made only of separators
		// yields no tokens and passes.
		if(this.bltnNo != null) {
			StringTokenizer stnz = new StringTokenizer(this.bltnNo, ";");
			if(stnz.countTokens() > 0) {
				String tmp = "";

				while(stnz.hasMoreTokens()) {
					tmp = stnz.nextToken();
					// Each token must be all digits and 13 or 14 characters long, so a 13-digit
					// token passes and a 12-digit one is rejected.
					if(!ValidateUtil.validateNumber(tmp) || ((tmp.length() != 13) && (tmp.length() != 14))) {
						throw new BaseException("eb.error.bltnNo.invalid");
					}
				}
			}
		}

		// Only these four commands are accepted, and anything else is rejected before the password
		// check.
		if(!"WRITE".equals(this.getCmd()) && !"MODIFY".equals(this.getCmd())
			&& !"REPLY".equals(this.getCmd()) && !"DELETE".equals(this.getCmd())) {
			throw new BaseException("eb.error.parameter.invalid");
		}

		// A caller who is not logged in must send a password for all four commands, DELETE
		// included.
		if(!SecurityMngr.isLogin(request) && ValidateUtil.isEmpty(userPass)) {
			throw new BaseException("eb.error.userPass.required");
		}

		// DELETE skips everything below, so after the checks above it ends validation with no
		// further field changes.
		if("WRITE".equals(this.getCmd()) || "MODIFY".equals(this.getCmd()) || "REPLY".equals(this.getCmd())) {
			if(ValidateUtil.isEmpty(bltnSubj)) {
				throw new BaseException("eb.error.bltnSubj.required");
			}

			if(ValidateUtil.isEmpty(bltnCntt)) {
				throw new BaseException("eb.error.bltnCntt.required");
			}

			// This is the first sanitising pass. The iframe and script removal near the end runs
			// on the already-filtered text.
			bltnSubj = Util.htmlTagXSS(bltnSubj);
			bltnCntt = Util.htmlTagXSS(bltnCntt);

			// All three strings must be non-empty. Otherwise fileCnt and fileList keep whatever
			// values they already held.
			if(!ValidateUtil.isEmpty(fileName) && !ValidateUtil.isEmpty(fileMask) &&
					!ValidateUtil.isEmpty(fileSize)) {
				StringTokenizer stnzName = new StringTokenizer(fileName, "|");
				StringTokenizer stnzMask = new StringTokenizer(fileMask, "|");
				StringTokenizer stnzSize = new StringTokenizer(fileSize, "|");

				// For example, "a.txt|b.txt" gives 2.
				fileCnt = stnzName.countTokens();

				// 파일명, 마스크, 크기의 개수가 모두 같을 때만 목록을 만든다
				if(fileCnt > 0) {
					// For example, names "a|b", masks "x" and sizes "10|20" leave fileCnt at 2 and
					// build no list. fileList stays as it was, which is null by default.
					if((fileCnt != stnzMask.countTokens()) ||
							(fileCnt != stnzSize.countTokens())) {

					} else {
						int size = 0;

						fileList = new ArrayList();

						while(stnzName.hasMoreTokens()) {
							bltnFileVO = new BltnFileVO();
							bltnFileVO.setFileName(stnzName.nextToken());
							bltnFileVO.setFileMask(stnzMask.nextToken());

							try {
								// A size token that is not an integer becomes 0 instead of failing
								// validation, so "12k" is stored as 0.
								size = Integer.parseInt(stnzSize.nextToken());
							} catch(NumberFormatException nfe) { 
								size = 0; 
							}

							bltnFileVO.setFileSize(size);

							fileList.add(bltnFileVO);
						}
					}
				}
			}

			if(!ValidateUtil.isEmpty(pollCntt)) {
				StringTokenizer stnzPollCntt = new StringTokenizer(pollCntt, "|");
				// A StringTokenizer is built on pollMask, so pollMask must be non-null whenever
				// pollCntt is non-empty.
				StringTokenizer stnzPollMask = new StringTokenizer(pollMask, "|");
				int cntPollToken = stnzPollCntt.countTokens();

				if(cntPollToken > 0) {
					// A non-empty poll string always replaces any earlier pollList.
					pollList = new ArrayList();

					boolean matchPollMask = false;

					// Masks are applied only when the two counts agree. With three items and two
					// masks, no item gets a mask.
					if(cntPollToken == stnzPollMask.countTokens()) {
						matchPollMask = true;
					}

					BltnPollVO boardPollVO = null;

					while(stnzPollCntt.hasMoreTokens()) {
						boardPollVO = new BltnPollVO();
						boardPollVO.setPollCntt(stnzPollCntt.nextToken());

						// "#"은 마스크 없음을 뜻한다
						if(matchPollMask) {
							String token = stnzPollMask.nextToken();

							if(!"#".equals(token)) {
								boardPollVO.setFileMask(token);
							}
						}

						pollList.add(boardPollVO);
					}
				}
			}

			// Overwrites any submitted userIp with the address HttpUtil reads from the request.
			this.userIp = HttpUtil.getClientIp(request);

			//XSS 차단 처리
			bltnCntt = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(bltnCntt));
			bltnSubj = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(bltnSubj));
			userNick = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(userNick));
		}
	}

	/**
	 * Unlike the top-tag and secret flags, this getter applies no "N" default, so it can return
	 * null.
	 */
	public String getBltnPermitYn() {		return bltnPermitYn;	}

	public void setBltnPermitYn(String bltnPermitYn) {
		this.bltnPermitYn = bltnPermitYn;
	}

}
