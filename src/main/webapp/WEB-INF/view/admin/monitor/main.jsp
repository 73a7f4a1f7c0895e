<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Monitor</title></head>
<body>
<h1>Monitor</h1>
<ul>
	<li><a href="viewSessionInfo.admin">Sessions</a></li>
	<li><a href="viewUserInfo.admin">My session</a></li>
</ul>
</body></html>
