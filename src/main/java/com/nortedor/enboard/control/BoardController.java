package com.nortedor.enboard.control;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.BoardException;
import com.nortedor.enboard.form.BltnBestForm;
import com.nortedor.enboard.form.BltnEvalForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BoardSttVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.HttpUtil;
import com.nortedor.enview.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

/**
 * 게시판 화면 관련 액션을 처리하는 클래스
 */
public class BoardController extends BaseController {
    /**
     * Injected through setCacheMngr and used by every handler. Without it each request fails
     * inside its try block and ends on the error view.
     */
    CacheMngr cacheMngr;

    /**
     * DAOs are resolved by factory name once per controller instance.
     */
    AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
    BoardDAO boardDAO = (BoardDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
    SecurityDAO securityDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");

    private final Log log = LogFactory.getLog(getClass());

    /**
     * 게시물 목록 화면을 위한 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView list(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;
        BoardVO boardVO = null;
        try {
            connCtxt = new ConnectionContextForRdbms(true);
            // 요청에 CmpBrdId 조건이 있으면 이를 사용
            if (bsForm.getCmpBrdId() != null && bsForm.getCmpBrdId().length() > 0) {
                request.setAttribute("boardId", bsForm.getCmpBrdId());
                boardVO = cacheMngr.getBoard(bsForm.getCmpBrdId(), getLocale(request));
            } else {
                request.setAttribute("boardId", bsForm.getBoardId());
                boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            }

            // A null skin parameter falls back to the board default; an empty string is kept as
            // given.
            String boardSkin = bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin();

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", boardSkin);
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setLangKnd(getLocale(request));
            bsForm.setMRBun(getMRBun(request));

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            // Admins may use an inactive board ("N"). Everyone else gets an error whose key
            // depends on the board type, with "b" meaning a poll.
            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                if ("b".equals(boardVO.getBoardType())) { // 설문 일 경우
                    throw new BaseException("eb.error.poll.inactive");
                } else {
                    throw new BaseException("eb.error.board.inactive");
                }
            }

            // Runs after the inactive check and before any bulletin query. Any exception it throws
            // ends on the error view before bulletins are read.
            SecurityMngr.getInst().boardProtect(boardVO, "LIST", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    HttpUtil.getClientIp(request), null, null, null, request);

            // Poll boards ("b") skip paging status; their total is taken from the list size
            // further down.
            if (!"b".equals(boardVO.getBoardType())) { // 설문조사 게시판이 아닐경우 페이징 객체값 계산.
                bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));
                // bsForm is replaced by the DAO's return value, so bltnGidSql must already be set
                // on the form passed in.
                bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);

                // Clamps a page past the end to the last page. For example, totalPage 3 and page 7
                // give page 3, so getBltnList below never asks beyond the data. This must run
                // after getBoardStatus, which supplies totalPage.
                if (bsForm.getPage() > bsForm.getTotalPage())
                    bsForm.setPage(bsForm.getTotalPage());
            }

            // 게시물 목록을 가져온다
            List bltnList = boardDAO.getBltnList(bsForm, boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);

            if ("b".equals(boardVO.getBoardType())) { // 설문조사 게시판이일 경우 설문조사 총건수
                bsForm.setTotalBltns(bltnList.size());
            }
            if (secPmsnVO.getAbleWrite()) {
                boardVO.setWritableYn("Y");
            } else {
                boardVO.setWritableYn("N");
            }
            if (secPmsnVO.getAbleReply()) {
                boardVO.setReplyableYn("Y");
            } else {
                boardVO.setReplyableYn("N");
            }

            if ("Y".equals(boardVO.getCateYn())) {
                List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                model.put("bltnCateList", bltnCateList);
            }

            List srchList = boardDAO.getSrchList(boardVO, getMRBun(request));

            if ("b".equals(boardVO.getBoardType())) { // 설문조사의 경우
                // The point sum and remark are fetched only when isPolled is true and the board is
                // evaluated ("Y").
                if (boardVO.getIsPolled() && boardVO.getEvalYn().equals("Y")) {
                    boardVO.setPollPntSum(adminDAO.getPollUserPntSum(boardVO.getBoardRid(), secPmsnVO.getLoginId(),
                            connCtxt));
                    boardVO.setPollEvalRemark(adminDAO.getPollEvalRemark(boardVO.getBoardRid(),
                            boardVO.getPollPntSum(), connCtxt));
                }
            }

            // Commits after the last query on connCtxt. The per-bulletin board lookups below use
            // only the cache.
            connCtxt.commit();

            // Merge type "A" leaves bulletins without their own BoardVO. Any other type attaches
            // to each bulletin the cached BoardVO of that bulletin's boardId, in the form's
            // language, which can differ from the requested board.
            if (!"A".equals(boardVO.getMergeType())) {
                // bltnList의 각 BulletinVO마다 getEachBoardVO로 BoardVO를 setting한다.
                BulletinVO vo = null;

                Iterator iterator = bltnList.iterator();

                while (iterator.hasNext()) {
                    vo = (BulletinVO) iterator.next();

                    vo.setEachBoardVO(cacheMngr.getBoard(vo.getBoardId(), bsForm.getLangKnd()));
                }
            }

            BoardSttVO brdSttVO = bsForm.getSttVO();
            brdSttVO.setBoardSkin(bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());

            log.debug("bsForm.getSkin()=" + bsForm.getSkin());
            log.debug("boardVO.getBoardSkinDflt()=" + boardVO.getBoardSkinDflt());
            log.debug("boardSkin=" + (bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin()));
            model.put("srchList", srchList);
            model.put("bltnList", bltnList);
            model.put("boardSttVO", brdSttVO);
            
            // 게시판 설정에서 게시물 확장속성을 사용하는 경우 BoardVO에 담긴 getBltnExtnMapper (로딩시 확장 BltnMapper class)에 대해
            // 게시물 확장속성을 각 코드그룹별 네이밍 규칙에 맞게 Map에 set
            if ("Y".equals(boardVO.getExtUseYn())) {
                Class[] clazz = new Class[0];
                String nmCdClass = null;
                try {
                    List bepList = boardVO.getBltnExtnPropList();
                    Iterator it = bepList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVO.getUseYn())) {

                            // Builds the getter name from the field name. For fldNm "area" this
                            // gives "getAreaCdClass", and the result is stored below under the key
                            // "areaCdClass". An empty fldNm makes substring throw.
                            nmCdClass = "get" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1) + "CdClass";
                            // getDeclaredMethod with an empty type array finds only a no-argument
                            // method declared on the mapper's own class, not an inherited one. A
                            // single try wraps the whole loop, so the first failure is only logged
                            // and every later property is skipped. Failures include a missing
                            // method, an empty field name or a null mapper. The page still
                            // renders.
                            model.put(bepVO.getFldNm() + "CdClass", boardVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmCdClass, clazz).invoke(boardVO.getBltnExtnMapper(), (Object[]) null));
                        }
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
                
            model.put("secPmsnVO", secPmsnVO);
        } catch (BaseException be) {
            // BaseException carries a message key, so only its message is logged; other exceptions
            // log the stack trace. Both paths roll back and render the error view.
            logger.error(be.getMessage());
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, be, bsForm);
        } catch (Exception e) {
            logger.error(e,e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        // A "view" parameter replaces the default view only if isBoardView accepts it.
        if (request.getParameter("view") != null && isBoardView(request.getParameter("view"))) {
            return new ModelAndView(request.getParameter("view"), model);
        }

        // boardVO is non-null here, because every failure above has already returned from a catch
        // block.
        if ("b".equals(boardVO.getBoardType())) {
            return new ModelAndView("board/poll_list", model);
        } else {
            return new ModelAndView("board/board_list", model);
        }
    }

    /**
     * 전체보기 화면.<br>
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView more(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();

        ConnectionContext connCtxt = null;
        BoardVO boardVO = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);
            
            // Same board choice as list(), but without the "boardId" request attribute and without
            // the page clamp.
            if (bsForm.getCmpBrdId() != null && bsForm.getCmpBrdId().length() > 0) {
                boardVO = cacheMngr.getBoard(bsForm.getCmpBrdId(), getLocale(request));
            } else {
                boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            }// end of if
            
            String boardSkin = bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin();

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", boardSkin);
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setLangKnd(getLocale(request));
            bsForm.setMRBun(getMRBun(request));

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, "LIST", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    HttpUtil.getClientIp(request), null, null, null, request);

            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));
            bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);

            // 게시물 목록을 가져온다
            List bltnList = boardDAO.getBltnList(bsForm, boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);

            if (secPmsnVO.getAbleWrite()) {
                boardVO.setWritableYn("Y");
            } else {
                boardVO.setWritableYn("N");
            }
            if (secPmsnVO.getAbleReply()) {
                boardVO.setReplyableYn("Y");
            } else {
                boardVO.setReplyableYn("N");
            }

            if ("Y".equals(boardVO.getCateYn())) {
                List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                model.put("bltnCateList", bltnCateList);
            }

            List srchList = boardDAO.getSrchList(boardVO, getMRBun(request));

            connCtxt.commit();

            if (!"A".equals(boardVO.getMergeType())) {
                // bltnList의 각 BulletinVO마다 getEachBoardVO로 BoardVO를 setting한다.
                BulletinVO vo = null;

                Iterator iterator = bltnList.iterator();

                while (iterator.hasNext()) {
                    vo = (BulletinVO) iterator.next();

                    vo.setEachBoardVO(cacheMngr.getBoard(vo.getBoardId(), bsForm.getLangKnd()));
                }
            }

            BoardSttVO brdSttVO = bsForm.getSttVO();

            brdSttVO.setBoardSkin(bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());

            model.put("srchList", srchList);
            model.put("bltnList", bltnList);
            model.put("boardSttVO", brdSttVO);

            // 게시판 설정에서 게시물 확장속성을 사용하는 경우 BoardVO에 담긴 getBltnExtnMapper (로딩시 확장 BltnMapper class)에 대해
            // 게시물 확장속성을 각 코드그룹별 네이밍 규칙에 맞게 Map에 set
            if ("Y".equals(boardVO.getExtUseYn())) {
                Class[] clazz = new Class[0];
                String nmCdClass = null;
                try {
                    List bepList = boardVO.getBltnExtnPropList();
                    Iterator it = bepList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVO.getUseYn())) {

                            nmCdClass = "get" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1) + "CdClass";
                            model.put(bepVO.getFldNm() + "CdClass", boardVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmCdClass, clazz).invoke(boardVO.getBltnExtnMapper(), (Object[]) null));
                        }
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            
            model.put("secPmsnVO", secPmsnVO);
        } catch (Exception e) {
            logger.error(e,e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/board_more_list", model);
    }

    /**
     * 엑셀 출력 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView excel(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        BoardVO boardVO = null;

        try {
            // XSLSEL shows the export options. XSLOUT runs item() for the data and reads back the
            // boardVO that item() put on the request.
            if ("XSLSEL".equals(bsForm.getView())) {
                boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
                SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

                request.setAttribute("boardVO", boardVO);
                model.put("secPmsnVO", secPmsnVO);

                model.put("scopeList", getCDBun(request).getCodes("PT", "968", 1, false));
                model.put("radioList", getCDBun(request).getCodes("PT", "969", 1, false));
                model.put("bsForm", bsForm);
            } else if ("XSLOUT".equals(bsForm.getView())) {
                model.putAll(this.item(request, response, bsForm));
                boardVO = (BoardVO) request.getAttribute("boardVO");
            }
        } catch (Exception e) {
            logger.error(e, e);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        }

        return new ModelAndView("board/skin/" + (bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin())
                + "/excel", model);
    }

    /**
     * RSS, ATOM, XML 피드를 처리하는 메소드
     * 
     * @param request 서블릿 request 객체.
     * @param response 서블릿 response 객체.
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체.
     * @return 요청처리 결과에 대한 Map 객체.
     **/
    public Map item(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm) throws Exception {
        Map model = new HashMap();

        ConnectionContext connCtxt = null;
        BoardVO boardVO = null;

        try {
            String userId = request.getParameter("userId");

            // A non-empty userId parameter is put into the session as pre-login info. This happens
            // before getCurrentSecPmsn is called further down.
            if (ValidateUtil.isEmpty(userId) != true) {
                Map logInfo = new HashMap();
                logInfo.put(SecurityMngr.KEY_USER_ID, userId);

                request.getSession().setAttribute(SecurityMngr.SESSION_PRELOG_INFO, logInfo);
            }// end of if

            // When present, forcedLang replaces the request locale for the form, for the board
            // lookup and for secPmsnVO.
            if (ValidateUtil.isEmpty(request.getParameter("forcedLang")))
                bsForm.setLangKnd(getLocale(request));
            else
                bsForm.setLangKnd(request.getParameter("forcedLang"));

            connCtxt = new ConnectionContextForRdbms(true);

            boardVO = cacheMngr.getBoard(bsForm.getBoardId(), bsForm.getLangKnd()); //default language로 바인딩하기 위해 bsForm.getLangKnd() 활용
            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setMRBun(getMRBun(request));

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
            // The permission object carries the same language the board was loaded with.
            secPmsnVO.setLocale(bsForm.getLangKnd());

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, "LIST", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    HttpUtil.getClientIp(request), null, null, null, request);

            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));

            bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);

            if (bsForm.getPageNo() > 0) { //pageNo로 요청이 들어오면 page로 바꾸어 준다.
                bsForm.setPage(bsForm.getPageNo());
            }// end of if

            // 게시물 목록을 가져온다
            List bltnList = boardDAO.getBltnList(bsForm, boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);

            connCtxt.commit();

            if (!"A".equals(boardVO.getMergeType())) {
                // bltnList의 각 BulletinVO마다 getEachBoardVO로 BoardVO를 setting한다.
                BulletinVO vo = null;

                Iterator iterator = bltnList.iterator();

                while (iterator.hasNext()) {
                    vo = (BulletinVO) iterator.next();

                    vo.setEachBoardVO(cacheMngr.getBoard(vo.getBoardId(), bsForm.getLangKnd()));
                }
            }

            model.put("bltnList", bltnList);
            model.put("bsForm", bsForm);
            model.put("secPmsnVO", secPmsnVO);
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            // Rethrows instead of rendering an error view. Rollback has already run and release
            // runs in finally, so each caller (excel, atom, rss, xml) chooses its own error
            // handling.
            throw e;
        } finally {
            release(connCtxt);
        }

        return model;
    }

    /**
     * ATOM 피드 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView atom(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();

        try {
            // "FEED" is set before item(), so the DAO calls inside it receive the form with this
            // view value.
            bsForm.setView("FEED");

            model.putAll(item(request, response, bsForm));
        } catch (Exception e) {
            return processExAndErrorViewReturn(request, response, e, bsForm);
        }

        return new ModelAndView("board/feed_atom", model);
    }

    /**
     * RSS 피드 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView rss(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();

        try {
            bsForm.setView("FEED");

            model.putAll(item(request, response, bsForm));
        } catch (Exception e) {
            logger.error(e, e);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        }

        return new ModelAndView("board/feed_rss", model);
    }

    /**
     * XML 피드 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView xml(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();

        try {
            bsForm.setView("FEED");
            model.putAll(item(request, response, bsForm));
        } catch (Exception e) {
            return processExAndErrorViewReturn(request, response, e, bsForm);
        }

        return new ModelAndView("board/feed_xml", model);
    }

    /**
     * JSON 피드 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView json(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        // Copied before list() runs, so its paging and clamp use pageNo.
        if (bsForm.getPageNo() > 0) { //pageNo로 요청이 들어오면 page로 바꾸어 준다.
            bsForm.setPage(bsForm.getPageNo());
        }// end of if

        ModelAndView mav = this.list(request, response, bsForm);
        // The model from list() is kept; only the view name changes, whatever list() returned.
        mav.setViewName("board/feed_json");

        return mav;
    }

    /**
     * 게시물 읽기 화면을 위한 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView read(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            bsForm.getCmd();
            connCtxt = new ConnectionContextForRdbms(true);
            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setLangKnd(getLocale(request));
            bsForm.setMRBun(getMRBun(request));

            BoardVO boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));

            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));            

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, "READ", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    HttpUtil.getClientIp(request), null, null, null, request);

            if ("each".equals(Enview.getConfiguration().getString("board.attach.file.size.option"))) {
                boardVO.setLimitSize(boardVO.getMaxFileSize()); //개별적 파일 크기 설정일 경우 개별 파일크기의 크기를 셋팅
            } else {
                // For example, with maxFileCnt 5 and maxFileSize 10 the limit is 50.
                boardVO.setLimitSize(boardVO.getMaxFileCnt() * boardVO.getMaxFileSize()); //전체 파일 크기 설정일 경우 전체 파일크기의 크기를 셋팅
            }// end of if-else

            // 게시물 번호가 없으면 삭제된 게시물로 처리
            if (ValidateUtil.isEmpty(bsForm.getBltnNo())) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }// end of if

            // 특정 게시물을 읽어온다
            List bltnVOs = boardDAO.getBulletins(bsForm, boardVO, secPmsnVO, connCtxt);

            model.put("bltnVOs", bltnVOs);

            // When the board shows a list under the post, paging status is recomputed and bsForm
            // is replaced by the DAO's return value. Later code reads that returned form.
            if ("Y".equals(boardVO.getReadListYn())) {
                bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);
                // 게시물 목록을 가져온다
                List bltnList = boardDAO.getBltnList(bsForm, boardVO, secPmsnVO, HttpUtil.getClientIp(request),
                        connCtxt);

                BulletinVO vo = null;
 
                Iterator iterator = bltnList.iterator();
                
                while (iterator.hasNext()) {
                    vo = (BulletinVO) iterator.next();
                    
                }
                
                model.put("bltnList", bltnList);
                List srchList = boardDAO.getSrchList(boardVO, getMRBun(request));
                model.put("srchList", srchList);

                if ("Y".equals(boardVO.getCateYn())) {
                    List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                    model.put("bltnCateList", bltnCateList);
                }
            }

            if (secPmsnVO.getAbleWrite()) {
                boardVO.setWritableYn("Y");
            } else {
                boardVO.setWritableYn("N");
            }
            if (secPmsnVO.getAbleReply()) {
                boardVO.setReplyableYn("Y");
            } else {
                boardVO.setReplyableYn("N");
            }

            if (secPmsnVO.getAbleMemoWrite()) {
                boardVO.setMemoWritableYn("Y");
            } else {
                // 실명 확인 게시판(R, P)에서 실명 확인된 세션이면 메모 쓰기 허용
                if (("R".equals(boardVO.getAnonYn()) || "P".equals(boardVO.getAnonYn()))
                        && "Y".equals(request.getSession().getAttribute(
                                Enview.getConfiguration().getString("session.realManYn.attr.name")))) {
                    boardVO.setMemoWritableYn("Y");
                } else {
                    boardVO.setMemoWritableYn("N");
                }// end of if-else
            }// end of if-else

            if (secPmsnVO.getAbleMemoReply()) {
                boardVO.setMemoReplyableYn("Y");
            } else {
                // 실명 확인 게시판(R, P)에서 실명 확인된 세션이면 메모 답글 허용
                if (("R".equals(boardVO.getAnonYn()) || "P".equals(boardVO.getAnonYn()))
                        && "Y".equals(request.getSession().getAttribute(
                                Enview.getConfiguration().getString("session.realManYn.attr.name")))) {
                    boardVO.setMemoReplyableYn("Y");
                } else {
                    boardVO.setMemoReplyableYn("N");
                }// end of if-else
            }// end of if-else

            BoardSttVO brdSttVO = bsForm.getSttVO();

            brdSttVO.setHosturl(request.getRequestURL().toString());
            // True when the user-agent contains "MSIE" but not "Opera". A request without a
            // user-agent header throws here and ends on the error view.
            brdSttVO.setIe((request.getHeader("user-agent").indexOf("MSIE") > -1 && request.getHeader("user-agent").indexOf("Opera") == -1));

            // 게시판 설정에서 게시물 확장속성을 사용하는 경우 BoardVO에 담긴 getBltnExtnMapper (로딩시 확장 BltnMapper class)에 대해
            // 게시물 확장속성을 각 코드그룹별 네이밍 규칙에 맞게 Map에 set
            if ("Y".equals(boardVO.getExtUseYn())) {
                Class[] clazz = new Class[0];
                String nmCdClass = null;
                try {
                    List bepList = boardVO.getBltnExtnPropList();
                    Iterator it = bepList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVO.getUseYn())) {

                            nmCdClass = "get" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1) + "CdClass";
                            model.put(bepVO.getFldNm() + "CdClass", boardVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmCdClass, clazz).invoke(boardVO.getBltnExtnMapper(), (Object[]) null));
                        }
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            
            model.put("boardSttVO", brdSttVO);
            model.put("secPmsnVO", secPmsnVO);

            /* 게시물 조회 로그 시작 */
            if (Enview.getConfiguration().getBoolean("board.action.91.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "91");

                // 로그인 상태이고 익명 게시판이 아니면 실제 사용자 정보를, 그렇지 않으면 "Anonym"으로 기록함.
                if (secPmsnVO.getIsLogin() && !"Y".equals(boardVO.getAnonYn())) {
                    logInfo.put("userId", secPmsnVO.getLoginId());
                    logInfo.put("userIp", HttpUtil.getClientIp(request));
                } else {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }// end of if-else

                logInfo.put("boardId", bsForm.getBoardId());
                logInfo.put("bltnNo", bsForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(boardVO.getDomainId()));
                logInfo.put("loginInfo", SecurityMngr.getLoginInfo(request));

                logInfo.put("connCtxt", connCtxt);

                boardDAO.setActionHist(logInfo);
            }
            /* 게시물 조회 로그 끝 */

            connCtxt.commit();
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        if (request.getParameter("view") != null && isBoardView(request.getParameter("view"))) {
            return new ModelAndView(request.getParameter("view"), model);
        }

        return new ModelAndView("board/board_read", model);
    }

    /**
     * 게시물 부적절 신고 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView badBltn(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        model.put("bsForm", bsForm);

        BoardVO boardVO = null;
        ConnectionContext connCtxt = null;
        ModelAndView mnv = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);
            boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            request.setAttribute("boardVO", boardVO);
            request.setAttribute("bltnNo", bsForm.getBltnNo());
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
            model.put("secPmsnVO", secPmsnVO);

            // For any view other than "main", mnv stays null and null is returned.
            if ("main".equals(bsForm.getView())) {
                mnv = new ModelAndView("board/skin/"
                        + (bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin()) + "/badBltn",
                        model);
            }

            connCtxt.commit();
        } catch (Exception e) {
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return mnv;
    }

    /**
     * 공유권한 설정 화면을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView accSet(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        model.put("bsForm", bsForm);

        BoardVO boardVO = null;
        ConnectionContext connCtxt = null;
        ModelAndView mnv = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);
            boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
            model.put("secPmsnVO", secPmsnVO);

            String skin = bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin();

            if ("main".equals(bsForm.getView())) {
                model.put("scopeList", getCDBun(request).getCodes("PT", "031", 1, 2, false));
                List bltnAuthList = null;

                if (!ValidateUtil.isEmpty(bsForm.getBoardId()) && !ValidateUtil.isEmpty(bsForm.getBltnNo())) {
                    bltnAuthList = securityDAO.getBltnAuthList(bsForm.getBoardId(), bsForm.getBltnNo(), connCtxt);
                }

                model.put("bltnAuthList", bltnAuthList);
                model.put("bltnActnList", getCDBun(request).getCodes("PT", "970", 1, 2, false));

                mnv = new ModelAndView("board/skin/" + skin + "/accSet", model);
            } 
            else if ("user".equals(bsForm.getView())) {

                UserInfo ui = EVSubject.getUserInfo();
                
                // Admins and managers on a board of domain 0 get domainId -1. Everyone else is
                // limited to the current user domain, whose id must parse as a long, otherwise the
                // error view is shown.
                if ((ui.getHasAdminRole() || ui.getHasManagerRole()) && boardVO.getDomainId() == 0){
                    bsForm.setDomainId(-1);
                }else{
                    bsForm.setDomainId(Long.parseLong(Enview.getUserDomain().getDomainId()));
                }// end of if-else
                
             
                List userList = null;

                userList = boardDAO.getNotAuthUserList(bsForm, connCtxt);
                model.put("userList", userList);
                mnv = new ModelAndView("board/skin/" + skin + "/accSet", model);
            } else if ("grade".equals(bsForm.getView())) {
                String gradePrefix = SecurityMngr.getInst().getGradePrefix(boardVO);
                List gradeList = securityDAO.getGradeList(gradePrefix, connCtxt);

                // Drops the first two grade entries and the last one. The order matters because
                // each remove shifts the indexes. For example, [g0,g1,g2,g3,g4] becomes [g2,g3]. A
                // list with fewer than three entries throws IndexOutOfBoundsException and the
                // error view is shown.
                gradeList.remove(0);
                gradeList.remove(0);
                gradeList.remove(gradeList.size() - 1);

                model.put("gradeList", gradeList);
                mnv = new ModelAndView("board/skin/" + skin + "/accSet", model);
            }else if ("tree".equals(bsForm.getView())) {

                // 트리의 기준이 되는 ID가 없으면 예외 처리
                if (ValidateUtil.isEmpty(ValidateUtil.validate(bsForm.getId()))) {
                    throw new BaseException("eb.error.not.exist.id");
                }

                // The tree root is the requested id.
                bsForm.setPrinId(bsForm.getId());
                
                CodebaseVO prinVO = null;
                ArrayList prinList = null;

                // This local variable shadows the field of the same name.
                AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");

                UserInfo ui = EVSubject.getUserInfo();
                
                // With cmd "accSet" the principal lookups also take bltnNo; otherwise they are per
                // board only. Act "root" also loads the root principal itself; otherwise prinVO
                // stays null.
                if ("accSet".equals(bsForm.getCmd())) {
                    if ("root".equals(bsForm.getAct())) {
                        prinVO = adminDAO.getPrin(bsForm.getPrinId(), bsForm.getBoardId(), bsForm.getBltnNo(), connCtxt);
                    }
                    
                    if ((ui.getHasAdminRole() || ui.getHasManagerRole()) && boardVO.getDomainId() == 0){
                        prinList = (ArrayList)adminDAO.getChildPrin(bsForm.getPrinId(), false, bsForm.getBoardId(), bsForm.getBltnNo(), connCtxt);
                    }else{
                        prinList = (ArrayList)adminDAO.getChildPrin(bsForm.getPrinId(), false, bsForm.getBoardId(), bsForm.getBltnNo(), Long.parseLong(Enview.getUserDomain().getDomainId()), connCtxt);
                    }// end of if-else
                    
                } else {
                    if ("root".equals(bsForm.getAct())) {
                        prinVO = adminDAO.getPrin(bsForm.getPrinId(), bsForm.getBoardId(), connCtxt);
                    }
                    
                    if ((ui.getHasAdminRole() || ui.getHasManagerRole()) && boardVO.getDomainId() == 0){
                        prinList = (ArrayList)adminDAO.getChildPrin(bsForm.getPrinId(), false, bsForm.getBoardId(), connCtxt);
                    }else{
                        prinList = (ArrayList)adminDAO.getChildPrin(bsForm.getPrinId(), false, bsForm.getBoardId(), Long.parseLong(Enview.getUserDomain().getDomainId()), connCtxt);
                    }// end of if-else
                }

                model.put("prinVO", prinVO);
                model.put("prinList", prinList);
                model.put("acForm", bsForm);

                mnv = new ModelAndView("admin/datagen/prinTree", model);

            }

            connCtxt.commit();
        } catch (Exception e) {
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return mnv;
    }

    /**
     * 게시물 쓰기/답글/수정 화면을 위한 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView edit(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        // 여기서 필요한 국화 value들을 Form에 전달한다
        bsForm.setLangKnd(getLocale(request));
        bsForm.setMRBun(getMRBun(request));

        try {
            String cmd = bsForm.getCmd();
            String semaphore = null;

            // Only WRITE, REPLY and MODIFY are accepted, and this check runs before a connection
            // is opened.
            if (!"WRITE".equals(cmd) && !"REPLY".equals(cmd) && !"MODIFY".equals(cmd)) {
                throw new BaseException("eb.error.grade.invalid");
            }

            connCtxt = new ConnectionContextForRdbms(true);

            BoardVO boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));

            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 현재 접속자 권한 수준 및 쓰기 권한 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            // cmd is passed as the protected action, so WRITE, REPLY and MODIFY are each checked
            // under their own rule.
            SecurityMngr.getInst().boardProtect(boardVO, cmd, SecurityMngr.getLoginInfo(request), secPmsnVO,
                    HttpUtil.getClientIp(request), null, null, null, request);

            if ("each".equals(Enview.getConfiguration().getString("board.attach.file.size.option"))) {
                boardVO.setLimitSize(boardVO.getMaxFileCnt() * boardVO.getMaxFileSize());
            } else
            {
                boardVO.setLimitSize(boardVO.getMaxFileSize());
            }// end of if-else

            // 공유권한 설정 기능이 있는 경우에만 관련 데이터 목록 표시 처리
            if ("Y".equals(boardVO.getAccSetYn())) {
            	List roleList = null;
            	List groupList = null;
            	List gradeList = null;
            	groupList = securityDAO.getPrincipalNameList("G", connCtxt);

            	// 각 목록의 첫 항목을 선택 안내 문구로 바꾼다
            	CodebaseVO spVO = new CodebaseVO();
            	spVO.setCode("");
            	spVO.setCodeName(getMRBun(request).getMessage("eb.title.selGruop"));
            	// set replaces the first row returned rather than inserting the prompt before it.
            	// An empty list throws IndexOutOfBoundsException and ends on the error view.
            	groupList.set(0, spVO);
            	
            	roleList = securityDAO.getPrincipalNameList("R", connCtxt);
            	spVO = new CodebaseVO();
            	spVO.setCode("");
            	spVO.setCodeName(getMRBun(request).getMessage("eb.title.selRole"));
            	roleList.set(0, spVO);

            	String gradePrefix = SecurityMngr.getInst().getGradePrefix(boardVO);
            	gradeList = securityDAO.getGradeList(gradePrefix, connCtxt);
            	spVO = new CodebaseVO();
            	// The grade prompt blanks codeId, while the group and role prompts above blank
            	// code.
            	spVO.setCodeId("");
            	spVO.setCodeName(getMRBun(request).getMessage("eb.title.selGrd"));
            	gradeList.set(0, spVO);
            	model.put("groupList", groupList);
            	model.put("roleList", roleList);
            	model.put("gradeList", gradeList);
            }

            // REPLY/MODIFY 동작시 BltnNo. 값이 없으면 에러처리.
            if (ValidateUtil.isEmpty(bsForm.getBltnNo()) && !"WRITE".equals(cmd)) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }// end of if

            if ("Y".equals(boardVO.getCateYn())) {
                // cache에서 표출에 사용되는 카테고리를 읽어온다
                List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                model.put("bltnCateList", bltnCateList);
            }

            // 세마포어를 생성하여 화면과 세션에 전달한다
            semaphore = createFromEnboardSemaphore(request);

            if ("REPLY".equals(cmd)) {
                // 답글 처리인 경우 답글 작성화면에 대한 모델 처리
                model.put("bltnVO", new BulletinVO());
                List rplarrayList = boardDAO.getBulletins(bsForm, boardVO, secPmsnVO, connCtxt);
                // The bulletin being answered. An empty result throws IndexOutOfBoundsException
                // and shows the error view. The two keys differ only in case and hold the same
                // object.
                model.put("rplbltnVO", (BulletinVO) rplarrayList.get(0));
                model.put("rplBltnVO", (BulletinVO) rplarrayList.get(0));

            } else if ("MODIFY".equals(cmd)) {
                // 게시물 읽기 화면에서 수정버튼을 눌렀을 경우의 요청
                List bltnVOs = boardDAO.getBulletins(bsForm, boardVO, secPmsnVO, connCtxt);

                // An empty result throws IndexOutOfBoundsException and ends on the error view.
                BulletinVO bltnVO = (BulletinVO) bltnVOs.get(0);
                model.put("bltnVO", bltnVO);

                String fileStr = "";
                List fileList = bltnVO.getFileList();

                for (int i = 0; i < fileList.size(); i++) {
                    BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                    // Joins the file masks with commas. For example, masks "a1" and "b2" give
                    // "a1,b2," here, and the trailing comma is cut below.
                    fileStr += bltnFileVO.getFileMask() + ",";
                }

                // With no files the deletableFile session attribute is not touched and keeps any
                // earlier value.
                if (!"".equals(fileStr)) {
                    fileStr = fileStr.substring(0, fileStr.length() - 1);

                    request.getSession(true).setAttribute("deletableFile", fileStr);
                }
            } else if ("WRITE".equals(cmd)) {
                //최초 쓰기 동작인 경우 빈 BltnVO가 필요하다
                BulletinVO bltnVO = new BulletinVO();
                model.put("bltnVO", bltnVO);
            } else {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }// end of if-else
            
            connCtxt.commit();

            BoardSttVO brdSttVO = bsForm.getSttVO();
            brdSttVO.setHosturl(request.getRequestURL().toString());
            brdSttVO.setIe((request.getHeader("user-agent").indexOf("MSIE") > -1 && request.getHeader("user-agent").indexOf("Opera") == -1));
            brdSttVO.setSemaphore(semaphore);

            // The same semaphore value goes to the view through brdSttVO and into the session
            // under "_enboard_semaphore_", so the two stay equal. It is stored only after commit,
            // so a failed transaction leaves the previous session value in place.
            request.getSession(true).setAttribute("_enboard_semaphore_", semaphore);

            // 게시판 설정에서 게시물 확장속성을 사용하는 경우 BoardVO에 담긴 getBltnExtnMapper (로딩시 확장 BltnMapper class)에 대해
            // 게시물 확장속성을 각 코드그룹별 네이밍 규칙에 맞게 Map에 set
            if ("Y".equals(boardVO.getExtUseYn())) {
                Class[] clazz = new Class[0];
                String nmCdClass = null;
                try {
                    List bepList = boardVO.getBltnExtnPropList();
                    Iterator it = bepList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVO.getUseYn())) {

                            nmCdClass = "get" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1) + "CdClass";
                            model.put(bepVO.getFldNm() + "CdClass", boardVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmCdClass, clazz).invoke(boardVO.getBltnExtnMapper(), (Object[]) null));
                        }
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            
            model.put("boardSttVO", brdSttVO);
            model.put("secPmsnVO", secPmsnVO);

            model.put("isBltnPrinMode", Enview.getConfiguration().getString("board.bltn.prin.mode"));
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/board_edit", model);
    }

    /**
     * 게시물 쓰기/답글/수정/삭제를 저장/처리하기 위한 요청을 처리하는 메소드<br>
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bltnForm 게시물 정보들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView save(HttpServletRequest request, HttpServletResponse response, BulletinForm bltnForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            SecurityMngr.getInst().checkReferer(request);
            // When a "title" parameter exists it overrides both fields: the subject comes from
            // "title" and the content from the "subject" parameter. This runs before validate, so
            // validation sees the overridden values.
            if (request.getParameter("title") != null) {
                bltnForm.setBltnSubj(request.getParameter("title"));
                bltnForm.setBltnCntt(request.getParameter("subject"));
            }

            bltnForm.validate(request);

            connCtxt = new ConnectionContextForRdbms(true);

            bltnForm.setCdBundle(getCDBun(request));
            bltnForm.setMrBundle(getMRBun(request));
            bltnForm.setUserId(SecurityMngr.getLoginId(request));
            bltnForm.setLoginInfo(SecurityMngr.getLoginInfo(request));

            bltnForm.setRequest(request);

            BoardVO boardVO = cacheMngr.getBoard(bltnForm.getBoardId(), getLocale(request));

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin",
                    bltnForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bltnForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 현재 접속자 권한 수준 및 쓰기 권한 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            String cmd = bltnForm.getCmd();

            // Unlike the list and read handlers, this passes the subject, nickname and content to
            // boardProtect.
            SecurityMngr.getInst().boardProtect(boardVO, cmd, SecurityMngr.getLoginInfo(request), secPmsnVO,
                    bltnForm.getUserIp(), bltnForm.getBltnSubj(), bltnForm.getUserNick(), bltnForm.getBltnCntt(),
                    request);

            //전처리 필요한 부분 처리
            //1. 팝업창 게시판 서브젝트값 정리
            if ("F".equals(boardVO.getBoardType())) {
                // Popup boards ("F") derive the subject from the content. Runs of whitespace
                // collapse to one space, so "Hello\n\n  world " becomes "Hello world". utf8Cut
                // then limits the result to 120 and appends "..." when it cuts. A null content
                // throws here and ends on the error view.
                String subj = bltnForm.getBltnCntt();
                subj = subj.replaceAll("\\s+", " ").trim();
                bltnForm.setBltnSubj(StringUtil.utf8Cut(subj, 120, "..."));
            }// end of if

            //실제 게시물 쓰기 동작 처리
            if ("WRITE".equals(cmd)) {
                SecurityMngr.getInst().setLastWrite(request);
                bltnForm.setBltnGid(request, boardVO);
                boardDAO.bltnIns(bltnForm, boardVO, secPmsnVO, connCtxt);
                SecurityMngr.getInst().setLastWrite(request);
            } else if ("REPLY".equals(bltnForm.getCmd())) {
                boardDAO.bltnReply(bltnForm, boardVO, secPmsnVO, connCtxt);
                SecurityMngr.getInst().setLastWrite(request);
            } else if ("DELETE".equals(bltnForm.getCmd())) {
                boardDAO.bltnDel(bltnForm, boardVO, secPmsnVO, connCtxt);
            } else if ("MODIFY".equals(bltnForm.getCmd())) {
                boardDAO.bltnUpd(bltnForm, boardVO, secPmsnVO, connCtxt);
            }

            // A cmd other than WRITE, REPLY, DELETE or MODIFY writes nothing but still commits and
            // forwards to the list.
            connCtxt.commit();

            // 쓰기,답글,수정 후 실명 확인 게시판(P)이면 실명 확인 세션 속성을 제거
            if (("WRITE".equals(cmd) || "REPLY".equals(cmd) || "MODIFY".equals(cmd)) && "P".equals(boardVO.getAnonYn())) {
                // Removed only after commit, so a failed save keeps the real-name confirmation. On
                // "P" boards the next write, reply or modify then needs a fresh confirmation. "R"
                // boards keep the attribute.
                request.getSession().removeAttribute(
                        Enview.getConfiguration().getString("session.realManYn.attr.name"));
            }

            // Collects optional list parameters joined by "&". For example, onlyReplYn=Y and
            // pageSize=10 give "onlyReplYn=Y&pageSize=10". Values are appended exactly as the form
            // holds them, without URL encoding.
            StringBuffer sb = new StringBuffer();

            if (!ValidateUtil.isEmpty(bltnForm.getOnlyReplYn())) {
                if (sb.length() > 0) {
                    sb.append("&");
                }//end of if

                sb.append("onlyReplYn=" + bltnForm.getOnlyReplYn());
            }// end of if

            if (!ValidateUtil.isEmpty(bltnForm.getOnlyMemoYn())) {
                if (sb.length() > 0) {
                    sb.append("&");
                }//end of if

                sb.append("onlyMemoYn=" + bltnForm.getOnlyMemoYn());
            }// end of if

            if (bltnForm.getPageSize() > 0) {
                if (sb.length() > 0) {
                    sb.append("&");
                }//end of if

                sb.append("pageSize=" + bltnForm.getPageSize());
            }// end of if

            if (!ValidateUtil.isEmpty(bltnForm.getWallUserId())) {
                if (sb.length() > 0) {
                    sb.append("&");
                }//end of if

                sb.append("wallUserId=" + bltnForm.getWallUserId());
            }// end of if

            if (!ValidateUtil.isEmpty(bltnForm.getRtnURI())) {
                // The collected parameters are attached with a leading "&", so rtnURI is expected
                // to carry its own "?" query part.
                model.put("next", bltnForm.getRtnURI()
                        + (sb.length() == 0 ? "" : "&" + sb.toString()));
            } else {
                // cmpBrdId, when non-empty, takes precedence over boardId as the return target.
                // For example, the result could be "list.brd?boardId=B1&pageSize=10".
                if (!ValidateUtil.isEmpty(bltnForm.getCmpBrdId())) {
                    model.put("next", "list.brd?boardId=" + bltnForm.getCmpBrdId()
                            + (sb.length() == 0 ? "" : "&" + sb.toString()));
                } else {
                    model.put("next", "list.brd?boardId=" + bltnForm.getBoardId()
                            + (sb.length() == 0 ? "" : "&" + sb.toString()));
                }// end of if-else
            }// end of if-else
            
            BoardSttForm bsForm = new BoardSttForm();
            // The forward state is bound fresh from the request parameters, not copied from
            // bltnForm.
            this.bind(request, bsForm);
            model.put("boardSttVO", bsForm.getSttVO());
            model.put("post", "list.brd");
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bltnForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/common/forward", model);
    }

    /**
     * 게시물 허가 상태를 변경하기 위한 요청을 처리하는 메소드<br>
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm 게시물목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView permit(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            SecurityMngr.getInst().checkReferer(request);
            connCtxt = new ConnectionContextForRdbms(true);

            BoardVO boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", bsForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bsForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            // 현재 접속자 권한 수준 및 쓰기 권한 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, "PERMIT", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    null, null, null, null, request);

            boardDAO.bltnPermit(bsForm, boardVO, connCtxt);

            BoardSttVO brdSttVO = bsForm.getSttVO();
            // After permitting, the forward goes to read.brd with cmd READ.
            brdSttVO.setCmd("READ");

            model.put("boardSttVO", brdSttVO);
            model.put("post", "read.brd");

            connCtxt.commit();
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/common/forward", model);
    }

    // ----------------------------------------------
    // 게시판 메모 요청 처리
    // ----------------------------------------------

    /**
     * 요청에 따라 게시물의 메모 동작을 처리하기 위한 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bmForm 게시물 메모에 대한 view form bean 객체
     * @return 요청을 처리한 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView memo(HttpServletRequest request, HttpServletResponse response, BltnMemoForm bmForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            SecurityMngr.getInst().checkReferer(request); // Cross Site Request Forgery
            // 방지....
            bmForm.validate(request);

            connCtxt = new ConnectionContextForRdbms(true);

            bmForm.setCdBundle(getCDBun(request));
            bmForm.setMrBundle(getMRBun(request));
            bmForm.setUserId(SecurityMngr.getLoginId(request));
            bmForm.setLoginInfo(SecurityMngr.getLoginInfo(request));

            BoardVO boardVO = cacheMngr.getBoard(bmForm.getBoardId(), getLocale(request));

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin",
                    bmForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bmForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            String cmd = bmForm.getCmd();
            String transaction = null;

            // Maps the memo command to the action checked by boardProtect. REPLY and DELETE have
            // their own actions; every other command, including MODIFY, BAD, BAD-BLTN and a null
            // cmd, is checked as MEMOWRITE.
            if ("REPLY".equals(cmd)) {
                transaction = "MEMOREPLY";
            } else if ("DELETE".equals(cmd)) {
                transaction = "MEMODELETE";
            } else {
                transaction = "MEMOWRITE";
            }

            // 현재 접속자 권한 수준 및 쓰기 권한 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, transaction, SecurityMngr.getLoginInfo(request), secPmsnVO,
                    bmForm.getUserIp(), null, bmForm.getUserNick(), bmForm.getMemoCntt(), request);

            if ("WRITE".equals(bmForm.getCmd())) {
                boardDAO.bltnMemoIns(bmForm, boardVO, connCtxt);
                SecurityMngr.getInst().setLastWrite(request);
            } else if ("REPLY".equals(bmForm.getCmd())) {
                boardDAO.bltnMemoReply(bmForm, boardVO, connCtxt);
                SecurityMngr.getInst().setLastWrite(request);
            } else if ("MODIFY".equals(bmForm.getCmd())) {
                boardDAO.bltnMemoUpd(bmForm, boardVO, connCtxt);
            } else if ("DELETE".equals(bmForm.getCmd())) {
                boardDAO.bltnMemoDel(bmForm, boardVO, connCtxt);
            } else if ("BAD".equals(bmForm.getCmd())) {
                // BAD ACTION처리
                if (boardVO.getBadStdCnt() > 0) {
                    boardDAO.bltnMemoBadIns(bmForm, boardVO, connCtxt);
                    boardDAO.bltnMemoBadUpd(bmForm, boardVO, connCtxt);
                }
            } else if ("BAD-BLTN".equals(bmForm.getCmd())) {
                // 게시물 부적절신고 메모가 있으면 수정, 없으면 등록
                if (boardDAO.getMemoCount(bmForm, boardVO, connCtxt) > 0) {
                    boardDAO.bltnMemoUpd(bmForm, boardVO, connCtxt);
                } else {
                    boardDAO.bltnMemoIns(bmForm, boardVO, connCtxt);
                }
            }

            // The forward state copies the paging, search and category fields so that read.brd
            // returns to the same list position. The bulletin shown comes from rtnBltnNo.
            BoardSttVO brdSttVO = new BoardSttVO();

            brdSttVO.setBoardId(bmForm.getBoardId());
            brdSttVO.setCmpBrdId(bmForm.getCmpBrdId());
            brdSttVO.setBltnNo(bmForm.getRtnBltnNo());
            brdSttVO.setPage(bmForm.getPage());
            brdSttVO.setPageSize(bmForm.getPageSize());
            brdSttVO.setSrchKey(bmForm.getSrchKey());
            brdSttVO.setSrchType(bmForm.getSrchType());
            brdSttVO.setSrchBgnReg(bmForm.getSrchBgnReg());
            brdSttVO.setSrchEndReg(bmForm.getSrchEndReg());
            brdSttVO.setSrchReplYn(bmForm.getSrchReplYn());
            brdSttVO.setSrchMemoYn(bmForm.getSrchMemoYn());
            brdSttVO.setCateId(bmForm.getCateId());
            brdSttVO.setBltnCateId(bmForm.getBltnCateId());
            brdSttVO.setOnlyReplYn(bmForm.getOnlyReplYn());
            brdSttVO.setOnlyMemoYn(bmForm.getOnlyMemoYn());
            brdSttVO.setWallUserId(bmForm.getWallUserId());
            brdSttVO.setCmd("READ");

            connCtxt.commit();

            // 쓰기,답글,수정 후 실명 확인 게시판(P)이면 실명 확인 세션 속성을 제거
            if (("WRITE".equals(bmForm.getCmd()) || "REPLY".equals(bmForm.getCmd()) || "MODIFY".equals(bmForm.getCmd()))
                    && "P".equals(boardVO.getAnonYn())) {
                request.getSession().removeAttribute(
                        Enview.getConfiguration().getString("session.realManYn.attr.name"));
            }

            model.put("boardSttVO", brdSttVO);
            model.put("post", "read.brd");
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bmForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/common/forward", model);
    }

    // ----------------------------------------------
    // 게시물 평가하기 게시판 평가 요청을 처리하는 메소드
    // ----------------------------------------------

    /**
     * 게시물 평가하기 게시판 평가 요청을 처리하는 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param beForm 게시물 평가하기에 대한 view form bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView eval(HttpServletRequest request, HttpServletResponse response, BltnEvalForm beForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            SecurityMngr.getInst().checkReferer(request); // Cross Site Request Forgery
            // 방지....
            beForm.validate(request);

            connCtxt = new ConnectionContextForRdbms(true);

            beForm.setCdBundle(getCDBun(request));
            beForm.setMrBundle(getMRBun(request));
            beForm.setEvalUserId(SecurityMngr.getLoginId(request));
            beForm.setLoginInfo(SecurityMngr.getLoginInfo(request));

            BoardVO boardVO = cacheMngr.getBoard(beForm.getBoardId(), getLocale(request));
            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin",
                    beForm.getSkin() == null ? boardVO.getBoardSkinDflt() : beForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            // Evaluations are checked against the WRITE action.
            SecurityMngr.getInst().boardProtect(boardVO, "WRITE", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    beForm.getEvalUserIp(), null, null, null, request);

            boardDAO.bltnEvalIns(beForm, boardVO, connCtxt);

            BoardSttVO brdSttVO = new BoardSttVO();

            brdSttVO.setBoardId(beForm.getBoardId());
            brdSttVO.setCmpBrdId(beForm.getCmpBrdId());
            brdSttVO.setBltnNo(beForm.getRtnBltnNo());
            brdSttVO.setPage(beForm.getPage());
            brdSttVO.setPageSize(beForm.getPageSize());
            brdSttVO.setSrchKey(beForm.getSrchKey());
            brdSttVO.setSrchType(beForm.getSrchType());
            brdSttVO.setSrchBgnReg(beForm.getSrchBgnReg());
            brdSttVO.setSrchEndReg(beForm.getSrchEndReg());
            brdSttVO.setSrchReplYn(beForm.getSrchReplYn());
            brdSttVO.setSrchMemoYn(beForm.getSrchMemoYn());
            brdSttVO.setCateId(beForm.getCateId());
            brdSttVO.setBltnCateId(beForm.getBltnCateId());
            brdSttVO.setOnlyReplYn(beForm.getOnlyReplYn());
            brdSttVO.setOnlyMemoYn(beForm.getOnlyMemoYn());
            brdSttVO.setWallUserId(beForm.getWallUserId());
            brdSttVO.setCmd("READ");

            connCtxt.commit();
            model.put("boardSttVO", brdSttVO);
            model.put("post", "read.brd");
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, beForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/common/forward", model);
    }

    /**
     * 요청에 따라 게시물의 추천/비추천 동작을 처리하기 위한 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bbForm 게시물 추천/비추천에 대한 view form bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView best(HttpServletRequest request, HttpServletResponse response, BltnBestForm bbForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            SecurityMngr.getInst().checkReferer(request); // Cross Site Request Forgery
            // 방지....
            bbForm.validate(request);

            connCtxt = new ConnectionContextForRdbms(true);

            bbForm.setCdBundle(getCDBun(request));
            bbForm.setMrBundle(getMRBun(request));
            bbForm.setUserId(SecurityMngr.getLoginId(request));
            bbForm.setUserIp(HttpUtil.getClientIp(request));
            bbForm.setLoginInfo(SecurityMngr.getLoginInfo(request));

            BoardVO boardVO = cacheMngr.getBoard(bbForm.getBoardId(), getLocale(request));
            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin",
                    bbForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bbForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.board.inactive");
            }

            // Recommendations are checked against the WRITE action as well.
            SecurityMngr.getInst().boardProtect(boardVO, "WRITE", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    bbForm.getUserIp(), null, null, null, request);

            boardDAO.bltnBestIns(bbForm, boardVO, connCtxt);

            BoardSttVO brdSttVO = new BoardSttVO();
            brdSttVO.setBoardId(bbForm.getBoardId());
            brdSttVO.setCmpBrdId(bbForm.getCmpBrdId());
            brdSttVO.setBltnNo(bbForm.getRtnBltnNo());
            brdSttVO.setPage(bbForm.getPage());
            brdSttVO.setPageSize(bbForm.getPageSize());
            brdSttVO.setSrchKey(bbForm.getSrchKey());
            brdSttVO.setSrchType(bbForm.getSrchType());
            brdSttVO.setSrchBgnReg(bbForm.getSrchBgnReg());
            brdSttVO.setSrchEndReg(bbForm.getSrchEndReg());
            brdSttVO.setSrchReplYn(bbForm.getSrchReplYn());
            brdSttVO.setSrchMemoYn(bbForm.getSrchMemoYn());
            brdSttVO.setCateId(bbForm.getCateId());
            brdSttVO.setBltnCateId(bbForm.getBltnCateId());
            brdSttVO.setOnlyReplYn(bbForm.getOnlyReplYn());
            brdSttVO.setOnlyMemoYn(bbForm.getOnlyMemoYn());
            brdSttVO.setWallUserId(bbForm.getWallUserId());
            brdSttVO.setCmd("READ");

            connCtxt.commit();
            model.put("boardSttVO", brdSttVO);
            model.put("post", "read.brd");
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bbForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/common/forward", model);
    }

    // ----------------------------------------------
    // 설문조사 관련 요청 처리
    // ----------------------------------------------

    /**
     * 설문조사 관련 요청을 처리하기 위한 메소드<br>
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bpForm 설문조사에 대한 view form bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView poll(HttpServletRequest request, HttpServletResponse response, BltnPollForm bpForm)
            throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;

        try {
            String cmd = bpForm.getCmd();

            bpForm.validate(request);

            connCtxt = new ConnectionContextForRdbms(true);

            bpForm.setCdBundle(getCDBun(request));
            bpForm.setUserId(SecurityMngr.getLoginId(request));
            bpForm.setLoginInfo(SecurityMngr.getLoginInfo(request));

            String langKnd = getLocale(request);
            BoardVO boardVO = null;

            // 설문 참여(POLL, POLL-MULTI)는 cmpBrdId의 게시판을, 결과 조회는 boardId의 게시판을 사용한다
            if ("POLL".equals(cmd) || "POLL-MULTI".equals(cmd)) {
                // Taking part in a poll loads the board by cmpBrdId; the result commands below
                // load it by boardId.
                boardVO = cacheMngr.getBoard(bpForm.getCmpBrdId(), langKnd);
            } else if ("RSLT".equals(cmd) || "RSLT-MULTI".equals(cmd) || "INS-RSLT".equals(cmd)) {
                boardVO = cacheMngr.getBoard(bpForm.getBoardId(), langKnd);
            } else {
                // Any other command, including a null cmd, shows the poll overview. Page defaults
                // to 1 and pageSize to 4 when they are 0. This branch returns before the
                // permission checks and without a commit, but finally still releases the
                // connection.
                if (bpForm.getPage() == 0)
                    bpForm.setPage(1);

                if (bpForm.getPageSize() == 0)
                    bpForm.setPageSize(4);

                // 설문조사 메인텍스트 가져오기
                List pollList = boardDAO.getPollList(bpForm, connCtxt);
                request.setAttribute("bpForm", bpForm);
                request.setAttribute("pollList", pollList);

                return new ModelAndView("board/poll", model);
            }

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin",
                    bpForm.getSkin() == null ? boardVO.getBoardSkinDflt() : bpForm.getSkin());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));

            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);

            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                throw new BaseException("eb.error.poll.inactive");
            }

            SecurityMngr.getInst().boardProtect(boardVO, "WRITE", SecurityMngr.getLoginInfo(request), secPmsnVO,
                    bpForm.getUserIp(), null, null, null, request);

            //시작 - 설문조사 참여
            if ("POLL".equals(cmd) || "POLL-MULTI".equals(cmd)) {
                if ("POLL".equals(cmd)) {
                    boardDAO.bltnPollRsltIns(bpForm, boardVO, connCtxt);
                } else if ("POLL-MULTI".equals(cmd)) {
                    boardDAO.bltnPollMultiRsltIns(bpForm, boardVO, request, connCtxt);
                }

                BoardSttVO brdSttVO = new BoardSttVO();
                brdSttVO.setBoardId(bpForm.getBoardId());
                brdSttVO.setCmpBrdId(bpForm.getCmpBrdId());
                brdSttVO.setBltnNo(bpForm.getRtnBltnNo());
                brdSttVO.setPage(bpForm.getPage());
                brdSttVO.setPageSize(bpForm.getPageSize());
                brdSttVO.setSrchKey(bpForm.getSrchKey());
                brdSttVO.setSrchType(bpForm.getSrchType());
                brdSttVO.setSrchBgnReg(bpForm.getSrchBgnReg());
                brdSttVO.setSrchEndReg(bpForm.getSrchEndReg());
                brdSttVO.setSrchReplYn(bpForm.getSrchReplYn());
                brdSttVO.setSrchMemoYn(bpForm.getSrchMemoYn());
                brdSttVO.setCateId(bpForm.getCateId());
                brdSttVO.setBltnCateId(bpForm.getBltnCateId());
                brdSttVO.setOnlyReplYn(bpForm.getOnlyReplYn());
                brdSttVO.setOnlyMemoYn(bpForm.getOnlyMemoYn());
                brdSttVO.setWallUserId(bpForm.getWallUserId());

                model.put("boardSttVO", brdSttVO);

                // A single POLL forwards back to the read view, while POLL-MULTI forwards to the
                // list with cmd "POLL".
                if ("POLL".equals(cmd)) {
                    brdSttVO.setCmd("READ");
                    model.put("post", "read.brd");
                } else if ("POLL-MULTI".equals(cmd)) {
                    brdSttVO.setCmd("POLL");
                    model.put("post", "list.brd");
                }
                //끝 - 설문조사 참여
            } else if ("RSLT".equals(cmd)) {
                List pollRList = null;

                if (!ValidateUtil.isEmpty(bpForm.getBoardId())) {
                    boardVO.setPollTotTrgt(boardDAO.getPollTrgtCnt(bpForm.getBoardId(), connCtxt));

                    // 총건수로 전체 페이지 수를 계산한다
                    int totalRecs = boardDAO.getPollTotalResultCtl(bpForm.getBoardId(), connCtxt);
                    // Ceiling division. 23 records with listSetSize 10 give 3 pages, and 20
                    // records give 2. A listSetSize of 0 throws ArithmeticException, which ends on
                    // the error view.
                    int totalPage = ((totalRecs % bpForm.getListSetSize()) == 0) ? totalRecs / bpForm.getListSetSize()
                            : (totalRecs / bpForm.getListSetSize()) + 1;

                    bpForm.setTotalPage(totalPage);

                    pollRList = boardDAO.getPollTotalResult(bpForm.getBoardId(), bpForm.getPage(),
                            bpForm.getListSetSize(), connCtxt);

                    if (pollRList.size() > 0) {
                        // The hit sum is queried only when the result page has rows. Otherwise
                        // pollHitSum keeps whatever value the cached boardVO already holds.
                        boardVO.setPollHitSum(boardDAO.getPollHitSum(bpForm.getBoardId(), connCtxt));
                    }
                }

                model.put("pollRList", pollRList);
                model.put("bpForm", bpForm);
            } else if ("INS-RSLT".equals(cmd)) {
                List pollInsRList = null;

                if (!ValidateUtil.isEmpty(bpForm.getBoardId())) {
                    // bpForm is replaced by the DAO's return value, and the view choice at the end
                    // reads cmd from that returned form.
                    bpForm = boardDAO.getPollInsResultCtl(bpForm, connCtxt);
                    pollInsRList = boardDAO.getPollInsResult(bpForm, connCtxt);
                }

                model.put("pollInsRList", pollInsRList);
                model.put("bpForm", bpForm);
            }

            connCtxt.commit();
        } catch (Exception e) {
            logger.error(e, e);
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bpForm);
        } finally {
            release(connCtxt);
        }

        // Only RSLT and INS-RSLT render the result page; POLL and POLL-MULTI go through the
        // forward view.
        if ("RSLT".equals(bpForm.getCmd()) || "INS-RSLT".equals(bpForm.getCmd())) {
            return new ModelAndView("board/poll_rslt", model);
        } else {
            return new ModelAndView("board/common/forward", model);
        }
    }

    /**
     * 빈 공백 페이지를 보여주기 위한 요청을 처리하는 메소드
     * 
     * @param request HttpServletRequest 객체
     * @param response HttpServletResponse 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리 중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView blank(HttpServletRequest request, HttpServletResponse response) throws BoardException {
        return new ModelAndView("board/common/blank");
    }

    /**
     * CacheMngr객체를 전달받아 멤버변수의 설정하기 위한 메소드
     * 
     * @param value CacheMngr 객체
     **/
    public void setCacheMngr(CacheMngr value) {
        this.cacheMngr = value;
    }

    /**
     * 요청된 view 이름이 게시판 화면 경로 아래에 있는지 확인하는 메소드
     **/
    private boolean isBoardView(String view) {
        // The view name comes from a request parameter. It is accepted only if it starts with
        // "board/" and contains neither ".." nor a colon anywhere. For example,
        // "board/skin/basic/list" passes, while "board/../admin/x" and "board/x:y" are rejected
        // and the method falls back to its default view.
        return view.startsWith("board/") && view.indexOf("..") < 0 && view.indexOf(':') < 0;
    }

    /**
     * 게시물 번호 유무에 따라 list, read 를 호출해주기 위한 메소드
     * 
     * @param request 서블릿 request 객체
     * @param response 서블릿 response 객체
     * @param bsForm View Form Bean 객체
     * @return 이 메소드의 처리 결과를 기록한 ModelAndView 객체.
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     **/
    public ModelAndView board(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm)
            throws BoardException {
        // Any non-null bltnNo, even an empty string, routes to read(), which then fails with
        // "eb.error.bltnNo.already.deleted".
        if (bsForm.getBltnNo() != null) {
            return this.read(request, response, bsForm);
        } else {
            return this.list(request, response, bsForm);
        }

    }
    
    /*
     * 일정 리스트를 가져오기 위한 메소드
     * 
     * @param request 서블릿 request 객체
     * 
     * @param response 서블릿 response 객체
     * 
     * @param bsForm 게시물 목록 요청에 대한 파라미터들을 받는 View Form Bean 객체
     * 
     * @return 요청을 처리한 결과를 기록한 ModelAndView 객체.
     * 
     * @throws BoardException 게시판 처리중 발생하는 예외를 래핑하여 처리함
     */
    public ModelAndView scheduleList(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm) throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;
        BoardVO boardVO = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);

            if (bsForm.getCmpBrdId() != null && bsForm.getCmpBrdId().length() > 0) {
                boardVO = cacheMngr.getBoard(bsForm.getCmpBrdId(), getLocale(request));
            } else {
                boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            }

            request.setAttribute("boardVO", boardVO);
            // Schedule lists always use the board's default skin, and a skin parameter is ignored.
            request.setAttribute("boardSkin", boardVO.getBoardSkinDflt());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));
            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setLangKnd(getLocale(request));
            bsForm.setMRBun(getMRBun(request));

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                if ("b".equals(boardVO.getBoardType())) { // 설문 일 경우
                    throw new BaseException("eb.error.poll.inactive");
                } else {
                    throw new BaseException("eb.error.board.inactive");
                }
            }
            SecurityMngr.getInst().boardProtect(boardVO, "LIST", SecurityMngr.getLoginInfo(request), secPmsnVO, HttpUtil.getClientIp(request), null, null, null, request);
            // 게시물 목록을 가져온다
            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));
            bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);
            // "RANGE" here and "TODAY" in onedayScheduleList are passed to the DAO to choose which
            // events are listed.
            List bltnList = boardDAO.getEventList(bsForm, "RANGE", boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);
            if ("Y".equals(boardVO.getCateYn())) {
                List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                model.put("bltnCateList", bltnCateList);
            }
            
            connCtxt.commit();

            BoardSttVO brdSttVO = bsForm.getSttVO();
            
            model.put("bltnList", bltnList);
            model.put("boardSttVO", brdSttVO);
            model.put("secPmsnVO", secPmsnVO);

        } catch (Exception e) {
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/schedule_list", model);
    }

    public ModelAndView onedayScheduleList(HttpServletRequest request, HttpServletResponse response, BoardSttForm bsForm) throws BoardException {
        Map model = new HashMap();
        ConnectionContext connCtxt = null;
        BoardVO boardVO = null;

        try {
            connCtxt = new ConnectionContextForRdbms(true);

            if (bsForm.getCmpBrdId() != null && bsForm.getCmpBrdId().length() > 0) {
                boardVO = cacheMngr.getBoard(bsForm.getCmpBrdId(), getLocale(request));
            } else {
                boardVO = cacheMngr.getBoard(bsForm.getBoardId(), getLocale(request));
            }

            request.setAttribute("boardVO", boardVO);
            request.setAttribute("boardSkin", boardVO.getBoardSkinDflt());
            request.setAttribute("agentName", request.getAttribute("User-Agent_Name"));
            // 여기서 필요한 국화 value들을 Form에 전달한다
            bsForm.setLangKnd(getLocale(request));
            bsForm.setMRBun(getMRBun(request));

            // 현재 접속자 권한 수준 및 읽기 접근 제한 여부 체크하여 허용 여부 처리
            SecPmsnVO secPmsnVO = SecurityMngr.getInst().getCurrentSecPmsn(boardVO, request);
            if (!secPmsnVO.getIsAdmin() && "N".equals(boardVO.getBoardActive())) {
                if ("b".equals(boardVO.getBoardType())) { // 설문 일 경우
                    throw new BaseException("eb.error.poll.inactive");
                } else {
                    throw new BaseException("eb.error.board.inactive");
                }
            }
            SecurityMngr.getInst().boardProtect(boardVO, "LIST", SecurityMngr.getLoginInfo(request), secPmsnVO, HttpUtil.getClientIp(request), null, null, null, request);
            // 게시물 목록을 가져온다
            bsForm.setBltnGidSql(BltnGidMapperMngr.getInst().getBltnGidSql(request));
            bsForm = boardDAO.getBoardStatus(bsForm, boardVO, secPmsnVO, connCtxt);
            List bltnList = boardDAO.getEventList(bsForm, "TODAY", boardVO, secPmsnVO, HttpUtil.getClientIp(request), connCtxt);
            if ("Y".equals(boardVO.getCateYn())) {
                List bltnCateList = cacheMngr.getBltnCateList(bsForm.getBoardId(), getLocale(request));
                model.put("bltnCateList", bltnCateList);
            }
            connCtxt.commit();
            BoardSttVO brdSttVO = bsForm.getSttVO();
            
            model.put("bltnList", bltnList);
            model.put("boardSttVO", brdSttVO);
            model.put("secPmsnVO", secPmsnVO);

        } catch (Exception e) {
            rollback(connCtxt);
            return processExAndErrorViewReturn(request, response, e, bsForm);
        } finally {
            release(connCtxt);
        }

        return new ModelAndView("board/skin/" + boardVO.getBoardSkinDflt() + "/oneday_list", model);
    }
}
