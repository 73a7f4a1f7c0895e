<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>poll result</title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<p>target <c:out value="${boardVO.pollTotTrgt}"/> | votes <c:out value="${boardVO.pollHitSum}"/></p>
<c:if test="${not empty pollRList}">
<table border="1" class="pollRList">
<tr><th>bltnNo</th><th>pollSeq</th><th>pollCntt</th><th>pollHit</th><th>pollRate</th></tr>
<c:forEach var="q" items="${pollRList}">
<tr><td><c:out value="${q.bltnNo}"/></td><td colspan="4"><c:out value="${q.bltnCntt}"/></td></tr>
<c:forEach var="a" items="${q.pollList}"><tr><td></td><td><c:out value="${a.pollSeq}"/></td><td><c:out value="${a.pollCntt}"/></td><td><c:out value="${a.pollHit}"/></td><td><c:out value="${a.pollRate}"/></td></tr></c:forEach>
</c:forEach>
</table>
</c:if>
<c:if test="${not empty pollInsRList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="pollInsRList"/><jsp:param name="cols" value="code,codeName"/></jsp:include>
</c:if>
</body></html>
