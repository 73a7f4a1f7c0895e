<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="enview" uri="http://www.nortedor.com/enview/tags" %>
<%-- in the board portlet (windowId set) a link goes to the portal page with the board URL, encoded, as the window's ViewPage --%>
<c:set var="q" value="?"/><c:set var="a" value="&amp;"/><c:if test="${not empty windowId}"><c:set var="brd"><enview:portletUrl view="/board/"/></c:set><c:set var="q" value="%3F"/><c:set var="a" value="%26"/></c:if>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<c:forEach var="b" items="${bltnVOs}">
<div class="bltn" id="bltn_<c:out value="${b.bltnNo}"/>">
<h2 class="bltnSubj"><c:out value="${b.bltnSubj}"/></h2>
<p><c:out value="${b.userNick}"/> | <c:out value="${b.regDatim}"/> | read <c:out value="${b.bltnReadCnt}"/>
 | eval <c:out value="${b.bltnEvalSum}"/>/<c:out value="${b.bltnEvalCnt}"/> | up <c:out value="${b.bltnRcmdUpCnt}"/> | permit <c:out value="${b.bltnPermitYn}"/></p>
<div class="bltnCntt"><c:out value="${b.bltnCntt}"/></div>
<c:if test="${not empty b.fileList}"><ul><c:forEach var="f" items="${b.fileList}"><li><c:out value="${f.fileName}"/></li></c:forEach></ul></c:if>
<c:if test="${not empty b.pollList}"><form action="poll.brd" method="post">
<input type="hidden" name="cmd" value="POLL"/><input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/>
<input type="hidden" name="cmpBrdId" value="<c:out value="${b.boardId}"/>"/>
<input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/><input type="hidden" name="rtnBltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<c:forEach var="pl" items="${b.pollList}"><label><input type="radio" name="pollSeq" value="<c:out value="${pl.pollSeq}"/>"/><c:out value="${pl.pollCntt}"/> (<c:out value="${pl.pollHit}"/>)</label><br/></c:forEach>
<input type="submit" value="vote"/></form></c:if>
<table border="1" class="memoList"><c:forEach var="m" items="${b.memoList}">
<tr><td><c:out value="${m.memoSeq}"/></td><td><c:out value="${m.userNick}"/></td><td class="memoCntt"><c:out value="${m.memoCntt}"/></td></tr>
</c:forEach></table>
<c:if test="${boardVO.memoWritableYn == 'Y'}">
<form action="memo.brd" method="post">
<input type="hidden" name="cmd" value="WRITE"/><input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/>
<input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/><input type="hidden" name="rtnBltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<c:if test="${!secPmsnVO.isLogin}">nick <input type="text" name="userNick"/> password <input type="password" name="userPass"/></c:if>
<textarea name="memoCntt"></textarea><input type="submit" value="memo"/></form>
</c:if>
<form action="eval.brd" method="post"><input type="hidden" name="cmd" value="UP"/>
<input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/><input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<input type="hidden" name="rtnBltnNo" value="<c:out value="${b.bltnNo}"/>"/><input type="text" name="evalPnt" value="5"/><input type="submit" value="eval"/></form>
<form action="best.brd" method="post"><input type="hidden" name="cmd" value="BEST"/>
<input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/><input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<input type="hidden" name="rtnBltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<select name="bltnBestLevel"><c:forEach var="l" items="${boardVO.bestLimitMap}"><option value="<c:out value="${l.key}"/>"><c:out value="${l.key}"/></option></c:forEach></select><input type="submit" value="best"/></form>
<c:if test="${secPmsnVO.ablePermit}"><form action="permit.brd" method="post">
<input type="hidden" name="cmd" value="<c:out value="${b.bltnPermitYn == 'Y' ? 'PROHIBIT' : 'PERMIT'}"/>"/><input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/><input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/><input type="submit" value="permit"/></form></c:if>
<a href="badBltn.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/>&amp;view=main">report</a>
<c:if test="${boardVO.replyableYn == 'Y'}"><a href="${brd}edit.brd${q}boardId=<c:out value="${b.boardId}"/>${a}bltnNo=<c:out value="${b.bltnNo}"/>${a}cmd=REPLY">reply</a></c:if>
<a href="${brd}edit.brd${q}boardId=<c:out value="${b.boardId}"/>${a}bltnNo=<c:out value="${b.bltnNo}"/>${a}cmd=MODIFY">modify</a>
<form action="save.brd" method="post"><input type="hidden" name="cmd" value="DELETE"/>
<input type="hidden" name="boardId" value="<c:out value="${b.boardId}"/>"/><input type="hidden" name="bltnNo" value="<c:out value="${b.bltnNo}"/>"/>
<c:if test="${!secPmsnVO.isLogin}">password <input type="password" name="userPass"/></c:if><input type="submit" value="delete"/></form>
</div>
</c:forEach>
<c:if test="${not empty bltnList}"><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="bltnList"/><jsp:param name="cols" value="bltnNo,bltnSubj,userNick,regDatim"/></jsp:include></c:if>
<a href="${brd}list.brd${q}boardId=<c:out value="${boardVO.boardId}"/>">list</a>
</body></html>
