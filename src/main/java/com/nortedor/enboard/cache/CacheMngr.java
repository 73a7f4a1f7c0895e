/*
 * Keeps board settings, category lists, extension-field definitions, guest and logged-in
 * permission maps and a bad-word set in memory. Each is loaded from the board and security DAOs,
 * or from a file, on its first request, and callers that need their own language get copies. One
 * top-level map holds a map per constant key, keyed by board id; the bad-word set is added under
 * its own key only after the file has been read. getBoard passes its connection context down to
 * getBltnCateList, while the other getters open, commit and release their own, and the invalidate
 * methods clear or drop entries by key or by board id.
 */
package com.nortedor.enboard.cache;

import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.integrate.BltnExtnMapper;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.ServletContextAware;

/**
 * Implements the platform cache interface, so the invalidate methods and the two code getters are
 * what the platform calls; ServletContextAware lets Spring hand over the context that getBadCntt
 * uses to find its file.
 */
public class CacheMngr implements 
								com.nortedor.enview.cache.CacheMngr, 
								ServletContextAware {
	
	private Log logger = LogFactory.getLog(this.getClass());
	
	//** cache map keys **//
	public static final String BOARD_BASE			= "boardBaseMap";
	public static final String BOARD_PROP			= "boardPropMap";
	public static final String BOARD_LANG_LIST 		= "boardLangListMap";
	public static final String BLTN_CATE_LIST 		= "bltnCateListMap";
	public static final String BLTN_EXTN_PROP_LIST	= "bltnExtnPropListMap";
	public static final String BAD_CNTT_SET			= "badCnttSet";
	public static final String GUEST_BOARD_PMSN		= "guestBoardPmsnMap";
	public static final String LOGIN_BOARD_PMSN		= "loginBoardPmsnMap";
	
	public static final int CMD_UPD_BOARD			= 1;
	
	/**
	 * Top-level map from the constant keys to a HashMap per key, plus a HashSet under BAD_CNTT_SET
	 * once loaded. The code that follows locks on these inner objects or on this map before it
	 * writes to them.
	 */
	private Map cache;
	private ServletContext servletCtxt;
	
	/**
	 * The DAO lookups run before any cache method, so each SPI DAO has been requested from
	 * DAOFactory once by the time a getter asks for it.
	 */
	public CacheMngr() {
		//** initSpi **//
		DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Auxil");
		DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
		DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
		DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
		DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
		
		// 초기화
		this.cache = new HashMap();
		// Seven keyed maps are created empty here. BAD_CNTT_SET gets no entry, and getBadCntt
		// relies on that null to trigger its file load.
		cache.put(BOARD_BASE,			new HashMap());
		cache.put(BOARD_PROP,			new HashMap());
		cache.put(BOARD_LANG_LIST, 		new HashMap());
		cache.put(BLTN_CATE_LIST, 		new HashMap());
		cache.put(BLTN_EXTN_PROP_LIST, 	new HashMap());
		cache.put(GUEST_BOARD_PMSN, 	new HashMap());
		cache.put(LOGIN_BOARD_PMSN, 	new HashMap());
	}
	
	/**
	 * 게시판 정보 검색
	 * @param boardId	게시판아이디
	 * @param langKnd	언어코드
	 * @return BoardVO	게시판Value Object
	 */
	public BoardVO getBoard(String boardId, String langKnd) throws BaseException {
		
		return getBoard(boardId, langKnd, null);
	}
	
	/**
	 * 게시판 정보 검색
	 * @param boardId	게시판아이디
	 * @param langKnd	언어코드
	 * @param connCtxt	연결컨텍스트
	 * @return BoardVO	게시판Value Object
	 */
	public BoardVO getBoard(String boardId, String langKnd, ConnectionContext connCtxt) throws BaseException {
		// 연결컨텍스트를 직접 생성/해제하는지 여부
		boolean standalone = (connCtxt == null) ? true : false;
		
		try {
			// All three parts are read without a lock. A board counts as cached only when base,
			// properties and language list are all present.
			BoardBaseVO boardBaseVO = (BoardBaseVO)((Map)cache.get(BOARD_BASE)).get(boardId);
			BoardPropVO boardPropVO = (BoardPropVO)((Map)cache.get(BOARD_PROP)).get(boardId);
			List boardLangList 		= (ArrayList)((Map)cache.get(BOARD_LANG_LIST)).get(boardId);
			
			// Only the missing parts are loaded and put under their own map's lock, so a board
			// whose language list was dropped reloads just that list.
			if(boardBaseVO == null || boardPropVO == null || boardLangList == null) {
				BoardDAO boardDAO = (BoardDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
				
				try {
					if(boardBaseVO == null) {
						synchronized(cache.get(BOARD_BASE)) {
							// The connection is created lazily, only when a load is needed. Once
							// created, it is kept in connCtxt so the later loads and the category
							// lookup reuse it.
							if (connCtxt == null) {
								connCtxt = new ConnectionContextForRdbms(true);
							}
							
							boardBaseVO = boardDAO.getBoardBase(boardId, connCtxt);
							((Map)cache.get(BOARD_BASE)).put(boardId, boardBaseVO);
						}
					}
					
					if(boardPropVO == null) {
						synchronized(cache.get(BOARD_PROP)) {
							if (connCtxt == null) {
								connCtxt = new ConnectionContextForRdbms(true);
							}
							
							boardPropVO = boardDAO.getBoardProp(boardId, connCtxt);
							((Map)cache.get(BOARD_PROP)).put(boardId, boardPropVO);
						}
					}
					
					if(boardLangList == null) {
						synchronized(cache.get(BOARD_LANG_LIST)) {
							if (connCtxt == null) {
								connCtxt = new ConnectionContextForRdbms(true);
							}
							
							boardLangList = boardDAO.getBoardLangList(boardId, connCtxt);
							((Map)cache.get(BOARD_LANG_LIST)).put(boardId, boardLangList);
						}
					}
				} catch (BaseException be) {
					throw be;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					throw new BaseException(e.getMessage());
				}
			}
			
			// If the DAO finds no base for the id, the method returns null. The null is stored in
			// the map, so the next call sees it as missing and queries again.
			BoardVO boardVO = null;
			
			if(boardBaseVO != null) {
				boardVO = new BoardVO();
			
				// 언어설정
				// The cached VOs are shared between threads, so the language and the lists below are
				// set on copies of them that belong to this caller alone.
				boardBaseVO = (BoardBaseVO)boardBaseVO.clone();
				boardPropVO = (BoardPropVO)boardPropVO.clone();
				boardBaseVO.setLangKnd(langKnd);
				boardPropVO.setLangKnd(langKnd);
			
				boardBaseVO.setBoardLangList(boardLangList);
				
				List bltnCateList = null;
				// A connection is always in hand before the category lookup, because
				// getBltnCateList(…, connCtxt) uses it directly whenever the category list is not
				// cached.
				if (connCtxt == null) {
					connCtxt = new ConnectionContextForRdbms(true);
				}
				
				// The category list is looked up by boardId when the map already has an entry for
				// it, and by the board's rid value otherwise. getBltnCateList stores what it loads
				// under whichever key it was given.
				bltnCateList = (ArrayList)((Map)cache.get(BLTN_CATE_LIST)).get(boardId);
				if(bltnCateList != null) {
					boardBaseVO.setBltnCateList(getBltnCateList(boardId, langKnd, connCtxt));
				}
				else {
					boardBaseVO.setBltnCateList(getBltnCateList(boardBaseVO.getBoardRid(), langKnd, connCtxt));
				}
				
				// Extension fields are set up only when the board's ext-use flag is "Y". The
				// mapper class named by the board is instantiated fresh for this caller's copy.
				if("Y".equals(boardBaseVO.getExtUseYn())) {
					logger.info("==========================================");
					logger.info("** extern field. board_id="+boardBaseVO.getBoardId());
					// mapper ( Extension Mapper 설정 )
					boardBaseVO.setBltnExtnPropList(getBltnExtnPropList(boardBaseVO.getBoardId(), langKnd));
					
					try {
						boardBaseVO.setBltnExtnMapper((BltnExtnMapper)Class.forName(boardBaseVO.getExtnClassNm()).newInstance());
						
						List extList = boardBaseVO.getBltnExtnPropList();
						Iterator it = extList.iterator();
						while(it.hasNext()) {
							BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
							logger.info("** proceesing mapper for field "+extVO.getFldNm());
							
							// The setter names come from the field name with its first letter
							// upper-cased. For example, field "title" gives setTitleYn,
							// setTitleTtlYn, setTitleTtl and setTitleCdClass. getDeclaredMethod
							// finds only methods declared on the mapper's own class, not inherited
							// ones.
							String nmYn = "set"+extVO.getFldNm().substring(0, 1).toUpperCase()+extVO.getFldNm().substring(1)+"Yn";
							String nmTtlYn = "set"+extVO.getFldNm().substring(0, 1).toUpperCase()+extVO.getFldNm().substring(1)+"TtlYn";
							String nmTtl = "set"+extVO.getFldNm().substring(0, 1).toUpperCase()+extVO.getFldNm().substring(1)+"Ttl";
							String nmCdClass = "set"+extVO.getFldNm().substring(0, 1).toUpperCase()+extVO.getFldNm().substring(1)+"CdClass";
							
							boardBaseVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmYn, new Class[]{String.class}).invoke(
									boardBaseVO.getBltnExtnMapper(), new Object[]{extVO.getUseYn()});
							boardBaseVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmTtlYn, new Class[]{String.class}).invoke(
									boardBaseVO.getBltnExtnMapper(), new Object[]{extVO.getTtlYn()});
							boardBaseVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmTtl, new Class[]{String.class}).invoke(
									boardBaseVO.getBltnExtnMapper(), new Object[]{extVO.getTitle()});
							// The CdClass setter takes an Object, not a String. It gets a new
							// instance of the field's util class, or null when no util class name
							// is set.
							boardBaseVO.getBltnExtnMapper().getClass().getDeclaredMethod(nmCdClass, new Class[]{Object.class}).invoke(
									boardBaseVO.getBltnExtnMapper(),
									new Object[]{
										ValidateUtil.isEmpty(extVO.getUtilClassNm()) ? null : Class.forName(extVO.getUtilClassNm()).newInstance()
									});
						}
					}
					catch(Exception e) {
						// Any failure in mapper setup is only logged, so the board is still
						// returned, possibly with a mapper that is only partly configured.
						logger.error(e.getMessage(), e);
					}
					logger.info("==========================================");
				}
				
				boardVO.setLangKnd(langKnd);
				boardVO.setBoardBaseVO(boardBaseVO);
				boardVO.setBoardPropVO(boardPropVO);
			}
			
			return boardVO;
		} catch (BaseException be) {
			// A connection is rolled back and released here only if this method created it. A
			// context passed in by the caller stays open for the caller to finish.
			if (standalone) {
				rollback(connCtxt);
			}
			
			throw be;
		} catch (Exception e) {
			if (standalone) {
				rollback(connCtxt);
			}
			logger.error(e.getMessage(), e);
			throw new BaseException(e.getMessage());
		} finally {
			if (standalone) {
				release(connCtxt);
			}
		}
	}
	
	/**
	* 게시판 카테고리 정보를 검색한다.
	* @param boardId
	* @param langKnd
	* @return List 카테고리 정보 리스트
	*/
	public List getBltnCateList(String boardId, String langKnd) throws BaseException {
		List bltnCateList = null;
		
		ConnectionContext connCtxt = null;
		
		try {
			// Wraps the three-argument form in its own connection, committing it after a
			// successful lookup and rolling it back on any failure.
			connCtxt = new ConnectionContextForRdbms(true);
			
			bltnCateList = getBltnCateList(boardId, langKnd, connCtxt);
			
			connCtxt.commit();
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
		
		return bltnCateList;
	}
	
	/**
	* 게시판 카테고리 정보를 검색한다.
	* @param boardId
	* @param langKnd
	* @param connCtxt
	* @return List 카테고리 정보 리스트
	*/
	public List getBltnCateList(String boardId, String langKnd, ConnectionContext connCtxt) throws BaseException {
		// The caller's connection is used only when the list is absent from the cache. A cached
		// list needs no connection at all.
		List bltnCateList = (ArrayList)((Map)cache.get(BLTN_CATE_LIST)).get(boardId);
		
		if(bltnCateList == null) {
			BoardDAO boardDAO = (BoardDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
			
			try {
				synchronized(cache.get(BLTN_CATE_LIST)) {
					bltnCateList = boardDAO.getBltnCateList(boardId, connCtxt);
					((Map)cache.get(BLTN_CATE_LIST)).put(boardId, bltnCateList);
				}
			} catch (BaseException be) {
				throw be;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new BaseException(e.getMessage());
			}
		}
		
		// The cached VOs are shared between threads, so the caller gets a new list of copies that
		// carry its langKnd.
		List langCateList = new ArrayList();
		// The loop below reads whatever list the DAO returned. Each element is cloned, so setting
		// the language never changes the cached object.
		Iterator it = bltnCateList.iterator();
		BltnCateVO bltnCateVO = null;
		
		while(it.hasNext()) {
			bltnCateVO = (BltnCateVO)((BltnCateVO)it.next()).clone();
			bltnCateVO.setLangKnd(langKnd);
			langCateList.add(bltnCateVO);
		}
		
		return langCateList;
	}
	
	/**
	 * Unlike the category and extension getters, this returns the cached list itself, not copies,
	 * so callers share it with every other thread.
	 */
	public List getBoardLangList(String boardId) throws BaseException {
		List boardLangList = (ArrayList)((Map)cache.get(BOARD_LANG_LIST)).get(boardId);
		
		if(boardLangList == null) {
			ConnectionContext connCtxt = null;
			BoardDAO boardDAO = (BoardDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
			
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				
				synchronized(cache.get(BOARD_LANG_LIST)) {
					boardLangList = boardDAO.getBoardLangList(boardId, connCtxt);
					((Map)cache.get(BOARD_LANG_LIST)).put(boardId, boardLangList);
				}
				
				connCtxt.commit();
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
		}
		
		return boardLangList;
	}
	
	/**
	 * Follows the same pattern as getBltnCateList, but always opens its own connection. The one
	 * getBoard holds is not used when this list has to be loaded.
	 */
	public List getBltnExtnPropList(String boardId, String langKnd) throws BaseException {
		List bltnExtnPropList = (ArrayList)((Map)cache.get(BLTN_EXTN_PROP_LIST)).get(boardId);
	
		if(bltnExtnPropList == null) {
			ConnectionContext connCtxt = null;
			BoardDAO boardDAO = (BoardDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
			
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				
				synchronized(cache.get(BLTN_EXTN_PROP_LIST)) {
					bltnExtnPropList = boardDAO.getBltnExtnPropList(boardId, connCtxt);
					((Map)cache.get(BLTN_EXTN_PROP_LIST)).put(boardId, bltnExtnPropList);
				}
				
				connCtxt.commit();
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
		}
	
		// As with the categories, the caller gets copies of the shared cached VOs with its langKnd.
		List langPropList = new ArrayList();
		Iterator it = bltnExtnPropList.iterator();
		BltnExtnPropVO bepVO = null;
	
		while(it.hasNext()) {
			bepVO = (BltnExtnPropVO)((BltnExtnPropVO)it.next()).clone();
			bepVO.setLangKnd(langKnd);
			langPropList.add(bepVO);
		}
		
		return langPropList;
	}
	
	/**
	* 비회원 게시판 권한을 검색한다.
	* @return Map 비회원 게시판 권한 맵
	*/
	public Map getGuestBoardPmsn() throws BaseException {
		// The live cached map is returned, not a copy. A later invalidation clears the very map
		// the caller holds.
		Map guestBoardPmsnMap = (Map)cache.get(GUEST_BOARD_PMSN);
		
		if(guestBoardPmsnMap.size() == 0) {
			ConnectionContext connCtxt = null;
			SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
			
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				
				synchronized(guestBoardPmsnMap) {
					guestBoardPmsnMap.putAll(secDAO.getGuestBoardPmsnMap(connCtxt));
				}
				
				connCtxt.commit();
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
			
			if(guestBoardPmsnMap.size() == 0) {
				// A map that loads empty gets one placeholder entry, so its size is 1 and later
				// calls do not query the database again until it is cleared.
				guestBoardPmsnMap.put("__empty_board_id__", "0");
			}
		}
		
		return guestBoardPmsnMap;
	}
	
	/**
	* 로그인사용자 게시판 권한을 검색한다.
	* @return Map 로그인사용자 게시판 권한 맵
	*/
	public Map getLoginBoardPmsn() throws BaseException {
		Map loginBoardPmsnMap = (Map)cache.get(LOGIN_BOARD_PMSN);
		
		if(loginBoardPmsnMap.size() == 0) {
			
			ConnectionContext connCtxt = null;
			SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
			
			try {
				connCtxt = new ConnectionContextForRdbms(true);
				
				synchronized(loginBoardPmsnMap) {
					loginBoardPmsnMap.putAll(secDAO.getLoginBoardPmsnMap(connCtxt));
				}
				
				connCtxt.commit();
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

			if(loginBoardPmsnMap.size() == 0) {
				// Same placeholder rule as the guest map: an empty result becomes one entry, which
				// stops reloading on every call.
				loginBoardPmsnMap.put("__empty_board_id__", "0");
			}
		}
		
		return loginBoardPmsnMap;
	}
	
	/**
	* 욕설관련 단어 리스트를 검색한다.
	* @return Set 욕설관련 단어 리스트
	*/
	public Set getBadCntt() throws BaseException {
		// A null entry means the set was never loaded or was dropped by an invalidation, and only
		// then is the file read.
		Set badCnttSet = (HashSet)cache.get(BAD_CNTT_SET);
		
		if(badCnttSet == null) {
			try {
				String sep = System.getProperty("file.separator");
				String filePath = Enview.getConfiguration().getString("board.resource.path");
				String fileNm = "bad_cntt.txt";
				
				// With no board.resource.path setting, the file is looked for under board/resource
				// in the web application's real path, joined with the platform file separator.
				if(filePath == null) {
					fileNm = servletCtxt.getRealPath("")+sep+"board"+sep+"resource"+sep+fileNm;
				} else {
					fileNm = filePath+sep+fileNm;
				}
				
				File badCnttFile = new File(fileNm);
				
				if(badCnttFile.exists()) {
					if(!badCnttFile.canRead()) {
						logger.info("File cant't be red::["+badCnttFile.getPath()+"]");
						// A missing or unreadable file ends in a BaseException, which the outer
						// catch rewraps with the same message. No set is cached, so the next call
						// tries the file again.
						throw new BaseException("eb.error.cant.read.file");
					}
					
					FileInputStream fis = new FileInputStream(badCnttFile);
					
					byte[] buf = new byte[1024];
					StringBuffer sb = new StringBuffer();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int readLen;
					
					// The whole file is collected as bytes, then decoded as UTF-8 and trimmed
					// once. Words are separated by ";".
					while((readLen = fis.read(buf, 0, 1024)) > 0) {
						bos.write(buf, 0, readLen);
					}
					
					fis.close();
					
					sb.append((new String(bos.toByteArray(), "UTF-8")).trim());
					
					logger.info("sb.toString()=["+sb.toString()+"]");
					
					badCnttSet = new HashSet();
					
					// StringTokenizer skips empty tokens, so "a;;b;" yields {a, b}. Only the whole
					// text is trimmed, so spaces or newlines next to a ";" stay part of a word.
					StringTokenizer stnz = new StringTokenizer(sb.toString(), ";");
					if(stnz.countTokens() > 0) {
						while(stnz.hasMoreTokens()) {
							badCnttSet.add(stnz.nextToken());
						}
					}
					
					// The set is fully built before it is put, so readers see either no set or a
					// complete one.
					synchronized(cache) {
						cache.put(BAD_CNTT_SET, badCnttSet);
					}
				}
				else {
					logger.info("File is not exist::["+badCnttFile.getPath()+"]");
					throw new BaseException("eb.error.not.exist.file");
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new BaseException(e.getMessage());
			}
		}
		
		return badCnttSet;
	}
	
	/**
	* 욕설관련 단어 리스트를 하나의 스트링으로 만들어서 리턴한다.
	* @return String 욕설관련 단어 리스트를 하나의 스트링으로
	*/
	public String getBadCnttString() throws BaseException {
		String badCntt = "";
		
		try {
			Set badCnttSet = getBadCntt();
			Iterator it = badCnttSet.iterator();
			
			while(it.hasNext()) {
				badCntt += (String)it.next()+";"; 
			}
			
			// The loop leaves a trailing ";", which is cut here: {a, b} gives "a;b;" and then
			// "a;b". An empty set makes substring(0, -1) throw, and that becomes a BaseException.
			badCntt = badCntt.substring(0, badCntt.length()-1);
		} catch (BaseException be) {
			throw be;
		} catch (Exception e) {
			throw new BaseException(e.getMessage());
		}
		
		return badCntt;
	}
	
	/**
	 * Sends a command whose action value equals getInvalidateOneCode(), together with the key,
	 * through SystemUtil. invalidateCache(Map) reads a "key" entry of the same kind.
	 */
	public void reset(String key) { 
		Map cmd = new HashMap();
		cmd.put("action", String.valueOf(300512));
		cmd.put("key", key);
		SystemUtil.getInstance().execute(cmd);
	}
	
	/**
	 * Writes the action into the caller's own map before sending it, so the caller's map is
	 * changed by this call.
	 */
	public void reset(Map cmd) {
		cmd.put("action", String.valueOf(300512));
		SystemUtil.getInstance().execute(cmd);
	} 
	
	@Override
	public void invalidateCache(Map cmdMap) {
		
		// A key that holds a map has that map cleared in place. The bad-word set is removed
		// instead, so getBadCntt sees null and reads the file again. An unknown key matches
		// neither branch and changes nothing.
		if(cmdMap.get("key") != null) {
			String key = (String)cmdMap.get("key");
			Object cacheOne = cache.get(key);
			
			if(cacheOne instanceof HashMap) {
				synchronized(cacheOne) {
					((HashMap)cacheOne).clear();
				}
			} else if(cacheOne instanceof HashSet) {
				synchronized(cache) {
					cache.remove(key);
				}
			}
		} else {
			// Without "key", "cmd" must be present and numeric, or parseInt throws. Only
			// CMD_UPD_BOARD is acted on.
			int cmd = Integer.parseInt((String)cmdMap.get("cmd"));
			
			switch(cmd) {
				case CMD_UPD_BOARD:
					// For a board update, only the base, property and language entries of that
					// board are removed. Categories, extension fields and permissions stay cached.
					String boardId = (String)cmdMap.get("boardId");
					
					Map cacheOne = null;
					cacheOne = (HashMap)cache.get(BOARD_BASE);
					synchronized(cacheOne) {
						cacheOne.remove(boardId);
					}
					
					cacheOne = (HashMap)cache.get(BOARD_PROP);
					synchronized(cacheOne) {
						cacheOne.remove(boardId);
					}
					
					cacheOne = (HashMap)cache.get(BOARD_LANG_LIST);
					synchronized(cacheOne) {
						cacheOne.remove(boardId);
					}
					break;
			}
		}
	}
	
	@Override
	public void invalidateCache() { 
		// Holding the top-level lock keeps the bad-word entry from being put back while the
		// entries are walked. Removing through the key-set iterator deletes the entry from the
		// map.
		synchronized(cache) {
			Set keySet = cache.keySet();
			
			Iterator it = keySet.iterator();
			
			while(it.hasNext()) {
				String key = (String)it.next();
				// The bad-word set is dropped, as invalidateCache(Map) does, so getBadCntt reads
				// the file again; the keyed maps are cleared in place.
				if(cache.get(key) instanceof HashSet) {
					it.remove();
					continue;
				}
				Map cacheOne = (HashMap)cache.get(key);
				cacheOne.clear();
			}
		}
	}
	
	/**
	 * Runs without a lock and casts to HashMap, so it fits only the keys of the maps created in
	 * the constructor.
	 */
	public void invalidateCache(String key) {
		Map cacheOne = (HashMap)cache.get(key);
		cacheOne.clear();
	}
	
	@Override
	public int getInvalidateCode() { 
		// This value and 300512 are the codes the platform interface asks for; reset sends the
		// second one as its action.
		return 512; 
	}
	
	@Override
	public int getInvalidateOneCode() {
		return 300512; 
	}
	
	/**
	 * Both helpers accept null, because a failure can happen before the connection context was
	 * created.
	 */
	private void rollback(ConnectionContext connCtxt) {
		if (connCtxt != null) {
			connCtxt.rollback();
		}
	}
	
	private void release(ConnectionContext connCtxt) {
		if (connCtxt != null) {
			connCtxt.release();
		}
	}
	/**
	 * Called by Spring through ServletContextAware. getBadCntt needs this context only when
	 * board.resource.path is not configured.
	 */
	public void setServletContext(ServletContext value){
		servletCtxt=value;
	}
}
