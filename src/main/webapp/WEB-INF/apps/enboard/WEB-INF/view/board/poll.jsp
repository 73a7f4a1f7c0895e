<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>poll</title></head><body>
<%-- pollList rows are maps of the poll boards; a board comes once for each language of its name, it is shown once --%>
<table border="1" class="pollList">
<tr><th>pollNo</th><th>boardId</th><th>boardNm</th><th>pollBgnYmd</th><th>pollEndYmd</th><th>procYn</th><th>attendYn</th></tr>
<c:set var="shown" value=","/>
<c:forEach var="p" items="${pollList}"><c:set var="key" value=",${p.board_id},"/><c:if test="${!fn:contains(shown, key)}"><c:set var="shown" value="${shown}${p.board_id},"/>
<tr><td><c:out value="${p.pollNo}"/></td><td><c:out value="${p.board_id}"/></td><td><c:out value="${p.board_nm}"/></td><td><c:out value="${p.poll_bgn_ymd}"/></td><td><c:out value="${p.poll_end_ymd}"/></td><td><c:out value="${p.proc_yn}"/></td><td><c:out value="${p.attend_yn}"/></td></tr>
</c:if></c:forEach>
</table>
</body></html>
