<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiBoardActnOwnGrdMng">
<c:if test="${not empty ownGrdList}"><h3>ownGrdList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="ownGrdList"/><jsp:param name="cols" value="codeId,codeName,codeTag1,codeTag2"/></jsp:include></c:if>
</div>
