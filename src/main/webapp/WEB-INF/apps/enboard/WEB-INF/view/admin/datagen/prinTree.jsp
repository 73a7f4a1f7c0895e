<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="prinTree">
<c:if test="${not empty prinVO}"><dl class="prinVO"><dt>code</dt><dd><c:catch><c:out value="${prinVO.code}"/></c:catch></dd><dt>codeName</dt><dd><c:catch><c:out value="${prinVO.codeName}"/></c:catch></dd><dt>codeId</dt><dd><c:catch><c:out value="${prinVO.codeId}"/></c:catch></dd></dl></c:if>
<c:if test="${not empty prinList}"><h3>prinList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="prinList"/><jsp:param name="cols" value="code,codeName,codeId,codeTag1,codeTag2"/></jsp:include></c:if>
</div>
