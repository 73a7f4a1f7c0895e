<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
	import="java.util.List,com.nortedor.enboard.vo.BulletinVO,org.apache.poi.ss.usermodel.*,org.apache.poi.hssf.usermodel.HSSFWorkbook,org.apache.poi.xssf.usermodel.XSSFWorkbook" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose>
<c:when test="${param.view == 'XSLOUT'}"><%
	// the posts of the item() model as an Excel file (listOpt xlsx: Excel 2007, otherwise Excel 97)
	boolean xlsx = "xlsx".equals(request.getParameter("listOpt"));
	Workbook book = xlsx ? new XSSFWorkbook() : new HSSFWorkbook();
	Sheet sheet = book.createSheet("board");
	String[] titles = { "no", "subject", "writer", "date", "read", "content" };
	Row row = sheet.createRow(0);
	for (int i = 0; i < titles.length; i++) row.createCell(i).setCellValue(titles[i]);
	List bltnList = (List) request.getAttribute("bltnList");
	for (int r = 0; bltnList != null && r < bltnList.size(); r++) {
		BulletinVO b = (BulletinVO) bltnList.get(r);
		row = sheet.createRow(r + 1);
		row.createCell(0).setCellValue(b.getBltnNo());
		row.createCell(1).setCellValue(b.getBltnSubj());
		row.createCell(2).setCellValue(b.getUserNick());
		row.createCell(3).setCellValue(String.valueOf(b.getRegDatim()));
		row.createCell(4).setCellValue(b.getBltnReadCnt());
		row.createCell(5).setCellValue(b.getBltnCntt());
	}
	response.setContentType(xlsx ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/vnd.ms-excel");
	response.setHeader("Content-Disposition", "attachment; filename=\"board." + (xlsx ? "xlsx" : "xls") + "\"");
	book.write(response.getOutputStream());
%></c:when>
<c:otherwise><html><head><title>excel</title></head><body>
<form action="excel.brd" method="get">
<input type="hidden" name="view" value="XSLOUT"/><input type="hidden" name="boardId" value="<c:out value="${bsForm.boardId}"/>"/>
<c:forEach var="s" items="${scopeList}"><label><input type="radio" name="scopeType" value="<c:out value="${s.code}"/>"/><c:out value="${s.codeName}"/></label></c:forEach>
<c:forEach var="r" items="${radioList}"><label><input type="radio" name="listOpt" value="<c:out value="${r.code}"/>"/><c:out value="${r.codeName}"/></label></c:forEach>
<input type="submit" value="excel"/></form></body></html></c:otherwise>
</c:choose>
