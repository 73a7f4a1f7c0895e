<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiFixAttachedFile">
<form action="board.brd" method="post" class="fixAttachedFile"><input type="hidden" name="m" value="fixAttachedFile"/><input type="submit" value="fixAttachedFile"/></form>
</div>
