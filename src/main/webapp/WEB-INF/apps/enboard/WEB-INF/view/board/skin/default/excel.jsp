<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose>
<c:when test="${param.view == 'XSLOUT'}"><%
	response.setContentType("application/vnd.ms-excel;charset=UTF-8");
	response.setHeader("Content-Disposition", "attachment; filename=\"board.xls\"");
%><html><head><meta http-equiv="Content-Type" content="application/vnd.ms-excel;charset=UTF-8"/></head><body>
<table border="1"><tr><th>no</th><th>subject</th><th>writer</th><th>date</th><th>read</th><th>content</th></tr>
<c:forEach var="b" items="${bltnList}"><tr><td><c:out value="${b.bltnNo}"/></td><td><c:out value="${b.bltnSubj}"/></td><td><c:out value="${b.userNick}"/></td><td><c:out value="${b.regDatim}"/></td><td><c:out value="${b.bltnReadCnt}"/></td><td><c:out value="${b.bltnCntt}"/></td></tr></c:forEach>
</table></body></html></c:when>
<c:otherwise><html><head><title>excel</title></head><body>
<form action="excel.brd" method="get">
<input type="hidden" name="view" value="XSLOUT"/><input type="hidden" name="boardId" value="<c:out value="${bsForm.boardId}"/>"/>
<c:forEach var="s" items="${scopeList}"><label><input type="radio" name="scopeType" value="<c:out value="${s.code}"/>"/><c:out value="${s.codeName}"/></label></c:forEach>
<c:forEach var="r" items="${radioList}"><label><input type="radio" name="listOpt" value="<c:out value="${r.code}"/>"/><c:out value="${r.codeName}"/></label></c:forEach>
<input type="submit" value="excel"/></form></body></html></c:otherwise>
</c:choose>
