<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title><c:out value="${boardVO.boardNm}"/></title></head><body>
<h1><c:out value="${boardVO.boardNm}"/> - <c:out value="${param.cmd}"/></h1>
<c:if test="${not empty rplBltnVO}"><p class="rplSubj">Re: <c:out value="${rplBltnVO.bltnSubj}"/></p></c:if>
<%-- in the board portlet (windowId set) the form saves through the board and comes back to the portal page's list --%>
<c:set var="save" value="save.brd"/><c:if test="${not empty windowId}"><c:set var="save" value="${pageContext.request.contextPath}/board/save.brd"/></c:if>
<form action="<c:out value="${save}"/>" method="post" id="bltnForm">
<c:if test="${not empty windowId && empty param.rtnURI}"><input type="hidden" name="rtnURI" value="<c:out value="${pageContext.request.requestURI}"/>?ViewPage<c:out value="${windowId}"/>=/board/list.brd%3FboardId=<c:out value="${boardVO.boardId}"/>"/></c:if>
<input type="hidden" name="cmd" value="<c:out value="${param.cmd}"/>"/>
<input type="hidden" name="boardId" value="<c:out value="${boardVO.boardId}"/>"/>
<c:if test="${not empty param.bltnNo}"><input type="hidden" name="bltnNo" value="<c:out value="${param.bltnNo}"/>"/></c:if>
<c:if test="${not empty param.rtnURI}"><input type="hidden" name="rtnURI" value="<c:out value="${param.rtnURI}"/>"/></c:if>
<c:if test="${not empty bltnCateList}"><select name="cateId"><c:forEach var="ct" items="${bltnCateList}"><option value="<c:out value="${ct.bltnCateId}"/>"><c:out value="${ct.bltnCateNm}"/></option></c:forEach></select></c:if>
<c:if test="${!secPmsnVO.isLogin}">nick <input type="text" name="userNick" value="<c:out value="${bltnVO.userNick}"/>"/> password <input type="password" name="userPass"/><br/></c:if>
subject <input type="text" name="bltnSubj" value="<c:out value="${bltnVO.bltnSubj}"/>"/><br/>
<textarea name="bltnCntt"><c:out value="${bltnVO.bltnCntt}"/></textarea><br/>
<input type="hidden" name="fileName" value="<c:forEach var="f" items="${bltnVO.fileList}" varStatus="s"><c:if test="${!s.first}">|</c:if><c:out value="${f.fileName}"/></c:forEach>"/>
<input type="hidden" name="fileMask" value="<c:forEach var="f" items="${bltnVO.fileList}" varStatus="s"><c:if test="${!s.first}">|</c:if><c:out value="${f.fileMask}"/></c:forEach>"/>
<input type="hidden" name="fileSize" value="<c:forEach var="f" items="${bltnVO.fileList}" varStatus="s"><c:if test="${!s.first}">|</c:if><c:out value="${f.fileSize}"/></c:forEach>"/>
<c:if test="${boardVO.accSetYn == 'Y'}">
<input type="hidden" name="accSetInfo" value="<c:out value="${fn:replace(bltnVO.accSetInfo, ',', ';')}"/>"/>
<select name="ableReadGroup"><c:forEach var="g" items="${groupList}"><option value="<c:out value="${g.code}"/>"><c:out value="${g.codeName}"/></option></c:forEach></select>
<select name="ableReadRole"><c:forEach var="r" items="${roleList}"><option value="<c:out value="${r.code}"/>"><c:out value="${r.codeName}"/></option></c:forEach></select>
<select name="ableReadGrade"><c:forEach var="g" items="${gradeList}"><option value="<c:out value="${g.codeId}"/>"><c:out value="${g.codeName}"/></option></c:forEach></select>
</c:if>
<input type="submit" value="save"/>
</form>
</body></html>
