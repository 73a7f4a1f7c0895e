<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.nortedor.enview.pipeline.valve.impl.LoginValidationValveImpl" %><%
	// the login form; it posts back to the login pipeline (/user/login.face)
	String error = (String) request.getAttribute(LoginValidationValveImpl.LOGIN_ERROR);
	String destination = request.getParameter("destination");
	String userId = request.getParameter("userId");
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Login</title>
<link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/decorations/layout/enview/css/portal.css">
</head>
<body>
<form class="login" method="post" action="<%= request.getContextPath() %>/user/login.face">
	<h2>Login</h2><% if (error != null) { %>
	<p class="login-error"><%= error.replace("<", "&lt;") %></p><% } %>
	<p><label>ID <input type="text" name="userId" value="<%= userId != null ? userId.replace("\"", "&quot;").replace("<", "&lt;") : "" %>"></label></p>
	<p><label>Password <input type="password" name="password"></label></p>
	<input type="hidden" name="destination" value="<%= destination != null ? destination.replace("\"", "&quot;").replace("<", "&lt;") : "" %>">
	<p><input type="submit" value="Login"></p>
</form>
</body>
</html>
