/*
 * Serves AJAX requests that fetch a portlet's rendered markup together with its settings. run
 * reads the "method" parameter. Only "getportletcontent" does work: it looks up the portlet
 * definition by its "app::portlet" name and builds a transient fragment. It then gathers the first
 * value of each preference, renders the fragment unless it belongs to the layouts application, and
 * puts everything into the result map. run records which template key applies in an instance field
 * that getTemplate later reads, so getTemplate reflects the most recent run on this instance.
 */
package com.nortedor.enview.layout.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.ajax.AJAXException;
import com.nortedor.enview.ajax.AjaxAction;
import com.nortedor.enview.ajax.AjaxBuilder;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.layout.PortletActionSecurityBehavior;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.FragmentImpl;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.request.RequestContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageEditAction implements AjaxAction, AjaxBuilder, Constants {

    protected Log log = LogFactory.getLog(PageEditAction.class);

    /**
     * Maps template keys such as "update" and "getportletcontent" to template names; getTemplate
     * and getPortletContent read it by key.
     */
    protected Map templates = null;

    protected PortletRegistry registry = null;

    protected String errorTemplate = null;

    protected PortletActionSecurityBehavior securityBehavior;

    /**
     * Written by run on every call and read by getTemplate; it stays "update" until a
     * "getportletcontent" request arrives.
     */
    protected String currentTemplate = "update"; // default

    protected PortletRenderer renderer;

    public PageEditAction(Map templates, String errorTemplate,
            PortletRegistry registry,
            PortletActionSecurityBehavior securityBehavior,
            PortletRenderer renderer) {
        this.templates = templates;
        this.errorTemplate = errorTemplate;
        this.registry = registry;
        this.securityBehavior = securityBehavior;
        this.renderer = renderer;
    }

    /**
     * Adds nothing to the response context and reports success, so the response is built solely
     * from what run placed in the result map.
     */
    public boolean buildContext(RequestContext requestContext, Map responseContext) {
        return true;
    }

    public boolean buildErrorContext(RequestContext requestContext, Map responseContext) {
        return true;
    }

    /**
     * @see com.nortedor.enview.ajax.AjaxBuilder#getErrorTemplate()
     */
    public String getErrorTemplate() {
        return errorTemplate;
    }

    public String getTemplate() {
        return (String) templates.get(currentTemplate);
    }

    /**
     * When no security behavior is configured every action is allowed; otherwise its answer alone
     * decides.
     */
    public boolean checkAccess(RequestContext context, String action) {
        boolean access = true;
        if (securityBehavior != null) {
            access = securityBehavior.checkAccess(context, action);
        }
        return access;
    }

    /**
     * A request parameter wins. A request attribute of the same name is used only when the
     * parameter is absent and the attribute is a String; otherwise the result is null.
     */
    public String getActionParameter(RequestContext requestContext, String name) {
        String parameter = requestContext.getRequestParameter(name);
        if (parameter == null) {
            Object o = requestContext.getAttribute(name);
            if (o != null && o instanceof String) {
                parameter = (String) o;
            }
        }
        return parameter;
    }

    public boolean runBatch(RequestContext requestContext, Map resultMap)
    throws AJAXException {
    	// Batch and single requests follow exactly the same path.
    	return this.run(requestContext, resultMap);
    }
    public boolean run(RequestContext requestContext, Map resultMap)
            throws AJAXException {
        boolean success = true;
        Page page = null;
        String status = "success";

        log.debug("*** PageEditAction:run() start");

        try {

            // only "getportletcontent" is supported
            String method = getActionParameter(requestContext, "method");

            // This exception lands in the generic Exception handler below, so a missing method
            // yields the "error.UnKnown" message and a false result.
            if (method == null) {
                throw new RuntimeException("Method not provided");
            }

            resultMap.put("method", method);

            // For example, method=getportletcontent selects the "getportletcontent" template,
            // fills the result map and sets status "success".
            if (method.equals("getportletcontent")) {
                currentTemplate = "getportletcontent";
                this.getPortletContent(requestContext, resultMap);
                resultMap.put("status", status);
            } else { // default template
                // Any other method returns false with a reason naming the method, and no "status"
                // key is set.
                currentTemplate = "update";
                success = false;

                resultMap.put("reason", "Unsupported Component Update method: " + method);
            }

        } catch (SecurityException se) {
            // SecurityException is a RuntimeException, so it must be caught before Exception to
            // receive the insufficient-permissions message instead of the generic one.
            log.error("exception administering Site update", se);

            String msg = Enview.getConfiguration().getMessage(
                    requestContext.getLocale(), "error.InsufficientPermissions");
            resultMap.put("reason", msg);

            success = false;
        } catch (Exception e) {
            log.error("exception administering Site update", e);

            String msg = Enview.getConfiguration().getMessage(
                    requestContext.getLocale(), "error.UnKnown");
            resultMap.put("reason", msg);

            success = false;
        }

        log.debug("*** PageEditAction:run() end");

        return success;
    }

    // *****************************************************************************************
    // private methods

    private void getPortletContent(RequestContext requestContext, Map resultMap)
            throws Exception {
        // template
        resultMap.put("template", (String) templates.get("getportletcontent"));

        // params
        String fragment_id = this.getActionParameter(requestContext, "fragment_id");

        String app_name = this.getActionParameter(requestContext, "app_name");
        String portlet_name = this.getActionParameter(requestContext, "portlet_name");

        // The fragment exists only for this request and is named with the same unique name used
        // for the registry lookup, e.g. app "a" and portlet "b" give "a::b".
        Fragment fragment = new FragmentImpl();
        fragment.setName(app_name + "::" + portlet_name);

        // preferences
        PortletDefinition portlet = registry.getPortletDefinitionByUniqueName(app_name + "::" + portlet_name);
        Map prefMap = new HashMap();

        // If no definition is found, the fragment has no portlet, the preference map stays empty
        // and no "params", "columns" or "sizes" keys are added.
        if (portlet != null) {
            fragment.setPortlet(portlet);

            resultMap.put("params", portlet.getInitParams());

            if (portlet.getInitParam("columns") != null) {
                resultMap.put("columns", portlet.getInitParam("columns").getParamValue());
            }

            if (portlet.getInitParam("sizes") != null) {
                resultMap.put("sizes", portlet.getInitParam("sizes").getParamValue());
            }

            Iterator it2 = portlet.getPortletPreferences().getPortletPreferences().iterator();

            while (it2.hasNext()) {
                Preference preference = (Preference) it2.next();
                String name = preference.getName();

                // Only the first preference with a given name is kept; its value is that
                // preference's first value, or "" when it has none.
                if (!prefMap.containsKey(name)) {
                    prefMap.put(name, preference.getValues() != null && !preference.getValues().isEmpty() ? preference.getValues().get(
                            0) : "");
                }
            }
        }

        // content
        String content = null;
        Map contentBuffer = new HashMap();

        // Fragments of the layouts application are only typed, never rendered, so their content
        // comes solely from overridden content and otherwise stays null.
        if (!"enview-layouts".equals(app_name)) {
            fragment.setType("portlet");
            renderer.renderNow(fragment, requestContext, contentBuffer);
        } else {
            fragment.setType("layout");
        }

        // Overridden content set on the fragment takes precedence over whatever the renderer
        // stored under "content" in the buffer.
        if (fragment.getOverriddenContent() != null) {
            content = fragment.getOverriddenContent();
        } else {
            PortletContent portletContent = (PortletContent) contentBuffer.get("content");

            if (portletContent != null) {
                content = portletContent.getContent();
            }
        }

        // These three keys, together with "template" and any init-param entries, are what the
        // getportletcontent template reads.
        resultMap.put("fragment", fragment);
        resultMap.put("preferences", prefMap);
        resultMap.put("content", content);
    }
}
