<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="enview" uri="http://www.nortedor.com/enview/tags" %>
<%-- in the board portlet (windowId set) a link goes to the portal page with the board URL, encoded, as the window's ViewPage --%>
<c:set var="q" value="?"/><c:set var="a" value="&amp;"/><c:if test="${not empty windowId}"><c:set var="brd"><enview:portletUrl view="/board/"/></c:set><c:set var="q" value="%3F"/><c:set var="a" value="%26"/></c:if>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<form action="${brd}list.brd${q}boardId=<c:out value="${boardVO.boardId}"/>" method="${empty brd ? 'get' : 'post'}">
<c:if test="${empty brd}"><input type="hidden" name="boardId" value="<c:out value="${boardVO.boardId}"/>"/></c:if>
<select name="srchType"><c:forEach var="s" items="${srchList}"><option value="<c:out value="${s.srchType}"/>"><c:out value="${s.srchText}"/></option></c:forEach></select>
<input type="text" name="srchKey" value="<c:out value="${boardSttVO.srchKey}"/>"/>
<c:if test="${not empty bltnCateList}"><select name="bltnCateId"><option value=""></option><c:forEach var="ct" items="${bltnCateList}"><option value="<c:out value="${ct.bltnCateId}"/>"><c:out value="${ct.bltnCateNm}"/></option></c:forEach></select></c:if>
<input type="submit" value="search"/>
</form>
<table border="1" id="bltnList">
<tr><th>no</th><th>subject</th><th>writer</th><th>date</th><th>read</th></tr>
<c:forEach var="b" items="${bltnList}">
<tr><td><c:out value="${b.bltnNo}"/></td>
<td><a href="${brd}read.brd${q}boardId=<c:out value="${b.boardId}"/>${a}bltnNo=<c:out value="${b.bltnNo}"/>"><c:out value="${b.bltnSubj}"/></a></td>
<td><c:out value="${b.userNick}"/></td><td><c:out value="${b.regDatim}"/></td><td><c:out value="${b.bltnReadCnt}"/></td></tr>
</c:forEach>
</table>
<p class="paging">page <c:out value="${boardSttVO.page}"/> / <c:out value="${boardSttVO.totalPage}"/> (<c:out value="${boardSttVO.totalBltns}"/>)
<c:forEach var="p" begin="1" end="${boardSttVO.totalPage}"> <a href="${brd}list.brd${q}boardId=<c:out value="${boardVO.boardId}"/>${a}page=${p}${a}srchType=<c:out value="${boardSttVO.srchType}"/>${a}srchKey=<c:out value="${boardSttVO.srchKey}"/>">${p}</a></c:forEach></p>
<c:if test="${boardVO.writableYn == 'Y'}"><a href="${brd}edit.brd${q}boardId=<c:out value="${boardVO.boardId}"/>${a}cmd=WRITE">write</a></c:if>
</body></html>
