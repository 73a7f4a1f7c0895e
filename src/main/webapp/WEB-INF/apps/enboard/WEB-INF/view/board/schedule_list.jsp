<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/></h1>
<jsp:include page="/WEB-INF/apps/enboard/WEB-INF/view/common/table.jsp"><jsp:param name="list" value="bltnList"/><jsp:param name="cols" value="bltnNo,bltnSubj,bltnBgnYmd,bltnEndYmd,userNick"/></jsp:include>
</body></html>
