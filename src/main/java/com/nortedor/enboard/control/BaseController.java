package com.nortedor.enboard.control;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.BaseForm;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.code.EnviewCodeManager;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * Base for the board's multi-action controllers. It supplies locale-aware message bundles, shared
 * exception handling that fills a BaseForm or writes a JSON reply, hand-built JSON output,
 * null-tolerant ConnectionContext cleanup, and saving the return URI for login redirects.
 */
public class BaseController extends MultiActionController
{
	//	logger holder
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 *  애드민 skin을 얻어온다.
	 *  설정의 board.admin.skin 항목을 참고한다.
	 *   
	 * @return 애드민 skin
	 */
	protected String getAdminSkin()
	{
		// Returns whatever the configuration holds for board.admin.skin, so a missing key is not
		// replaced with a default here.
		return Enview.getConfiguration().getString("board.admin.skin");
	}
	
	/**
	 * @param request
	 * @return 로케일 문자열 얻어오기
	 */
	public String getLocale( HttpServletRequest request )
	{
		// Every bundle lookup in this class goes through this locale, so messages follow the
		// language EnviewSSOManager resolves for the request.
		return EnviewSSOManager.getLangKnd( request );
	}
	
	/**
	 * @param request
	 * @return 다국어 MultiResourceBundle 얻어오기
	 */
	protected MultiResourceBundle getMRBun( HttpServletRequest request )
	{
		// A new bundle lookup is made on each call. The exception handlers below call this once
		// per exception.
		return EnviewMultiResourceManager.getInstance().getBundle( getLocale( request ) );
	}

	/**
	 * @param request
	 * @return 다국어 CodeBundle 얻어오기
	 */
	protected CodeBundle getCDBun( HttpServletRequest request )
	{
		// Uses the same locale key as getMRBun, so code labels and messages resolve to the same
		// language.
		return EnviewCodeManager.getInstance().getBundle( getLocale( request ) );
	}

	/**
	 * 	중복생성 방지 세마포어<br>
	 *  
	 * @param request
	 * @return 세마포어 문자열
	 */
	protected String createFromEnboardSemaphore( HttpServletRequest request )
	{
		//	현재 시간을 스트링으로 만들어 내보낸다.
		return String.valueOf( System.currentTimeMillis() );
	}
	
	/**
	 * 	중복생성 방지 세마포어<br>
	 *  현재 세션에 저장된 세마포어를 지워준다.
	 *  
	 * @param request
	 */
	protected void removeFromEnboardSemaphore( HttpServletRequest request )
	{
		// getSession(true) creates a session when none exists, so clearing the marker always
		// leaves a session behind.
		HttpSession session = request.getSession( true ); 
		// Setting a servlet attribute to null has the same effect as removing it.
		session.setAttribute( "_enboard_semaphore_", null );
	}
	
	/**
	 * 에러처리 및 form set 만 한다.
	 * 
	 * @param request
	 * @param response
	 * @param e
	 * @param baseForm
	 */
	protected void processExAndOnlyFormSet( HttpServletRequest request, HttpServletResponse response,
			 Exception e,
			 BaseForm baseForm )
	{
		// The status is set before branching, so every path through this method leaves the form
		// marked as failed.
		baseForm.setStatus( "fail" );
		
		//	BaseExcetpion일 경우 
		if( e instanceof BaseException )
		{
			BaseException be = (BaseException)e;
			
			// For a BaseException, getMessage() holds a message key, not display text. The key is
			// resolved through the locale bundle, with the message arguments only when some exist.
			if( be.getMsgArgs().length > 0 )
			{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage(), be.getMsgArgs() ) );
			}else{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage() ) );
			}
		}else{//	일반 exception일 경우
			// Only non-BaseException errors are logged with a stack trace. BaseException is
			// treated as an expected, message-keyed failure.
			log.error( e.getMessage(), e );
			baseForm.setReason( e.getMessage() );
		}
	}
	
	/**
	 * 공통 Exception 처리<br>
	 * message에 따라 다음의 처리를 한다.
	 * 		BaseException 이면  -> admin/datagen/jsonError 로 처리
	 * 		non BaseException 이면-> admin/datagen/jsonError 로 처리	
	 * 
	 * @param request 요청 서블릿 객체
	 * @param response 응답 서블릿 객체
	 * @param e   발생한 Exception
	 * @param baseForm baseForm
	 * @return 메시지 화면 ModelAndView
	 */
	protected ModelAndView processExAndJSonErrorViewReturn( HttpServletRequest request, HttpServletResponse response,
			 Exception e,
			 BaseForm baseForm )
	{
		// This mirrors processExAndOnlyFormSet. It also sets reasonCd and returns the admin JSON
		// error view.
		baseForm.setStatus( "fail" );
		
		//	BaseExcetpion일 경우 
		if( e instanceof BaseException )
		{
			BaseException be = (BaseException)e;
			
			if( be.getMsgArgs().length > 0 )
			{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage(), be.getMsgArgs() ) );
			}else{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage() ) );
			}
			//	BaseException일때 예외원인코드를 설정한다.
			baseForm.setReasonCd( be.getMessage() );
		}else{//	일반 exception일 경우
			log.error( e.getMessage(), e );
			// Backslashes in the raw message are turned into forward slashes before the message
			// goes into the JSON view. For example, C:\tmp\a becomes C:/tmp/a.
			baseForm.setReason( FormatUtil.replace(e.getMessage(), "\\", "/") );
			// This fixed reasonCd lets clients tell unexpected exceptions apart from message-keyed
			// BaseExceptions.
			baseForm.setReasonCd( "non.base.exception" );
		}
		
		Map<String, BaseForm> model = new HashMap<String, BaseForm>();
		model.put( "baseForm", baseForm );
		
		// The form is exposed to the view under the model key "baseForm".
		return new ModelAndView( "admin/datagen/jsonError", model );
	}
	
	/**
	 * 공통 Exception 처리
	 * 		1. error message를 정리한다.
	 * 		2. JSON응답스트링을 완성한다.
	 * 
	 * @param request 요청 서블릿 객체
	 * @param response 응답 서블릿 객체
	 * @param e   발생한 Exception
	 * @param baseForm baseForm
	 */
	protected void processExAndJSonResponse( HttpServletRequest request, HttpServletResponse response,
			 Exception e,
			 BaseForm baseForm )
	{
		// The guard checks the inherited logger at info level, but the write goes to this class's
		// log at error level.
		if( logger.isInfoEnabled() )
			log.error( e.getMessage(), e );
		
		StringBuffer sb = new StringBuffer();
		String reason = null;
		String reasonCd = null;
		
		//	BaseExcetpion일 경우 
		if( e instanceof BaseException )
		{
			BaseException be = (BaseException)e;
			
			if( be.getMsgArgs().length > 0 )
				reason = getMRBun( request ).getMessage( be.getMessage(), be.getMsgArgs() );
			else
				reason = getMRBun( request ).getMessage( be.getMessage() );

			//	BaseException일때 예외원인코드를 설정한다.
			reasonCd = be.getMessage();
			  
		}else{//	일반 exception일 경우
			// The raw message is escaped for a JSON string before it is inserted. Unlike
			// processExAndJSonErrorViewReturn, backslashes are not replaced with slashes here.
			reason = escapeJSon( e.getMessage() );
			reasonCd = "non.base.exception";
		}

		// Status is written first with no leading comma. Reason and ReasonCd follow, each prefixed
		// with a comma, which matches the jSonDataAdd layout.
		sb.append( "\"Status\": \"fail\"" );
		sb.append( ",\"Reason\": \"" + reason + "\"" );
		sb.append( ",\"ReasonCd\": \"" + reasonCd + "\"" );

		responseJSon( response, sb );
	}

	private String escapeJSon( String s )
	{
		if( s == null )
			return null;
		StringBuffer out = new StringBuffer();
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch( c )
			{
				case '"': out.append( "\\\"" ); break;
				case '\\': out.append( "\\\\" ); break;
				case '\n': out.append( "\\n" ); break;
				case '\r': out.append( "\\r" ); break;
				case '\t': out.append( "\\t" ); break;
				default:
					if( c < 0x20 )
						out.append( String.format( "\\u%04x", (int)c ) );
					else
						out.append( c );
			}
		}
		return out.toString();
	}
	/**
	 * success 상태를 붙여주고 JSon 형태로 응답한다.
	 * 
	 * @param response
	 * @param sb
	 */
	protected void responseSuccessJSon( HttpServletResponse response, StringBuffer sb )
	{
		// Callers build sb from jSonDataAdd entries that each start with a comma. Prepending
		// Status gives a valid list, for example "Status": "success","HKB_CD": "A0".
		sb.insert( 0, "\"Status\": \"success\"" );
		responseJSon( response, sb );
	}
	
	protected void responseFailJSon( HttpServletResponse response, StringBuffer sb )
	{
		sb.insert( 0, "\"Status\": \"fail\"" );
		responseJSon( response, sb );
	}
	

	/**
	 * json stringbuffer에 데이터 추가<br>
	 * ex)  sb, "HKB_CD", "A0" ---> ,"HKB_CD": "A0"
	 * 
	 * @param sb
	 * @param dataKey  데이터키
	 * @param dataValue  데이터값
	 */
	protected void jSonDataAdd( StringBuffer sb , String dataKey, String dataValue )
	{
		// Key and value are concatenated without escaping, so a quote or backslash in either
		// changes the JSON structure.
		sb.append( ",\"" + dataKey + "\": \"" + dataValue + "\"" );
	}
	
	/**
	 * Http Response로 JSon형태의 스트링을 응답한다.
	 * 
	 * @param response
	 * @param sb
	 */
	protected void responseJSon( HttpServletResponse response, StringBuffer sb )
	{
		try
		{
			// The content type is set before getWriter(), because the servlet API applies the
			// charset only if it is set before the writer is obtained.
			response.setContentType("text/json;charset=UTF-8");
				
			PrintWriter out = response.getWriter();

			// The braces are added here, so sb must hold only the member list without enclosing
			// braces.
			out.println( "{" );
			out.println( sb.toString() );
			out.println( "}" );
			out.flush();
			out.close();
		}catch( Exception e )
		{
			// Write failures are only logged. The caller gets no signal that the reply was not
			// sent.
			log.error( e.getMessage(), e );
	    }
	}
		
	/**
	 * ConnectionContext rollback<br>
	 * 
	 * ConnectionContext가 null일 수도 있어서 null 체크를 한다.
	 * 
	 * @param ctx
	 */
	protected void rollback( ConnectionContext ctx )
	{
		if( (ctx != null) )
			ctx.rollback();
	}
	
	/**
	 * ConnectionContext release<br>
	 * 
	 * ConnectionContext가 null일 수도 있어서 null 체크를 한다.
	 * 
	 * @param ctx
	 */
	protected void release( ConnectionContext ctx )
	{
		if( (ctx != null))
			ctx.release();
	}
	
	/**
	 * 로그인이 먼저 필요한 사용자에 대하여 현재 접근한 페이지를 정리하여 세션에 담아둔다.<br>
	 * "rtnURI" 라는 세션명으로 저장한다.
	 * 
	 * @param request
	 */
	protected void setRtnURI( HttpServletRequest request )
	{
		// Without a query string, for example after a POST, the URI is rebuilt from boardId,
		// bltnNo and command only. For boardId=B1 and no other parameters the result is
		// uri?boardId=B1&, and with none of them it is uri?.
		if( request.getQueryString() == null )
		{
    			StringBuffer param = new StringBuffer();
    			String boardId = request.getParameter( "boardId" );
    			String bltnNo  = request.getParameter( "bltnNo" );
    			String command = request.getParameter( "command" );
    		
    		    param.append( (boardId == null)? "": ("boardId" + "=" + boardId + "&") )
    				  .append( (bltnNo == null)? "": ("bltnNo" + "=" +  bltnNo + "&") )
    				  .append( (command == null)? "": ("command" + "=" + command) );
    			
    			request.getSession( true ).setAttribute( "rtnURI", request.getRequestURI() + "?" + param.toString() ); 
		}else{
    			request.getSession( true ).setAttribute( "rtnURI", request.getRequestURI() + "?" + request.getQueryString() ); 
		}
	}
	
	
	/**
	 * 공통 Exception 처리<br>
	 * message에 따라 다음의 처리를 한다.<br>
	 * 1) MustLoginException 이면 정해놓은 로그인페이지로 바로 이동 - board/login_redirect<br>
	 * 2) BaseException 이면  -> board/board_error 로 처리<br>
	 * 3) non BaseException 이면-> board/board_error 로 처리<br>	
	 * 
	 * @param request 요청 서블릿 객체
	 * @param response 응답 서블릿 객체
	 * @param e   발생한 Exception
	 * @param baseForm
	 * @return ModelAndView 객체 (View이동객체)
	 */
	protected ModelAndView processExAndErrorViewReturn( HttpServletRequest request, HttpServletResponse response,
			 Exception e,
			 BaseForm baseForm )
	{
		baseForm.setStatus( "fail" );
		// MustLoginException 이면 정해놓은 로그인페이지로 바로 이동 
		// 나머지는 board/board_error 로 처리
		if( e instanceof MustLoginException )
		{
				// The return URI is saved before redirecting, so after login the user can be sent
				// back to the page that required it.
				this.setRtnURI( request );
				return new ModelAndView( "board/login_redirect" ); 
		}

		//	BaseExcetpion일 경우 
		if( e instanceof BaseException )
		{
			BaseException be = (BaseException)e;
			
			if( be.getMsgArgs().length > 0 )
			{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage(), be.getMsgArgs() ) );
			}else{
				baseForm.setReason( getMRBun( request ).getMessage( be.getMessage() ) );
			}
			//	BaseException일때 예외원인코드를 설정한다.
			baseForm.setReasonCd( be.getMessage() );
		}else{//	일반 exception일 경우
			log.error( e.getMessage(), e );
			baseForm.setReason( FormatUtil.replace(e.getMessage(), "\\", "/") );
			baseForm.setReasonCd( "non.base.exception" );
		}

		Map<String, BaseForm> model = new HashMap<String, BaseForm>();
		model.put( "baseForm", baseForm );
		
		// For a MustLoginException the method returns early, so its reason is never set. Every
		// other failure reaches this board error view.
		return new ModelAndView( "board/board_error", model ); 
	}
}
