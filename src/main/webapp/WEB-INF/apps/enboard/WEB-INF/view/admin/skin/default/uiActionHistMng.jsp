<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiActionHistMng">
<c:if test="${not empty userList}"><h3>userList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="userList"/><jsp:param name="cols" value="userId,nmKor"/></jsp:include></c:if>
<c:if test="${not empty orderList}"><h3>orderList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="orderList"/><jsp:param name="cols" value="code,codeName"/></jsp:include></c:if>
<c:if test="${not empty boardVOs}"><h3>boardVOs</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="boardVOs"/><jsp:param name="cols" value="boardId,boardNm"/></jsp:include></c:if>
<c:if test="${not empty ubhList}"><h3>ubhList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="ubhList"/><jsp:param name="cols" value="userId,nmKor,boardId,boardNm,wrtCnt,replyCnt,memoCnt"/></jsp:include></c:if>
<c:if test="${not empty actList}"><h3>actList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="actList"/><jsp:param name="cols" value="actionCd,actionNm,userId,boardId,bltnNo,regDatim"/></jsp:include></c:if>
</div>
