<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>poll result</title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<p>target <c:out value="${boardVO.pollTotTrgt}"/> | votes <c:out value="${boardVO.pollHitSum}"/></p>
<c:if test="${not empty pollRList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="pollRList"/><jsp:param name="cols" value="bltnNo,pollSeq,pollCntt,pollHit,pollRate"/></jsp:include>
</c:if>
<c:if test="${not empty pollInsRList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="pollInsRList"/><jsp:param name="cols" value="bltnNo,pollSeq,pollCntt,pollHit,pollRate"/></jsp:include>
</c:if>
</body></html>
