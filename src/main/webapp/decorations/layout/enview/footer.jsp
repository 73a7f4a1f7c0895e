<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
</div>
<%= request.getAttribute("region_footer") != null ? request.getAttribute("region_footer") : "" %>
<div id="portal-footer">Enview</div>
</body>
</html>
