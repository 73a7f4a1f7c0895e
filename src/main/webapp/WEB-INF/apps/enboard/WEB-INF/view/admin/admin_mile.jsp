<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>board admin - mile</title>
<script type="text/javascript">
// loads an admin fragment (m=ui...) into #work; a reply carrying enview.ajax.control goes to that (login) page
function load(m) {
	var x = new XMLHttpRequest();
	x.open("GET", "mile.brd?m=" + m + "&boardId=" + encodeURIComponent(document.getElementById("boardId").value), true);
	x.onload = function() {
		var go = x.getResponseHeader("enview.ajax.control");
		if (go) { location.href = go; return; }
		document.getElementById("work").innerHTML = x.responseText;
	};
	x.send();
}
</script></head><body>
<h1>board admin - mile (skin <c:out value="${requestScope['board.admin.skin']}"/>)</h1>
<c:if test="${not empty langList}"><select name="langKnd"><c:forEach var="l" items="${langList}"><option value="<c:out value="${l.code}"/>"><c:out value="${l.codeName}"/></option></c:forEach></select></c:if>
<c:if test="${not empty domainList}"><select name="domainId"><c:forEach var="d" items="${domainList}"><option value="<c:out value="${d.domainId}"/>"><c:catch><c:out value="${d.domainNm}"/></c:catch></option></c:forEach></select></c:if>
boardId <input type="text" id="boardId" value="<c:out value="${param.boardId}"/>"/>
<ul><li><a href="javascript:load('uiMileCdMng')">uiMileCdMng</a></li><li><a href="javascript:load('uiMileageMng')">uiMileageMng</a></li></ul>
<div id="work"></div>
</body></html>
