/*
 * Serves the admin screens and save actions for poll boards: basic poll settings, questions and
 * answers, score-based evaluations, result analysis with an Excel export, and a poll image repair
 * action. Each handler opens its own ConnectionContextForRdbms and passes it to every DAO or
 * mapper call it makes. On exception it rolls back and reports the error as JSON, and it releases
 * the connection in finally. Screen handlers put data into request attributes or the model and
 * return a skin-specific view, while save handlers write a JSON success response instead. Board
 * metadata comes from the injected cache, and setPollBasic resets a board's cache entry after its
 * commit.
 */
package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.AdminException;
import com.nortedor.enboard.form.AdminBoardForm;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enboard.integrate.BltnGidMapper;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.Constants;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnPollEvalVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.PollPropVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.domain.EnviewDomainManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.servlet.ModelAndView;

public class AdminPollController extends BaseController {

	/**
	 * Injected through setCacheMngr. The poll settings, question, evaluation and result handlers
	 * use it to load boards, and setPollBasic uses it to reset a board's entry, so it must be set
	 * before those handlers are called.
	 */
	CacheMngr cacheMngr;
	/**
	 * The three DAOs are looked up by key from DAOFactory when the controller is constructed and
	 * are shared by all requests. No connection is held here; each call receives the connection of
	 * the current handler.
	 */
	AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
	BoardDAO boardDAO = (BoardDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
	SecurityDAO securityDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
	
	/**
	 * 게시판 어드민 화면(Main)
	 */
	public ModelAndView uiInit(HttpServletRequest request, HttpServletResponse response)
	throws AdminException {
		
		// The model carries the admin skin name, the language code list and the domain list. A
		// failure in either lookup is wrapped in AdminException rather than answered as JSON,
		// unlike the other handlers.
		Map model = new HashMap();
		model.put("board.admin.skin", getAdminSkin());
		
		try {
			// 설문게시판 공통 코드_105　사용자 화면언어
			model.put("langList", getCDBun(request).getCodes("PT", "105", 1, true));
			// 게시판 도메인 리스트
			EnviewDomainManager evDomainMngr = (EnviewDomainManager) Enview.getComponentManager().getComponent("com.nortedor.enview.domain.EnviewDomainManager");
			// The domain manager is fetched by its component name from Enview's component manager
			// on every call, not cached in a field.
			model.put("domainList", evDomainMngr.getDomainList());
		} catch (Exception e) {
			throw new AdminException(e);
		}			
		
		// The view name is fixed here, while the other screens build theirs from the admin skin.
		return new ModelAndView("admin/admin_poll", model);
	}
	
	/**
	 * 설문기본정보 화면
	 * 1) 생성/수정 (파라미터로 boardId 이 있을 경우만 수정)
	 * 2) 스킨 리스트
	 * 3) 공통코드 관련
	 */
	public ModelAndView uiPollPollMng(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		try {
			// Every handler creates its connection context the same way. Commit, rollback on
			// exception and release in finally follow the same pattern throughout.
			connCtxt = new ConnectionContextForRdbms(true);
			
			apForm.setCDBun(getCDBun(request));
			apForm.setMRBun(getMRBun(request));
			
			// Defaults for a new poll: begin and end dates are both the current date until the
			// admin edits them.
			PollPropVO pollPropVO = new PollPropVO();
			pollPropVO.setPollBgnYmd(new Date(System.currentTimeMillis()));
			pollPropVO.setPollEndYmd(new Date(System.currentTimeMillis()));
			BoardVO boardVO = null;
			// A non-empty boardId switches to edit mode: the stored properties replace the
			// defaults and cmd becomes UPD. Without it, cmd is INIT and boardVO stays null.
			if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {
				pollPropVO = adminDAO.getPollProp(apForm.getBoardId(), connCtxt);
				boardVO = cacheMngr.getBoard(apForm.getBoardId(), getLocale(request));
				apForm.setCmd("UPD"); // 수정
			} else {
				apForm.setCmd("INIT"); // 신규생성
			}
			
			request.setAttribute("boardVO", boardVO);
			request.setAttribute("pollPropVO", pollPropVO);
			
			CodebaseVO cdVO = null;
			String[] filelist = null;
			ArrayList fileList = new ArrayList();
	        
			// Skin choices are the entry names of the skin folder inside the deployed web
			// application, read from disk on each request.
			String skinPath = getServletContext().getRealPath("/WEB-INF/apps/enboard/WEB-INF/view/board/skin");
		    File file = new File(skinPath);
		    filelist = file.list();
		    
		    for (int i=0; i<filelist.length; i++) {
		    	// Names starting with "cafe." are left out, so a folder "basic" is offered but
		    	// "cafe.basic" is not. Each kept name serves as both code and label.
		    	if ( filelist[i].startsWith("cafe.") == false ) {
		    		cdVO = new CodebaseVO();
		    		cdVO.setCode(filelist[i]);
		    		cdVO.setCodeName(filelist[i]);
		    		fileList.add(cdVO);
		    	}
		    }
			request.setAttribute("fileList", fileList);			
			// 설문게시판 공통 코드_010　Active
			request.setAttribute("activeList", apForm.getCDBun().getCodes("PT", "010", 1, 0, false));
			// 설문게시판 공통 코드_024　다중 설문질문 구분
			model.put("radioList", getCDBun(request).getCodes("PT", "024", 1, 0, false));
			
			request.setAttribute("apForm", apForm);
			
			// Only reads happened, but the commit still closes the unit of work opened above.
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			// On failure the error is turned into the error view returned here, so the normal view
			// below is never reached.
			return processExAndJSonErrorViewReturn(request, response, e, apForm);
		} finally {
			release(connCtxt);
		}
		
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiPollPollMng", model);
	}
	
	/**
	 * 설문기본정보 저장
	 * 1) 생성/수정 (파라미터로 boardId 이 있을 경우만 수정)
	 */
	public void setPollBasic(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			// The DAO receives only the form and the connection, so locale, login id and upload
			// path are copied onto the form before the save.
			apForm.setLangKnd(getLocale(request));
			apForm.setUpdUserId(SecurityMngr.getLoginId(request));
			apForm.setUploadPath(BltnPollVO.getUploadPath(request));
			// 설문정보 생성 및 수정
			adminDAO.setPollBasic(apForm, connCtxt);
			connCtxt.commit();
			
			// The cache reset runs only after the commit succeeded, so a failed save leaves the
			// cache as it was. It is keyed by cmd "1" and the saved board id.
			Map cmdMap = new HashMap();
			cmdMap.put("cmd", String.valueOf(1));
			cmdMap.put("boardId", apForm.getBoardId());
			cacheMngr.reset(cmdMap);			
			
			// An empty buffer gives a success response with no extra data fields.
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			// The error is written as JSON and the method returns; finally still releases the
			// connection.
			processExAndJSonResponse(request, response, e, apForm);			
			return;
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 설문문항관리 화면
	 * 1) 설문문항 리스트
	 * 2) 설문문항 수정(답변항목 포함)
	 */
	public ModelAndView uiPollQstnMng(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			apForm.setCDBun(getCDBun(request));
			apForm.setMRBun(getMRBun(request));
			
			// The board is loaded from the cache for every view, before the view value is checked.
			BoardVO boardVO = cacheMngr.getBoard(apForm.getBoardId(), getLocale(request));
			model.put("boardVO", boardVO);
			
			// A missing or empty view falls back to the question list.
			if ( apForm.getView() == null || "".equals(apForm.getView()) ) {
				apForm.setView("listQ");
			}
			
			// Three views share this handler: listQ, editQ and editA. Any other value sets only
			// boardVO and apForm.
			if ( "listQ".equals(apForm.getView()) ) { // 설문문항 리스트			
				List pollQList = null;
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {
					// 설문문항 리스트
					pollQList = (ArrayList)adminDAO.getAllPollQs(apForm.getBoardId(), connCtxt);
				}
				// pollQList stays null when boardId is empty, and the view receives null rather
				// than an empty list.
				request.setAttribute("pollQList", pollQList);
			} else if ( "editQ".equals(apForm.getView()) ) { // 설문문항 수정
				BulletinVO bltnVO = new BulletinVO();
				// When boardId or bltnNo is missing, the empty BulletinVO is sent, for entering a
				// new question. If the DAO finds nothing, null is sent instead and no answer list
				// is loaded.
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) && !ValidateUtil.isEmpty(apForm.getBltnNo()) ) {
					// 설문문항
					bltnVO = adminDAO.getPollQuestion(apForm.getBoardId(), apForm.getBltnNo(), connCtxt);
					if ( bltnVO != null ) {
						// 답변항목 리스트
						bltnVO.setPollList((ArrayList)adminDAO.getAllPollAs(apForm.getBoardId(), apForm.getBltnNo(), connCtxt));
					}
				}
				request.setAttribute("bltnVO", bltnVO);
			} else if ( "editA".equals(apForm.getView()) ) { // 답변항목 수정
				BltnPollVO bltnPollVO = new BltnPollVO();
				// pollSeq must be positive to load an answer. A value of 0 keeps the empty
				// BltnPollVO for entering a new one.
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) && !ValidateUtil.isEmpty(apForm.getBltnNo()) && apForm.getPollSeq() > 0) {
					// 답변항목
					bltnPollVO = adminDAO.getPollAnswer(apForm.getBoardId(), apForm.getBltnNo(), apForm.getPollSeq(), connCtxt);
				}
				// 공통코드 962
				request.setAttribute("kindList", apForm.getCDBun().getCodes("PT", "962", 1, 0, false));
				// Kind defaults to "A" when null or empty, for both a new answer and a stored
				// answer without a kind.
				if ( bltnPollVO.getPollKind() == null || bltnPollVO.getPollKind().length() == 0 ) {
					bltnPollVO.setPollKind("A"); // 기본값 : 설문항목
				}
				request.setAttribute("bltnPollVO", bltnPollVO);
			}
			
			request.setAttribute("apForm", apForm);
			
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, apForm);
		} finally {
			release(connCtxt);
		}
		
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiPollQstnMng", model);
	}

	/**
	 * 설문문항관리 저장
	 * 1) listQ : 설문문항 등록, 수정, 삭제
	 * 2) editQ : 답변항목 등록, 수정, 삭제 및 설문 복사
	 */
	public void setPollQA(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			apForm.setLangKnd(getLocale(request));
			apForm.setUpdUserId(SecurityMngr.getLoginId(request));
			
			// Dispatch by view and act: listQ with ins, upd or del goes to setPollQuestion. editQ
			// with the same acts goes to setPollAnswer, and editQ with dup goes to
			// setPollQuestion.
			if ( "listQ".equals(apForm.getView()) ) {
				if ( "ins".equals(apForm.getAct()) || "upd".equals(apForm.getAct()) || "del".equals(apForm.getAct()) ) {
					adminDAO.setPollQuestion(apForm, connCtxt);
				}			
			} else if ( "editQ".equals(apForm.getView()) ) {
				if ( "ins".equals(apForm.getAct()) || "upd".equals(apForm.getAct()) || "del".equals(apForm.getAct()) ) {
					adminDAO.setPollAnswer(apForm, connCtxt);
				} else if ( "dup".equals(apForm.getAct()) ) {
					// Only the dup action sets the upload path on the form before calling the DAO.
					apForm.setUploadPath(BltnPollVO.getUploadPath(request));
					adminDAO.setPollQuestion(apForm, connCtxt);
				}
			}
			// The commit and success response also happen when the view and act pair matched
			// nothing, in which case nothing was written.
			connCtxt.commit();
			
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, apForm);
			return;
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 설문평가관리 화면
	 * 1) 전체평가 리스트   
	 * 2) 전체평가 등록 및 수정
	 */
	public ModelAndView uiPollEvalMng(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			// Unlike the question screen, this one also sets the locale on the form before
			// loading.
			apForm.setLangKnd(getLocale(request));
			apForm.setCDBun(getCDBun(request));
			apForm.setMRBun(getMRBun(request));
			
			BoardVO boardVO = cacheMngr.getBoard(apForm.getBoardId(), getLocale(request));
			model.put("boardVO", boardVO);
			
			// A missing or empty view falls back to the evaluation list.
			if ( apForm.getView() == null || "".equals(apForm.getView()) ) {
				apForm.setView("list");
			}
			
			if ( "list".equals(apForm.getView()) ) {
				// 전체평가 리스트			
				List evalList = null;
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {				
					// evalList stays null when boardId is empty.
					evalList = (ArrayList)adminDAO.getPollEvalList(apForm.getBoardId(), connCtxt);
				}
				request.setAttribute("evalList", evalList);
			} else if ( "edit".equals(apForm.getView()) ) {
				// 전체평가 등록 및 수정	
				BltnPollEvalVO bltnPollEvalVO = new BltnPollEvalVO();
				// Without an evalSeq the empty BltnPollEvalVO is sent, for entering a new
				// evaluation; with one, the stored evaluation replaces it.
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) && !ValidateUtil.isEmpty(apForm.getEvalSeq()) ) {
						bltnPollEvalVO = adminDAO.getPollEvalProp(apForm.getBoardId(), apForm.getEvalSeq(), connCtxt);
				}
				request.setAttribute("bltnPollEvalVO", bltnPollEvalVO);
			}
			
			request.setAttribute("apForm", apForm);
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, apForm);
		} finally {
			release(connCtxt);
		}
		
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiPollEvalMng", model);
	}
	
	/**
	 * 설문평가관리 저장
	 * 1) list : 설문평가 등록, 수정, 삭제
	 */
	public void setPollEval(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			apForm.setLangKnd(getLocale(request));
			apForm.setUpdUserId(SecurityMngr.getLoginId(request));
			
			// Only the list view with ins, upd or del reaches the DAO. Other combinations still
			// commit and report success without writing anything.
			if ( "list".equals(apForm.getView()) ) {
				if ( "ins".equals(apForm.getAct()) || "upd".equals(apForm.getAct()) || "del".equals(apForm.getAct()) ) {
					adminDAO.setPollEvalProp(apForm, connCtxt);
				}			
			}
			connCtxt.commit();
			
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, apForm);
			return;
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 설문결과관리 화면
	 * 1) 전체 설문분석   
	 * 2) 개별 설문분석 - 조사 대상자 리스트, 개별 설문분석 보기
	 */
	public ModelAndView uiPollRsltMng(HttpServletRequest request, HttpServletResponse response, AdminPollForm apForm)
	throws AdminException {
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			apForm.setLangKnd(getLocale(request));
			apForm.setCDBun(getCDBun(request));
	  		apForm.setMRBun(getMRBun(request));
			
	  		// An empty view falls back to init, which loads only the board and its poll
	  		// properties.
	  		if ( ValidateUtil.isEmpty( apForm.getView() ) ) {
	  			apForm.setView("init");
	  		}
	  		
			// 1.전체 설문분석
			if ( "init".equals(apForm.getView()) ) {
				PollPropVO pollPropVO = null;
				BoardVO boardVO = null;
				// Without a boardId, both attributes are set to null.
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {
					boardVO = cacheMngr.getBoard(apForm.getBoardId(), apForm.getLangKnd());
					pollPropVO = adminDAO.getPollProp(apForm.getBoardId(), connCtxt);
				}
				request.setAttribute("boardVO", boardVO);
				request.setAttribute("pollPropVO", pollPropVO);
			// 2.전체 설문분석1
			} else if ( "rsltT".equals(apForm.getView()) ) {
				BoardVO boardVO = null;
				List pollRList = null;
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {
					boardVO = cacheMngr.getBoard(apForm.getBoardId(), apForm.getLangKnd());
					BltnGidMapper bgMapper = BltnGidMapperMngr.getInst();
					// The total number of poll targets comes from the mapper and is stored on the
					// board object before the view reads it.
					boardVO.setPollTotTrgt(bgMapper.getPollTrgtCnt(apForm.getBoardId(), connCtxt));
					// Paging defaults apply only when the form sent 0. For example, no paging
					// parameters give page 1 with 10 questions per page.
					if ( apForm.getPageNo() == 0 ) {
						apForm.setPageNo(1);
					}
					if ( apForm.getPageSize() == 0 ) {
						apForm.setPageSize(10);						
					}
					// The total count goes onto the form for the pager, separately from the page
					// of results fetched next.
					int totalRecs = boardDAO.getPollTotalResultCtl(apForm.getBoardId(), connCtxt);
					apForm.setTotalSize(totalRecs);
					pollRList = (ArrayList)boardDAO.getPollTotalResult(apForm.getBoardId(), apForm.getPageNo(), apForm.getPageSize(), connCtxt);
					// The respondent total is read from the first row of the page. An empty page
					// leaves the board's own value unchanged.
					if ( pollRList.size() > 0 ) {
						boardVO.setPollHitSum( ((BulletinVO)pollRList.get(0)).getPollHitSum() );
					}
				}
				request.setAttribute("boardVO", boardVO);
				request.setAttribute("pollRList", pollRList);
			// 3.전체설문분석1-응답자 리스트
			} else if ( "rsltTUP".equals(apForm.getView()) ) {
				List pollJoinUserList = null;
				// This view defaults to page 1 with 5 users per page, and the defaults are applied
				// even when boardId is empty.
				if ( apForm.getPageNo() == 0 ) {
					apForm.setPageNo(1);
				}
				if ( apForm.getPageSize() == 0 ) {
					apForm.setPageSize(5);
				}
				if ( !ValidateUtil.isEmpty(apForm.getBoardId()) ) {
					// Count and page both use the boardId, bltnNo and pollSeq sent on the form.
					int totalRecs = boardDAO.getPollJoinUserCnt(apForm.getBoardId(), apForm.getBltnNo(), apForm.getPollSeq(), connCtxt);
					apForm.setTotalSize(totalRecs);
					pollJoinUserList = (ArrayList)boardDAO.getPollJoinUserList(apForm.getBoardId(), apForm.getBltnNo(), apForm.getPollSeq(), apForm.getPageNo(), apForm.getPageSize(), connCtxt);
				}
				request.setAttribute("pollJoinUserList", pollJoinUserList);
			// 3.개별 설문분석 - 조사 대상자 리스트
			} else if ( "listU".equals(apForm.getView()) ) {
				BoardVO boardVO = cacheMngr.getBoard(apForm.getBoardId(), apForm.getLangKnd());
				// The board's participation type is copied onto the form because the mapper
				// receives only the form and the connection.
				apForm.setPollPartType(boardVO.getPollPartType());
				BltnGidMapper bgMapper = BltnGidMapperMngr.getInst();
				List userList = bgMapper.getUserAdminList(apForm, connCtxt);
				request.setAttribute("userList", userList);
			// 4.개별 설문분석1
			} else if ( "rsltU".equals(apForm.getView()) ) {
				BoardVO brdVO = cacheMngr.getBoard(apForm.getBoardId(), apForm.getLangKnd());
				// The user's answers are looked up from the board and the form, which carries the
				// user to show.
				List pollQList = adminDAO.getPollUserResult(brdVO, apForm, connCtxt);
				request.setAttribute("pollQList", pollQList);
				request.setAttribute("boardVO", brdVO);
				// 평가 합계 및 결과
				if ( "Y".equals(brdVO.getEvalYn()) ) {
					// Score lookups use userId, falling back to userIp when no userId was sent.
					// The remark is then found from the summed points.
					int sumPnt = adminDAO.getPollUserPntSum(brdVO.getBoardRid(), (apForm.getUserId() != null ? apForm.getUserId() : apForm.getUserIp()), connCtxt);
					String evalRemark = adminDAO.getPollEvalRemark(brdVO.getBoardRid(), sumPnt, connCtxt);
					request.setAttribute("sumPnt", sumPnt);
					request.setAttribute("evalRemark", evalRemark);
				}
			// 5.개별 설문분석2 - Excel Export
			} else if ( "rsltX".equals(apForm.getView()) ) {
				BoardVO brdVO = null;
				List pollRList = null;
				if ( apForm.getBoardId() != null && apForm.getBoardId().length() > 0 ) {
					brdVO = cacheMngr.getBoard(apForm.getBoardId(), apForm.getLangKnd());
					BltnGidMapper bgMapper = BltnGidMapperMngr.getInst();
					brdVO.setPollTotTrgt(bgMapper.getPollTrgtCnt(apForm.getBoardId(), connCtxt));
					// This overload takes no page arguments, so the export covers the questions
					// returned by the unpaged query.
					pollRList = (ArrayList)boardDAO.getPollTotalResult(apForm.getBoardId(), connCtxt);
					if ( pollRList.size() > 0 ) {
						brdVO.setPollHitSum( ((BulletinVO)pollRList.get(0)).getPollHitSum() );
					}
					Workbook xssfWorkbook = null;
					Sheet xssfSheet = null;
					Row xssfRow = null;
					Cell xssfCell = null;
					// 1)Excel 형식 선택
					if ( "xls".equals(apForm.getCmd()) ) {
						xssfWorkbook = new HSSFWorkbook();
					} else if ( "xlsx".equals(apForm.getCmd()) ) {
						xssfWorkbook = new XSSFWorkbook();
					}
					// rnum is the next row index on the current sheet; cnum is used only on the
					// second sheet.
					int cnum, rnum = 0; // Row, Column Number
					// 2)Excel Cover Sheet(Total)
					// Sheet생성
					xssfSheet = xssfWorkbook.createSheet("Total");
					// Cell Style : default
					CellStyle cellStyle = xssfWorkbook.createCellStyle();
					//테두리(상)
					cellStyle.setBorderTop(CellStyle.BORDER_THIN);
					//테두리(하)
					cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
					//테두리(좌)
					cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
					//테두리(우)
					cellStyle.setBorderRight(CellStyle.BORDER_THIN);
					// 총계
					xssfRow = xssfSheet.createRow(rnum++);
					xssfCell = xssfRow.createCell(0);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("설문대상자");
					xssfCell = xssfRow.createCell(1);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue(brdVO.getPollTotTrgt());
					xssfRow = xssfSheet.createRow(rnum++);
					xssfCell = xssfRow.createCell(0);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("설문응답자");
					xssfCell = xssfRow.createCell(1);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue(brdVO.getPollHitSum());
					// The third row holds targets minus respondents; for example, 120 targets and
					// 85 respondents give 35 non-respondents.
					xssfRow = xssfSheet.createRow(rnum++);
					xssfCell = xssfRow.createCell(0);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("미응답자");
					xssfCell = xssfRow.createCell(1);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue(brdVO.getPollTotTrgt() - brdVO.getPollHitSum());
					// 평가 항목 제목
					if ( "Y".equals(brdVO.getEvalYn()) ) {
						// One row is skipped as a gap. Rows 0 to 2 hold the counts, row 3 stays
						// empty and the header is row 4, with one evaluation row per result after
						// it.
						rnum++;
						xssfRow = xssfSheet.createRow(rnum++);	
						xssfCell = xssfRow.createCell(0);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue("평가 결과");
						xssfCell = xssfRow.createCell(1);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue("인원");
						// 평가 결과별 명수
						List evalCntList = adminDAO.getPollEvalCntList(brdVO, connCtxt);
						for ( int i=0; i<evalCntList.size(); i++ ) {
							Map evalCnt = (Map)evalCntList.get(i);
							xssfRow = xssfSheet.createRow(rnum++);
							xssfCell = xssfRow.createCell(0);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue((String)evalCnt.get("evalRemark"));
							xssfCell = xssfRow.createCell(1);
							xssfCell.setCellStyle(cellStyle);
							// The count is read through Number, so the cell gets a long whatever
							// numeric type the DAO put in the map.
							xssfCell.setCellValue(((Number)evalCnt.get("evalCnt")).longValue());
						}
					}
					// Row 여백
					rnum++;
					xssfRow = xssfSheet.createRow(rnum++);	
					xssfCell = xssfRow.createCell(0);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("순번");
					xssfCell = xssfRow.createCell(1);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("번호");
					xssfCell = xssfRow.createCell(2);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("배점");
					xssfCell = xssfRow.createCell(3);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("문항");
					xssfCell = xssfRow.createCell(4);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("응답비율");
					xssfCell = xssfRow.createCell(5);
					xssfCell.setCellStyle(cellStyle);
					xssfCell.setCellValue("응답자수");
					for ( int i=0; i<pollRList.size(); i++ ) {
						BulletinVO pollR = (BulletinVO)pollRList.get(i);
						xssfRow = xssfSheet.createRow(rnum++);
						xssfCell = xssfRow.createCell(0);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue(pollR.getBltnGq());
						xssfCell = xssfRow.createCell(1);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue(pollR.getBltnCntt());
						xssfCell = xssfRow.createCell(2);
						xssfCell.setCellStyle(cellStyle);
						xssfCell = xssfRow.createCell(3);
						xssfCell.setCellStyle(cellStyle);
						xssfCell = xssfRow.createCell(4);
						xssfCell.setCellStyle(cellStyle);
						xssfCell = xssfRow.createCell(5);
						xssfCell.setCellStyle(cellStyle);
						// 셀병합
						xssfSheet.addMergedRegion(new CellRangeAddress(rnum-1, rnum-1, 1, 5));
						List pollAs = pollR.getPollList();
						for ( int j=0; j<pollAs.size(); j++ ) {
							BltnPollVO pollA = (BltnPollVO)pollAs.get(j);
							xssfRow = xssfSheet.createRow(rnum++);
							xssfCell = xssfRow.createCell(1);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(pollA.getPollSeq());
							xssfCell = xssfRow.createCell(2);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(pollA.getPollPnt());
							xssfCell = xssfRow.createCell(3);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(pollA.getPollCntt());
							// Rate and hit count are written only for answers of kind "A"; other
							// kinds leave columns 4 and 5 absent on their row.
							if ( "A".equals(pollA.getPollKind()) ) {
								xssfCell = xssfRow.createCell(4);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue(pollA.getPollRate());
								xssfCell = xssfRow.createCell(5);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue(pollA.getPollHit());
							}
						}
					}
					// 컬럼 너비 조정
					for ( int i=0; i<5; i++ ) {
						xssfSheet.autoSizeColumn(i);
						xssfSheet.setColumnWidth(i, (int)(xssfSheet.getColumnWidth(i) * 1.5));				
					}
					// 3)Excel Each Sheet(Each)
					// 설문대상자 Data
					List userList = bgMapper.getUserAdminList(apForm, connCtxt);
					// Sheet생성
					xssfSheet = xssfWorkbook.createSheet("Each");
					// Cell Style
					cellStyle = xssfWorkbook.createCellStyle();
					//테두리(상)
					cellStyle.setBorderTop(CellStyle.BORDER_THIN);
					//테두리(하)
					cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
					//테두리(좌)
					cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
					//테두리(우)
					cellStyle.setBorderRight(CellStyle.BORDER_THIN);
					// Both counters restart for the second sheet.
					cnum = 0;
					rnum = 0;
					String[] values = null;
					boolean isFirst = true;
					for ( int i=0; i<userList.size(); i++ ) {
						CodebaseVO cdVO = (CodebaseVO)userList.get(i);
						// 조회조건에 사용자 아이디 전달
						apForm.setUserId(cdVO.getCode());
						List pollQList = adminDAO.getPollUserResult(brdVO, apForm, connCtxt);
						// The header is built once, from the first user's question count, and
						// every later row is written against it. For example, 2 title columns and
						// 3 questions give id 0, name 1, titles 2 to 3, questions 4 to 6, and
						// score and remark 7 to 8.
						if ( isFirst ) {
							isFirst = false;
							// Header
							xssfRow = xssfSheet.createRow(rnum++);	
							cnum = 0;
							String[] titles = bgMapper.getPollExelColTitles();
							xssfCell = xssfRow.createCell(cnum++);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue("아이디");
							xssfCell = xssfRow.createCell(cnum++);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue("성명");
							// 컬럼의 길이 지정(기본 체크 컬럼)
							xssfSheet.autoSizeColumn(0);
							xssfSheet.autoSizeColumn(1);
							for ( int j=0; j<titles.length; j++ ) {
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue(titles[j]);
								// 컬럼의 길이 지정(배열로 구성되는 컬럼)
								xssfSheet.autoSizeColumn(cnum-1); // cnum-1 as Previous Count
							}
							// 설문문항 내비게이션
							for ( int j=1; j<=pollQList.size(); j++ ) {
								xssfSheet.autoSizeColumn(cnum);
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue("문항"+j);
							}
							// 설문평가관리
							if ( "Y".equals(brdVO.getEvalYn()) ) {
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue("총점");
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue("평가");
							}
						}
						// 개별 설문분석1 - 사용자 기본정보(Row)
						values = bgMapper.getPollExelColValues(apForm, connCtxt);
						xssfRow = xssfSheet.createRow(rnum++);
						// Each user row restarts at column 0 so its cells line up with the header.
						cnum = 0;
						xssfCell = xssfRow.createCell(cnum++);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue(cdVO.getCode());
						xssfCell = xssfRow.createCell(cnum++);
						xssfCell.setCellStyle(cellStyle);
						xssfCell.setCellValue(cdVO.getCodeName());
						for ( int j=0; j<values.length; j++ ) {
							xssfCell = xssfRow.createCell(cnum++);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(values[j]);
						}
						// 설문문항 내비게이션
						for ( int j=0; j<pollQList.size(); j++ ) {
							// Each question takes exactly one cell, so a user's question k always
							// lands under the header for question k.
							BulletinVO pollQ = (BulletinVO)pollQList.get(j);
							// Free-text replies are written in preference to the chosen answer
							// number. If a question has neither, an empty cell is created, so
							// that user's later values, including the evaluation columns, stay
							// under their headers.
							if ( pollQ.getPolledReply() != null && pollQ.getPolledReply().length() > 0 ) {
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue(pollQ.getPolledReply());
							} else if ( pollQ.getPolledSeq() > 0 ) {
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
								xssfCell.setCellValue(pollQ.getPolledSeq());
							} else {
								xssfCell = xssfRow.createCell(cnum++);
								xssfCell.setCellStyle(cellStyle);
							}
						}
						// 설문평가관리
						if ( "Y".equals(brdVO.getEvalYn()) ) {
							// The score sum and remark use the same userId or userIp key as the
							// rsltU view, with the user id just set on the form.
							int sumPnt = adminDAO.getPollUserPntSum(brdVO.getBoardRid(), (apForm.getUserId() != null ? apForm.getUserId() : apForm.getUserIp()), connCtxt);
							String evalRemark = adminDAO.getPollEvalRemark(brdVO.getBoardRid(), sumPnt, connCtxt);
							xssfCell = xssfRow.createCell(cnum++);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(sumPnt);
							xssfCell = xssfRow.createCell(cnum++);
							xssfCell.setCellStyle(cellStyle);
							xssfCell.setCellValue(evalRemark);
						}
					}
					// 컬럼 너비 조정
					for ( int i=0; i<5; i++ ) {
						xssfSheet.autoSizeColumn(i);
						xssfSheet.setColumnWidth(i, (int)(xssfSheet.getColumnWidth(i) * 1.5));				
					}				
					// 엑셀 파일명 지정
					String strClient = request.getHeader("user-agent");
					if (strClient != null && strClient.indexOf("MSIE 5.5") != -1) {
						response.setHeader("Content-Type", "doesn/matter;");
						response.setHeader("Content-Disposition", "filename="
								+ brdVO.getBoardId() + ".result."
								+ apForm.getCmd() + ";");
					} else {
						response.setHeader("Content-Type", "application/octet-stream;");
						response.setHeader("Content-Disposition",
								"attachment; filename=" + brdVO.getBoardId()
										+ ".result." + apForm.getCmd() + ";");
					}
					response.setHeader("Content-Transfer-Encoding", "binary;");
					// 엑셀 writing
					ServletOutputStream sos = null;
					try {
						sos = response.getOutputStream();
						// The whole workbook is written directly to the response body.
						xssfWorkbook.write(sos);
						sos.flush();
						sos.close();
					} finally {
						if (sos != null)
							sos.close();
					}
					// Returning null tells Spring MVC that the response is already complete, so no
					// view is rendered. The finally block still releases the connection.
					return null;
				} // End if
			}
			
			// For all views except a completed export, the form goes back to the result screen.
			request.setAttribute("apForm", apForm);
			
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, apForm);
		} finally {
			release(connCtxt);
		}
		
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiPollRsltMng", model);
	}

	public void setCacheMngr(CacheMngr cacheMngr) {
		this.cacheMngr = cacheMngr;
	}
	
	/**
	 * 투표 이미지 고치기 화면 보여주기
	 */
	public ModelAndView uiFixPollImage(
			HttpServletRequest request, 
			HttpServletResponse response
			) throws AdminException {
		
		// The screen needs no data, so no connection is opened and only the skin view is returned.
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiFixPollImage");
	}

	/**
	 * 투표 이미지 고치기
	 */
	public void fixPollImage(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {

		ConnectionContext connCtxt = null;
		
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// The poll folder is addressed as a sibling of the upload path through "/../poll".
			String upload = Constants.getUploadPath(request);
			upload += "/../poll";
			// The DAO returns a count, which is committed and then reported as a string under
			// ResultSize in the JSON success response.
			int del = adminDAO.fixPollImage(upload, connCtxt);
			connCtxt.commit();
			StringBuffer sbJSon = new StringBuffer();
			jSonDataAdd(sbJSon, "ResultSize", String.valueOf(del));
			this.responseSuccessJSon(response, sbJSon);
		} catch (Exception e) {
			rollback(connCtxt);
			// The board form, not a poll form, is handed to the error handler here.
			processExAndJSonResponse(request, response, e, abForm);
			return;
		} finally {
			release(connCtxt);
		}
	}
}
