<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiBrdTblMng">
<c:if test="${not empty brdTblVO}"><dl class="brdTblVO"><dt>tblId</dt><dd><c:catch><c:out value="${brdTblVO.tblId}"/></c:catch></dd><dt>tblFix</dt><dd><c:catch><c:out value="${brdTblVO.tblFix}"/></c:catch></dd><dt>tblDesc</dt><dd><c:catch><c:out value="${brdTblVO.tblDesc}"/></c:catch></dd><dt>rowCnt</dt><dd><c:catch><c:out value="${brdTblVO.rowCnt}"/></c:catch></dd></dl></c:if>
<c:if test="${not empty orderList}"><h3>orderList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="orderList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty tblList}"><h3>tblList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="tblList"/><jsp:param name="cols" value="tblId,tblFix,tblDesc,rowCnt"/></jsp:include></c:if>
</div>
