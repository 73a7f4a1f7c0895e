<%@ page contentType="text/json;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
{
"Status": "fail","Reason": "${baseForm.reason}","ReasonCd": "${baseForm.reasonCd}"
}
