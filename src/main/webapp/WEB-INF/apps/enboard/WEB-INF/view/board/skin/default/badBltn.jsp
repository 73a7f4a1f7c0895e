<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>report</title></head><body>
<form action="memo.brd" method="post">
<input type="hidden" name="cmd" value="BAD-BLTN"/>
<input type="hidden" name="boardId" value="<c:out value="${bsForm.boardId}"/>"/>
<input type="hidden" name="bltnNo" value="<c:out value="${bltnNo}"/>"/><input type="hidden" name="rtnBltnNo" value="<c:out value="${bltnNo}"/>"/>
<c:if test="${!secPmsnVO.isLogin}">nick <input type="text" name="userNick"/> password <input type="password" name="userPass"/></c:if>
<textarea name="memoCntt"></textarea><input type="submit" value="report"/>
</form></body></html>
