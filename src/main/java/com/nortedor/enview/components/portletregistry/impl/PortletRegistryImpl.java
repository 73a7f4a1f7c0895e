/*
 * Lazy, lock-guarded cache of portlet applications and definitions. Every public method is
 * synchronized and calls load first. Load joins definition rows to application rows by application
 * id, fills in each portlet from its portlet.xml element, and builds three maps: applications by
 * name, and definitions and categories by unique name. The maps are swapped in together only after
 * a complete read, and syncCache clears the loaded marker and rebuilds at once.
 */
package com.nortedor.enview.components.portletregistry.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletApplicationVO;
import com.nortedor.enview.admin.portlet.service.PortletDefinitionVO;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.portlet.Supports;
import com.nortedor.enview.om.portlet.impl.PortletApplicationImpl;
import com.nortedor.enview.om.portlet.impl.PortletDefinitionImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * portlet 애플리케이션과 정의를 portlet_application, portlet_definition 테이블에서 읽고,
 * 같은 이름의 portlet이 웹 애플리케이션의 WEB-INF/portlet.xml에 있으면 그 내용(초기화 파라미터,
 * preference, 표시 이름, 설명, 지원 mime type과 그 mode, window state)으로 채운다. 표시 이름이 없으면 portlet 이름을 쓴다.
 * 처음 쓸 때 읽고 syncCache 때 다시 읽는다.
 */
public class PortletRegistryImpl implements PortletRegistry {

	private static final Log log = LogFactory.getLog(PortletRegistryImpl.class);

	/**
	 * Null means not loaded. Load tests only this field, so it also serves as the loaded flag.
	 * Keyed by application name, in query order.
	 */
	private Map applications;
	/**
	 * Unique name "app::portlet" to PortletDefinitionImpl, kept in query order by a LinkedHashMap.
	 */
	private Map definitions;
	/**
	 * Unique name to category id as a String, or null when the row has no category; read by
	 * getAccessablePortlets.
	 */
	private Map categories;

	/**
	 * Java monitors are reentrant, so the synchronized public callers can invoke this while
	 * already holding the lock.
	 */
	private synchronized void load() {
		// Every accessor calls load, so this early return keeps later calls cheap.
		if (applications != null) return;
		// Builds into locals and assigns the fields only at the end, so a failed load leaves
		// applications null and the next call tries again.
		Map apps = new LinkedHashMap();
		Map defs = new LinkedHashMap();
		Map cats = new HashMap();
		try {
			SqlMapClientTemplate template = new SqlMapClientTemplate(
					(SqlMapClient) Enview.getComponentManager().getComponent("sqlMapClient"));
			// Definition rows refer to their application by id while the public map is keyed by
			// name, so this side map exists only for the join below.
			Map appsById = new HashMap();
			// If two rows share an application name, the later one replaces the earlier in apps,
			// but both stay in appsById.
			for (Iterator it = template.queryForList("portletApplication.findAll").iterator(); it.hasNext();) {
				PortletApplicationVO vo = (PortletApplicationVO) it.next();
				PortletApplicationImpl app = new PortletApplicationImpl();
				app.setName(vo.getAppName());
				app.setContextPath(vo.getContextPath());
				app.setVersion(vo.getVersion());
				app.setResourceBundle(vo.getResourceBundle());
				app.setDefaultNamespace(vo.getDefaultNamespace());
				apps.put(app.getName(), app);
				appsById.put(vo.getApplicationId(), app);
			}
			// Parsed once per load, before the definition loop, so each portlet finds its element
			// by name without re-reading the file.
			Map descriptors = readPortletXml();
			for (Iterator it = template.queryForList("portletDefinition.findAll").iterator(); it.hasNext();) {
				PortletDefinitionVO vo = (PortletDefinitionVO) it.next();
				PortletApplicationImpl app = (PortletApplicationImpl) appsById.get(vo.getApplicationId());
				// A definition whose application id matches no application row is skipped.
				if (app == null) continue;
				PortletDefinitionImpl portlet = (PortletDefinitionImpl) app.addPortlet(vo.getName());
				portlet.setPortletClass(vo.getClassName());
				portlet.setResourceBundle(vo.getResourceBundle());
				portlet.setCacheScope(vo.getCacheScope());
				portlet.getPortletPreferences().setPreferencesValidator(vo.getPreferenceValidator());
				// A null or blank value leaves the portlet's default. A non-numeric value throws
				// NumberFormatException, which aborts the whole load.
				if (vo.getExpirationCache() != null && vo.getExpirationCache().trim().length() > 0) {
					portlet.setExpirationCache(Integer.parseInt(vo.getExpirationCache().trim()));
				}
				// Matched by portlet name only, so portlets with the same name in two applications
				// get the same portlet.xml element.
				Element descriptor = (Element) descriptors.get(vo.getName());
				if (descriptor != null) fill(portlet, descriptor);
				// Runs after fill, so display names from portlet.xml win. Otherwise one display
				// name with a null language is added, e.g. portlet "login" gets display name
				// "login".
				if (portlet.getDisplayNames().isEmpty()) portlet.addDisplayName(null).setDisplayName(portlet.getPortletName());
				// Key shared by defs and cats, e.g. app "demo" and portlet "login" give
				// "demo::login". A later row with the same key replaces the earlier entry.
				String uniqueName = app.getName() + "::" + portlet.getPortletName();
				defs.put(uniqueName, portlet);
				// Stored as a string so it compares directly with the String category passed to
				// getAccessablePortlets.
				cats.put(uniqueName, (vo.getCategoryId() == null) ? null : vo.getCategoryId().toString());
			}
		} catch (Exception e) {
			// Logged, then rethrown unchecked so the calling accessor fails too. The fields keep
			// their previous values, which is null after syncCache or on first use.
			log.error("portlet registry load failed", e);
			throw new IllegalStateException("portlet registry load failed", e);
		}
		// The three fields are assigned last and under the lock, so synchronized readers see
		// either no cache or a complete one.
		applications = apps;
		definitions = defs;
		categories = cats;
	}

	/** portlet-name -> portlet 요소 */
	private Map readPortletXml() throws Exception {
		Map result = new HashMap();
		String realPath = Enview.getRealPath("/WEB-INF/portlet.xml");
		// A null path or a missing file gives an empty map, so definitions keep only their
		// database values plus the display-name fallback.
		if (realPath == null || !new File(realPath).exists()) return result;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// getElementsByTagName searches the whole document, so portlet elements at any depth are
		// collected, in document order.
		NodeList portlets = factory.newDocumentBuilder().parse(new File(realPath)).getElementsByTagName("portlet");
		for (int i = 0; i < portlets.getLength(); i++) {
			Element portlet = (Element) portlets.item(i);
			// A portlet element with no portlet-name is stored under a null key. For a repeated
			// name, the last element wins.
			result.put(text(portlet, "portlet-name"), portlet);
		}
		return result;
	}

	/**
	 * Walks only the direct children of the portlet element and dispatches on tag name. Unknown
	 * tags are ignored, and repeated tags add repeated entries.
	 */
	private void fill(PortletDefinitionImpl portlet, Element descriptor) {
		for (Node n = descriptor.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) continue;
			Element e = (Element) n;
			String tag = e.getTagName();
			String lang = e.getAttribute("xml:lang");
			// DOM getAttribute returns an empty string for an absent attribute; mapping it to null
			// matches the language key of the fallback display name.
			lang = (lang.length() == 0) ? null : lang;
			if ("display-name".equals(tag)) {
				portlet.addDisplayName(lang).setDisplayName(e.getTextContent().trim());
			} else if ("description".equals(tag)) {
				portlet.addDescription(lang).setDescription(e.getTextContent().trim());
			} else if ("init-param".equals(tag)) {
				// If the name or value child is missing, text returns null and that null is passed
				// on as is.
				portlet.addInitParam(text(e, "name")).setParamValue(text(e, "value"));
			} else if ("supported-locale".equals(tag)) {
				portlet.addSupportedLocale(e.getTextContent().trim());
			} else if ("supports".equals(tag)) {
				// portlet-mode and window-state elements are gathered at any depth below this
				// supports element, in document order.
				Supports supports = portlet.addSupports(text(e, "mime-type"));
				NodeList modes = e.getElementsByTagName("portlet-mode");
				for (int i = 0; i < modes.getLength(); i++) supports.addPortletMode(modes.item(i).getTextContent().trim());
				NodeList states = e.getElementsByTagName("window-state");
				for (int i = 0; i < states.getLength(); i++) supports.addWindowState(states.item(i).getTextContent().trim());
			} else if ("portlet-preferences".equals(tag)) {
				NodeList prefs = e.getElementsByTagName("preference");
				for (int i = 0; i < prefs.getLength(); i++) {
					Element pref = (Element) prefs.item(i);
					// Each preference found at any depth below portlet-preferences is added under
					// its name, with every one of its value elements.
					Preference preference = portlet.getPortletPreferences().addPreference(text(pref, "name"));
					NodeList values = pref.getElementsByTagName("value");
					for (int j = 0; j < values.getLength(); j++) preference.addValue(values.item(j).getTextContent().trim());
					// Only the exact trimmed text "true" sets read-only. A missing read-only
					// element, or "TRUE", gives false.
					preference.setReadOnly("true".equals(text(pref, "read-only")));
				}
			}
		}
	}

	/**
	 * Returns the trimmed text of the first descendant with the given tag at any depth, or null
	 * when there is none.
	 */
	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return (nodes.getLength() == 0) ? null : nodes.item(0).getTextContent().trim();
	}

	public synchronized PortletDefinition getPortletDefinitionByUniqueName(String uniqueName) {
		load();
		return (PortletDefinition) definitions.get(uniqueName);
	}

	/**
	 * Builds a new list on each call, empty for an unknown application, so callers can modify it
	 * without touching the cache.
	 */
	public synchronized List getPortletDefinitionsByAppName(String appName) {
		load();
		PortletApplication app = (PortletApplication) applications.get(appName);
		return (app == null) ? new ArrayList() : new ArrayList(app.getPortlets());
	}

	/**
	 * Copies the values, so callers cannot change the cache and can iterate after the lock is
	 * released.
	 */
	public synchronized Collection getAllDefinitions() {
		load();
		return new ArrayList(definitions.values());
	}

	public synchronized Collection getAllPortletApplications() {
		load();
		return new ArrayList(applications.values());
	}

	public synchronized PortletApplication getPortletApplication(String appName) {
		load();
		return (PortletApplication) applications.get(appName);
	}

	/**
	 * Returns, in load order, the serviceable definitions whose stored category equals the given
	 * one when a category is given. For example, category "3" keeps only portlets whose row had
	 * category id 3.
	 */
	public synchronized Collection getAccessablePortlets(Map userInfoMap, String category, String langKnd) {
		load();
		List result = new ArrayList();
		for (Iterator it = definitions.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			PortletDefinition portlet = (PortletDefinition) entry.getValue();
			if (!portlet.isServiceable()) continue;
			// A null or empty category applies no filter. A portlet stored without a category
			// never matches a given category.
			if (category != null && category.length() > 0 && !category.equals(categories.get(entry.getKey()))) continue;
			result.add(portlet);
		}
		return result;
	}

	/**
	 * 관리 화면이 portlet 정보를 바꾼 뒤 부른다. 테이블에서 다시 읽는다.
	 */
	public synchronized void syncCache(int code, String method, Object param) {
		log.info("*** portlet registry syncCache code=" + code + ", method=" + method);
		// Clearing the marker forces load to rebuild all three maps. If the rebuild throws,
		// applications stays null and the next accessor retries.
		applications = null;
		load();
	}
}
