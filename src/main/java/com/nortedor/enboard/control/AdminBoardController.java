/*
 * Handles the administrator's board screens and actions: creating, configuring and deleting
 * boards, bulletin categories, multilingual labels, extension properties, bulletin moves and
 * attachment cleanup. The ui* handlers and boardBasic fill a model map, mostly from CacheMngr, and
 * return a ModelAndView whose name is built from the admin skin. The write handlers validate the
 * form, run AdminDAO calls inside a ConnectionContextForRdbms opened with a transaction, commit,
 * reset the matching cache entries, and reply with JSON. On any exception they roll back and send
 * an error response, and finally release the context. cacheMngr is set only through setCacheMngr,
 * so it must be injected before any handler that reads the cache runs.
 */
package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.AdminException;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminBoardForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.Constants;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardPropVO;
import com.nortedor.enboard.vo.BoardSttVO;
import com.nortedor.enboard.vo.BoardTblVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 관리용 Controller. 게시판 생성/삭제 및 설정.
 */
public class AdminBoardController extends BaseController {

	/**
	 * Injected by setCacheMngr, not by the constructor, and null until then; readers take board
	 * data from it and writers reset keys on it after committing.
	 */
	CacheMngr cacheMngr;
	
	/**
	 * The three DAOs are fetched once per controller instance and shared by every request;
	 * per-request database state travels in the ConnectionContext passed to each call.
	 */
	AdminDAO adminDAO;
	BoardDAO boardDAO;
	SecurityDAO securityDAO;

	public AdminBoardController() {
        // Each lookup is by a fixed SPI name, and the cast fails with ClassCastException if the
        // factory returns some other type for that name.
        adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin"); 
        boardDAO = (BoardDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
        securityDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
    }

	/**
	 * Builds the model for the main board admin page: the admin skin name, the language code list
	 * and the domain list. Unlike the other handlers, a failure here is wrapped in AdminException
	 * instead of being turned into a JSON or error view.
	 */
	public ModelAndView uiInit(HttpServletRequest request, HttpServletResponse response) throws AdminException {
		Map model = new HashMap();
		model.put("board.admin.skin", getAdminSkin());
		try {
			// The same code-bundle lookup is used in uiMultiLangMng, so both pages offer the same
			// language choices.
			List languageList = getCDBun(request).getCodes("PT", "105", 1, true);
			
			model.put("langList", languageList);
		     
		    // The domain manager is looked up from the Enview component registry by its class name
		    // rather than injected.
		    EnviewDomainManager evDomainMngr = (EnviewDomainManager)Enview.getComponentManager().getComponent(EnviewDomainManager.class.getName());
		    model.put("domainList", evDomainMngr.getDomainList());
		} catch (Exception e) {
			throw new AdminException(e);
		}
		return new ModelAndView("admin/admin_board", model);
	}

	/**
	 * 게시판 생성.
	 */
	public void boardCreate(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		model.put("abForm", abForm);
		
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			// Both ids are required; validate then isEmpty rejects a missing value, and the
			// BaseException carries a message key that the catch block turns into a JSON error
			// after rolling back the already opened context.
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getCateId()))) {
				throw new BaseException("eb.error.cateId.required");
			}
			
			//	BoardSys가 없을 경우 PT를 기본으로 한다.
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardSys()))) {
				// Only the system code has a default; boardId and cateId above have none and fail
				// instead.
				abForm.setBoardSys("PT");
			}
			
			// Locale, login id and upload path come from the request and overwrite whatever the
			// form held from bound parameters.
			abForm.setLangKnd(getLocale(request));
			abForm.setUpdUserId(SecurityMngr.getLoginId(request));
			String upload = Constants.getUploadPath(request);
			abForm.setUploadPath(upload);
			
			// The DAO gets an explicit ParamMap rather than the form; gradeFix "/PT/" and
			// refBoardId "ENBOARD.BASE.PT" are passed as the same fixed values for every new
			// board, whatever boardSys holds.
			ParamMap paramMap = new ParamMap();
			paramMap.putString("cateId", abForm.getCateId());
			paramMap.putString("langKnd", abForm.getLangKnd());
			paramMap.putString("boardId", abForm.getBoardId());
			paramMap.putString("boardRid", abForm.getBoardRid());
			paramMap.putString("boardSys", abForm.getBoardSys());
			paramMap.putString("updUserId", abForm.getUpdUserId());
			paramMap.putString("boardNm", abForm.getBoardNm());
			paramMap.putString("boardTtl", abForm.getBoardTtl());
			paramMap.putString("uploadPath", abForm.getUploadPath());
			paramMap.putString("gradeFix", "/PT/");
			paramMap.putString("refBoardId", "ENBOARD.BASE.PT");
			
			adminDAO.boardCreate(paramMap, connCtxt);
			// Commit comes before the cache reset so that the reloaded boardBaseMap can see the
			// new board.
			connCtxt.commit();
			cacheMngr.reset("boardBaseMap");
			// An empty buffer sends a success reply with no extra data fields.
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	} 


	/**
	 * 선택 게시판에 대한 기본설정 보기.
	 */
	public ModelAndView boardBasic(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {
		// Read-only: no database context is opened and the board comes from the cache, keyed by
		// board id and request locale. On failure the error is recorded on the form and the same
		// view is still returned, without a boardVO in the model.
		Map model = new HashMap();
		model.put("abForm", abForm);
		
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request));
			model.put("boardVO", boardVO);
			abForm.setStatus("success");
		} catch(Exception e) {
			processExAndOnlyFormSet(request, response, e, abForm);
		}
		
		return new ModelAndView("admin/datagen/boardBasic", model);
	}

	/**
	 * 선택 게시판에 대한 다국어 설정.
	 */
	public void setBoardLang(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {
		// Validation runs before the context is created, so a missing boardId reaches rollback and
		// release with connCtxt still null.
		ConnectionContext connCtxt = null;

		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			abForm.setLangKnd(getLocale(request));
			// Language rows are cached under boardLangListMap, separate from boardBaseMap, so only
			// that key is reset.
			adminDAO.setBoardLang(abForm, connCtxt);
			connCtxt.commit();
			cacheMngr.reset("boardLangListMap");
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 선택 게시판에 대한 기본설정.
	 */
	public void setBoardBase(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			// Base settings live in boardBaseMap, the same key boardCreate resets.
			adminDAO.setBoardBase(abForm, connCtxt);
			connCtxt.commit();
			cacheMngr.reset("boardBaseMap");
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 카테고리에 대한 게시판 이동 및 삭제.
	 */
	public void setCateBoardMove(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) {
		// Moves a board to another category or deletes it from one, depending on act. With act
		// "DELETE" and an empty trgtCateId the checks pass; with any other act and an empty
		// trgtCateId the request fails with the cateId message key.
		ConnectionContext connCtxt = null;
		try{
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getCateId()))) {
				throw new BaseException("eb.error.cateId.required");
			}
			
			if(!"DELETE".equals(abForm.getAct()) && ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getTrgtCateId()))) {
				throw new BaseException("eb.error.cateId.required");
			}
			
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);

			adminDAO.setCateBoardMove(abForm, connCtxt);
			connCtxt.commit();
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 삭제.
	 */
	public void boardDelete(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException {
		// Here the context is opened before validation, so even a missing boardId ends in a
		// rollback of a real context.
		Map model = new HashMap();
		ConnectionContext connCtxt = null;
		model.put("abForm", abForm);
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			String upload = Constants.getUploadPath(request);
			abForm.setUploadPath(upload);
			abForm.setLangKnd(getLocale(request));
			// boardSys is forced to "PT" on delete, whereas boardCreate only fills it in when
			// empty.
			abForm.setBoardSys("PT");
			
			// UserId세팅하기
			abForm.setUpdUserId(SecurityMngr.getLoginId(request));
			
			// columnValue is forwarded unchanged from the form to the DAO.
			ParamMap paramMap = new ParamMap();
			
			paramMap.putString("updUserId", abForm.getUpdUserId());
			paramMap.putString("columnValue", abForm.getColumnValue());
			paramMap.putString("boardId", abForm.getBoardId());
			paramMap.putString("uploadPath", abForm.getUploadPath());
			paramMap.putString("boardSys", abForm.getBoardSys());
			
			adminDAO.boardDelete(paramMap, connCtxt);
			connCtxt.commit();
			// A map with "cmd" and "boardId" asks the cache to reset entries for one board instead
			// of a whole named map; setBoardFunc, setBoardBojo and setBoardScrn use the same
			// shape.
			Map cmdMap = new HashMap();
			cmdMap.put("cmd", String.valueOf(1)); 
			cmdMap.put("boardId", abForm.getBoardId());			
			cacheMngr.reset(cmdMap);						
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시물 카테고리관리 UI.
	 */
	public ModelAndView uiBltnCateMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException  
	{
		// Shows a board's bulletin categories; board and category list both come from the cache
		// for the request locale. On error the handler returns the error view from
		// processExAndJSonErrorViewReturn instead of the normal page.
		Map model = new HashMap();
		model.put("abForm", abForm);
		
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request));
			model.put("boardVO", boardVO);
			List bltnCateList = cacheMngr.getBltnCateList(abForm.getBoardId(), getLocale(request));
			model.put("bltnCateList", bltnCateList);
			abForm.setStatus("success");
		} catch(Exception e) {
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		}
		// The view path embeds the admin skin, e.g. skin "basic" gives
		// "admin/skin/basic/uiBltnCateMng".
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBltnCateMng", model);
	}

	/**
	 * 선택 게시판에 대한 게시물 카테고리 설정.
	 */ 
	public void setBltnCate(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		ConnectionContext connCtxt = null;
		
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			// A missing bulletin category id is reported with the same cateId message key used for
			// board categories.
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBltnCateId()))) {
				throw new BaseException("eb.error.cateId.required");
			}
			
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			abForm.setLangKnd(getLocale(request));
			adminDAO.setBltnCate(abForm, connCtxt);
			connCtxt.commit();
			// Category rows are cached under bltnCateListMap, which uiMultiLangMng reads for the
			// bltnCate case.
			cacheMngr.reset("bltnCateListMap");
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 선택 Bltn_cate/Bltn_extn, 게시판 등록시 다국어 설정 UI.
	 */
	public ModelAndView uiMultiLangMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		// tblNm picks the source of the language rows: "board" or "poll" read the board's list,
		// "bltnCate" looks up the category named by bltnCateId, "bltnExtnProp" the extension
		// property named by fldNm. Any other tblNm leaves multiLangList out of the model.
		Map model = new HashMap();
		model.put("abForm", abForm);
		
		try {
			List languageList = getCDBun(request).getCodes("PT", "105", 1, true);
			model.put("langList", languageList);

			if( "board".equals(abForm.getTblNm()) || "poll".equals(abForm.getTblNm()) ) {
				List boardLangList = cacheMngr.getBoardLangList(abForm.getBoardId());
				model.put("multiLangList", boardLangList);
			} else if( "bltnCate".equals(abForm.getTblNm()) ) {
				List bltnCateLangList = null;
				List bltnCateList = cacheMngr.getBltnCateList(abForm.getBoardId(), getLocale(request));
				
				BltnCateVO bltnCateVO;
				// The loop does not stop on a match, so the last matching category wins; with no
				// match multiLangList stays null. A null bltnCateId throws NullPointerException
				// here, which the catch turns into the error view.
				for(Iterator it = bltnCateList.iterator(); it.hasNext();) {
					bltnCateVO = (BltnCateVO)it.next();
					if(abForm.getBltnCateId().equals(bltnCateVO.getBltnCateId())) {
						bltnCateLangList = bltnCateVO.getBltnCateLangList();
					}
				}
				model.put("multiLangList", bltnCateLangList);
			} else if( "bltnExtnProp".equals(abForm.getTblNm()) ) {
				List bltnExtnPropLangList = null;
				List bepList = cacheMngr.getBltnExtnPropList(abForm.getBoardId(), getLocale(request));
				
				BltnExtnPropVO bepVO;
				// Matching is by field name, with the same last-match-wins and null-when-absent
				// behaviour as the category loop.
				for(Iterator it = bepList.iterator(); it.hasNext();) {
					bepVO = (BltnExtnPropVO)it.next();
					if(abForm.getFldNm().equals(bepVO.getFldNm())) {
						bltnExtnPropLangList = bepVO.getBltnExtnPropLangList();
					}
				}
				model.put("multiLangList", bltnExtnPropLangList);
			}
			
			abForm.setStatus("success");
		} catch(Exception e) {
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		}
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiMultiLangMng", model);
	}

	/**
	 * 선택 Bltn_cate/Bltn_extn, 게시판 등록시 다국어 설정.
	 */
	public void setMultiLang(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		// The two tblNm chains must stay paired: each table's write is followed by the reset of
		// the cache key that uiMultiLangMng reads for it. An unrecognised tblNm writes nothing yet
		// still commits and answers success.
		ConnectionContext connCtxt = null;
		
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			if( "board".equals(abForm.getTblNm()) || "poll".equals(abForm.getTblNm()) ) {
				adminDAO.setBoardLang(abForm, connCtxt);
			} else if( "bltnCate".equals(abForm.getTblNm()) ) {
				adminDAO.setBltnCateLang(abForm, connCtxt);
			} else if( "bltnExtnProp".equals(abForm.getTblNm()) ) {
				adminDAO.setBltnExtnPropLang(abForm, connCtxt);
			}
			
			connCtxt.commit();

			if( "board".equals(abForm.getTblNm()) || "poll".equals(abForm.getTblNm()) ) {
				cacheMngr.reset("boardLangListMap");
			} else if( "bltnCate".equals(abForm.getTblNm()) ) {
				cacheMngr.reset("bltnCateListMap");
			} else if( "bltnExtnProp".equals(abForm.getTblNm()) ) {
				cacheMngr.reset("bltnExtnPropListMap");
			}
			
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 기본동작 설정 UI.
	 */
	public ModelAndView uiBoardActnMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		// Prepares the board action settings page. It opens a transactional context only for
		// reads, adds the live bulletin count to the cached board, and with act "ownGrdGet" skips
		// the table and code lists and renders a different view.
		Map model = new HashMap();
		model.put("abForm", abForm);
		
		ConnectionContext connCtxt = null;	
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request));	
			boardVO.setBltnCnt(adminDAO.getBltnCnt(boardVO, connCtxt));
			model.put("boardVO", boardVO);
			
			if(!"ownGrdGet".equals(abForm.getAct())) {	// ownGrdGet에서는 필요없음.
				// Asks the DAO for the short form of the table list via the "simpleList" command.
				AdminAuxilForm aaForm = new AdminAuxilForm();
				aaForm.setCmd("simpleList");
				List brdTblList = adminDAO.getBoardTblList(aaForm, connCtxt);
				
				// 게시물 테이블 선택 콤보에 선택 항목 추가
				BoardTblVO brdTblVO = new BoardTblVO();
				brdTblVO.setTblFix("");
				brdTblVO.setTblDesc(getMRBun(request).getString("eb.title.select.brdTbl"));
				brdTblList.add(0, brdTblVO);

				model.put("tableList", brdTblList);
				List typeList = getCDBun(request).getCodes("PT", "951", 1, 0, false);
				model.put("typeList", typeList);

				List mergeList = getCDBun(request).getCodes("PT", "952", 1, 0, false);
				model.put("mergeList", mergeList);
				
				List termList = getCDBun(request).getCodes("PT", "958", 1, 0, false);
				model.put("termList", termList);

				List indeList = getCDBun(request).getCodes("PT", "957", 1, 0, false);
				model.put("indeList", indeList);
				
				List orgDelList = getCDBun(request).getCodes("PT", "971", 1, 2, false);
				model.put("orgDelList", orgDelList);
			}
			
			List radioList = getCDBun(request).getCodes("PT", "024", 1, 0, false);
			model.put("radioList", radioList);

			List anonList = getCDBun(request).getCodes("PT", "967", 1, 0, false);
			model.put("anonList", anonList);
		    
			// When grade authorization is on, the grade list for the board's prefix is read and
			// the entry with code "A" gets its action mask stored in codeTag2.
			if("Y".equals(boardVO.getGrdAuthYn())) {
				List gradeList = securityDAO.getGradeList(SecurityMngr.getInst().getGradePrefix(boardVO), connCtxt);
				// GradeA/ownGrdList 를 뽑아내서 따로 page에서 사용하도록 한다.
				CodebaseVO cdVO = null;
				String gradeShortPath = null;
				// If no code is "A", the loop ends with cdVO holding the last grade, or null for
				// an empty list, and that value becomes gradeA.
				for(Iterator it = gradeList.iterator(); it.hasNext(); ) {
					cdVO = (CodebaseVO)it.next();
					if(!"A".equals(cdVO.getCode())) 
						continue;

					// gradeA별 action mask 넣기
					gradeShortPath = "/" + SecurityMngr.getInst().getGradePrefix(boardVO) + "/" + cdVO.getCode();
					try {
						cdVO.setCodeTag2(String.valueOf(securityDAO.getActionMask(boardVO.getBoardId(), gradeShortPath, connCtxt)));
					} catch(BaseException be) {
						cdVO.setCodeTag2("0");
					}
					break;
				}
				model.put("gradeA", cdVO);
				
				// With own grades on, the same list is filtered in place to codes whose first
				// letter lies strictly between 'B' and 'X': "C" through "W" stay, while "A", "B",
				// "X", "Y" and "Z" are removed. gradeA keeps its own reference.
				if("Y".equals(boardVO.getOwnGrdYn())) {
					for(Iterator it = gradeList.iterator(); it.hasNext(); ) {
						cdVO = (CodebaseVO)it.next();
						if(!(cdVO.getCode().charAt(0) > 'B' && cdVO.getCode().charAt(0) < 'X'))
							it.remove();
					}
					model.put("ownGrdList", gradeList);
				}
			} else {
				// GradeA에 대한 Mask값만 취득
				CodebaseVO cdVO = new CodebaseVO();
				try {
					cdVO.setCodeTag2(String.valueOf(securityDAO.getActionMask(boardVO.getBoardId(), "50", "0", connCtxt)));
				} catch(BaseException be) {
					cdVO.setCodeTag2("0");
				}
				model.put("gradeA", cdVO);
			}

			abForm.setStatus("success");
			
			connCtxt.commit();
		} catch(Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
		// The view is chosen after finally, so the context is already released whichever page is
		// shown.
		if("ownGrdGet".equals(abForm.getAct())) {
			return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardActnOwnGrdMng", model);
		} else {
			return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardActnMng", model);
		}
	}

	/**
	 * 선택 게시판에 대한 기능설정.
	 */
	public void setBoardFunc(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		ConnectionContext connCtxt = null;
		
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			abForm.setLangKnd(getLocale(request));
			abForm.setUpdUserId(SecurityMngr.getLoginId(request));
			
			// The board is read from the cache before the write to take its domainId and its
			// virtual board list.
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), abForm.getLangKnd());
			abForm.setDomainId(boardVO.getDomainId());
			
			adminDAO.setBoardFunc(abForm, connCtxt);
			connCtxt.commit();
			
			Map cmdMap = new HashMap();
			cmdMap.put("cmd", String.valueOf(1)); 
			cmdMap.put("boardId", abForm.getBoardId());		
			cacheMngr.reset(cmdMap);
			// After resetting the board itself, each virtual board id gets the same single-board
			// reset; cmdMap is reused, so each pass overwrites boardId.
			if(boardVO.getVirtualBoardList().size() > 0) {
				List vbList = boardVO.getVirtualBoardList();
				for(Iterator it = vbList.iterator(); it.hasNext(); ) {
					cmdMap.put("cmd", String.valueOf(1)); 
					cmdMap.put("boardId", (String)it.next());			
					cacheMngr.reset(cmdMap);
				}
			}
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 보조속성 설정 UI.
	 */
	public ModelAndView uiBoardBojoMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		// Shows auxiliary properties. For "ENBOARD.BASE" the properties come from the database
		// together with the shared bad-content string from the cache, and no boardVO is put in the
		// model; any other board takes them from its cached BoardVO.
		Map model = new HashMap();
		model.put("abForm", abForm);

		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			// The web app's real root path is passed to the DAO through the form.
			abForm.setRealPath(this.getServletContext().getRealPath(""));

			BoardPropVO boardPropVO = null;
			if("ENBOARD.BASE".equals(abForm.getBoardId())) {
				boardPropVO = boardDAO.getBoardProp(abForm.getBoardId(), connCtxt);
				boardPropVO.setBadCnttCommon(cacheMngr.getBadCnttString());
			} else {
				boardPropVO = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request)).getBoardPropVO();
				BoardVO bvo = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request));
				model.put("boardVO", bvo);
			}
			model.put("boardPropVO", boardPropVO);
			
			List radioList = getCDBun(request).getCodes("PT", "024", 1, 0, false);
			model.put("radioList", radioList);
			
			abForm.setStatus("success");
			
			connCtxt.commit();
		} catch(Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardBojoMng", model);
	}
	
	/**
	 * 게시판 보조속성 설정.
	 */
	public void setBoardBojo(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		ConnectionContext connCtxt = null;
		
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			// Only the "cntt" action gets the real path and the reset of badCnttSet. That reset
			// runs before commit, while the per-board reset below runs after it.
			if("cntt".equals(abForm.getAct())) {
				abForm.setRealPath(this.getServletContext().getRealPath(""));
			}
			
			abForm.setUpdUserId(SecurityMngr.getLoginId(request));
			adminDAO.setBoardBojo(abForm, connCtxt);

			if("cntt".equals(abForm.getAct())) {
				cacheMngr.reset("badCnttSet");
			}
			connCtxt.commit();
			
			Map cmdMap = new HashMap();
			cmdMap.put("cmd", String.valueOf(1)); 
			cmdMap.put("boardId", abForm.getBoardId());		
			cacheMngr.reset(cmdMap);			
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 게시판 화면설정 UI.
	 */
	public ModelAndView uiBoardScrnMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		// Shows screen settings; the skin choices are read from the board skin directory rather
		// than from a code table.
		Map model = new HashMap();
		model.put("abForm", abForm);

		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), getLocale(request));
			model.put("boardVO", boardVO);

			List radioList = getCDBun(request).getCodes("PT", "023", 1, 0, false);
			model.put("radioList", radioList);

			// skin list. => directory에서 file list를 얻어옴
			String[] filelist = null;
			List fileList = new ArrayList();
			
			String skinPath = getServletContext().getRealPath("/WEB-INF/apps/enboard/WEB-INF/view/board/skin");
	        File file = new File(skinPath);
			// File.list returns null when the path is not a readable directory; the loop then
			// throws and the catch returns the error view.
			filelist = file.list();	//디렉터리안에 있는파일들의 이름을 filelist배열로 읽어옴
			CodebaseVO cdVO = null;
	        for(int i=0;i<filelist.length;i++){
	        	// Entries whose names start with "cafe." are left out; each remaining name serves
	        	// as both code and display name.
	        	if(!filelist[i].startsWith("cafe.")) {
	        		cdVO = new CodebaseVO();
	        		cdVO.setCode(filelist[i]);
	        		cdVO.setCodeName(filelist[i]);
	        		fileList.add(cdVO);
	        	}
	        }
			model.put("fileList", fileList);
			
			List miniWinList = getCDBun(request).getCodes("PT", "959", 1, 0, false);
			model.put("miniWinList", miniWinList);
			
			abForm.setStatus("success");
			
			connCtxt.commit();
		} catch(Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardScrnMng", model);
	}
	
	/**
	 * 게시판 화면설정.
	 */
	public void setBoardScrn(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		ConnectionContext connCtxt = null;
		try {
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			abForm.setUpdUserId(SecurityMngr.getLoginId(request));
			
			// No boardId check here; the DAO gets the form as posted plus the login id.
			adminDAO.setBoardScrn(abForm, connCtxt);
			connCtxt.commit();
			
			Map cmdMap = new HashMap();
			cmdMap.put("cmd", String.valueOf(1)); 
			cmdMap.put("boardId", abForm.getBoardId());		
			cacheMngr.reset(cmdMap);			
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 게시판 확장속성 설정 UI
	 */
	public ModelAndView uiBoardExtnMng(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		// Shows extension properties. The locale is stored on the form first so the cache lookup
		// and later use share the same language key.
		Map model = new HashMap();
		model.put("abForm", abForm);

		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			abForm.setLangKnd(getLocale(request));
			BoardVO boardVO = cacheMngr.getBoard(abForm.getBoardId(), abForm.getLangKnd());
			
			model.put("boardVO", boardVO);
			List bltnExtnPropList = boardVO.getBltnExtnPropList();
			model.put("bltnExtnPropList", bltnExtnPropList);

			List radioList = getCDBun(request).getCodes("PT", "024", 1, 0, false);
			model.put("radioList", radioList);
			
			// Note the offset argument 2, as in the orgDelList lookup above, where the other lists
			// here pass 0.
			List dataTypeList = getCDBun(request).getCodes("PT", "964", 1, 2, false);
			model.put("dataTypeList", dataTypeList);
			
			abForm.setStatus("success");
			
			connCtxt.commit();
		} catch(Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardExtnMng", model);
	}

	/**
	 * 선택 게시물 확장 속성 설정.
	 */
	public void setBltnExtnProp(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException	
	{
		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			
			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			abForm.setLangKnd(getLocale(request));
			adminDAO.setBltnExtnProp(abForm, connCtxt);
			connCtxt.commit();
			// bltnExtnPropListMap is also the key setMultiLang resets for "bltnExtnProp".
			cacheMngr.reset("bltnExtnPropListMap");
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 선택 게시판 게시물 관리 UI
	 */
	public ModelAndView uiBoardBltnMng(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm) throws AdminException	
	{
		// Lists a board's bulletins for administration using BoardSttForm; the paging and search
		// state is copied into a BoardSttVO for the view.
		Map model = new HashMap();
		model.put("bsForm", bsForm);
		
		ConnectionContext connCtxt = null;
		try {
			if(ValidateUtil.isEmpty(ValidateUtil.validate(bsForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			bsForm.setLangKnd(getLocale(request));
			bsForm.setMRBun(getMRBun(request));
			BoardVO boardVO = cacheMngr.getBoard(bsForm.getBoardId(), bsForm.getLangKnd());
	    	model.put("boardVO", boardVO);
	
	    	// The current user's permissions are computed once and passed to both DAO calls.
	    	SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
			
			List bltnList = null;
			
	        // The bulletin id SQL fragment is derived from the request and must be set before the
	        // DAO calls that read the form.
	        bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));
	        // A page size of 0 means unset and becomes 20.
	        if (bsForm.getPageSize() == 0) {
	            bsForm.setPageSize(20);
	        }
	        // 병합 방식이 A이고 원본 게시판인 경우에만 게시물 리스트를 보여준다.
	    	if ( ("A".equals(boardVO.getMergeType()) && boardVO.getBoardId().equals(boardVO.getBoardRid()))){
	    		// getBoardStatus returns the form it fills with the totals, so bsForm is
	    		// reassigned before the list query reads it.
	    		bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);
	    		bltnList = boardDAO.getBltnList(bsForm, boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);
			} else {
	    		bltnList = new ArrayList();
	    	}
			model.put("bltnList", bltnList);
			
			BoardSttVO brdSttVO = null;
			brdSttVO = new BoardSttVO(); 
			brdSttVO.setBoardId(bsForm.getBoardId());			/* Board 구분으로 이용 */
			brdSttVO.setBltnNo(bsForm.getBltnNo());				/* 해당 Bulletin */
			brdSttVO.setPage(bsForm.getPage());					/* 페이징을 나눌시 현재 페이지 */
			brdSttVO.setPageSize(bsForm.getPageSize());			/* 페이지당 목록 개수 */
			brdSttVO.setSrchKey(bsForm.getSrchKey());			/* 검색시 키워드 */
			brdSttVO.setSrchType(bsForm.getSrchType());			/* 검색 타입 */
			brdSttVO.setSrchBgnReg(bsForm.getSrchBgnReg());		/* 검색시 시작 등록일 */
			brdSttVO.setSrchEndReg(bsForm.getSrchEndReg());		/* 검색시 종료 등록일 */
			brdSttVO.setBltnCateId(bsForm.getBltnCateId());		/* 게시물 카테고리*/
			
			// Total pages, total bulletins and new bulletins come from the form after
			// getBoardStatus, or from the bound values when it was skipped.
			brdSttVO.setBltnCnts(bsForm.getTotalPage(), bsForm.getTotalBltns(), bsForm.getNewBltns());
			model.put("boardSttVO", brdSttVO);
			bsForm.setStatus("success");
			
			connCtxt.commit();
		} catch(Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, bsForm);
		} finally {
			release(connCtxt);
		}
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiBoardBltnMng", model);
	}

	/**
	 * 게시물 이동 요청.
	 */
	public void moveBulletin(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		ConnectionContext connCtxt = null;
		
		try { 
			if(ValidateUtil.isEmpty(ValidateUtil.validate(abForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			// Transaction 처리
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			// Locale and upload path are filled from the request before the DAO moves the
			// bulletins.
			abForm.setLangKnd(getLocale(request));
			String upload = Constants.getUploadPath(request);
			abForm.setUploadPath(upload);
			adminDAO.moveBulletin(abForm, connCtxt);
			connCtxt.commit();
			responseSuccessJSon(response, new StringBuffer());
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 첨부파일 정리 UI.
	 */
	public ModelAndView uiFixAttachedFile(HttpServletRequest request, HttpServletResponse response) throws AdminException
	{
		// Only renders the skin's page; the work is done by fixAttachedFile.
		return new ModelAndView("admin/skin/"+getAdminSkin()+"/uiFixAttachedFile");
	}
	
	/**
	 * 첨부파일 정리. 처리 건수를 ResultSize로 돌려준다.
	 */
	public void fixAttachedFile(HttpServletRequest request, HttpServletResponse response, AdminBoardForm abForm) throws AdminException
	{
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(/*bBeginTransaction=*/true);
			String upload = Constants.getUploadPath(request);
			
			// The DAO returns the number of entries it handled, and that count is sent back as
			// ResultSize; e.g. 3 yields the string "3".
			int del = adminDAO.fixAttachedFile(upload, connCtxt);
			connCtxt.commit();

			StringBuffer sbJSon = new StringBuffer();
			jSonDataAdd(sbJSon, "ResultSize", String.valueOf(del));
			responseSuccessJSon(response, sbJSon);
		} catch(Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, abForm);
		} finally {
			release(connCtxt);
		}		
	}
	
	/**
	 * Setter injection point for the cache shared by all handlers.
	 */
	public void setCacheMngr(CacheMngr value) {
		cacheMngr = value;
	}
}
