<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%!
	static String h(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<html><head><title>Session</title></head>
<body>
<h1>Session</h1>
<table border="1">
<%
	Map userInfoMap = (Map) request.getAttribute("userInfoMap");
	if (userInfoMap != null) {
		for (Iterator it = new TreeMap(userInfoMap).entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
%>
	<tr><th><%= h(e.getKey()) %></th><td><%= h(e.getValue()) %></td></tr>
<%
		}
	}
%>
	<tr><th>Permission (PT)</th><td><%= h(request.getAttribute("perm")) %></td></tr>
</table>
</body></html>
