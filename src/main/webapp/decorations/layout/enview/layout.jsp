<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.*,com.nortedor.enview.aggregator.PortletContent,com.nortedor.enview.aggregator.PortletRenderer,com.nortedor.enview.decoration.DecoratorAction,com.nortedor.enview.om.page.Fragment,com.nortedor.enview.om.page.FragmentLayout,com.nortedor.enview.request.RequestContext" %><%
	// a layout fragment: its columns side by side; each portlet with its title, its title-bar actions and its output,
	// each nested layout through this page again
	Fragment layout = (Fragment) request.getAttribute("currentFragment");
	PortletRenderer renderer = (PortletRenderer) request.getAttribute("renderer");
	RequestContext rc = (RequestContext) request.getAttribute("com.nortedor.enview.request.RequestContext");
	FragmentLayout fragmentLayout = layout.getFragmentLayout();
	Collection columns = (fragmentLayout != null) ? fragmentLayout.getColumns() : Collections.singletonList(layout.getFragments());
%>
<div id="Enview_Layout_<%= layout.getId() %>" class="portal-layout"><%
	int columnIndex = 0;
	for (Iterator it = columns.iterator(); it.hasNext(); columnIndex++) {
		Collection column = (Collection) it.next();
%>
<div class="column" style="float:<%= fragmentLayout != null ? fragmentLayout.getColumnFloat(columnIndex) : "left" %>; width:<%= fragmentLayout != null ? fragmentLayout.getColumnWidth(columnIndex) : "100%" %>;"><%
		for (Iterator f = column.iterator(); f.hasNext();) {
			Fragment fragment = (Fragment) f.next();
			if ("portlet".equals(fragment.getType())) {
				Map buffer = new HashMap();
				renderer.renderNow(fragment, rc, buffer);
				PortletContent content = (PortletContent) buffer.get("content");
				String title = fragment.getPreferenceValue("TITLE");
				if (title == null) title = fragment.getTitle();
				if (title == null && fragment.getPortlet() != null && fragment.getPortlet().getDisplayName(rc.getLocale()) != null) title = fragment.getPortlet().getDisplayName(rc.getLocale()).getDisplayName();
				if (title == null) title = fragment.getName();
				boolean minimized = "minimized".equals(rc.getPortalURL().getNavigationalState().getMappedState(fragment.getId()).toString());
%>
	<div id="Enview_Portlet_<%= fragment.getId() %>" class="portlet">
		<div class="portlet-title"><span class="portlet-title-content"><%= title %></span><span class="portlet-title-action"><%
				for (Iterator a = fragment.getDecoration().getActions().iterator(); a.hasNext();) {
					DecoratorAction action = (DecoratorAction) a.next();
%><a href="<%= action.getAction() %>" title="<%= action.getName() %>" class="action portlet-action"><img src="<%= request.getAttribute("themePath") %>/images/portlet/<%= action.getActionName() %>.gif" alt="<%= action.getAlt() %>" border="0" /></a><%
				}
%></span></div><% if (!minimized) { %>
		<div id="Enview_Portlet_Content_<%= fragment.getId() %>" class="portlet-content"><%= (fragment.getOverriddenContent() != null) ? fragment.getOverriddenContent() : (content != null ? content.getContent() : "") %></div><% } %>
	</div><%
			}
			else {
				request.setAttribute("currentFragment", fragment);
				request.setAttribute("isRoot", Boolean.FALSE);
%><jsp:include page="layout.jsp"/><%
				request.setAttribute("currentFragment", layout);
			}
		}
%>
</div><%
	}
%>
<div style="clear:both;"></div>
</div>
