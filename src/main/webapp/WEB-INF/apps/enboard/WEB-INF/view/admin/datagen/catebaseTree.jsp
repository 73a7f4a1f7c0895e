<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="catebaseTree">
<c:if test="${not empty catebaseVO}"><dl class="catebaseVO"><dt>cateId</dt><dd><c:catch><c:out value="${catebaseVO.cateId}"/></c:catch></dd><dt>cateNm</dt><dd><c:catch><c:out value="${catebaseVO.cateNm}"/></c:catch></dd><dt>parentCateId</dt><dd><c:catch><c:out value="${catebaseVO.parentCateId}"/></c:catch></dd></dl></c:if>
<c:if test="${not empty cateList}"><h3>cateList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="cateList"/><jsp:param name="cols" value="cateId,cateNm,parentCateId,cateOrder,childCnt"/></jsp:include></c:if>
</div>
