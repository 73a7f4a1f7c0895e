<?xml version="1.0" encoding="UTF-8"?>
<%@ page contentType="text/xml;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<board id="<c:out value="${boardVO.boardId}"/>" name="<c:out value="${boardVO.boardNm}"/>" page="<c:out value="${bsForm.page}"/>" totalPage="<c:out value="${bsForm.totalPage}"/>" totalBltns="<c:out value="${bsForm.totalBltns}"/>">
<c:forEach var="b" items="${bltnList}">
<bulletin><bltnNo><c:out value="${b.bltnNo}"/></bltnNo><bltnSubj><c:out value="${b.bltnSubj}"/></bltnSubj><userNick><c:out value="${b.userNick}"/></userNick><regDatim><c:out value="${b.regDatim}"/></regDatim><bltnReadCnt><c:out value="${b.bltnReadCnt}"/></bltnReadCnt><bltnCntt><c:out value="${b.bltnCntt}"/></bltnCntt></bulletin>
</c:forEach>
</board>
