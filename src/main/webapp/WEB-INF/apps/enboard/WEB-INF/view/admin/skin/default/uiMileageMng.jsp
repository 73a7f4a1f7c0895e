<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiMileageMng">
<c:if test="${not empty orderList}"><h3>orderList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="orderList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty sysList}"><h3>sysList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="sysList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty mileList}"><h3>mileList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="mileList"/><jsp:param name="cols" value="userId,mileCd,mileNm,milePnt,mileDatim"/></jsp:include></c:if>
<c:if test="${not empty mileVO}"><dl class="mileVO"><dt>userId</dt><dd><c:catch><c:out value="${mileVO.userId}"/></c:catch></dd><dt>mileCd</dt><dd><c:catch><c:out value="${mileVO.mileCd}"/></c:catch></dd><dt>milePnt</dt><dd><c:catch><c:out value="${mileVO.milePnt}"/></c:catch></dd><dt>mileDatim</dt><dd><c:catch><c:out value="${mileVO.mileDatim}"/></c:catch></dd></dl></c:if>
<c:if test="${not empty ioList}"><h3>ioList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="ioList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty prinList}"><h3>prinList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="prinList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty domainList}"><h3>domainList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="domainList"/><jsp:param name="cols" value="domainId,domainNm"/></jsp:include></c:if>
</div>
