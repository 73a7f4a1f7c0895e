/*
 * Serves the board administration screens for board permissions, grade membership, poll
 * participation (view) permissions, base tables and action history. Each handler opens a
 * ConnectionContextForRdbms, passes it to the DAO calls, commits, and releases it in finally. On
 * any exception it rolls back and hands the exception to the base controller's error helpers.
 * Handlers that return a ModelAndView fill a model map and name a view under "admin/skin/" plus
 * the admin skin. Handlers that return void write through a DAO and reply with an empty success
 * JSON body. Board data is read through the injected CacheMngr, and permission writes clear its
 * permission maps.
 */
package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.AuxilDAO;
import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.AdminException;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardTblVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Spring controller whose handler methods take the request, the response and an AdminAuxilForm.
 * The form carries input in and also gains derived values (language, domain id, status) that the
 * views read back.
 */
public class AdminAuxilController extends BaseController {

	/**
	 * Assigned only through setCacheMngr and null until then. Handlers that call cacheMngr do so
	 * inside their try block, so a missing manager ends in the error response.
	 */
	CacheMngr cacheMngr;

	/**
	 * The four DAOs are looked up once per controller instance from the DAOFactory singleton by
	 * SPI key. They hold no connection of their own; every call receives the request's
	 * ConnectionContext.
	 */
	AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO(
			"com.nortedor.enboard.dao.spi.Admin");

	BoardDAO boardDAO = (BoardDAO) DAOFactory.getInst().getDAO(
			"com.nortedor.enboard.dao.spi.Board");

	SecurityDAO secDAO = (SecurityDAO) DAOFactory.getInst().getDAO(
			"com.nortedor.enboard.dao.spi.Security");

	AuxilDAO auxilDAO = (AuxilDAO) DAOFactory.getInst().getDAO(
			"com.nortedor.enboard.dao.spi.Auxil");

	/**
	 * 보조 관리 초기 화면 조회 명령
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiInit(HttpServletRequest request,
			HttpServletResponse response) throws AdminException {
		// Needs no database access; the model carries only the admin skin name.
		Map model = new HashMap();
		model.put("board.admin.skin", getAdminSkin());
		// Unlike the other screens, this view name is fixed and not built from the skin path.
		return new ModelAndView("admin/admin_auxil", model);
	}

	/**
	 * 게시판 관리자 선정 방식 설정 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setBoardOwnGrade(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			// The context is created inside try, so a failure here also reaches the catch, where
			// rollback and release get whatever connCtxt holds, possibly null.
			connCtxt = new ConnectionContextForRdbms(true);

			secDAO.setBoardOwnGrade(aaForm, connCtxt);

			// Commit comes before the success reply, so success is reported only for committed
			// changes. If writing the reply fails, rollback runs after the commit.
			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			// The error is written as a JSON response and not rethrown, so the declared
			// AdminException does not reach the caller from here.
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 권한 관리 화면 조회 명령
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiBoardAuthMng(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			// Checked before any connection exists, so a missing boardId reaches rollback and
			// release with connCtxt still null.
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			// The request locale is stored on the form because the board cache is keyed by board
			// id plus language kind.
			aaForm.setLangKnd(getLocale(request));
			BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(), aaForm
					.getLangKnd());
			model.put("boardVO", boardVO);
			// Permission data is loaded only when the board's id equals its boardRid. For any
			// other board the view receives just aaForm and boardVO.
			if (boardVO.getBoardId().equals(boardVO.getBoardRid())) {
				model.put("actionList", (ArrayList) getCDBun(request)
						.getCodes("PT", "965", 1, 2, false));
				
				model.put("actionRepList", (ArrayList) getCDBun(request)
						.getCodes("PT", "966", 1, 2, false));
				
				// With grade authority on ("Y"), the grades under the board's grade prefix are
				// loaded and each is given its action mask. Otherwise the principal permissions
				// are loaded, and only for the "curAuth" view.
				if ("Y".equals(boardVO.getGrdAuthYn())) {
					List gradeList = null;
					gradeList = secDAO.getGradeList(SecurityMngr.getInst()
							.getGradePrefix(boardVO), connCtxt);
					
					CodebaseVO cdVO = null;
					Iterator it = null;
					String gradeShortPath = null;

					it = gradeList.iterator();
					while (it.hasNext()) {
						cdVO = (CodebaseVO) it.next();
						// Builds the grade path that getActionMask expects, "/" + prefix + "/" +
						// code; prefix P with code C gives "/P/C".
						gradeShortPath = new StringBuilder("/").append(
								SecurityMngr.getInst().getGradePrefix(boardVO))
								.append("/").append(cdVO.getCode()).toString();
						
						// The mask is stored as text in codeTag2 for the view. A BaseException
						// from the lookup yields "0"; any other exception escapes to the outer
						// catch and fails the whole screen.
						try {
							cdVO.setCodeTag2(new StringBuilder().append(
									secDAO.getActionMask(
											aaForm.getBoardId(),
											gradeShortPath, connCtxt)).toString());
						} catch (BaseException be) {
							cdVO.setCodeTag2("0");
						}
					}
					model.put("gradeList", gradeList);

					// When owner grades are enabled, selGradeList is a second list holding the
					// same CodebaseVO objects, including their codeTag2 masks. It drops codes
					// starting with 'A' or 'B' and leaves gradeList intact. An empty code string
					// would throw from charAt(0) and end in the error view.
					if ("Y".equals(boardVO.getOwnGrdYn())) {
						List selGradeList = new ArrayList();
						selGradeList.addAll(gradeList);
						it = selGradeList.iterator();
						while (it.hasNext()) {
							cdVO = (CodebaseVO) it.next();
							if (cdVO.getCode().charAt(0) == 'A'
									|| cdVO.getCode().charAt(0) == 'B') {
								it.remove();
							}
						}
						model.put("selGradeList", selGradeList);
					}
				} else if ("curAuth".equals(aaForm.getView())) {
					CodebaseVO authVO = secDAO
							.getBoardPmsn4Prin(boardVO.getBoardId(), aaForm
									.getRguIds(), connCtxt);
					model.put("authVO", authVO);
				}
			} 

			// Status is set before commit. On failure the error helper returns its own view
			// instead of the skin view below.
			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		// With skin S the view is "admin/skin/S/uiBoardAuthMng"; the same pattern names every skin
		// view in this class.
		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiBoardAuthMng").toString(), model);
	}

	/**
	 * 게시판 권한 설정 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setBoardAuth(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			// A missing boardId is rejected before any connection is opened.
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));
			// The domain id comes from the SSO domain info and is parsed as a long. A non-numeric
			// id throws NumberFormatException, which is rolled back and reported as an error.
			aaForm.setDomainId(Long.parseLong(EnviewSSOManager
					.getDomainInfo(request).getDomainId()));
			// A grade prefix is needed only for grade-level permission writes, so only "gradeAuth"
			// looks the board up in the cache.
			if ("gradeAuth".equals(aaForm.getAct())) {
				aaForm.setGradePrefix(SecurityMngr.getInst().getGradePrefix(
						cacheMngr.getBoard(aaForm.getBoardId(), aaForm
								.getLangKnd())));
			}
			adminDAO.setBoardAuth(aaForm, connCtxt);
			// After the write, both shared permission maps and the current session's own
			// permission map are cleared, so later checks rebuild from the new data. This happens
			// before commit, so a failed commit still leaves the caches cleared.
			cacheMngr.reset("guestBoardPmsnMap");
			cacheMngr.reset("loginBoardPmsnMap");
			SecurityMngr.getLoginInfo(request).remove(
					SecurityMngr.KEY_BOARD_PMSN_MAP);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 권한을 설정하기 위하여 새로이 등장하게될 등근, 그룹, 사용자 이름 목록을 획득하는 명령으로서, 해당 권한을 가지고 있는 구성원들의 이름은
	 * 제외된다.
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiGradeRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			// A board id is required only in "own" mode, where the board decides the domain; a
			// grade id is always required.
			if ("own".equals(aaForm.getCmd())) {
				if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm
						.getBoardId()))) {
					throw new BaseException("eb.error.boardId.required");
				}
			}
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm
					.getSelGradeId()))) {
				throw new BaseException("eb.info.grade.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));
			UserInfo ui = EVSubject.getUserInfo();
			// In "own" mode an admin or manager gets domain -1 when the board's domain id is 0,
			// and otherwise the board's own domain. In common mode an admin or manager gets -1 and
			// everyone else gets their own user domain.
			if ("own".equals(aaForm.getCmd())) {
				BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(),
						aaForm.getLangKnd());
				model.put("boardVO", boardVO);
				if ((ui.getHasAdminRole() || ui.getHasManagerRole())
						&& boardVO.getDomainId() == 0) {
					aaForm.setDomainId(-1);
				} else {
					aaForm.setDomainId(boardVO.getDomainId());
				}
			} else {
				if (!ui.getHasAdminRole() && !ui.getHasManagerRole()) {
					aaForm.setDomainId(Long.parseLong(Enview.getUserDomain()
							.getDomainId()));
				} else {
					aaForm.setDomainId(-1);
				}
			}

			List rguList = null;
			// The act value picks exactly one of role, group or user lists, each under its own
			// model key. Any other act adds no list but still succeeds.
			if ("role".equals(aaForm.getAct())) {
				rguList = secDAO.getGradeRoleList(aaForm, connCtxt);
				model.put("roleList", rguList);
			} else if ("group".equals(aaForm.getAct())) {
				rguList = secDAO.getGradeGroupList(aaForm, connCtxt);
				model.put("groupList", rguList);
			} else if ("user".equals(aaForm.getAct())) {
				rguList = secDAO.getGradeUserList(aaForm, connCtxt);
				model.put("userList", rguList);
			}

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		// The view depends on cmd: "common" returns the grade screen and "own" the board
		// permission screen. Any other cmd returns null.
		ModelAndView mv = null;
		if ("common".equals(aaForm.getCmd())) {
			mv = new ModelAndView(new StringBuilder("admin/skin/").append(
					getAdminSkin()).append("/uiBoardGrdMng").toString(), model);
		}
		if ("own".equals(aaForm.getCmd())) {
			mv = new ModelAndView(new StringBuilder("admin/skin/").append(
					getAdminSkin()).append("/uiBoardAuthMng").toString(), model);
		}
		return mv;
	}

	/**
	 * 등급별 사용자 목록 설정 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setGradeRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			// The grade id is the only input checked here; the rest of the form is passed to the
			// DAO as is.
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm
					.getSelGradeId()))) {
				throw new BaseException("eb.info.grade.required");
			}
			connCtxt = new ConnectionContextForRdbms(true);

			secDAO.setGradeRGUList(aaForm, connCtxt);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 권한 설정을 위하여 새로이 등장하게될 등근, 그룹, 사용자 이름 목록을 획득하는 명령으로서, 해당 권한을 가지고 있는 구성원들의
	 * 이름은 제외된다.
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiBoardRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));
			BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(), aaForm
					.getLangKnd());
			model.put("boardVO", boardVO);

			UserInfo ui = EVSubject.getUserInfo();
			// Same domain rule as the "own" mode of uiGradeRGUList. An admin or manager gets -1
			// only for a board whose domain id is 0.
			if ((ui.getHasAdminRole() || ui.getHasManagerRole())
					&& boardVO.getDomainId() == 0) {
				aaForm.setDomainId(-1);
			} else {
				aaForm.setDomainId(boardVO.getDomainId());
			}

			List rguList = null;
			// Uses the board-level list queries, unlike the grade-level queries in uiGradeRGUList,
			// but fills the same model keys.
			if ("role".equals(aaForm.getAct())) {
				rguList = secDAO.getBoardRoleList(aaForm, connCtxt);
				model.put("roleList", rguList);
			} else if ("group".equals(aaForm.getAct())) {
				rguList = secDAO.getBoardGroupList(aaForm, connCtxt);
				model.put("groupList", rguList);
			} else if ("user".equals(aaForm.getAct())) {
				rguList = secDAO.getBoardUserList(aaForm, connCtxt);
				model.put("userList", rguList);
			}

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiBoardAuthMng").toString(), model);
	}

	/**
	 * 게시판 권한 설정 목록을 설정하는 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setBoardRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			// The language kind is set before the connection is opened; the DAO receives it on the
			// form.
			aaForm.setLangKnd(getLocale(request));
			connCtxt = new ConnectionContextForRdbms(true);

			secDAO.setBoardRGUList(aaForm, connCtxt);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 등급 정보 화면 조회 명령
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiBoardGrdMng(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			aaForm.setLangKnd(getLocale(request));
			List gradeList = null;
			// Loads the common grade list for code group "PT". The two filters below give two
			// different lists for the view.
			gradeList = secDAO.getCommonGradeList("PT", connCtxt);
			// The copy is taken before gradeList is filtered in place, so selGradeList keeps codes
			// from 'X' upward. It removes only codes starting with 'A' or 'B'.
			List selGradeList = new ArrayList();
			selGradeList.addAll(gradeList);
			CodebaseVO cdVO = null;
			Iterator it = selGradeList.iterator();
			while (it.hasNext()) {
				cdVO = (CodebaseVO) it.next();
				if (cdVO.getCode().charAt(0) == 'A'
						|| cdVO.getCode().charAt(0) == 'B') {
					it.remove();
				}
			}
			model.put("selGradeList", selGradeList);
			cdVO = null;
			// Filters the DAO's list in place, keeping codes whose first letter lies from 'C' to
			// 'W'. For example "A1", "B2" and "X9" are removed and "C1" and "W3" stay.
			it = gradeList.iterator();
			while (it.hasNext()) {
				cdVO = (CodebaseVO) it.next();
				if (cdVO.getCode().charAt(0) <= 'B'
						|| cdVO.getCode().charAt(0) >= 'X') {
					it.remove();
				}
			}
			model.put("grdList", gradeList);

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiBoardGrdMng").toString(), model);
	}

	/**
	 * 게시판 기본 등급을 저장하는 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setBoardDefaultGrade(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			// Writes whatever default grade the form carries; no board id check is done before the
			// DAO call.
			connCtxt = new ConnectionContextForRdbms(true);

			secDAO.setBoardDefaultGrade(aaForm, connCtxt);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 게시판 조회 권한 관리 화면 조회 명령
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiPollPartMng(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));

			BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(), aaForm
					.getLangKnd());
			model.put("boardVO", boardVO);
			// With no view value the screen lists the board's grades, using prefix "PT" followed
			// by the board id, so board B1 gives "PTB1". That list goes into request attributes,
			// not the model.
			if (ValidateUtil.isEmpty(aaForm.getView())) {
				List grdList = secDAO.getGradeList(new StringBuilder("PT")
						.append(aaForm.getBoardId()).toString(), connCtxt);
				request.setAttribute("grdList", grdList);
			} else {
				// With a view value, the act value picks the role, group or user list for the
				// selected grade, as in uiGradeRGUList, without setting a domain id first.
				List rguList = null;
				if ("role".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeRoleList(aaForm, connCtxt);
					model.put("roleList", rguList);
				} else if ("group".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeGroupList(aaForm, connCtxt);
					model.put("groupList", rguList);
					logger.info(rguList);
				} else if ("user".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeUserList(aaForm, connCtxt);
					model.put("userList", rguList);
					logger.info(rguList);
				}
			}

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiPollPartMng").toString(), model);
	}

	/**
	 * 게시판 조회 권한 설정 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setPollPartType(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));

			// A changed poll participation type alters read permissions, so the same permission
			// caches are cleared here as in setBoardAuth.
			adminDAO.setPollPartType(aaForm, connCtxt);
			cacheMngr.reset("guestBoardPmsnMap");
			cacheMngr.reset("loginBoardPmsnMap");
			SecurityMngr.getLoginInfo(request).remove(
					SecurityMngr.KEY_BOARD_PMSN_MAP);

			// 해당 게시판의 캐시를 초기화
			Map cmdMap = new HashMap();
			// The command map passes cmd as the string "1" together with the board id to
			// CacheMngr.reset(Map). After this, the next getBoard call for this board reads the
			// new poll participation type.
			cmdMap.put("cmd", String.valueOf(1));
			cmdMap.put("boardId", aaForm.getBoardId());
			cacheMngr.reset(cmdMap);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 조회 권한 설정된 역할, 그룹, 사용자의 목록 획득 명령
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiPollPartRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		ConnectionContext connCtxt = null;
		try {
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm.getBoardId()))) {
				throw new BaseException("eb.error.boardId.required");
			}
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm
					.getSelGradeId()))) {
				throw new BaseException("eb.info.grade.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setLangKnd(getLocale(request));

			BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(), aaForm
					.getLangKnd());
			model.put("boardVO", boardVO);

			// Lists are loaded only for poll participation type "D". For any other type the screen
			// gets just boardVO and aaForm.
			if ("D".equals(boardVO.getPollPartType())) {
				UserInfo ui = EVSubject.getUserInfo();
				// The domain rule matches uiBoardRGUList: an admin or manager gets -1 only for a
				// board whose domain id is 0.
				if ((ui.getHasAdminRole() || ui.getHasManagerRole())
						&& boardVO.getDomainId() == 0) {
					aaForm.setDomainId(-1);
				} else {
					aaForm.setDomainId(boardVO.getDomainId());
				}
				List rguList = null;
				if ("role".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeRoleList(aaForm, connCtxt);
					model.put("roleList", rguList);
				} else if ("group".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeGroupList(aaForm, connCtxt);
					model.put("groupList", rguList);
					logger.info(rguList);
				} else if ("user".equals(aaForm.getAct())) {
					rguList = secDAO.getGradeUserList(aaForm, connCtxt);
					model.put("userList", rguList);
					logger.info(rguList);
				}
			}

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiPollPartMng").toString(), model);
	}

	/**
	 * 조회 권한 역할, 그룹, 사용자 목록 설정
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setPollPartRGUList(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			// Requires only a grade id, not a board id.
			if (ValidateUtil.isEmpty(ValidateUtil.validate(aaForm
					.getSelGradeId()))) {
				throw new BaseException("eb.info.grade.required");
			}

			connCtxt = new ConnectionContextForRdbms(true);

			// Uses the same grade membership write as setGradeRGUList.
			secDAO.setGradeRGUList(aaForm, connCtxt);

			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 기본 테이블 관리 화면 조회
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiBrdTblMng(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		// Bundles and login id are set outside the try block. A failure here escapes the method
		// directly instead of reaching the error view.
		CodeBundle cdBun = getCDBun(request);
		MultiResourceBundle mrBun = getMRBun(request);
		aaForm.setCDBun(cdBun);
		aaForm.setMRBun(mrBun);
		aaForm.setUpdUserId(SecurityMngr.getLoginId(request));

		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// Any view other than empty or "list" is a detail view. Only "edit" with act "sel"
			// loads a table; "edit" with any other act puts a null brdTblVO, and views other than
			// "edit" put nothing.
			if (!ValidateUtil.isEmpty(aaForm.getView()) && !"list".equals(aaForm.getView())) {
				if ("edit".equals(aaForm.getView())) {
					BoardTblVO tableVO = null;
					if ("sel".equals(aaForm.getAct())) {
						tableVO = adminDAO.getBoardTbl(aaForm.getTblId(),
								connCtxt);
					}
					model.put("brdTblVO", tableVO);
				}
			} else {
				// An empty act or "init" resets the search name, the order (to "FIX") and the
				// page. "srch" keeps the search terms and only returns to the first page.
				if (ValidateUtil.isEmpty(aaForm.getAct()) || "init".equals(aaForm.getAct())) {
					aaForm.setSrchTableNm("");
					aaForm.setSrchOrder("FIX");
					aaForm.setPageNo(0);
				} else if ("srch".equals(aaForm.getAct())) {
					aaForm.setPageNo(0);
				}
				// The order choices are built in code with localized names. Their codes FIX and
				// DATIM match the srchOrder value that init sets.
				List orderList = new ArrayList();
				CodebaseVO cdVO = null;
				cdVO = new CodebaseVO();
				cdVO.setCode("FIX");
				cdVO.setCodeName(mrBun.getString("eb.title.ordFix"));
				orderList.add(cdVO);
				cdVO = new CodebaseVO();
				cdVO.setCode("DATIM");
				cdVO.setCodeName(mrBun.getString("eb.title.ordDatim"));
				orderList.add(cdVO);

				// cmd is forced to "list" before the query, whatever the request sent.
				aaForm.setCmd("list");
				List tableList = adminDAO.getBoardTblList(aaForm, connCtxt);
				model.put("orderList", orderList);
				model.put("tblList", tableList);
			} 
			
			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiBrdTblMng").toString(), model);
	}

	/**
	 * 기본 테이블 등록, 수정, 삭제 명령
	 * 
	 * @param request
	 * @param response
	 * @throws AdminException
	 */
	public void setBrdTbl(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);

			aaForm.setCDBun(getCDBun(request));
			aaForm.setMRBun(getMRBun(request));
			aaForm.setUpdUserId(SecurityMngr.getLoginId(request));
			// The web application's real root path is passed to the DAO on the form.
			aaForm.setAppPath(getServletContext().getRealPath("/"));
			// Only "ins", "upd" and "del" reach the DAO. Any other act still commits and replies
			// with success.
			if ("ins".equals(aaForm.getAct()) || "upd".equals(aaForm.getAct()) || "del".equals(aaForm.getAct())) {
				adminDAO.setBoardTbl(aaForm, connCtxt);
			} 
			
			connCtxt.commit();

			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * 작업 이력 화면 조회 명령
	 * 
	 * @param request
	 * @param response
	 * @param aaForm
	 * @return
	 * @throws AdminException
	 */
	public ModelAndView uiActionHistMng(HttpServletRequest request,
			HttpServletResponse response, AdminAuxilForm aaForm)
			throws AdminException {
		Map model = new HashMap();
		model.put("aaForm", aaForm);

		CodeBundle cdBun = getCDBun(request);
		MultiResourceBundle mrBun = getMRBun(request);
		aaForm.setCDBun(cdBun);
		aaForm.setMRBun(mrBun);
		aaForm.setUpdUserId(SecurityMngr.getLoginId(request));

		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// The language comes from the SSO manager here. The cateBoard branch later overwrites
			// it with getLocale.
			aaForm.setLangKnd(EnviewSSOManager.getLangKnd(request));
			UserInfo ui = EnviewSSOManager.getUserInfo(request);
			// Admin and manager users query with domain -1; everyone else is limited to the
			// numeric id of their SSO domain.
			if (ui.getHasAdminRole() || ui.getHasManagerRole()) {
				aaForm.setDomainId(-1);
			} else {
				aaForm.setDomainId(Long.parseLong(EnviewSSOManager
						.getDomainInfo(request).getDomainId()));
			}
			if ("onlyUbBox".equals(aaForm.getView())) {
				// 조회할 목록 없음
			} else if ("onlyUbSelectBox".equals(aaForm.getView())) {
				// In "user" mode, "init" sets order "USERID" and page 0, and "srch" only resets
				// the page. The user list and the ID, NMKOR and REGDATIM order choices go into the
				// model.
				if ("user".equals(aaForm.getCmd())) {
					if ("init".equals(aaForm.getAct())) {
						aaForm.setSrchOrder("USERID");
						aaForm.setPageNo(0);
					} else if ("srch".equals(aaForm.getAct())) {
						aaForm.setPageNo(0);
					}
					List userList = secDAO.getUserAdminList(aaForm, connCtxt);
					model.put("userList", userList);
					List orderList = new ArrayList();
					CodebaseVO cdVO = null;
					cdVO = new CodebaseVO();
					cdVO.setCode("ID");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordId"));
					orderList.add(cdVO);
					cdVO = new CodebaseVO();
					cdVO.setCode("NMKOR");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordNm"));
					orderList.add(cdVO);
					cdVO = new CodebaseVO();
					cdVO.setCode("REGDATIM");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordRegDatim"));
					orderList.add(cdVO);
					model.put("orderList", orderList);
				} else if ("board".equals(aaForm.getCmd())) {
					if ("cateBoard".equals(aaForm.getAct())) {
						String sysopBoardString = null;
						StringBuffer sb = null;
						// The login info map is read from the session attribute "_enview_info_".
						Map loginInfo = (Map) request.getSession()
								.getAttribute("_enview_info_");
						// Only users with no admin, manager or domain manager role who are sysops
						// get a restriction string. For everyone else it stays null when passed to
						// getCateBoard.
						if (!ui.getHasAdminRole() && !ui.getHasManagerRole()
								&& !ui.getHasDomainManagerRole()
								&& SecurityMngr.getInst().isAsysop(loginInfo)) {
							sb = new StringBuffer();
							Set sysopBoardSet = (Set) loginInfo
									.get(SecurityMngr.KEY_SYSOP_BOARD_SET);
							// Joins the sysop board ids as quoted, comma-separated text; the set
							// {b1, b2} gives "'b1','b2'" in the set's iteration order. An empty
							// set gives an empty string.
							Iterator it = sysopBoardSet.iterator();
							boolean isFirst = true;
							while (it.hasNext()) {
								if (isFirst) {
									sb.append(new StringBuilder("'")
											.append((String) it.next())
											.append("'").toString());
									isFirst = false;
								} else {
									sb.append(new StringBuilder(",'")
											.append((String) it.next())
											.append("'").toString());
								}
							}
							sysopBoardString = sb.toString();
						}
						List boardBaseList = null;
						aaForm.setLangKnd(getLocale(request));
						boardBaseList = adminDAO.getCateBoard(aaForm,
								sysopBoardString, false, connCtxt);
						model.put("boardVOs", boardBaseList);
					}
				}
			} else if ("onlyUbList".equals(aaForm.getView())) {
				// The order choices go only to request attributes here. The history list below is
				// fetched for every cmd, not only for "board".
				if ("board".equals(aaForm.getCmd())) {
					if ("init".equals(aaForm.getAct())) {
						aaForm.setSrchOrder("USERID");
						aaForm.setPageNo(0);
					} else if ("srch".equals(aaForm.getAct())) {
						aaForm.setPageNo(0);
					}
					List orderList = new ArrayList();
					CodebaseVO cdVO = null;
					cdVO = new CodebaseVO();
					cdVO.setCode("ID");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordId"));
					orderList.add(cdVO);
					cdVO = new CodebaseVO();
					cdVO.setCode("NMKOR");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordNm"));
					orderList.add(cdVO);
					cdVO = new CodebaseVO();
					cdVO.setCode("REGDATIM");
					cdVO.setCodeName(mrBun.getMessage("eb.title.ordRegDatim"));
					orderList.add(cdVO);
					request.setAttribute("orderList", orderList);
				}
				List ubhList = auxilDAO.getUserBoardHist(aaForm, connCtxt);
				request.setAttribute("ubhList", ubhList);
			} else if ("onlyActList".equals(aaForm.getView())) {
				// Action history uses the domain id and language already set on the form.
				List actList = auxilDAO.getActionHist(aaForm, connCtxt);
				request.setAttribute("actList", actList);
			}

			// The form is also placed in request attributes, so pages reading from the request see
			// the same object as the model.
			request.setAttribute("aaForm", aaForm);

			aaForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, aaForm);
		} finally {
			release(connCtxt);
		}

		return new ModelAndView(new StringBuilder("admin/skin/").append(
				getAdminSkin()).append("/uiActionHistMng").toString(), model);
	}
	
	/**
	 * Called by the container to inject the cache manager; handlers that use cacheMngr depend on
	 * it.
	 */
	public void setCacheMngr(CacheMngr value) {
		this.cacheMngr = value;
	}

}
