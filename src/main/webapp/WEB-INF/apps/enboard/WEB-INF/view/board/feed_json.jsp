<%@ page contentType="application/json;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="java.util.*,org.json.*,com.nortedor.enboard.vo.*" %><%
	// the list() model: bltnList, boardSttVO, boardVO (request attribute); on an error, baseForm
	JSONObject json = new JSONObject();
	BoardVO boardVO = (BoardVO) request.getAttribute("boardVO");
	BoardSttVO stt = (BoardSttVO) request.getAttribute("boardSttVO");
	Object baseForm = request.getAttribute("baseForm");
	if (baseForm != null) {
		json.put("Status", "fail");
		json.put("Reason", ((com.nortedor.enboard.form.BaseForm) baseForm).getReason());
	} else {
		json.put("Status", "success");
		json.put("boardId", boardVO.getBoardId());
		json.put("boardNm", boardVO.getBoardNm());
		json.put("page", stt.getPage());
		json.put("totalPage", stt.getTotalPage());
		json.put("totalBltns", stt.getTotalBltns());
		JSONArray list = new JSONArray();
		for (Object o : (List) request.getAttribute("bltnList")) {
			BulletinVO b = (BulletinVO) o;
			JSONObject item = new JSONObject();
			item.put("bltnNo", b.getBltnNo());
			item.put("bltnSubj", b.getBltnSubj());
			item.put("userNick", b.getUserNick());
			item.put("regDatim", String.valueOf(b.getRegDatim()));
			item.put("bltnReadCnt", b.getBltnReadCnt());
			list.put(item);
		}
		json.put("bltnList", list);
	}
	out.print(json.toString());
%>
