<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="boardCateLangList">
<c:if test="${not empty boardCateList}"><h3>boardCateList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="boardCateList"/><jsp:param name="cols" value="langKnd,cateId,cateNm"/></jsp:include></c:if>
</div>
