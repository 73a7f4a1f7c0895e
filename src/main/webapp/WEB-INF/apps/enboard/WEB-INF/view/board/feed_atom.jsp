<?xml version="1.0" encoding="UTF-8"?>
<%@ page contentType="application/atom+xml;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="base" value="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${pageContext.request.contextPath}/board/"/>
<feed xmlns="http://www.w3.org/2005/Atom">
<title><c:out value="${boardVO.boardNm}"/></title>
<id><c:out value="${base}"/>list.brd?boardId=<c:out value="${boardVO.boardId}"/></id>
<link href="<c:out value="${base}"/>list.brd?boardId=<c:out value="${boardVO.boardId}"/>"/>
<updated><fmt:formatDate value="${boardVO.updDatim}" pattern="yyyy-MM-dd'T'HH:mm:ss'Z'" timeZone="UTC"/></updated>
<c:forEach var="b" items="${bltnList}">
<entry><title><c:out value="${b.bltnSubj}"/></title>
<id><c:out value="${base}"/>read.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/></id>
<link href="<c:out value="${base}"/>read.brd?boardId=<c:out value="${b.boardId}"/>&amp;bltnNo=<c:out value="${b.bltnNo}"/>"/>
<author><name><c:out value="${b.userNick}"/></name></author>
<updated><fmt:formatDate value="${b.regDatim}" pattern="yyyy-MM-dd'T'HH:mm:ss'Z'" timeZone="UTC"/></updated>
<content type="text"><c:out value="${b.bltnCntt}"/></content></entry>
</c:forEach>
</feed>
