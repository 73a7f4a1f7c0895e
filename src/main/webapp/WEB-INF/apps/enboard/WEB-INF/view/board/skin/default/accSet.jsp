<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>access</title></head><body>
<c:if test="${not empty scopeList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="scopeList"/><jsp:param name="cols" value="code,codeName"/></jsp:include>
</c:if>
<c:if test="${not empty bltnAuthList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="bltnAuthList"/><jsp:param name="cols" value="boardId,bltnNo,prinId,shortPath,bltnList,bltnRead,fileDown,bltnReply,memoWrite,memoReply"/></jsp:include>
</c:if>
<c:if test="${not empty bltnActnList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="bltnActnList"/><jsp:param name="cols" value="code,codeName"/></jsp:include>
</c:if>
<c:if test="${not empty userList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="userList"/><jsp:param name="cols" value="codeId,code,codeName"/></jsp:include>
</c:if>
<c:if test="${not empty gradeList}">
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="gradeList"/><jsp:param name="cols" value="codeId,codeName"/></jsp:include>
</c:if>
</body></html>
