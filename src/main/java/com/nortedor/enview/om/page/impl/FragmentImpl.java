/*
 * Models one node of a page's fragment tree, holding its display attributes, grid and free-form
 * layout values, child fragments, per-fragment preferences and rendered output. Child fragments
 * live in the fragments field and are exposed through a FragmentList view that hands the owning
 * page to added children, while lookup, removal and name search recurse depth-first through
 * FragmentImpl children. Preference reads check the fragment's own FragmentPreference entries
 * first and fall back to the portlet definition's defaults. Rendered output prefers an overriding
 * buffer over the PortletContent produced by the portlet, and initPortletContent resets both.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.components.portletpreferences.EnviewPreferenceImpl;
import com.nortedor.enview.decoration.Decoration;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.FragmentLayout;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.preference.EnviewPreference;
import com.nortedor.enview.om.preference.FragmentPreference;
import com.nortedor.enview.page.impl.DatabasePageManagerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.pluto.container.om.portlet.PortletDefinition;

/**
 * 페이지를 구성하는 구성 요소로서 portlet 객체의 정보를 가지고 있다.
 * <p>다른 fragment를 이 fragment 안에 넣을 수 있으며, 각 fragment는 row, column 속성을 가지고 있다.</p>
 * <p>또 portlet으로부터 정의된 preference의 결과를 가지고 있다. 즉 FragmentPreference는
 * fragment별 portletPreference라고 간주할 수 있다.</p>
 */
public class FragmentImpl implements Fragment {
    /**
     * Set through setParent, which also copies the parent's id into parentId.
     */
    private Fragment parent;
    private String parentId;
    /**
     * Backing list for child fragments; setFragments may replace it with any list, including null,
     * which is why readers check for null before iterating.
     */
    private List fragments;
    /**
     * Stored as an int, so setId throws NumberFormatException for non-numeric text and getId
     * returns "0" until an id is set.
     */
    private int id;
    private String name;
    private String title;
    private String shortTitle;
    private String type;
    private String contentType = "normal";
    private String skin; 
    private String decorator;
    private String state;
    private String mode;
    private String align;
    private int actionMask;
    /**
     * -1 marks an unset row or column; the setters clamp negatives to 0, so -1 only survives until
     * the first setter call.
     */
    private int layoutRowProperty = -1;
    private int layoutColumnProperty = -1;
	private String layoutSizesProperty;
	/**
	 * Free-form layout values also start at -1, but their setters store any float unchanged,
	 * negatives included.
	 */
	private float layoutXProperty = -1;
	private float layoutYProperty = -1;
	private float layoutZProperty = -1;
	private float layoutWidthProperty = -1;
	private float layoutHeightProperty = -1;
    private List preferences;
    /**
     * Created on first getFragments call and reused afterwards.
     */
    private FragmentList fragmentsList;
    private FragmentPreferenceList fragmentPreferences;
    private PageImpl page;
    private FragmentLayout fragmentLayout;
    private PortletDefinition portlet;
    /**
     * When non-null, this buffer takes precedence over portletContent in getRenderedContent, even
     * when it has been emptied.
     */
    private StringBuffer overridenContent;
    private PortletContent portletContent;
    private Decoration decoration;
    private boolean created = false;



    public FragmentImpl() {
    	fragments = new ArrayList();
    }


    /**
     * Lazily creates the backing list so FragmentList operations still work after fragments has
     * been set to null.
     */
    List accessFragments() {
        if (fragments == null) {
        	fragments = DatabasePageManagerUtils.createList();
        }
        return fragments;
    }

    List accessPreferences() {
        if (preferences == null) {
        	preferences = DatabasePageManagerUtils.createList();
        }
        return preferences;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getId() {
        return Integer.toString(id);
    }

    public void setId( String id ) {
        this.id = Integer.parseInt(id);
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        // The cast means a Page that is not a PageImpl throws ClassCastException; the page is then
        // pushed down recursively so every descendant shares it.
        this.page = (PageImpl)page;
        if (fragments != null) {
            Iterator fragmentsIter = fragments.iterator();
            while (fragmentsIter.hasNext()) {
                ((FragmentImpl)fragmentsIter.next()).setPage(page);
            }            
        }
    }

    /**
     * Returns a live view rather than a copy, so add, set and remove on it change the fragments
     * field directly.
     */
    public List getFragments() {
        if (fragmentsList == null) {
            fragmentsList = new FragmentList(this);
        }
        return fragmentsList;        
    }
    
    
    
	/**
	 * Collects descendants level by level within each branch but excludes this fragment; for
	 * children A and B where A has A1 the result is A, B, A1.
	 */
	public List getAllFragments() {
		List results = new ArrayList();
		getAllChildFragments( results, fragments );
		return results;
	}



	private void getAllChildFragments( List results, List childs ) {
		results.addAll( childs );
		Iterator it = childs.iterator();
		while (it.hasNext()) {
			Fragment child = (Fragment) it.next();
			// For FragmentImpl children getFragments never returns null, because it lazily creates
			// the view.
			if( child.getFragments() != null )
				getAllChildFragments( results, child.getFragments() );
		}
	}



	/**
	 * Adds straight to the backing list, so unlike FragmentList.add it does not pass this
	 * fragment's page to the child.
	 */
	public void addChildFragment( Fragment fragment ) {
		if( fragments == null )
			fragments = accessFragments();
		fragments.add( fragment );
	}
	
	/**
	 * Keeps the caller's list reference as the backing list and then rebuilds the column layout
	 * from it.
	 */
	public void setFragments( List fragments ) throws Exception {
		this.fragments = fragments;
		refreshFragmentLayout();
	}

	//	layout 재계산
	public void refreshFragmentLayout() throws Exception {
	    // Without layout sizes no new FragmentLayout is built and any earlier fragmentLayout stays
	    // in place.
	    String layoutSizes = getLayoutSizes();
	    if (layoutSizes != null) {
            // Splits the sizes on commas, so "50,50" gives two column entries.
            String[] fragmentColumnSizesArray = layoutSizes.split("\\,");
            fragmentLayout = new FragmentLayout(fragments, fragmentColumnSizesArray);
            // Walks the columns of the new layout in order, with colId tracking each column's
            // index.
            Iterator columnIterator = fragmentLayout.getColumns().iterator();
            int colId = 0;
            while (columnIterator.hasNext()) {
                Collection col = (Collection)columnIterator.next();
                fragmentLayout.getColumnFloat(colId);
                fragmentLayout.getColumnWidth(colId);
                Iterator columnFragmentIterator = col.iterator();
                while (columnFragmentIterator.hasNext()) {
                    Fragment fragment = (Fragment)columnFragmentIterator.next();
                }
				colId++;
            }
	    }
	}

    /**
     * @param id
     */
    public Fragment getFragmentById(String id) {
        // Checks this fragment first, then searches children depth-first and returns the first
        // match, or null when nothing matches.
        if (getId().equals(id)) {
            return this;
        }        
        if (fragments != null) {
            Iterator fragmentsIter = fragments.iterator();
            while (fragmentsIter.hasNext()) {
                FragmentImpl fragment = (FragmentImpl)fragmentsIter.next();
                Fragment matchedFragment = fragment.getFragmentById(id);
                if (matchedFragment != null) {
                    return matchedFragment;
                }
            }
        }         
        return null;
    }

    /**
     * @param id
     * @return 제거된 fragment, 없으면 null
     */
    public Fragment removeFragmentById(String id) {
        // Searches only descendants, never this fragment itself, and removes just the first
        // depth-first match even if several fragments share the id.
        if (fragments != null) {
            Iterator fragmentsIter = fragments.iterator();
            while (fragmentsIter.hasNext()) {
                FragmentImpl fragment = (FragmentImpl)fragmentsIter.next();
                if (fragment.getId().equals(id)) {
                    // Removing through the iterator keeps the ongoing iteration valid; the removed
                    // fragment's parent and page fields are left as they were.
                    fragmentsIter.remove();
                    return fragment;
                }                
                Fragment removed = fragment.removeFragmentById(id);
                if (removed != null) {
                    return removed;
                }
            }
        }         
        return null;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches; matches come in order of this
     * fragment first, then each child subtree, and the list may be a child's returned list
     * extended with later matches.
     */
    List getFragmentsByName(String name) {
        List matchedFragments = null; 
        if (getName() != null && getName().equals(name)) {
            if (matchedFragments == null) {
                matchedFragments = DatabasePageManagerUtils.createList();
            }
            matchedFragments.add(this);
        }
        if (fragments != null) {
            Iterator fragmentsIter = fragments.iterator();
            while (fragmentsIter.hasNext()) {
                FragmentImpl fragment = (FragmentImpl)fragmentsIter.next();
                List matchedChildFragments = fragment.getFragmentsByName(name);
                if (matchedChildFragments != null) {
                    if (matchedFragments == null) {
                        matchedFragments = matchedChildFragments;
                    } else {
                        matchedFragments.addAll(matchedChildFragments);
                    }
                }
            }
            return matchedFragments;            
        }
        return matchedFragments;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skinName) {
        this.skin = skinName; 
    }


    public String getDecorator() {
        return decorator;
    }

    public void setDecorator(String decoratorName) {
        this.decorator = decoratorName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
	this.state = state;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
	this.mode = mode;
    }

    public int getLayoutRow() {
        return layoutRowProperty;
    }
    /**
     * Negative rows are clamped, so -3 is stored as 0.
     */
    public void setLayoutRow(int row) {
        if (row >= 0) {
            layoutRowProperty = row;
        } else {
            layoutRowProperty = 0;
        }
    }

    public int getLayoutColumn() {
        return layoutColumnProperty;
    }
    
    /**
     * Same clamping as rows, so a negative column is stored as 0.
     */
    public void setLayoutColumn(int column) {
        if (column >= 0) {
            layoutColumnProperty = column;
        } else {
            layoutColumnProperty = 0;
        }
    }
    
    public String getLayoutSizes() {
        return layoutSizesProperty;
    }

    public void setLayoutSizes(String sizes) {
        layoutSizesProperty = sizes;
    }

    
    public float getLayoutX() {
		return layoutXProperty;
	}



	public void setLayoutX( float x ) {
		this.layoutXProperty = x;
	}



	public float getLayoutY() {
		return layoutYProperty;
	}



	public void setLayoutY( float y ) {
		this.layoutYProperty = y;
	}



	public float getLayoutZ() {
		return layoutZProperty;
	}



	public void setLayoutZ( float z ) {
		this.layoutZProperty = z;
	}



	public float getLayoutWidth() {
		return layoutWidthProperty;
	}



	public void setLayoutWidth( float width ) {
		this.layoutWidthProperty = width;
	}



	public float getLayoutHeight() {
		return layoutHeightProperty;
	}



	public void setLayoutHeight( float height ) {
		this.layoutHeightProperty = height;
	}



	/**
	 * Always false for this class.
	 */
	public boolean isReference() {
        return false;
    }

    public List getPreferences() {
        if (fragmentPreferences == null) {
            fragmentPreferences = new FragmentPreferenceList(this);
        }
        return fragmentPreferences;
    }
    
    /**
     * Fragment preferences come first, then portlet defaults whose names were not already seen;
     * prefMap records names. With fragment "color" and portlet defaults "color" and "size", the
     * result is color with the fragment's values, then size with the portlet's values.
     */
    public List getAllPreferences() {
        Map prefMap = new HashMap();
        List allPreferences = new ArrayList();
        Iterator it = getPreferences().iterator();
        while (it.hasNext()) {
            FragmentPreference pref = (FragmentPreference) it
                    .next();
            List valueList = pref.getValueList();
            // Copies each value list into an array sized to match before building the
            // EnviewPreferenceImpl.
            String[] values = new String[valueList.size()];
            valueList.toArray(values);
            EnviewPreference preference = new EnviewPreferenceImpl(pref.getName(), values, true);
            allPreferences.add(preference);
            prefMap.put(pref.getName(), "T"); // using HashMap
        }
        // Without a portlet definition or its preferences, only the fragment's own preferences are
        // returned.
        if (portlet != null && portlet.getPortletPreferences() != null) {
            Iterator portletPreferenceIterator = portlet.getPortletPreferences().getPortletPreferences().iterator();
            while (portletPreferenceIterator.hasNext()){
            	Preference pref = (Preference)portletPreferenceIterator.next();
                String name = pref.getName();
                if (!prefMap.containsKey(name)){
                    List valueList = pref.getValues();
                    String[] values = new String[valueList.size()];
                    valueList.toArray(values);
                    EnviewPreference preference = new EnviewPreferenceImpl(pref.getName(), values, true);
                    allPreferences.add(preference);
                    prefMap.put(preference.getName(), "T"); // using HashMap                	
                }
            }
            return allPreferences;
        }
        return allPreferences;
    }

    /**
     * Passing the list returned by getPreferences is detected by identity and changes nothing; any
     * other list replaces the contents, and null leaves them empty.
     */
    public void setPreferences(List preferences) {
		List fragmentPreferences = getPreferences();
		if ( preferences != fragmentPreferences ) {
			fragmentPreferences.clear();
			if ( preferences != null ) {
				fragmentPreferences.addAll(preferences);
			}
		}
    }
    
    /**
     * Returns the given list unchanged and ignores mutable.
     */
    List filterFragmentsByAccess(List fragments, boolean mutable) {
        return fragments;
    }

    public Fragment getParent() {
        return parent;
    }
    
    /**
     * parentId is updated only for a non-null parent, so setParent(null) keeps the previous
     * parentId.
     */
    public void setParent(Fragment parent) {
        this.parent = parent;
        if (parent != null) {
            parentId = parent.getId();
        }
    }

    
    public String getAlign() {
		return align;
	}
    
    public void setAlign( String align ) {
    	this.align = align;
    }
    
    
    public String getContentType( ) {
		return contentType;
	}
    
    public void setContentType( String contentType ) {
    	this.contentType = contentType;
    }
	

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
	
	public PortletDefinition getPortlet() {
        return portlet;
    }
    
    public void setPortlet( PortletDefinition portlet ) {
        this.portlet = portlet;
    }

    public FragmentLayout getFragmentLayout() {
        return fragmentLayout;
    }

    public void setFragmentLayout(FragmentLayout fragmentLayout) {
        this.fragmentLayout = fragmentLayout;
    }

    public Decoration getDecoration() {
        return decoration;
    }

    public void setDecoration(Decoration decoration) {
        this.decoration = decoration;
    }

    public int getActionMask() {
        return actionMask;
    }

    public void setActionMask(int actionMask) {
        this.actionMask = actionMask;
    }

    /**
     * 해당 Fragment preference에 대해 key에 해당하는 value(s)를 가져온다.
     * 해당 portlet에 대한 내부 프로그램을 위한 API
     */
    public String getPreferenceValue(String key) {
	// From fragment preferences only the first value is returned; the portlet defaults fall back
	// to all values joined with commas, so defaults "a" and "b" give "a,b" and a default with a
	// null value list gives "".
	String value = null;
	List fpl = getPreferences();
	if (fpl != null) {
	    Iterator it = fpl.iterator();
	    while (it.hasNext()) {
		FragmentPreference fp = (FragmentPreference) it.next();
		if (fp.getName() != null && fp.getName().equals(key)) {
		    List fpvl = fp.getValueList();
		    if (fpvl != null && !fpvl.isEmpty()) {
			// A fragment preference that is present but has an empty value list is skipped
			// here.
			value = (String) fpvl.get(0);
			break;
		    }
		}
	    }
	}

	// 기본 preference에서 찾음
	if (value == null && getPortlet() != null && getPortlet().getPortletPreferences() != null) {
	    // Reached only when no fragment preference with this name had at least one value; the
	    // first matching default ends the search.
	    Iterator it = getPortlet().getPortletPreferences().getPortletPreferences().iterator();
	    while (it.hasNext()) {
		Preference preference = (Preference) it.next();
		if (preference.getName().equals(key)) {
		    value = "";
		    List valList = preference.getValues();
		    if (valList != null) {
			Iterator valueIterator = valList.iterator();
			int i = 0;
			while (valueIterator.hasNext()) {
			    if (i > 0)
				value += ",";
			    value += (String) valueIterator.next();
			    i++;
			}
		    }
		    break;
		}
	    }
	}

	return value;
    }

    /**
     * Returns null if never overridden, but "" after overrideRenderedContent(null) has emptied the
     * buffer.
     */
    public String getOverriddenContent() {
        return (overridenContent != null) ? overridenContent.toString() : null;
    }

    /**
     * overriden 된 content가 있으면 그것을, 없으면 Portlet을 거쳐서 렌더링된 결과를
     * String 타입으로 리턴한다. 둘 다 없으면 빈 문자열을 리턴한다.
     */
    public String getRenderedContent() {
        if (overridenContent != null) {
            return overridenContent.toString();
        } else if (portletContent != null) {
            // Locks on the PortletContent object so the read coordinates with other code that
            // synchronizes on the same object.
            synchronized (portletContent) {
                return portletContent.getContent();
            }
        } else {
            return "";
        }
    }

    /**
     * Non-null text is appended unless it equals the whole current buffer: with buffer "x",
     * passing "y" gives "xy", and passing "xy" then leaves it unchanged. Null empties the buffer
     * but keeps it.
     */
    public void overrideRenderedContent(String contnent) {
        if (contnent != null) {
            if (overridenContent == null) {
                overridenContent = new StringBuffer();
            }
            if (!contnent.equals(overridenContent.toString())) {
                overridenContent.append(contnent);
            }
        } else {
            if (overridenContent != null) {
                overridenContent.delete(0, overridenContent.length());
            }
        }
    }

    public void setPortletContent(PortletContent portletContent) {
        this.portletContent = portletContent; 
    }

    public PortletContent getPortletContent() {
        return portletContent; 
    }

    /**
     * Unlike overrideRenderedContent(null), this drops the buffer entirely, so getRenderedContent
     * returns "" until new content is set.
     */
    public void initPortletContent() {
    	portletContent	=	null;
    	if( overridenContent != null ) {
    		overridenContent.delete(0, overridenContent.length());
    		overridenContent	=	null;
    	}
    }
}
