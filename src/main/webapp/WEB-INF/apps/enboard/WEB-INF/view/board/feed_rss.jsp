<?xml version="1.0" encoding="UTF-8"?>
<%@ page contentType="application/rss+xml;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="base" value="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${pageContext.request.contextPath}/board/"/>
<rss version="2.0"><channel>
<title><c:out value="${boardVO.boardNm}"/></title>
<link><c:out value="${base}"/>list.brd?boardId=<c:out value="${boardVO.boardId}"/></link>
<description><c:out value="${boardVO.boardTtl}"/></description>
<c:forEach var="b" items="${bltnList}">
<item><title><c:out value="${b.bltnSubj}"/></title>
<link><c:out value="${base}"/>read.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/></link>
<guid isPermaLink="false"><c:out value="${b.bltnNo}"/></guid>
<author><c:out value="${b.userNick}"/></author>
<pubDate><fmt:formatDate value="${b.regDatim}" pattern="EEE, dd MMM yyyy HH:mm:ss Z" timeZone="UTC"/></pubDate>
<description><c:out value="${b.bltnCntt}"/></description></item>
</c:forEach>
</channel></rss>
