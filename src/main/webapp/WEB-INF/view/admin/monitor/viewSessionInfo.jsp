<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%!
	static String h(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<html><head><title>Sessions</title></head>
<body>
<h1>Sessions</h1>
<table border="1">
	<tr><th>User id</th><th>Name</th><th>Address</th><th>User agent</th><th>Seconds</th><th>Session</th></tr>
<%
	List results = (List) request.getAttribute("results");
	for (Iterator it = results.iterator(); it.hasNext();) {
		Map user = (Map) it.next();
%>
	<tr><td><%= h(user.get("userId")) %></td><td><%= h(user.get("user_name")) %></td><td><%= h(user.get("remote_address")) %></td>
		<td><%= h(user.get("user-agent")) %></td><td><%= h(user.get("session_elapsed")) %></td>
		<td><a href="viewUserInfo.admin?sid=<%= h(user.get("sid")) %>"><%= h(user.get("sid")) %></a></td></tr>
<%
	}
%>
</table>
<p>Total: <%= results.size() %></p>
</body></html>
