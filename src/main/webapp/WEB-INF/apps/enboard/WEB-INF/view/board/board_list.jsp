<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<form action="list.brd" method="get">
<input type="hidden" name="boardId" value="<c:out value="${boardVO.boardId}"/>"/>
<select name="srchType"><c:forEach var="s" items="${srchList}"><option value="<c:out value="${s.srchType}"/>"><c:out value="${s.srchText}"/></option></c:forEach></select>
<input type="text" name="srchKey" value="<c:out value="${boardSttVO.srchKey}"/>"/>
<c:if test="${not empty bltnCateList}"><select name="bltnCateId"><option value=""></option><c:forEach var="ct" items="${bltnCateList}"><option value="<c:out value="${ct.bltnCateId}"/>"><c:out value="${ct.bltnCateNm}"/></option></c:forEach></select></c:if>
<input type="submit" value="search"/>
</form>
<table border="1" id="bltnList">
<tr><th>no</th><th>subject</th><th>writer</th><th>date</th><th>read</th></tr>
<c:forEach var="b" items="${bltnList}">
<tr><td><c:out value="${b.bltnNo}"/></td>
<td><a href="read.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/>"><c:out value="${b.bltnSubj}"/></a></td>
<td><c:out value="${b.userNick}"/></td><td><c:out value="${b.regDatim}"/></td><td><c:out value="${b.bltnReadCnt}"/></td></tr>
</c:forEach>
</table>
<p class="paging">page <c:out value="${boardSttVO.page}"/> / <c:out value="${boardSttVO.totalPage}"/> (<c:out value="${boardSttVO.totalBltns}"/>)
<c:forEach var="p" begin="1" end="${boardSttVO.totalPage}"> <a href="list.brd?boardId=<c:out value="${boardVO.boardId}"/>&amp;page=${p}&amp;srchType=<c:out value="${boardSttVO.srchType}"/>&amp;srchKey=<c:out value="${boardSttVO.srchKey}"/>">${p}</a></c:forEach></p>
<c:if test="${boardVO.writableYn == 'Y'}"><a href="edit.brd?boardId=<c:out value="${boardVO.boardId}"/>&amp;cmd=WRITE">write</a></c:if>
</body></html>
