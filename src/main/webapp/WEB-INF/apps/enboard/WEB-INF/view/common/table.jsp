<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- A list request attribute as a table. Parameters: list (attribute name), cols (comma-separated bean properties or map keys, "." for the row itself; one a row type lacks stays empty) --%>
<table border="1" class="<c:out value="${param.list}"/>">
<tr><c:forTokens var="col" items="${param.cols}" delims=","><th><c:out value="${col}"/></th></c:forTokens></tr>
<c:forEach var="row" items="${requestScope[param.list]}">
<tr><c:forTokens var="col" items="${param.cols}" delims=","><td><c:catch><c:out value="${col == '.' ? row : row[col]}"/></c:catch></td></c:forTokens></tr>
</c:forEach>
</table>
