<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.nortedor.enview.admin.statistics.service.UserAccessVO" %>
<%!
	static String h(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<html><head><title>Access statistics</title></head>
<body>
<h1>Access statistics <%= h(request.getAttribute("domainNm")) %></h1>
<p><%= h(request.getAttribute("errorMessage")) %></p>
<table border="1">
	<tr><th>Today</th><td id="today"><%= h(request.getAttribute("todayAccessCount")) %></td></tr>
	<tr><th>Average</th><td id="average"><%= h(request.getAttribute("averageAccessCount")) %></td></tr>
	<tr><th>Accumulated</th><td id="accumulate"><%= h(request.getAttribute("accumulateAccessCount")) %></td></tr>
</table>
<table border="1">
	<tr><th>Time</th><th>Visits</th></tr>
<%
	Collection results = (Collection) request.getAttribute("results");
	if (results != null) {
		for (Iterator it = results.iterator(); it.hasNext();) {
			UserAccessVO row = (UserAccessVO) it.next();
%>
	<tr><td><%= h(row.getName()) %></td><td><%= row.getValue() %> <span style="display:inline-block;background:#69c;height:10px;width:<%= row.getSize() %>px"></span></td></tr>
<%
		}
	}
%>
</table>
</body></html>
