<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>error</title></head><body>
<p class="reason"><c:out value="${baseForm.reason}"/><c:if test="${empty baseForm}"><c:out value="${exception.message}"/></c:if></p>
<c:if test="${not empty baseForm.reasonCd}"><p class="reasonCd"><c:out value="${baseForm.reasonCd}"/></p></c:if>
</body></html>
