/*
 * Holds one page fragment's layout and display settings plus, through children, the subtree of
 * fragments nested under it. findFragmentById walks that subtree depth-first and getAllFragments
 * flattens it. Both start from this fragment's children, so the fragment itself is never matched
 * or included. String getters pass non-null values through forJSON, and the two layout getters
 * turn null into 0.
 */
package com.nortedor.enview.admin.page.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FragmentVO {
	/**
	 * Defaults to 0 rather than null, so a freshly built object carries key 0 until set.
	 */
	private Integer	fragmentId	= 0;

	/**
	 * Left null by default, unlike the zero-valued ids, so an unset parent stays distinct from a
	 * parent id of 0.
	 */
	private Integer	parentId	= null;

	private Integer	pageId	= 0;

	private String	name	= null;

	private String	title	= null;

	private String	shortTitle	= null;

	private String	type	= null;

	private String	contentType	= null;

	private String	decorator	= null;

	private String	state	= null;

	private String	pmode	= null;

	private String	align	= null;

	/**
	 * Null by default and returned as is, unlike layoutRow and layoutColumn, whose getters turn
	 * null into 0.
	 */
	private Integer	actionMask	= null;

	private Integer	layoutRow	= 0;

	private Integer	layoutColumn	= 0;

	private String	layoutSizes	= null;

	private boolean	isCreated = false;

	/**
	 * Null until setChildren is called. findFragmentById treats null as an empty tree, but
	 * getAllFragments needs a non-null list, because addAll of null throws NullPointerException.
	 */
	private List children;

	public FragmentVO () {
	}

	public FragmentVO (Integer fragmentId) {
		this();
		this.fragmentId = fragmentId;
	}

	/**
	 * Only fragmentId is passed to the key; pageId plays no part in it.
	 */
	public FragmentPK getPrimaryKey() {
		FragmentPK fragmentPK = new FragmentPK(fragmentId);
		return fragmentPK;
	}
                                       
	public Integer getFragmentId() {
		return fragmentId;
	}              
	public void setFragmentId(Integer fragmentId) {
		this.fragmentId = fragmentId;
	}                     

	public Integer getParentId() {
		return parentId;
	}              
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}                     

	public Integer getPageId() {
		return pageId;
	}              
	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}                     

	public String getName() {
		return name != null ? forJSON(name) : null;
	}
	public void setName(String name) {
		this.name = name;
	}                            

	public String getTitle() {
		return title != null ? forJSON(title) : null;
	}
	public void setTitle(String title) {
		this.title = title;
	}                            

	public String getShortTitle() {
		return shortTitle != null ? forJSON(shortTitle) : null;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}                            

	public String getType() {
		return type != null ? forJSON(type) : null;
	}
	public void setType(String type) {
		this.type = type;
	}                            

	public String getContentType() {
		return contentType != null ? forJSON(contentType) : null;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}                            

	public String getDecorator() {
		return decorator != null ? forJSON(decorator) : null;
	}
	public void setDecorator(String decorator) {
		this.decorator = decorator;
	}                            

	public String getState() {
		return state != null ? forJSON(state) : null;
	}
	public void setState(String state) {
		this.state = state;
	}                            

	public String getPmode() {
		return pmode != null ? forJSON(pmode) : null;
	}
	public void setPmode(String pmode) {
		this.pmode = pmode;
	}                            

	public String getAlign() {
		return align != null ? forJSON(align) : null;
	}
	public void setAlign(String align) {
		this.align = align;
	}                            

	public Integer getActionMask() {
		return actionMask;
	}              
	public void setActionMask(Integer actionMask) {
		this.actionMask = actionMask;
	}                     

	public Integer getLayoutRow() {
		// Never returns null: after setLayoutRow(null) this returns 0. getLayoutColumn behaves the
		// same way.
		return layoutRow != null ? layoutRow.intValue() : 0;
	}
	public void setLayoutRow(Integer layoutRow) {
		this.layoutRow = layoutRow;
	}                            

	public Integer getLayoutColumn() {
		return layoutColumn != null ? layoutColumn.intValue() : 0;
	}
	public void setLayoutColumn(Integer layoutColumn) {
		this.layoutColumn = layoutColumn;
	}                            

	public String getLayoutSizes() {
		return layoutSizes != null ? forJSON(layoutSizes) : null;
	}
	public void setLayoutSizes(String layoutSizes) {
		this.layoutSizes = layoutSizes;
	}                            

	public boolean isCreated() {
		return isCreated;
	}
	public void setCreated(boolean created) {
		isCreated = created;
	}

	/**
	 * Same effect as setPageId.
	 */
	public void setMasterKey(Integer pageId) {
		this.pageId = pageId;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	/**
	 * Searches the descendants only, so passing this fragment's own id finds nothing unless a
	 * descendant has the same id. A null fragmentId throws NullPointerException at the equals call
	 * as soon as the list is non-empty.
	 */
	public FragmentVO findFragmentById(Integer fragmentId){
		return findFragmentById(children,fragmentId);
	}
	
	// depth-first search through the fragment tree
	private FragmentVO findFragmentById(List list, Integer fragmentId){
		FragmentVO fragment = null;
		
		if(list != null){
			int length = list.size();
			for(int i=0;i<length; i++){
				FragmentVO child = (FragmentVO)list.get(i);
				// Checks the child itself before descending into it.
				if(fragmentId.equals(child.getFragmentId())){
					return child;
				}
				// Descends into the child's subtree before moving to the next sibling. For
				// children [A, B] where A holds C, the visit order is A, C, B.
				fragment = findFragmentById(child.getChildren(), fragmentId);
				// Stops at the first hit; without the break, the next sibling's search would
				// overwrite the found fragment with null.
				if(fragment != null){
					break;
				}
			}
		}
		return fragment;
	}
	
	/**
	 * Returns a new list on each call. For children [A, B] where A holds C and B holds D, the
	 * result is A, B, C, D.
	 */
	public List getAllFragments(){
		List list = new ArrayList();
		getAllChildFragments(list, children);
		return list;
	}

	private void getAllChildFragments(List fragmentList, List childrenList){
		// Adds the whole sibling group before recursing into any member, so siblings stay next to
		// each other in the result.
		fragmentList.addAll(childrenList);
		
		Iterator iterator = childrenList.iterator();
		while(iterator.hasNext()){
			FragmentVO child = (FragmentVO)iterator.next();
			List subChildList = child.getChildren();
			// Leaves with a null children list are skipped; an empty list recurses and adds
			// nothing.
			if(subChildList != null){
				getAllChildFragments(fragmentList, child.getChildren());
			}
		}
	}

	/**
	 * Preferences of this fragment, null until set; the setter stores the collection it is given
	 * without copying it.
	 */
	private Collection	aFragmentPreferenceList = null;
	public Collection getFragmentPreference() {
		return aFragmentPreferenceList;
	}
	public void setFragmentPreference(Collection obj) {
		aFragmentPreferenceList	= obj;
	}
	
	/**
	 * Returns its argument unchanged. Every string getter routes through it, so overriding it
	 * changes how all of them return their values.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * Reads the raw fields, bypassing forJSON and the null-to-0 layout rule, so a layoutRow set to
	 * null prints as null here. actionMask, children, isCreated and the preferences are left out.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("\n[Fragment : "	).append(fragmentId).append("]\n");
		buffer.append(" ParentId=\""	).append(parentId	).append("\"");
		buffer.append(" PageId=\""	).append(pageId	).append("\"");
		buffer.append(" Name=\""	).append(name	).append("\"");
		buffer.append(" Title=\""	).append(title	).append("\"");
		buffer.append(" ShortTitle=\""	).append(shortTitle	).append("\"");
		buffer.append(" Type=\""	).append(type	).append("\"");
		buffer.append(" ContentType=\""	).append(contentType	).append("\"");
		buffer.append(" Decorator=\""	).append(decorator	).append("\"");
		buffer.append(" State=\""	).append(state	).append("\"");
		buffer.append(" Pmode=\""	).append(pmode	).append("\"");
		buffer.append(" Align=\""	).append(align	).append("\"");
		buffer.append(" LayoutRow=\""	).append(layoutRow	).append("\"");
		buffer.append(" LayoutColumn=\""	).append(layoutColumn	).append("\"");
		buffer.append(" LayoutSizes=\""	).append(layoutSizes	).append("\"");
		buffer.append("\n");
		return buffer.toString();
	}
}
