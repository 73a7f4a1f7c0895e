<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Access denied</title></head>
<body>
<p>You have no permission to see this page.</p>
<p><a href="<%= request.getContextPath() %>/portal/">Home</a></p>
</body>
</html>
