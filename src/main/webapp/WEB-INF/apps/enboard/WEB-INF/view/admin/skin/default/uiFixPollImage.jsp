<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="uiFixPollImage">
<form action="poll.brd" method="post" class="fixPollImage"><input type="hidden" name="m" value="fixPollImage"/><input type="submit" value="fixPollImage"/></form>
</div>
