<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="cateBoard">
<c:if test="${not empty boardBaseList}"><h3>boardBaseList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="boardBaseList"/><jsp:param name="cols" value="boardId,boardNm,boardTtl,boardActive"/></jsp:include></c:if>
</div>
