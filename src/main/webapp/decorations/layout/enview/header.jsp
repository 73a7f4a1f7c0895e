<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Iterator,com.nortedor.enview.Enview,com.nortedor.enview.notice.Notice,com.nortedor.enview.notice.NoticeManagement,com.nortedor.enview.om.page.Page,com.nortedor.enview.pipeline.valve.PageProfilerValve,com.nortedor.enview.portalsite.InternalEnviewMenu,com.nortedor.enview.portalsite.PortalSiteRequestContext,com.nortedor.enview.request.RequestContext,com.nortedor.enview.security.UserInfo" %><%@ taglib prefix="ev" uri="http://www.nortedor.com/enview/tags" %><%
	// page header: title, user and login/logout link, the site menu (the first level of the domain's page tree)
	String cPath = (String) request.getAttribute("cPath");
	RequestContext rc = (RequestContext) request.getAttribute("com.nortedor.enview.request.RequestContext");
	PortalSiteRequestContext site = (PortalSiteRequestContext) request.getAttribute(PageProfilerValve.PORTAL_SITE_REQUEST_CONTEXT_ATTR_KEY);
	Page current = rc.getPage();
	UserInfo user = (UserInfo) rc.getUserData();
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= current.getTitle() %></title>
<link rel="stylesheet" type="text/css" href="<%= request.getAttribute("themePath") %>/css/portal.css">
</head>
<body>
<div id="portal-header">
	<span class="portal-site"><%= Enview.getUserDomain().getDomainNm() %></span>
	<span class="portal-user"><% if (user != null) { %><span id="portal-user-name"><%= user.getUserName() %></span> <a href="<%= cPath + site.getLogoutUrl() %>"><ev:message key="ev.title.logout"/></a><% } else { %><a href="<%= cPath + site.getLoginUrl() %>"><ev:message key="ev.title.login"/></a><% } %></span>
</div>
<ul id="portal-menu"><%
	for (Iterator it = site.getTopMenu(request, Enview.getUserDomain().getPagePath()).iterator(); it.hasNext();) {
		InternalEnviewMenu menu = (InternalEnviewMenu) it.next();
%>
	<li<%= menu.getPath() != null && menu.getShortPath().equals(current.getPath()) ? " class=\"selected\"" : "" %>><a href="<%= menu.getFullUrl() %>"><%= menu.getTitle() %></a></li><%
	}
%>
</ul><%
	// the page's notices (titles) and popup notices (title and content) for the user's group and domain
	NoticeManagement notices = (NoticeManagement) Enview.getComponentManager().getComponent(NoticeManagement.class.getName());
	String groupId = (user != null) ? (String) user.get("groupId") : null;
	for (Iterator it = notices.getNoticeList(current.getPath(), groupId, Enview.getUserDomain().getDomainId()).iterator(); it.hasNext();) {
%>
<div class="portal-notice"><%= ((Notice) it.next()).getTitle(rc.getLocale()) %></div><%
	}
	for (Iterator it = notices.getEmergencyNoticeList(current.getPath(), groupId, Enview.getUserDomain().getDomainId()).iterator(); it.hasNext();) {
		Notice notice = (Notice) it.next();
%>
<div class="portal-popup-notice"><strong><%= notice.getTitle(rc.getLocale()) %></strong> <%= notice.getContent(rc.getLocale()) %></div><%
	}
%>
<%= request.getAttribute("region_header") != null ? request.getAttribute("region_header") : "" %>
<div id="portal-body">
