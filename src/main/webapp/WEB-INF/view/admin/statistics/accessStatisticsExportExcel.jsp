<%@ page contentType="application/vnd.ms-excel; charset=UTF-8" import="java.util.*,com.nortedor.enview.admin.statistics.service.UserAccessVO" %><%
	response.setHeader("Content-Disposition", "attachment; filename=accessStatistics.xls");
%><%!
	static String h(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%><html><head><meta http-equiv="Content-Type" content="application/vnd.ms-excel; charset=UTF-8"></head>
<body>
<table border="1">
	<tr><th>Today</th><th>Average</th><th>Accumulated</th></tr>
	<tr><td><%= h(request.getAttribute("todayAccessCount")) %></td><td><%= h(request.getAttribute("averageAccessCount")) %></td><td><%= h(request.getAttribute("accumulateAccessCount")) %></td></tr>
</table>
<table border="1">
	<tr><th>Time</th><th>Visits</th></tr>
<%
	Collection results = (Collection) request.getAttribute("results");
	if (results != null) {
		for (Iterator it = results.iterator(); it.hasNext();) {
			UserAccessVO row = (UserAccessVO) it.next();
%>
	<tr><td><%= h(row.getName()) %></td><td><%= row.getValue() %></td></tr>
<%
		}
	}
%>
</table>
</body></html>
