<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<table border="1" id="pollList">
<tr><th>no</th><th>question</th><th>from</th><th>to</th><th>votes</th></tr>
<c:forEach var="b" items="${bltnList}">
<tr><td><c:out value="${b.bltnNo}"/></td>
<td><a href="read.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/>"><c:out value="${b.bltnCntt}"/></a></td>
<td><c:out value="${b.bltnBgnYmd}"/></td><td><c:out value="${b.bltnEndYmd}"/></td><td><c:out value="${b.pollHitSum}"/></td></tr>
</c:forEach>
</table>
<c:if test="${boardVO.writableYn == 'Y'}"><a href="edit.brd?boardId=<c:out value="${boardVO.boardId}"/>&amp;cmd=WRITE">write</a></c:if>
</body></html>
