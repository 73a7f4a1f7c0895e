<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiBoardGrdMng">
<c:if test="${not empty selGradeList}"><h3>selGradeList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="selGradeList"/><jsp:param name="cols" value="codeId,codeName,codeTag2"/></jsp:include></c:if>
<c:if test="${not empty grdList}"><h3>grdList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="grdList"/><jsp:param name="cols" value="codeId,codeName,codeTag1,codeTag2"/></jsp:include></c:if>
<c:if test="${not empty roleList}"><h3>roleList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="roleList"/><jsp:param name="cols" value="code,codeName,principalId,principalName"/></jsp:include></c:if>
<c:if test="${not empty groupList}"><h3>groupList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="groupList"/><jsp:param name="cols" value="code,codeName,principalId,principalName"/></jsp:include></c:if>
<c:if test="${not empty userList}"><h3>userList</h3><jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="userList"/><jsp:param name="cols" value="userId,nmKor,principalId"/></jsp:include></c:if>
</div>
