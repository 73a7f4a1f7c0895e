/*
 * Enforces board access rules for a web board. It resolves the current user's login map, from SSO
 * or from a session fallback, and combines guest, per-user and login-wide permission masks into a
 * SecPmsnVO. It then checks a request against a board's permission, IP, id, posting-interval and
 * banned-word rules. Most lookups are cached inside the login map itself under the KEY_ constants,
 * so the same Map must be passed across calls for that caching to take effect. Methods that touch
 * the database open their own ConnectionContext, commit on success, roll back on failure and
 * release in finally through the private helpers.
 */
package com.nortedor.enboard.security;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AuxilDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.util.EnviewLocale;
import com.nortedor.enview.util.HttpUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 시큐리티 담당 클래스(싱글톤)
 */
public class SecurityMngr {
	/* 싱글톤 */
	private static SecurityMngr singleton = null;

	/* 로거 */
	private final Log logger = LogFactory.getLog(this.getClass());

	// keyword
	public static String KEY_USER_ID = "user_id";
	/**
	 * Keys from here on name entries in the login map returned by getLoginInfo or attributes in
	 * the HTTP session.
	 */
	public static String KEY_LOCALE = "lang_knd";
	/**
	 * KEY_PRINCIPAL_ID is read by the principal-list methods as the user's own principal, which is
	 * appended last.
	 */
	public static String KEY_PRINCIPAL_ID = "principal_id";
	/**
	 * Holds the string "true" or "false" once isAdmin(Map) has asked the database, so later calls
	 * skip the query; KEY_IS_MID_ADMIN does the same for isMidAdmin(Map).
	 */
	public static String KEY_IS_ADMIN = "isBoardAdmin";
	public static String KEY_IS_MID_ADMIN = "isBoardMidAdmin";	
	/**
	 * Set of board ids where the user is a sysop, loaded once by isAsysop and then reused by
	 * isTheSysop.
	 */
	public static String KEY_SYSOP_BOARD_SET = "_enboard_sysop_board_set_";
	/**
	 * Per-user map from board rid to action-mask string, filled by getBoardPmsnMap and dropped by
	 * removeCurrentBoardPmsnMap; KEY_BOARD_PMSN_TIME is read as a Long epoch-millisecond stamp by
	 * getBoardActionMasks.
	 */
	public static String KEY_BOARD_PMSN_MAP = "_enboard_board_pmsn_map_";
	public static String KEY_BOARD_PMSN_TIME = "_enboard_board_pmsn_time_";
	/**
	 * Lazily filled caches for getMyGradeMap, getMyGroupMap and getMyRoleMap; a failed load stores
	 * nothing, so the next call queries again.
	 */
	public static String KEY_GRADE_MAP = "_enboard_grade_map_";
	public static String KEY_GROUP_MAP = "_enboard_group_map_";
	public static String KEY_ROLE_MAP = "_enboard_role_map_";
	/**
	 * Session attribute holding the fallback login map used when SSO yields no user; getLoginInfo
	 * creates it on demand and removes it once SSO data appears.
	 */
	public static String SESSION_PRELOG_INFO = "_enboard_prelog_info_";

	/* 캐쉬 매니저 */
	private CacheMngr cacheMngr = null;

	/* SecurityDAO */
	private SecurityDAO secDAO = null;

	/**
	 * 생성자 - 해당 클래스들을 얻는다.
	 */
	public SecurityMngr() {
		// Both collaborators are looked up by component name when the instance is built and reused
		// for its lifetime.
		this.cacheMngr = (CacheMngr) Enview.getComponentManager()
				.getComponent("com.nortedor.enboard.cache.CacheMngr");
		this.secDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
	}

	/**
	 * 유일 객체(싱글톤) 얻기.
	 * 
	 * @return singleton 유일 객체
	 */
	public static SecurityMngr getInst() {
		// The whole check-and-create runs under the class lock, so concurrent first calls still
		// build a single instance; the cost is taking the lock on every call.
		synchronized (SecurityMngr.class) {
			if (singleton == null) {
				singleton = new SecurityMngr();
			}
		}
		return singleton;
	}

	/**
	 * 로긴 정보를 넘긴다.
	 * 
	 * @param request
	 * @return
	 */
	public static Map getLoginInfo(HttpServletRequest request) {
		Map loginInfo = null;

		// SSO lookup failures are swallowed and treated like having no SSO user, which falls
		// through to the session map.
		try {
			loginInfo = EnviewSSOManager.getUserInfoMap(request);
		} catch (Exception e) {
		}

		// Without an SSO user the caller gets the session's fallback map, created empty on first
		// use; it is the same object each time, so values cached into it persist for the session.
		if (loginInfo == null) {
			Map preLogInfo = (Map) request.getSession().getAttribute(
					SESSION_PRELOG_INFO);
			if (preLogInfo == null) {
				preLogInfo = new HashMap();
				request.getSession().setAttribute(SESSION_PRELOG_INFO,
						preLogInfo);
			}
			return preLogInfo;
		}

		// SSO 쪽에서 넘어온 경우 전처리로 입력된 정보 무시
		Map preLogInfo = (Map) request.getSession().getAttribute(
				SESSION_PRELOG_INFO);
		// Removal happens on every SSO call that still finds the fallback map, and the SSO map is
		// what gets returned.
		if (preLogInfo != null)
			request.getSession().removeAttribute(SESSION_PRELOG_INFO);

		// Never null: either the SSO map or the session fallback is returned, which is why the
		// request-based isLogin and getLoginId overloads can pass it on directly.
		return loginInfo;
	}

	/**
	 * 클라이언트의 로케일을 얻는다.
	 * 
	 * @param request
	 *            서블릿 리퀘스트
	 * @return 로케일
	 */
	public static String getLocale(HttpServletRequest request) {
		// The session manager is fetched from the component registry on each call and handed to
		// EnviewLocale together with the request.
		SessionManager evSessionMngr = (SessionManager) Enview
				.getComponentManager().getComponent(
						"com.nortedor.enview.session.SessionManager");
		return EnviewLocale.getLocale(request, evSessionMngr);
	}

	/**
	 * 로그인 여부.
	 * 
	 * @param request
	 * @return
	 */
	public static boolean isLogin(HttpServletRequest request) {
		return isLogin(getLoginInfo(request));
	}

	/**
	 * 로그인 여부.
	 * 
	 * @param loginInfo
	 * @return
	 */
	public static boolean isLogin(Map loginInfo) {
		// Requires a non-null map. A user id that is null, empty by ValidateUtil.isEmpty, or the
		// literal "guest" counts as not logged in; for example {user_id="guest"} gives false.
		String sessionUserId = (String) loginInfo.get(KEY_USER_ID);
		if (sessionUserId != null && !ValidateUtil.isEmpty(sessionUserId)
				&& !"guest".equals(sessionUserId)) {
			return true;
		} else
			return false;
	}

	/**
	 * 로그인 아이디를 얻는다.
	 * 
	 * @param request
	 * @return
	 */
	public static String getLoginId(HttpServletRequest request) {
		return getLoginId(getLoginInfo(request));
	}

	/**
	 * 로그인 아이디를 얻는다.
	 * 
	 * @param loginInfo
	 * @return
	 */
	public static String getLoginId(Map loginInfo) {
		// Same three-way test as isLogin(Map), so a null return covers exactly the cases where
		// isLogin would be false.
		String sessionUserId = (String) loginInfo.get(KEY_USER_ID);
		if (sessionUserId != null && !ValidateUtil.isEmpty(sessionUserId)
				&& !"guest".equals(sessionUserId)) {
			return sessionUserId;
		} else
			return null;
	}

	/**
	 * 관리자 여부.
	 * 
	 * @param loginInfo
	 * @return
	 */
	public boolean isAdmin(Map loginInfo) {
		String isAdm = "false";
		if (loginInfo == null) {
			return false;
		}
		// A cached "true"/"false" string short-circuits the query. On a miss the answer from
		// isAdmin(String) is stored back into the caller's map; a database failure yields false,
		// and that false is also cached for the life of the map.
		isAdm = (String) loginInfo.get(KEY_IS_ADMIN);
		if (isAdm == null) {
			isAdm = (isAdmin((String) loginInfo.get(KEY_USER_ID)) ? "true"
					: "false");
			loginInfo.put(KEY_IS_ADMIN, isAdm);
		}
		return "true".equals(isAdm);
	}

	/**
	 * 관리자 여부.
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isAdmin(String userId) {
		boolean isAdm = false;
		ConnectionContext connCtxt = null;
		// An empty id skips the database entirely and returns false.
		if (!ValidateUtil.isEmpty(userId)) {
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				// The DAO decides admin status; any failure is rolled back, logged and reported as
				// false.
				isAdm = secDAO.getIsAdmin(userId, connCtxt);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
				logger.error(e.getMessage(), e);
			} finally {
				release(connCtxt);
			}
		}
		return isAdm;
	}

	/**
	 * 관리자 여부.
	 * 
	 * @param loginInfo
	 * @return
	 */
	public boolean isMidAdmin(Map loginInfo) {
		String isMidAdm = "false";
		if (loginInfo == null) {
			return false;
		}
		isMidAdm = (String) loginInfo.get(KEY_IS_MID_ADMIN);
		if (isMidAdm == null) {
			// Same caching scheme as isAdmin(Map), under KEY_IS_MID_ADMIN.
			isMidAdm = isMidAdmin((String) loginInfo.get(KEY_USER_ID)) ? "true" : "false";
			loginInfo.put(KEY_IS_MID_ADMIN, isMidAdm);
		}
		return "true".equals(isMidAdm);
	}

	/**
	 * 관리자 여부.
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isMidAdmin(String userId) {
		// There is no empty-id guard here, unlike isAdmin(String), so the id is passed to the DAO
		// as given; errors give false.
		boolean isMidAdm = false;
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			isMidAdm = secDAO.getIsMidAdmin(userId, connCtxt);
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
		} finally {
			release(connCtxt);
		}
		return isMidAdm;
	}

	/**
	 * 시삽 여부.
	 * 
	 * @param loginInfo
	 * @return
	 */
	public boolean isAsysop(Map loginInfo) {
		// 시삽여부 가져오기
		Set sysopBoardSet = (Set) loginInfo.get(KEY_SYSOP_BOARD_SET);
		// The set is loaded from the database only when it is absent from the map; after that,
		// sysop status stays fixed for the life of that map.
		if (sysopBoardSet == null) {
			ConnectionContext connCtxt = null;
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				sysopBoardSet = secDAO.getSysopBoardSet(
						(String) loginInfo.get(KEY_USER_ID), connCtxt);
				loginInfo.put(KEY_SYSOP_BOARD_SET, sysopBoardSet);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
				logger.error(e.getMessage(), e);
			} finally {
				release(connCtxt);
			}
		}

		// A user counts as a sysop in general when at least one board id is in the set.
		if (sysopBoardSet.size() > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * 시삽 여부.
	 * 
	 * @param loginInfo
	 * @param boardId
	 * @return
	 */
	public boolean isTheSysop(Map loginInfo, String boardId) {
		// Calls isAsysop first so the set is loaded if needed, then checks membership of the exact
		// board id string.
		if (getInst().isAsysop(loginInfo)) {
			Set sysopBoardSet = (Set) loginInfo.get(KEY_SYSOP_BOARD_SET);
			return sysopBoardSet.contains(boardId);
		} else
			return false;
	}

	/**
	 * 암호 일치 여부.
	 * 
	 * @param formUserId
	 * @param formPassword
	 * @return boolean 비밀번호 일치 여부
	 */
	public boolean matchPass(String formUserId, String formPassword) {
		ConnectionContext connCtxt = null;
		String dbPass = null;
		String encPass = null;

		try {
			// UserManager 를 이용
			CommonUserManager userManager = (CommonUserManager) Enview.getComponentManager()
				.getComponent("com.nortedor.enface.user.service.UserManager");
			// Two verification paths. When a UserManager component is registered, its authenticate
			// call decides, and any exception means no match. Otherwise the stored value read
			// through the DAO is compared with the PasswordEncoder's output for the id and
			// password.
			if( userManager == null) {
				// UserManager 가 없으면 DB 의 password 와 인코딩한 입력값을 비교한다.
				connCtxt = new ConnectionContextForRdbms(true);
				dbPass = secDAO.getColumnValue(formUserId, connCtxt);

				PasswordEncoder pe = (PasswordEncoder) Enview.getComponentManager().getComponent(
				"passwordEncoder");
				encPass = pe.encode(formUserId, formPassword);

				connCtxt.commit();
			} else {
				// 인증을 이용한다.
				try {
					// Success is signalled by authenticate returning without throwing; the finally
					// block still runs, with connCtxt null.
					userManager.authenticate(formUserId, formPassword);
					return true;
				}
				catch(Exception e) {
					return false;
				}
			}
			
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
		} finally {
			release(connCtxt);
		}

		// Reached only on the DAO path or after an error; if either value is missing, for example
		// because the encoder or DAO threw, the result is false.
		if (dbPass != null && encPass != null && dbPass.equals(encPass)) {
			return true;
		} else
			return false;
	}

	/**
	 * 접근 로그 처리
	 * 
	 * @param request
	 *            서블릿 리퀘스트
	 * @throws Exception
	 *             접근 로그 저장 중 발생한 예외
	 */
	protected void accessCommon(HttpServletRequest request) throws Exception {
		ConnectionContext connCtxt = null;
		/*
		 * 접근로그 남기기 - 접속브라우저, os, referer 설정의 접근로그 사용여부(board.access.history) 값
		 * 필요!
		 */
		try {
			HttpSession session = request.getSession(true);
			// Logging happens only when the configuration value is exactly "true", and only once
			// per session: the "_enboard_access_" attribute marks that a row was written.
			if ("true".equals(Enview.getConfiguration().getString(
					"board.access.history"))) {
				String check = (String) session
						.getAttribute("_enboard_access_");
				if (check == null || check.length() == 0) {
					// 접속브라우저, OS 정보 알아내기
					logger.info("User-Agent=[" + request.getHeader("User-Agent")
							+ "]");
					// A missing header becomes "Etc", which matches none of the markers below and
					// yields browser and os "unknown".
					String userAgent = (request.getHeader("User-Agent") == null) ? "Etc"
							: request.getHeader("User-Agent");
					String browser = null;
					String os = null;
					// Browser detection, e.g. "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT
					// 5.1)": the text from "MSIE" is cut at the next ';', giving "MSIE 6.0". If
					// "Opera" also appears, the whole tail from "Opera" is used instead.
					int index = userAgent.indexOf("MSIE"), endIndex = 0;
					// IE 인 경우 브라우저는 IE 로
					if (index != -1) {
						browser = userAgent.substring(index);
						endIndex = browser.indexOf(";");
						if (endIndex != -1) {
							browser = browser.substring(0, endIndex);
						}

						if (userAgent.indexOf("Opera") != -1) {
							browser = userAgent.substring(userAgent
									.indexOf("Opera"));
						}
					}
					// IE 가 아닌 경우는 Firefox 나 NetScape
					else {
						if (userAgent.indexOf("Firefox") != -1) {
							browser = userAgent.substring(userAgent
									.indexOf("Firefox"));
						} else if (userAgent.indexOf("Netscape") != -1) {
							browser = userAgent.substring(userAgent
									.indexOf("Netscape"));
						} else {
							browser = "unknown";
						}
					}
					// Length cap: a value over 15 characters is cut to its first 14, so a
					// 15-character value is kept whole but a 16-character one loses two.
					if (browser.length() > 15) {
						browser = browser.substring(0, 14);
					}

					// OS
					index = userAgent.indexOf("Windows");
					if (index != -1) {
						os = userAgent.substring(index);
					} else {
						os = "unknown";
					}
					endIndex = os.indexOf(")");
					if (endIndex != -1) {
						os = os.substring(0, endIndex);
					}

					int semiIndex = os.indexOf(";");
					if (semiIndex != -1) {
						os = os.substring(0, semiIndex);
					}
					if (os.length() > 15) {
						os = os.substring(0, 14);
					}

					// Connection 얻기
					connCtxt = new ConnectionContextForRdbms(true);
					AuxilDAO auxilDAO = (AuxilDAO) DAOFactory.getInst().getDAO(
							"com.nortedor.enboard.dao.spi.Auxil");
					auxilDAO.insert(HttpUtil.getClientIp(request),
							(String) session.getAttribute("referer"), browser,
							os, connCtxt);
					// The marker is set before the commit, so it is already in the session if the
					// commit throws.
					session.setAttribute("_enboard_access_", "TRUE");
					connCtxt.commit();
				}
			}
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
			// Failures are rethrown to the caller after rollback and logging, unlike most methods
			// here, which swallow them.
			throw e;
		} finally {
			release(connCtxt);
		}
	}

	/**
	 * 특정 게시판에 대한 권한 정보를 얻는다.
	 * 
	 * @param boardVO
	 *            게시판VO객체
	 * @param request
	 *            서블릿 리퀘스트
	 * @return boardSecVO 게시판 보안 VO 객체
	 */
	public SecPmsnVO getCurrentSecPmsn(BoardVO boardVO,
			HttpServletRequest request) {
		// Builds the full permission view: the mask comes from getBoardActionMasks, then the
		// board, login map and locale are attached to the same VO.
		Map loginInfo = getLoginInfo(request);

		// action mask
		SecPmsnVO secPmsnVO = getBoardActionMasks(boardVO, loginInfo);
		secPmsnVO.setBoardId(boardVO.getBoardId());
		secPmsnVO.setBoardVO(boardVO);
		secPmsnVO.setLoginInfo(loginInfo);
		secPmsnVO.setLocale(getLocale(request));

		// 로그인 사용자 & nickname 처리
		if (secPmsnVO.getIsLogin() && (loginInfo.get("nm_nic") == null)) {
			// 가져오기
			ConnectionContext connCtxt = null;
			// Extra user data is fetched once per login map: absence of "nm_nic" triggers the DAO
			// call, whose result is merged into the map. A failure is rolled back and otherwise
			// ignored, and the VO is returned regardless.
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				Map addUserInfo = secDAO.getAdditionalUserInfo(secPmsnVO
						.getLoginId(), connCtxt);
				loginInfo.putAll(addUserInfo);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
			} finally {
				release(connCtxt);
			}
		}

		return secPmsnVO;
	}

	/**
	 * 마지막 글쓰기 시간을 기록한다.
	 * 
	 * @param request
	 */
	public void setLastWrite(HttpServletRequest request) {
		// Stores the current epoch milliseconds as a Long in the session; boardProtect reads it
		// back through getLastWrite to enforce the posting interval.
		request.getSession().setAttribute("enboardLastWrite",
				System.currentTimeMillis());
	}

	/**
	 * 마지막 글쓰기 시간을 얻어온다.
	 * 
	 * @param request
	 * @return
	 */
	public long getLastWrite(HttpServletRequest request) {
		// Returns 0 when nothing has been written in this session, which boardProtect treats as
		// having no previous post.
		Long lastWrite = (Long) request.getSession().getAttribute(
				"enboardLastWrite");
		if (lastWrite != null)
			return lastWrite.longValue();
		else
			return 0;
	}

	/**
	 * 게시판 보안 처리
	 * 
	 * <pre>
	 * ==============
	 * 처리내용
	 * 		ip,멤버제한만 해당
	 * 		나쁜사용자
	 * 		입력간격
	 * ==============
	 * 예외
	 *        BaseException : 게시판 접근 불가
	 * ==============
	 * </pre>
	 * 
	 * @param boardVO
	 *            게시판VO객체
	 * @param mode
	 *            작업 모드 문자열(LIST|READ|WRITE|REPLY|MODIFY|DELETE...)
	 * @param loginInfo
	 *            로그인 정보
	 * @param secPmsnVO
	 *            보안 SecPmsnVO객체
	 * @param userIp
	 *            사용자 IP
	 * @param subject
	 *            제목
	 * @param userNick
	 *            사용자 닉네임
	 * @param content
	 *            게시글로 넣어주면 금지된 문자열 검사함
	 * @param request
	 *            서블릿 리퀘스트
	 * @exception MustLoginException
	 *                로그인 필요 예외
	 * @exception BaseException
	 *                게시판 접근 불가
	 */
	public void boardProtect(BoardVO boardVO, String mode, Map loginInfo,
			SecPmsnVO secPmsnVO, String userIp, String subject,
			String userNick, String content, HttpServletRequest request)
			throws MustLoginException, BaseException {
		logger.info("BEGIN::SecurityMngr.boardProtect()");
		ConnectionContext connCtxt = null;
		try {
			// Permission gate: each mode is tied to the mask flags that allow it. LIST and READ
			// pass if either the single or the bunch flag is set; WRITE, MODIFY and DELETE share
			// the write flag; MEMOWRITE and MEMODELETE share the memo-write flag. Modes not named
			// here skip the gate.
			if (("LIST".equals(mode) && !secPmsnVO.getAbleBunchList() && !secPmsnVO
					.getAbleList())
					|| ("READ".equals(mode) && !secPmsnVO.getAbleBunchRead() && !secPmsnVO
							.getAbleRead())
					|| (("WRITE".equals(mode) || "MODIFY".equals(mode) || "DELETE"
							.equals(mode)) && !secPmsnVO.getAbleWrite())
					|| ("REPLY".equals(mode) && !secPmsnVO.getAbleReply())
					|| (("MEMOWRITE".equals(mode) || "MEMODELETE".equals(mode)) && !secPmsnVO
							.getAbleMemoWrite())
					|| ("MEMOREPLY".equals(mode) && !secPmsnVO
							.getAbleMemoReply())
					|| ("PERMIT".equals(mode) && !secPmsnVO.getAblePermit())) {

				// Denied logged-in users get an invalid-right error. Denied guests are asked to
				// log in, except on boards whose anon flag is "P" or "R", where a real-name flag
				// in the session is checked instead.
				if (isLogin(loginInfo)) {
					throw new BaseException("eb.error.invalid.right");
				} else {
					if ("P".equals(boardVO.getAnonYn())
							|| "R".equals(boardVO.getAnonYn())) {
						// 수정 외의 작업에는 실명인증이 필요하다.
						HttpSession session = request.getSession();
						// The session attribute name comes from configuration; only the value "Y"
						// counts, and MODIFY is let through even without it.
						String realManYn = (String) session
								.getAttribute(Enview.getConfiguration()
										.getString("session.realManYn.attr.name"));
						if (!"Y".equals(realManYn)
								&& !"MODIFY".equals(mode)) {
							throw new BaseException(
									"eb.error.must.auth.realMan");
						}
					} else
						throw new MustLoginException();
				}
			}

			// 해당 자료실의 나쁜사용자 IP(접속 도메인은 포함안됨)
			if (boardVO.getBadIp() != null && boardVO.getBadIp().length() > 0) {
				if ((";" + boardVO.getBadIp() + ";").indexOf(";" + userIp + ";") > -1) {
					throw new BaseException("eb.error.invalid.ip");
				}
			}

			// 해당 자료실의 나쁜사용자 아이디
			// 비회원은 적용이 불가능
			if (loginInfo != null && boardVO.getBadId() != null
					&& boardVO.getBadId().length() > 0
					&& (";" + boardVO.getBadId() + ";").indexOf(";"
							+ ((String) loginInfo.get(KEY_USER_ID)) + ";") > -1) {
				// Same whole-entry match on user ids; when the map has no user id, the searched
				// text becomes ";null;".
				throw new BaseException("eb.error.grade.invalid");
			}

			// 해당 자료실의 멤버쉽 제한 IP
			if (boardVO.getAcceptIp() != null
					&& boardVO.getAcceptIp().length() > 0) {
				// Allow list: when it is set, an IP absent from it is rejected, using the same
				// semicolon framing.
				if ((";" + boardVO.getAcceptIp() + ";").indexOf(";" + userIp
						+ ";") == -1) {
					throw new BaseException("eb.error.invalid.ip");
				}
			}

			// 해당 자료실의 멤버쉽 제한 아이디
			// 비회원은 적용이 불가능
			if (boardVO.getAcceptId() != null
					&& boardVO.getAcceptId().length() > 0) {
				// With an id allow list, a null login map forces login, and an id not in the list
				// is refused.
				if (loginInfo == null) {
					throw new MustLoginException();
				} else {
					if ((";" + boardVO.getAcceptId() + ";")
							.indexOf(";"
									+ loginInfo.get(KEY_USER_ID)
									+ ";") == -1) {
						throw new BaseException("eb.error.grade.invalid");
					}
				}
			}

			// Content rules apply only to creating posts, replies and memos, not to MODIFY or
			// DELETE.
			if ("WRITE".equals(mode) || "REPLY".equals(mode)
					|| "MEMOWRITE".equals(mode) || "MEMOREPLY".equals(mode)) {
				// 자료실의 입력간격
				if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete()) {
					// Admins, sysops and users with the delete right are exempt. A positive
					// interval under 10 is raised to 10 seconds, and 0 or less disables the check.
					if (boardVO.getInputTerm() > 0) {
						int inputTerm = boardVO.getInputTerm();
						if (inputTerm < 10) {
							inputTerm = 10;
						}
						long lastWrite = getLastWrite(request);
						if (lastWrite > 0) {
							// Elapsed whole seconds since the last write: with an interval of 30,
							// a last write 12 s ago gives duration 12 and the post is rejected,
							// while 31 s passes. A duration of 0 (same second) also passes because
							// of the duration > 0 test.
							int duration = (int) ((System.currentTimeMillis() - lastWrite) / 1000);
							if (logger.isDebugEnabled()) {
								logger.debug("inputTerm=" + inputTerm
										+ ", duration=" + duration);
							}

							if (duration > 0 && duration < inputTerm) {
								logger.error("inputTerm=" + inputTerm
										+ ", duration=" + duration);
								throw new BaseException(
										"eb.error.invalid.term");
							}
						}
					}
				}

				// 해당 자료실의 나쁜사용자 닉네임
				if (boardVO.getBadNick() != null
						&& boardVO.getBadNick().length() > 0
						&& userNick != null) {
					// Each ';'-separated banned nickname fragment is trimmed and empty ones are
					// skipped. A nickname containing any fragment anywhere, e.g. the fragment
					// "adm" in "badmin", is refused.
					StringTokenizer token = new StringTokenizer(boardVO
							.getBadNick(), ";");
					if (token.countTokens() > 0) {
						String bad = null;
						while (token.hasMoreTokens()) {
							bad = token.nextToken().trim();
							if (bad.length() > 0) {
								if (userNick.indexOf(bad) > -1) {
									throw new BaseException(
									"eb.error.InvalidContentException");
								}
							}
						}
					}
				}

				// 해당 자료실의 등록불가 단어
				if (boardVO.getBadCntt() != null
						&& boardVO.getBadCntt().length() > 0
						&& ((subject != null && subject.length() > 0) || (content != null && content
								.length() > 0))) {
					// Banned words use substring matching too; each word is checked first against
					// the subject, then against the content, and the first hit throws.
					StringTokenizer token = new StringTokenizer(boardVO
							.getBadCntt(), ";");
					if (token.countTokens() > 0) {
						String bad = null;
						while (token.hasMoreTokens()) {
							bad = token.nextToken().trim();
							if (bad.length() > 0) {
								// 제목을 검사함
								if (subject != null && subject.length() > 0) {
									if (subject.indexOf(bad) > -1) {
										throw new BaseException(
												"eb.error.InvalidContentException");
									}
								}

								// 내용을 검사함
								if (content != null && content.length() > 0) {
									if (content.indexOf(bad) > -1) {
										throw new BaseException(
												"eb.error.InvalidContentException");
									}
								}
							}
						}
					}
				}
			}
		} catch (MustLoginException mle) {
			rollback(connCtxt);
			logger.error(mle);
			// Login-required errors are logged and rethrown unchanged, BaseException passes
			// through without logging, and anything else is logged and wrapped in a BaseException
			// that carries only its message.
			throw mle;
		} catch (BaseException be) {
			rollback(connCtxt);
			throw be;
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
			throw new BaseException(e.getMessage());
		} finally {
			release(connCtxt);
		}
		logger.info("End::SecurityMngr.boardProtect()");
	}

	/**
	 * 해당 게시판 보안 정보를 얻는다.
	 * 
	 * @param boardVO
	 *            게시판VO객체
	 * @param loginInfo
	 *            로그인 정보
	 * @return secPmsnVO 보안 SecPmsnVO객체
	 */
	public SecPmsnVO getBoardActionMasks(BoardVO boardVO, Map loginInfo) {
		logger.info("BEGIN::SecurityMngr.getBoardActionMasks()");

		// The cache lookups below use the board's rid as the key even though the variable is named
		// boardId; the timeout choice uses getBoardId.
		String boardId = boardVO.getBoardRid();
		int actionMask = 0;
		String am = null;
		SecPmsnVO secPmsnVO = new SecPmsnVO();

		// get action mask for guest

		try {
			am = (String) cacheMngr.getGuestBoardPmsn().get(boardId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// For board type "b", a cache miss invalidates the guest permission cache and reads it
		// once more, so a missing entry gets one reload before it is treated as no permission.
		if (boardVO.getBoardType().equals("b") && am == null) {
			cacheMngr.invalidateCache("guestBoardPmsnMap");
			try {
				am = (String) cacheMngr.getGuestBoardPmsn().get(boardId);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		// A missing mask means 0, no rights; a non-numeric string would throw
		// NumberFormatException here. Guests stop at this point with the guest mask alone.
		actionMask = (am == null) ? 0 : Integer.parseInt(am);
		if (!isLogin(loginInfo)) {
			secPmsnVO.setBoardId(boardId);
			secPmsnVO.setActionMask(String.valueOf(actionMask));

			return secPmsnVO;
		}

		// get action mask for login user
		// 캐쉬정책은 아이디별로 따로 한다.

		int boardTimeout = Enview.getConfiguration().getInt(
				"enboard.board.pmsn.timeout", 600);
		int cafeTimeout = Enview.getConfiguration().getInt(
				"enboard.cafe.pmsn.timeout", 5);
		logger.debug("boardId=" + boardVO.getBoardId());
		logger.debug("boardTimeout=" + boardTimeout);
		logger.debug("cafeTimeout=" + cafeTimeout);
		
		// Boards whose id starts with "CF" use the cafe timeout (default 5); all others use the
		// board timeout (default 600).
		int timeout = boardVO.getBoardId().startsWith("CF") ? cafeTimeout : boardTimeout;
		logger.debug("timeout=" + timeout);
		
		Map boardPmsnMap = (Map) loginInfo.get(KEY_BOARD_PMSN_MAP);
		Long cacheTime = (Long) loginInfo.get(KEY_BOARD_PMSN_TIME);
		// A missing stamp counts as 0. The elapsed value below is in milliseconds and is compared
		// directly with the timeout, so with the default of 600 a map stamped more than 600 ms
		// ago, or one with no stamp, is reloaded.
		if (cacheTime == null)
			cacheTime = 0L;

		// 캐쉬타임 지났으면 지웠다가 다시 불러온다.
		if (System.currentTimeMillis() - cacheTime > timeout) {
			logger.debug("cache expired");
			boardPmsnMap = null;
		}

		// A fresh per-user map is loaded from the database when none is cached or the cached one
		// expired; board type "b" reloads it even on a cached hit.
		if (boardPmsnMap == null) {
			boardPmsnMap = getBoardPmsnMap(loginInfo);
			loginInfo.put(KEY_BOARD_PMSN_MAP, boardPmsnMap);
			am = (String) boardPmsnMap.get(boardId);
		} else {
			am = (String) boardPmsnMap.get(boardId);

			// 게시판 유형 "b" 는 권한을 다시 불러온다.
			if (boardVO.getBoardType().equals("b")) {
				boardPmsnMap = getBoardPmsnMap(loginInfo);
				loginInfo.put(KEY_BOARD_PMSN_MAP, boardPmsnMap);
				am = (String) boardPmsnMap.get(boardId);
			}
		}

		// Masks are combined with bitwise OR, so each source can only add rights: guest 1,
		// per-user 4 and login-wide 2 give 7.
		actionMask |= ((am == null) ? 0 : Integer.parseInt(am));

		// get action mask for login user ignored in deny
		try {
			// Third source: the login-wide mask that applies to every logged-in user, with the
			// same invalidate-and-retry for type "b".
			am = (String) cacheMngr.getLoginBoardPmsn().get(boardId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (boardVO.getBoardType().equals("b") && am == null) {
			cacheMngr.invalidateCache("loginBoardPmsnMap");
			try {
				am = (String) cacheMngr.getLoginBoardPmsn().get(boardId);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		actionMask |= ((am == null) ? 0 : Integer.parseInt(am));

		// set action mask
		secPmsnVO.setBoardId(boardId);
		// The VO stores the combined mask as a decimal string and the rid as its board id;
		// getCurrentSecPmsn overwrites that id with getBoardId afterwards.
		secPmsnVO.setActionMask(String.valueOf(actionMask));

		logger.info("END::SecurityMngr.getBoardActionMasks()");
		return secPmsnVO;
	}

	/**
	 * boardPmsnMap 구함
	 * 
	 * @param loginInfo
	 * @return
	 */
	protected Map getBoardPmsnMap(Map loginInfo) {
		ConnectionContext connCtxt = null;
		Map boardPmsnMap = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// The DAO receives the whole login map, and the result is also put into that map here,
			// so callers that put it again store the same object.
			boardPmsnMap = secDAO.getBoardPmsnMap(loginInfo, connCtxt);
			loginInfo.put(KEY_BOARD_PMSN_MAP, boardPmsnMap);

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
			// On failure an empty map is returned, so lookups in it simply find no rights.
			boardPmsnMap = new HashMap();
		} finally {
			release(connCtxt);
		}

		return boardPmsnMap;
	}

	/**
	 * 나에게로(toMe) 게시판 리스트을(를) 구한다.
	 * 
	 * @param childListInStr
	 *            게시판 Rid 문자열
	 * @param loginInfo
	 *            로긴 정보
	 * @return String in형 스트링
	 */
	public String getToMeBoardListInStr(String childListInStr, Map loginInfo) {
		logger.info("BEGIN::SecurityMngr.getToMeBoardListInStr()");
		// Builds a quoted, comma-separated list of candidate board ids where any of the three
		// masks grants reply. A board that passes more than one source is listed once per source,
		// e.g. "'A','A','B'", and an empty result becomes the literal "NULL".
		String toMeList = "";
		ConnectionContext connCtxt = null;
		try {
			Map guestPmsnMap = cacheMngr.getGuestBoardPmsn();
			Map loginPmsnMap = cacheMngr.getLoginBoardPmsn();
			Map boardPmsnMap = (Map) loginInfo.get(KEY_BOARD_PMSN_MAP);

			// One scratch VO decodes each mask string through its getAbleReply flag.
			SecPmsnVO temp = new SecPmsnVO();
			connCtxt = new ConnectionContextForRdbms(true);

			String boardId = null;
			String actionMask = null;
			List boardList = secDAO.getKnowBoardListInChild(childListInStr,
					connCtxt);
			for (Iterator it = boardList.iterator(); it.hasNext();) {
				boardId = (String) it.next();

				// 게스트 권한 답글 가능이면
				if ((actionMask = (String) guestPmsnMap.get(boardId)) != null) {
					temp.setActionMask(actionMask);
					if (temp.getAbleReply())
						toMeList += "'" + boardId + "',";
				}

				// 로긴 사용자 무시 권한 답글 가능이면
				if ((actionMask = (String) loginPmsnMap.get(boardId)) != null) {
					temp.setActionMask(actionMask);
					if (temp.getAbleReply())
						toMeList += "'" + boardId + "',";
				}

				// 로긴 사용자 권한 답글 가능이면
				if (boardPmsnMap != null
						&& (actionMask = (String) boardPmsnMap.get(boardId)) != null) {
					temp.setActionMask(actionMask);
					if (temp.getAbleReply())
						toMeList += "'" + boardId + "',";
				}
			}

			if (ValidateUtil.isEmpty(toMeList)) {
				toMeList = "NULL";
			} else {
				// Drops the trailing comma left by the loop.
				toMeList = toMeList.substring(0, toMeList.length() - 1);
			}

			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
		} finally {
			release(connCtxt);
		}
		logger.info("END::SecurityMngr.getToMeBoardListInStr()");
		return toMeList;
	}

	/**
	 * 사용자 직급 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return Map
	 */
	public Map getMyGradeMap(Map loginInfo) {
		logger.info("BEGIN::SecurityMngr.getMyGradeMap()");
		// Loaded lazily and stored in the login map; on a database error null is returned and
		// nothing is cached, so the next call tries again.
		Map gradeMap = (Map) loginInfo.get(KEY_GRADE_MAP);
		if (gradeMap == null) {
			ConnectionContext connCtxt = null;
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				gradeMap = secDAO.getMyGradeMap((String) loginInfo
						.get(KEY_USER_ID), connCtxt);
				loginInfo.put(KEY_GRADE_MAP, gradeMap);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
				logger.error(e.getMessage(), e);
			} finally {
				release(connCtxt);
			}
		}
		logger.info("END::SecurityMngr.getMyGradeMap()");
		return gradeMap;
	}

	/**
	 * 사용자 그룹 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return Map
	 */
	public Map getMyGroupMap(Map loginInfo) {
		logger.info("BEGIN::SecurityMngr.getMyGroupMap()");
		// Same lazy scheme as getMyGradeMap, stored under KEY_GROUP_MAP.
		Map groupMap = (Map) loginInfo.get(KEY_GROUP_MAP);
		if (groupMap == null) {
			ConnectionContext connCtxt = null;
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				groupMap = secDAO.getMyGroupMap((String) loginInfo
						.get(KEY_USER_ID), connCtxt);
				loginInfo.put(KEY_GROUP_MAP, groupMap);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
				logger.error(e.getMessage(), e);
			} finally {
				release(connCtxt);
			}
		}
		logger.info("END::SecurityMngr.getMyGroupMap()");
		return groupMap;
	}

	/**
	 * 사용자 역할 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return Map
	 */
	public Map getMyRoleMap(Map loginInfo) {
		logger.info("BEGIN::SecurityMngr.getMyRoleMap()");
		// Same lazy scheme as getMyGradeMap, stored under KEY_ROLE_MAP.
		Map roleMap = (Map) loginInfo.get(KEY_ROLE_MAP);
		if (roleMap == null) {
			ConnectionContext connCtxt = null;
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				roleMap = secDAO.getMyRoleMap((String) loginInfo
						.get(KEY_USER_ID), connCtxt);
				loginInfo.put(KEY_ROLE_MAP, roleMap);
				connCtxt.commit();
			} catch (Exception e) {
				rollback(connCtxt);
				logger.error(e.getMessage(), e);
			} finally {
				release(connCtxt);
			}
		}
		logger.info("END::SecurityMngr.getMyRoleMap()");
		return roleMap;
	}

	/**
	 * 내 주체 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return String in형 스트링
	 */
	public String getMyPrinListInStr(Map loginInfo) {
		return getMyPrinListInStr(loginInfo, true);
	}

	/**
	 * 내 주체 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @param gradeInclude
	 *            직급정보
	 * @return String in형 스트링
	 */
	public String getMyPrinListInStr(Map loginInfo, boolean gradeInclude) {
		StringBuffer prinInStr = new StringBuffer();
		// Result order: the group principal, each role id from "roleIdList", then optionally each
		// grade's principal_id, then the user's own principal. Values are joined with ", " and not
		// quoted, e.g. "g1, r1, r2, p1". The map must hold a non-null "roleIdList".
		prinInStr.append(loginInfo.get("groupPrincipalId"));

		List roleIdList = (List) loginInfo.get("roleIdList");
		for (int i = 0; i < roleIdList.size(); i++) {
			Map map = (Map) roleIdList.get(i);
			prinInStr.append(", ").append(map.get("id"));
		}

		if (gradeInclude) {
			// Grades come from getMyGradeMap, which also caches them; the loop needs it to return
			// non-null.
			Map gradeMap = getMyGradeMap(loginInfo);
			for (Iterator it = gradeMap.keySet().iterator(); it.hasNext();) {
				Map prin = (Map) gradeMap.get((String) it.next());
				prinInStr.append(", ").append(prin.get("principal_id"));
			}
		}

		prinInStr.append(", ").append(loginInfo.get(KEY_PRINCIPAL_ID));

		return prinInStr.toString();
	}

	/**
	 * 내 주체 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @param gradeInclude
	 *            직급정보
	 * @return List
	 */
	public List getMyPrinList(Map loginInfo, boolean gradeInclude) {
		List prinList = new ArrayList();
		// Same sources and order as getMyPrinListInStr, returned as list elements; absent values
		// are added as null entries.
		prinList.add(loginInfo.get("groupPrincipalId"));

		List roleIdList = (List) loginInfo.get("roleIdList");
		for (int i = 0; i < roleIdList.size(); i++) {
			Map map = (Map) roleIdList.get(i);
			prinList.add(map.get("id"));
		}

		if (gradeInclude) {
			Map gradeMap = getMyGradeMap(loginInfo);
			for (Iterator it = gradeMap.keySet().iterator(); it.hasNext();) {
				Map prin = (Map) gradeMap.get((String) it.next());
				prinList.add(prin.get("principal_id"));
			}
		}

		prinList.add(loginInfo.get(KEY_PRINCIPAL_ID));

		return prinList;
	}

	/**
	 * 내 그룹 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return String in형 스트링
	 */
	public String getMyGroupListInStr(Map loginInfo) {
		String groupInStr = "";
		if (loginInfo == null) {
			return groupInStr;
		}
		// Joins each group's principal_id with commas and no spaces; a null login map or group map
		// gives "".
		Map prinMap = getMyGroupMap(loginInfo);
		if (prinMap == null) {
			return groupInStr;
		}
		Set prinSet = prinMap.keySet();
		Iterator it = prinSet.iterator();

		while (it.hasNext()) {
			Map prin = (Map) prinMap.get((String) it.next());
			groupInStr += prin.get("principal_id") + ",";
		}

		if (!"".equals(groupInStr)) {
			groupInStr = groupInStr.substring(0, groupInStr.length() - 1);
		}

		return groupInStr;
	}

	/**
	 * 내 역할 리스트을(를) 구한다.
	 * 
	 * @param loginInfo
	 *            로그인 정보
	 * @return String in형 스트링
	 */
	public String getMyRoleListInStr(Map loginInfo) {
		String roleInStr = "";
		if (loginInfo == null) {
			return roleInStr;
		}
		// Same joining as getMyGroupListInStr(Map), over the cached role map.
		Map prinMap = getMyRoleMap(loginInfo);
		if (prinMap == null) {
			return roleInStr;
		}
		Set prinSet = prinMap.keySet();
		Iterator it = prinSet.iterator();

		while (it.hasNext()) {
			Map prin = (Map) prinMap.get((String) it.next());
			roleInStr += prin.get("principal_id") + ",";
		}

		if (!"".equals(roleInStr)) {
			roleInStr = roleInStr.substring(0, roleInStr.length() - 1);
		}

		return roleInStr;
	}

	/**
	 * 내 그룹 리스트을(를) 구한다.
	 * 
	 * @param userId
	 *            사용자 아이디
	 * @return String in형 스트링
	 */
	public String getMyGroupListInStr(String userId) {
		String groupInStr = "";
		if (ValidateUtil.isEmpty(userId)) {
			return groupInStr;
		}
		List myGroupList = null;
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// Queries the DAO directly with type "G" on every call, caches nothing, and joins each
			// entry's "id", unlike the Map overload.
			myGroupList = secDAO.getOnesPrincipalList("G", userId, connCtxt);
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
		} finally {
			release(connCtxt);
		}

		for (Iterator it = myGroupList.iterator(); it.hasNext();) {
			Map group = (Map) it.next();
			groupInStr += group.get("id") + ",";
		}

		if (!"".equals(groupInStr)) {
			groupInStr = groupInStr.substring(0, groupInStr.length() - 1);
		}

		return groupInStr;
	}

	/**
	 * 내 역할 리스트을(를) 구한다.
	 * 
	 * @param userId
	 *            사용자 아이디
	 * @return String in형 스트링
	 */
	public String getMyRoleListInStr(String userId) {
		String roleInStr = "";
		if (ValidateUtil.isEmpty(userId)) {
			return roleInStr;
		}
		List myRoleList = null;
		ConnectionContext connCtxt = null;
		try {
			connCtxt = new ConnectionContextForRdbms(true);
			// Same as getMyGroupListInStr(String), with principal type "R".
			myRoleList = secDAO.getOnesPrincipalList("R", userId, connCtxt);
			connCtxt.commit();
		} catch (Exception e) {
			rollback(connCtxt);
			logger.error(e.getMessage(), e);
		} finally {
			release(connCtxt);
		}

		for (Iterator it = myRoleList.iterator(); it.hasNext();) {
			Map role = (Map) it.next();
			roleInStr += role.get("id") + ",";
		}

		if (!"".equals(roleInStr)) {
			roleInStr = roleInStr.substring(0, roleInStr.length() - 1);
		}

		return roleInStr;
	}

	/**
	 * reference 체크
	 * 
	 * @param request
	 *            서블릿 리퀘스트
	 */
	public void checkReferer(HttpServletRequest request) throws BaseException {
		String ref = null;
		// A missing header and a non-local one are both logged and rejected with the same error
		// key.
		if ((ref = request.getHeader("referer")) == null) {
			logger.error("referer is null");
			throw new BaseException("eb.error.invalid.referer");
		} else {
			if (!isLocalReferer(ref, request)) {
				logger.error("referer is not valid : " + ref);
				throw new BaseException("eb.error.invalid.referer");
			}
		}
	}

	/**
	 * A referer counts as local when its host equals the request's server name, ignoring case,
	 * and, if the application has a context path, its path is that path or lies beneath it. Scheme
	 * and port are not compared. With context "/board", "/board/list" passes and "/boardx" fails;
	 * unparsable URLs are rejected.
	 */
	private boolean isLocalReferer(String ref, HttpServletRequest request) {
		try {
			URL url = new URL(ref);
			String host = url.getHost();
			if (host == null || !host.equalsIgnoreCase(request.getServerName())) {
				return false;
			}
			String ctx = request.getContextPath();
			String path = url.getPath();
			if (ctx == null || ctx.length() == 0) {
				return true;
			}
			return path != null && (path.equals(ctx) || path.startsWith(ctx + "/"));
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * 금지 단어 체크
	 * 
	 * @param cntt
	 *            컨텐트
	 * 
	 * @return boolean 리턴값
	 */
	public boolean checkBadCntt(String cntt) throws BaseException {
		boolean isBad = false;
		Set badSet = cacheMngr.getBadCntt();

		// Exact membership test: true only when the whole string equals an entry of the cached
		// banned set, not when it merely contains one.
		if (badSet.contains(cntt))
			return true;

		return isBad;
	}

	/**
	 * 직급 prefix 를 구한다.
	 * 
	 * @param boardVO
	 *            게시판VO객체
	 * 
	 * @return String 직급 prefix
	 */
	public String getGradePrefix(BoardVO boardVO) {
		// Prefix rules: own-grade flag "N" gives "PT"; board system "PT" gives "PT" plus the board
		// id; otherwise the result is the first 19 characters of the board id, which must be at
		// least that long.
		if ("N".equals(boardVO.getOwnGrdYn()))
			return "PT";

		if ("PT".equals(boardVO.getBoardSys())) {
			return "PT" + boardVO.getBoardId();
		} else
			return boardVO.getBoardId().substring(0, 19);
	}

	/**
	 * Null-safe helpers, so catch and finally blocks work even when the context was never created.
	 */
	private void rollback(ConnectionContext connCtxt) {
		if (connCtxt != null)
			connCtxt.rollback();
	}

	private void release(ConnectionContext connCtxt) {
		if (connCtxt != null)
			connCtxt.release();
	}

	/**
	 * remove current pmsn map
	 * 
	 * @param loginInfo
	 */
	public void removeCurrentBoardPmsnMap(Map loginInfo) {
		// Locks the login map itself while removing the per-user permission map, so the next
		// getBoardActionMasks call reloads it from the database.
		synchronized (loginInfo) {
			loginInfo.remove(KEY_BOARD_PMSN_MAP);
		}
	}
}
