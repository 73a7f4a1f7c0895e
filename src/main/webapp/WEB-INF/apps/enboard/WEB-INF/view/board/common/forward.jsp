<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>forward</title></head>
<c:choose>
<c:when test="${not empty next}"><body onload="location.replace(document.getElementById('next').href)"><a id="next" href="<c:out value="${next}"/>">next</a></body></c:when>
<c:otherwise><body onload="document.forms[0].submit()">
<form action="<c:out value="${post}"/>" method="post">
<c:forTokens var="f" items="boardId,cmpBrdId,bltnNo,page,pageSize,srchKey,srchType,srchBgnReg,srchEndReg,srchReplYn,srchMemoYn,cateId,bltnCateId,onlyReplYn,onlyMemoYn,wallUserId,cmd" delims=",">
<c:if test="${not empty boardSttVO[f]}"><input type="hidden" name="${f}" value="<c:out value="${boardSttVO[f]}"/>"/></c:if>
</c:forTokens>
<noscript><input type="submit" value="next"/></noscript>
</form></body></c:otherwise>
</c:choose>
</html>
