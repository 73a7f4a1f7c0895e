/*
 * Serves the admin screens for mileage codes, mileage settings and per-user mileage records. Each
 * handler opens a connection context and attaches the request's code and message bundles to the
 * form. It branches on the form's view and act strings, commits, and releases the context in
 * finally; any exception rolls back and becomes an error view or JSON error reply. The ui handlers
 * fill a model map with code lists and DAO results for a skin-specific view, while the set
 * handlers call the mileage DAO for ins, upd or del and reply with an empty JSON success body.
 */
package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.AdminException;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.Util;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.MileCdVO;
import com.nortedor.enboard.vo.MileSttgVO;
import com.nortedor.enboard.vo.MileageVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class AdminMileController extends BaseController {

	/**
	 * Stays null until setCacheMngr is called; the sttgEdit and grade branches dereference it, and
	 * the resulting NullPointerException is not a BaseException, so it reaches the outer catch and
	 * becomes an error view.
	 */
	CacheMngr	cacheMngr;
	/**
	 * These DAOs are looked up from the DAOFactory singleton once per controller instance, and
	 * every request that instance handles shares them.
	 */
	AdminDAO	adminDAO		= (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
	MileageDAO	mileDAO			= (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
	SecurityDAO	securityDAO		= (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");

	/**
	 * Needs no connection; only the admin skin name goes into the model for the fixed admin_mile
	 * view.
	 */
	public ModelAndView uiInit(HttpServletRequest request, HttpServletResponse response) throws AdminException {
		Map model = new HashMap();
		model.put("board.admin.skin", getAdminSkin());
		return new ModelAndView("admin/admin_mile", model);
	}
	
	/**
	 * Mileage code screen: an empty or "list" view gives the searchable code list, "edit" gives
	 * the code form, and "sttgList" and "sttgEdit" give the settings for one code; any other view
	 * renders with only the form in the model.
	 */
	public ModelAndView uiMileCdMng(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		Map model = new HashMap();
		model.put("amForm", amForm);
		
		List mcdList;
		MileCdVO mcdVO;
		
		ConnectionContext connCtxt = null;
		
		try {
			// Created inside try, so if construction throws, connCtxt is still null when rollback
			// and release run.
			connCtxt = new ConnectionContextForRdbms(true);
			
			//Multiresource Setting
			CodeBundle cdBun = getCDBun(request);
			MultiResourceBundle mrBun = getMRBun(request);
			amForm.setCDBun(cdBun);
			amForm.setMRBun(mrBun);
			
			if (ValidateUtil.isEmpty(amForm.getView()) || "list".equals(amForm.getView())) {
				// List
				if (ValidateUtil.isEmpty(amForm.getAct()) || "init".equals(amForm.getAct())) {
					// "init" or an empty act resets both sort order and page, while "srch" resets
					// only the page so a chosen sort survives a new search.
					amForm.setSrchOrder("MILECD");
					amForm.setPageNo(1);
				}
				else if ("srch".equals(amForm.getAct())) amForm.setPageNo(1);

				List sysList = (ArrayList) getCDBun(request).getCodes("PT", "001", 1, false);
				
				CodebaseVO cdVO = null;
				cdVO = new CodebaseVO();
				cdVO.setCode("");
				cdVO.setCodeName(mrBun.getString("eb.title.selSystem"));
				// The empty-code entry is inserted at index 0 so the system selector opens with a
				// "select system" choice ahead of the PT/001 codes.
				sysList.add(0, cdVO);
				
				// Order
				List orderList = new ArrayList();
				cdVO = new CodebaseVO();
				cdVO.setCode("MILECD");
				cdVO.setCodeName(mrBun.getString("eb.title.ordCd"));
				orderList.add(cdVO);
				
				cdVO = new CodebaseVO();
				cdVO.setCode("MILENM");
				cdVO.setCodeName(mrBun.getString("eb.title.ordCdNm"));
				orderList.add(cdVO);

				cdVO = new CodebaseVO();
				cdVO.setCode("DATIM");
				cdVO.setCodeName(mrBun.getString("eb.title.ordDatim"));
				orderList.add(cdVO);
				
				// find
				UserInfo ui = EVSubject.getUserInfo();
				// Users with neither admin nor manager role are confined to their own domain; the
				// others get -1. A non-numeric domain id makes parseLong throw
				// NumberFormatException, which ends in the outer catch.
				if(!ui.getHasAdminRole() && !ui.getHasManagerRole()) {
					amForm.setDomainId(Long.parseLong(Enview.getUserDomain().getDomainId()));
				}
				else {
					amForm.setDomainId(-1L);
				}
					
				// The DAO reads the search, order, page and domain fields prepared on amForm
				// above.
				mcdList = (ArrayList) mileDAO.getMileCdList(amForm, connCtxt);

				model.put("orderList", orderList);
				model.put("sysList", sysList);
				model.put("mcdList", mcdList);
			}
			else if ("edit".equals(amForm.getView())) {
				// Edit or Insert
				List activeList = (ArrayList) cdBun.getCodes("PT", "010", 1, false);
				List ioList = (ArrayList) cdBun.getCodes("PT", "011", 1, false);
				List sysList = (ArrayList) cdBun.getCodes("PT", "001", 1, false);
				
				CodebaseVO cdVO = null;
				cdVO = new CodebaseVO();
				cdVO.setCode("");
				cdVO.setCodeName(mrBun.getString("eb.title.selSystem"));
				sysList.add(0, cdVO);

				List ynList = (ArrayList) cdBun.getCodes("PT", "025", 2, false);

				// Stays null unless act is "sel", so a new code opens an empty form.
				mcdVO = null;
				if ("sel".equals(amForm.getAct())) {
					mcdVO = mileDAO.getMileCd(amForm.getMileCd(), connCtxt);
				}

				model.put("activeList", activeList);
				model.put("ioList", ioList);
				model.put("sysList", sysList);
				model.put("ynList", ynList);
				model.put("mcdVO", mcdVO);

				 EnviewDomainManager evDomainMngr = (EnviewDomainManager)Enview.getComponentManager().getComponent("com.nortedor.enview.domain.EnviewDomainManager");
				// Lists every domain for the edit form's selector, whatever the caller's role.
				model.put("domainList", evDomainMngr.getDomainList());
			}
			else if ("sttgList".equals(amForm.getView())) {
				// Setting List
				mcdList = (ArrayList) mileDAO.getMileSttgList(amForm, connCtxt);
				model.put("sttgList", mcdList);
			}
			else if ("sttgEdit".equals(amForm.getView())) {
				// The principal-type code group depends on the board behind the mile code: board
				// type "b" gives PT/026 and any other type PT/029. If deriving the board id or
				// loading the board throws BaseException, PT/026 is used.
				List prinList = null;
				try{
					String boardId = Util.getBoardIdFromMileCd(amForm.getMileCd());
					BoardVO boardVO = this.cacheMngr.getBoard(boardId, getLocale(request));
					if("b".equals(boardVO.getBoardType())) // if board Mileage
						prinList = (ArrayList) cdBun.getCodes("PT", "026", 1, false);
					else
						prinList = (ArrayList) cdBun.getCodes("PT", "029", 1, false);
				}
				catch(BaseException be) {
					prinList = (ArrayList) cdBun.getCodes("PT", "026", 1, false);
				}
				
				List ynList = (ArrayList) cdBun.getCodes("PT", "025", 2, false);

				// As in the code edit, the setting is loaded only for act "sel", keyed by mile
				// code and principal id.
				MileSttgVO sttgVO = null;
				if ("sel".equals(amForm.getAct())) {
					sttgVO = mileDAO.getMileSttg(amForm.getMileCd(), amForm.getPrinId(), connCtxt);
				}

				model.put("prinList", prinList);
				model.put("ynList", ynList);
				model.put("sttgVO", sttgVO);
			}
			
			model.put("amForm", amForm);
			amForm.setStatus("success");

			// Commits even though this method only reads.
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			// The early return still runs finally, so the context is released on error too.
			return processExAndJSonErrorViewReturn(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}

		// The view path embeds the skin name; a skin named "default" resolves to
		// "admin/skin/default/uiMileCdMng".
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiMileCdMng", model);
	}
	
	/**
	 * Writes only when act is ins, upd or del; any other act commits nothing yet still sends the
	 * success reply.
	 */
	public void setMileCd(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		ConnectionContext connCtxt = null;
		
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			//Multiresource Setting
			amForm.setCDBun(getCDBun(request));
			amForm.setMRBun(getMRBun(request));
			
			//UpdUserId Setting
			amForm.setUpdUserId( SecurityMngr.getLoginId(request));
			
			if ("ins".equals(amForm.getAct()) || "upd".equals(amForm.getAct()) || "del".equals(amForm.getAct())) {
				mileDAO.setMileCd(amForm, connCtxt);
			}
			connCtxt.commit();
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * Same save pattern as setMileCd, but for the per-principal settings of a mileage code.
	 */
	public void setMileSttg(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		ConnectionContext connCtxt = null;
		
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			//Multiresource Setting
			amForm.setCDBun(getCDBun(request));
			amForm.setMRBun(getMRBun(request));
			
			//UpdUserId Setting
			amForm.setUpdUserId( SecurityMngr.getLoginId(request));

			if ("ins".equals(amForm.getAct()) || "upd".equals(amForm.getAct()) || "del".equals(amForm.getAct())) {
				mileDAO.setMileSttg(amForm, connCtxt);
			}
			
			connCtxt.commit();
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * Builds the group, role or grade picker list, copying paging and search fields into a
	 * separate AdminAuxilForm for the security DAO.
	 */
	public ModelAndView uiMileGRGList(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		Map model = new HashMap();
		model.put("amForm", amForm);
		
		List grgList;

		ConnectionContext connCtxt = null;

		try {
			connCtxt = new ConnectionContextForRdbms(true);

			//Locale Setting
			amForm.setLangKnd(getLocale(request));
			
			AdminAuxilForm aaForm = new AdminAuxilForm();
			aaForm.setPageNo(amForm.getPageNo());
			aaForm.setPageSize(amForm.getPageSize());

			// find domain
			UserInfo ui = EVSubject.getUserInfo();
			if(!ui.getHasAdminRole() && !ui.getHasManagerRole()) {
				// Same domain restriction as the list screens: own domain unless admin or manager,
				// otherwise -1.
				aaForm.setDomainId(Long.parseLong(Enview.getUserDomain().getDomainId()));
			}
			else {
				aaForm.setDomainId(-1L);
			}
			
			// find
			aaForm.setSrchShortPath(amForm.getSrchShortPath());
			aaForm.setSrchPrincipalName(amForm.getSrchPrincipalName());

			grgList = null;
			// Act "group" queries principals of type G, "role" type R, and "grade" the board's
			// grade list; any other act leaves the model with no list.
			if ("group".equals(amForm.getAct())) {
			    aaForm.setPrinType("G");
				grgList = securityDAO.getPrincipalNameList(aaForm, connCtxt);
				model.put("groupList", grgList);
			}
			else if ("role".equals(amForm.getAct())) {
			    aaForm.setPrinType("R");
				grgList = securityDAO.getPrincipalNameList(aaForm, connCtxt);
				model.put("roleList", grgList);
			}
			else if ("grade".equals(amForm.getAct())) {
				try{
					String boardId = Util.getBoardIdFromMileCd(amForm.getMileCd());
					// The grade prefix comes from the board that the mile code maps to, so grades
					// are filtered per board.
					String gradePrefix = SecurityMngr.getInst().getGradePrefix(this.cacheMngr.getBoard(boardId, amForm.getLangKnd()));
					aaForm.setGradePrefix(gradePrefix);
					grgList = securityDAO.getGradeList(aaForm, connCtxt);
					model.put("gradeList", grgList);
				}
				catch(BaseException be) {
					// Reached only when a BaseException was thrown; the list is still null then,
					// so gradeList is put as null.
					model.put("gradeList", grgList);
				}
			}
			// Copies aaForm's total size back so the page can show paging for the picker; for an
			// unmatched act it is whatever aaForm started with.
			amForm.setTotalSize(aaForm.getTotalSize());

			amForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}

		// The picker reuses the uiMileCdMng view, told apart by which list key is in the model.
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiMileCdMng", model);
	}
	
	/**
	 * User mileage screen: an empty or "list" view gives the searchable record list and "edit"
	 * gives the record form.
	 */
	public ModelAndView uiMileageMng(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		Map model = new HashMap();
		model.put("amForm", amForm);
		
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			//Multiresource Setting
			CodeBundle cdBun = getCDBun(request);
			MultiResourceBundle mrBun = getMRBun(request);
			amForm.setCDBun(cdBun);
			amForm.setMRBun(mrBun);
			
			CodebaseVO cdVO = null;
			
			if (ValidateUtil.isEmpty(amForm.getView()) || "list".equals(amForm.getView())) {
				// List
				if (ValidateUtil.isEmpty(amForm.getAct()) || "init".equals(amForm.getAct())) {
					// Default sort for a fresh mileage list is by user.
					amForm.setPageNo(1);
					amForm.setSrchOrder("USERID");
				}
				else if ("srch".equals(amForm.getAct())) amForm.setPageNo(1);
				
				List orderList = new ArrayList();
				cdVO = new CodebaseVO();
				cdVO.setCode("USERID");
				cdVO.setCodeName(mrBun.getString("eb.title.ordUser"));
				orderList.add(cdVO);
				
				cdVO = new CodebaseVO();
				cdVO.setCode("MILESYS");
				cdVO.setCodeName(mrBun.getString("eb.title.ordSystem"));
				orderList.add(cdVO);

				cdVO = new CodebaseVO();
				cdVO.setCode("DATIM");
				cdVO.setCodeName(mrBun.getString("eb.title.ordDatim"));
				orderList.add(cdVO);
				
				cdVO = new CodebaseVO();
				cdVO.setCode("MILECD");
				cdVO.setCodeName(mrBun.getString("eb.title.ordCd"));
				orderList.add(cdVO);

				List sysList = (ArrayList) cdBun.getCodes("PT", "001", 1, false);
								
				cdVO = new CodebaseVO();
				cdVO.setCode("");
				cdVO.setCodeName(mrBun.getString("eb.title.selSystem"));
				sysList.add(0, cdVO);
				
				// find
				UserInfo ui = EVSubject.getUserInfo();
				if(!ui.getHasAdminRole() && !ui.getHasManagerRole()) {
					amForm.setDomainId(Long.parseLong(Enview.getUserDomain().getDomainId()));
				}
				else {
					amForm.setDomainId(-1L);
				}
				
				// Runs after the domain id is set, so a restricted user sees only their own
				// domain's records.
				List mileList = (ArrayList) mileDAO.getMileageList(amForm, connCtxt);

				model.put("orderList", orderList);
				model.put("sysList", sysList);
				model.put("mileList", mileList);
			}
			else if ("edit".equals(amForm.getView())) {
				// Edit
				if ("sel".equals(amForm.getAct())) {
					// A mileage record is identified by user id, mile code and the datim value
					// together.
					MileageVO mileVO = mileDAO.getMileage(amForm.getUserId(), amForm.getMileCd(), amForm.getMileDatim(), connCtxt);
					model.put("mileVO", mileVO);
				}

				List ioList = (ArrayList) cdBun.getCodes("PT", "011", 1, false);
				
				List sysList = (ArrayList) cdBun.getCodes("PT", "001", 1, false);
				
				cdVO = new CodebaseVO();
				cdVO.setCode("");
				cdVO.setCodeName(mrBun.getString("eb.title.selSystem"));
				sysList.add(0, cdVO);
				
				List prinList = null;
				try{
					// The returned board id is discarded; the call only tests whether the mile
					// code maps to a board, which selects PT/029.
					Util.getBoardIdFromMileCd(amForm.getMileCd());
					prinList = (ArrayList) cdBun.getCodes("PT", "029", 1, false);
				}
				catch(BaseException be) {
					// Without a board mapping, an insert still uses PT/029, while other acts fall
					// back to PT/026.
					if("ins".equals(amForm.getAct()))
						prinList = (ArrayList) cdBun.getCodes("PT", "029", 1, false);
					else
						prinList = (ArrayList) cdBun.getCodes("PT", "026", 1, false);
				}

				cdVO = new CodebaseVO();
				cdVO.setCode("");
				cdVO.setCodeName(mrBun.getString("eb.title.not.exist"));
				// A "not exist" entry with an empty code goes first so a record can be saved
				// without a principal.
				prinList.add(0, cdVO);

				model.put("ioList", ioList);
				model.put("sysList", sysList);
				
				model.put("prinList", prinList);

				EnviewDomainManager evDomainMngr = (EnviewDomainManager)Enview.getComponentManager().getComponent("com.nortedor.enview.domain.EnviewDomainManager");
				// Same full domain list as the code edit form.
				model.put("domainList"  , evDomainMngr.getDomainList());
			}

			model.put("amForm", amForm);
			amForm.setStatus("success");

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			return processExAndJSonErrorViewReturn(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}
		return new ModelAndView("admin/skin/" + getAdminSkin() + "/uiMileageMng", model);
	}
	
	/**
	 * Saves one user mileage record; like the other set handlers, only ins, upd and del reach the
	 * DAO.
	 */
	public void setMileage(HttpServletRequest request, HttpServletResponse response, AdminMileForm amForm) throws AdminException {
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			
			//Multiresource Setting
			amForm.setCDBun(getCDBun(request));
			amForm.setMRBun(getMRBun(request));
			
			//UpdUserId Setting
			amForm.setUpdUserId( SecurityMngr.getLoginId(request));

			if ("ins".equals(amForm.getAct()) || "upd".equals(amForm.getAct()) || "del".equals(amForm.getAct())) {
				mileDAO.setMileage(amForm, connCtxt);
			}
			
			connCtxt.commit();
			responseSuccessJSon(response, new StringBuffer());
		} catch (Exception e) {
			rollback(connCtxt);
			processExAndJSonResponse(request, response, e, amForm);
		} finally {
			release(connCtxt);
		}
	}
	
	/**
	 * Setter injection for the board cache used by the sttgEdit and grade branches.
	 */
	public void setCacheMngr(CacheMngr value) {
		cacheMngr = value;
	}
}
