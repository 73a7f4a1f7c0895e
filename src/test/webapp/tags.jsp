<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="ev" uri="http://www.nortedor.com/enview/tags" %><%
	// test page of the portal's JSP tags: the attributes a rendered portlet finds
	request.setAttribute("requestPath", "/home.page");
	request.setAttribute("windowId", "3");
%>message=<ev:message key="${param.key}"/>
url=<ev:portletUrl view="/WEB-INF/view/list.jsp"/>
