<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
</div>
<div id="portal-footer">Enview</div>
</body>
</html>
