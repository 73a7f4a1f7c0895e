<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>poll</title></head><body>
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="pollList"/><jsp:param name="cols" value="boardId,bltnNo,bltnSubj,bltnBgnYmd,bltnEndYmd,pollHitSum"/></jsp:include>
</body></html>
