<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiMultiLangMng">
<c:if test="${not empty langList}"><h3>langList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="langList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty multiLangList}"><h3>multiLangList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="multiLangList"/><jsp:param name="cols" value="langKnd,boardId,boardNm,boardTtl,bltnCateId,bltnCateNm"/></jsp:include></c:if>
</div>
