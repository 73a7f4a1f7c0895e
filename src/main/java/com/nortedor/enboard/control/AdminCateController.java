/*
 * Serves the admin screens for managing board categories and the principal tree used for board
 * access settings. Each handler opens a ConnectionContextForRdbms, does its DAO work, commits,
 * rolls back on any exception and releases the connection in finally. The view handlers put
 * results into a model and return a JSP view. The JSON handlers write a refresh id or an empty
 * success payload straight to the response. Every handler shares the admin DAO, and prinTree also
 * needs the injected cache manager.
 */
package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.exception.AdminException;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminCateForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CatebaseVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.StringUtil;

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
 * <ul>
 *    <li>카테고리 등록, 삭제, 수정, 목록에 대한 Controller입니다.
 * </ul>
 *
 */

public class AdminCateController extends BaseController {

    /**
     * Set through setCacheMngr; prinTree dereferences it, so if it is unset the resulting
     * NullPointerException ends up in that method's generic catch.
     */
    CacheMngr cacheMngr;
    
    /**
     * Both DAOs are fetched from the factory by their SPI key when the controller instance is
     * built, not per request.
     */
    AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");    
    BoardDAO boardDAO = (BoardDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");

    /**
     * Builds the child list for one node of the category tree; the request id names the parent
     * node, and an "act" of "root" also loads that node itself.
     */
    public ModelAndView catebaseTree(HttpServletRequest request, HttpServletResponse response, AdminCateForm acForm) {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        model.put("acForm", acForm);

        try {
            connCtxt = new ConnectionContextForRdbms(true);

            // A blank id throws before any query runs; the catch still rolls back and releases the
            // connection opened just above.
            if (ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getId())))
                throw new BaseException("eb.error.not.exist.id");
            else
                acForm.setCateId(acForm.getId());

            // catebaseVO is put in the model only for the root request, so views for deeper nodes
            // see no such key.
            if ("root".equals(acForm.getAct())) {
                CatebaseVO catebaseVO = adminDAO.getCatebase(acForm.getCateId(), getLocale(request),
                        connCtxt);
                model.put("catebaseVO", catebaseVO);
            }

            // 수퍼Admin 여부에 따라서 트리 레벨 생성 다르게 함.
            ArrayList cateList = null;
            // The session must hold the user info; if it does not, the NullPointerException is
            // handled by the catch and the view is still returned.
            UserInfo userInfo = (UserInfo) request.getSession().getAttribute(
                    "_enview_user_info_");
            // Admins get every child category, while other users are limited to their own domain;
            // a domain id that is not numeric fails in Long.parseLong and goes to the catch.
            if (userInfo.getHasAdminRole()) {
                // superAdmin 권한에 따른 사용자
                cateList = (ArrayList) adminDAO.getChildCatebase(acForm.getCateId(), false,
                        getLocale(request), connCtxt);
            } else {
                // 사용자 도메인 ID를 Controller에서 지정하여 조회
                cateList = (ArrayList) adminDAO.getChildCatebase(acForm.getCateId(), false,
                        getLocale(request), Long
                                .parseLong(Enview.getUserDomain().getDomainId()), connCtxt);
            }
            model.put("cateList", cateList);

            // Commit runs even though only reads were done, so the transaction is closed the same
            // way as in the write handlers.
            connCtxt.commit();
        } catch (Exception e) {
            // On failure the same view is returned with whatever the model held so far, and the
            // error is recorded on the form by the base helper.
            rollback(connCtxt);
            super.processExAndOnlyFormSet(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
        return new ModelAndView("admin/datagen/catebaseTree", model);
    }

    /**
     * Lists the boards of a category with paging and sort taken from the form, narrowed to a board
     * operator's own boards when the user holds no admin or manager role.
     */
    public ModelAndView cateBoard(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        model.put("acForm", acForm);

        // 게시판 운영자인 경우 담당 게시판 ID 목록을 조회 조건 문자열로 만든다.
        String sysopBoardString = null;
        StringBuffer sb = null;
        Map loginInfo = (Map) request.getSession().getAttribute("_enview_info_");
        UserInfo ui = EVSubject.getUserInfo();

        // Only a pure board operator gets a board filter; for admin, manager and domain manager
        // roles sysopBoardString stays null.
        if (!ui.getHasAdminRole() && !ui.getHasManagerRole() && !ui.getHasDomainManagerRole() && SecurityMngr.getInst().isAsysop(loginInfo)) {
            sb = new StringBuffer();
            Set sysopBoardSet = (Set) loginInfo.get(SecurityMngr.KEY_SYSOP_BOARD_SET);
            // Joins the operator's board ids into a quoted, comma-separated list in set iteration
            // order; for example {"B1","B2"} yields 'B1','B2', and an empty set yields an empty
            // string instead of null.
            Iterator it = sysopBoardSet.iterator();
            boolean isFirst = true;
            
            while (it.hasNext()) {
                if (isFirst) {
                    sb.append("'" + (String) it.next() + "'");
                    isFirst = false;
                } else {
                    sb.append(",'" + (String) it.next() + "'");
                }
            }
            sysopBoardString = sb.toString();
        }

        List boardBaseList = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);
            // 다국어 지원을 위하여 form bean의 langKnd를 사용함
            acForm.setLangKnd(getLocale(request));

            // If either sort field is missing, both are reset, so a column given without a
            // direction is replaced by a.board_id ASC.
            if (StringUtil.isEmpty(acForm.getSortColumn())
                    || StringUtil.isEmpty(acForm.getSortMethod())) {
                acForm.setSortColumn("a.board_id");
                acForm.setSortMethod("ASC");
            }

            boardBaseList = adminDAO.getCateBoard(acForm, sysopBoardString, false, connCtxt);
            model.put("boardBaseList", boardBaseList);
            acForm.setStatus("success");
            connCtxt.commit();
        } catch (Exception e) {
            rollback(connCtxt);
            super.processExAndOnlyFormSet(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("admin/datagen/cateBoard", model);
    }

    /**
     * Saves a category name for the act given in the form and replies with the id of the tree node
     * the client should reload.
     */
    public void setCatebase(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) {

        ConnectionContext connCtxt = null;
        StringBuffer sbJSon = new StringBuffer();

        try {

            if (ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getCateId())))
                throw new BaseException("eb.error.not.exist.id");

            connCtxt = new ConnectionContextForRdbms(true);

            acForm.setLangKnd(getLocale(request));
            
            acForm.setUpdUserId(SecurityMngr.getLoginId(request));

            ParamMap paramMap = new ParamMap();
            paramMap.putString("act", acForm.getAct());
            paramMap.putString("cateId", acForm.getCateId());
            // Only admins may choose the domain through the form; for everyone else the current
            // user's domain is forced.
            if (SecurityMngr.getInst().isAdmin(SecurityMngr.getLoginInfo(request))) {
                paramMap.putLong("domainId", acForm.getDomainId());
            } else {
                paramMap.putLong("domainId", Long.parseLong(Enview.getUserDomain()
                        .getDomainId()));
            }
            // 다국어 지원을 위하여
            paramMap.putString("langKnd", acForm.getLangKnd());
            paramMap.putString("updUserId", acForm.getUpdUserId());
            paramMap.putString("cateNm", acForm.getCateNm());

            adminDAO.setCatebase(paramMap, connCtxt);
            // The parent id is read back from paramMap after the DAO call, so the refresh target
            // relies on what the DAO leaves in the map.
            acForm.setParentCateId((String) paramMap.get("parentCateId"));

            // For "ins" the client reloads the category given in the form; for any other act it
            // reloads that category's parent.
            if ("ins".equals(acForm.getAct()))
                jSonDataAdd(sbJSon, "refreshId", acForm.getCateId());
            else
                jSonDataAdd(sbJSon, "refreshId", acForm.getParentCateId());

            connCtxt.commit();

            // The success JSON is written only after commit, so a failed commit is reported
            // through the error path instead.
            responseSuccessJSon(response, sbJSon);

        } catch (Exception e) {
            rollback(connCtxt);
            processExAndJSonResponse(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
    }

    /**
     * Moves a dragged category onto a drop target; both ids are required.
     */
    public void setCatebaseMove(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) {

        ConnectionContext connCtxt = null;
        StringBuffer sbJSon = new StringBuffer();

        try {

            if (ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getDragId()))
                    || ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getDropId())))
                throw new BaseException("eb.error.not.exist.id");

            connCtxt = new ConnectionContextForRdbms(true);
         // 다국어 지원을 위하여 form bean의 langKnd를 사용함
            acForm.setLangKnd(getLocale(request));
            acForm.setUpdUserId(SecurityMngr.getLoginId(request));

            adminDAO.setCatebaseMove(acForm, connCtxt);

            // A drop id of "U" or "D" means the move stays among siblings, so the parent id held
            // in the form after the DAO call is refreshed; any other drop id is itself the new
            // parent to reload.
            if ("U".equals(acForm.getDropId()) || "D".equals(acForm.getDropId()))
                jSonDataAdd(sbJSon, "refreshId", acForm.getParentCateId());
            else
                jSonDataAdd(sbJSon, "refreshId", acForm.getDropId());

            connCtxt.commit();

            responseSuccessJSon(response, sbJSon);

        } catch (Exception e) {
            rollback(connCtxt);
            processExAndJSonResponse(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
    }

    /**
     * Returns the per-language names of categories for the locale of the request. Unlike the tree
     * views, the form is not added to the model here.
     */
    public ModelAndView catebaseLangList(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) throws AdminException {

        Map model = new HashMap();
        ConnectionContext connCtxt = null;
        List cateLangList = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);
            // 다국어 지원을 위하여 form bean의 langKnd를 사용함
            acForm.setLangKnd(getLocale(request));

            // 카테고리 목록을 조회한다.
            cateLangList = adminDAO.getCatebaseLangList(acForm, connCtxt);
            model.put("boardCateList", cateLangList);

            acForm.setStatus("success");
            connCtxt.commit();

        } catch (Exception e) {
            rollback(connCtxt);
            super.processExAndOnlyFormSet(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
        return new ModelAndView("admin/datagen/boardCateLangList", model);
    }

    /**
     * Saves category names per language and replies with an empty success JSON; the form's langKnd
     * is used as it was bound, without being reset from the locale.
     */
    public void setCatebaseLang(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) {

        ConnectionContext connCtxt = null;
        StringBuffer sbJSon = new StringBuffer();

        try {

            if (ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getCateId())))
                throw new BaseException("eb.error.not.exist.id");

            connCtxt = new ConnectionContextForRdbms(true);
            acForm.setUpdUserId(SecurityMngr.getLoginId(request));

            adminDAO.setCatebaseLang(acForm, connCtxt);

            connCtxt.commit();

            responseSuccessJSon(response, sbJSon);

        } catch (Exception e) {
            rollback(connCtxt);
            processExAndJSonResponse(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
    }
        
    /**
     * cacheMngr를 set한다.
     * @param value
     *            cacheMngr
     */
    public void setCacheMngr(CacheMngr value) {
        cacheMngr = value;
    }

    /**
     * Builds one level of the principal tree for a board, with "accSet" adding the post number so
     * the tree refers to a single post.
     */
    public ModelAndView prinTree(HttpServletRequest request, HttpServletResponse response,
            AdminCateForm acForm) {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        model.put("acForm", acForm);

        try {
            connCtxt = new ConnectionContextForRdbms(true);

            if (ValidateUtil.isEmpty(ValidateUtil.validate(acForm.getId())))
                throw new BaseException("eb.error.not.exist.id");
            else
                acForm.setPrinId(acForm.getId());

            CodebaseVO prinVO = null;
            ArrayList prinList = null;
            UserInfo ui = EVSubject.getUserInfo();
            // The board is taken from the cache by the form's boardId; if it is missing, the
            // NullPointerException on getDomainId is handled by the catch.
            BoardVO boardVO = cacheMngr.getBoard(acForm.getBoardId(), getLocale(request));
          
            if("accSet".equals(acForm.getCmd())){
              
              if ("root".equals(acForm.getAct()))
                prinVO = adminDAO.getPrin(acForm.getPrinId(), acForm.getBoardId(), acForm.getBltnNo(), connCtxt);
                
            // The domain filter is skipped only when the user is an admin or manager and the
            // board's domain id is 0; a manager on a board with domain 5 still gets the list
            // filtered by 5.
            if(!(ui.getHasAdminRole() || ui.getHasManagerRole()) || boardVO.getDomainId() != 0){
                  prinList = (ArrayList) adminDAO.getChildPrin(acForm.getPrinId(), false, acForm.getBoardId(), acForm.getBltnNo(), boardVO.getDomainId(),connCtxt);
               }else{
                  prinList = (ArrayList) adminDAO.getChildPrin(acForm.getPrinId(), false, acForm.getBoardId(), acForm.getBltnNo(), connCtxt);
                   
               }
            }else{
                
              if ("root".equals(acForm.getAct()))
                prinVO = adminDAO.getPrin(acForm.getPrinId(), acForm.getBoardId(), connCtxt);
               
              if(!(ui.getHasAdminRole() || ui.getHasManagerRole()) || boardVO.getDomainId() != 0){
                 prinList = (ArrayList) adminDAO.getChildPrin(acForm.getPrinId(), false, acForm.getBoardId(), boardVO.getDomainId(), connCtxt);
               }else{
                 prinList = (ArrayList) adminDAO.getChildPrin(acForm.getPrinId(), false, acForm.getBoardId(), connCtxt);
               }
            }

            // prinVO is null unless act was "root", and the key is still put into the model.
            model.put("prinVO", prinVO);
            model.put("prinList", prinList);

            connCtxt.commit();
        } catch (Exception e) {
            rollback(connCtxt);
            super.processExAndOnlyFormSet(request, response, e, acForm);
        } finally {
            release(connCtxt);
        }
        return new ModelAndView("admin/datagen/prinTree", model);
    }
}
