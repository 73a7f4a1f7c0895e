/*
 * Every operation delegates to the owner's accessFragments list, so the view follows the current
 * backing list even after setFragments replaces it.
 */
package com.nortedor.enview.om.page.impl;

import java.util.AbstractList;

/**
    List view over a fragment's child fragments; added or replaced fragments
    get the owning fragment's page.
*/
class FragmentList extends AbstractList {

    private FragmentImpl fragment;

    FragmentList(FragmentImpl fragment) {
        this.fragment = fragment;
    }

    /**
     * Inserts first, then assigns the owner's page only to FragmentImpl elements and only when the
     * owner has a page.
     */
    public void add(int index, Object element) {
        fragment.accessFragments().add(index, element);
        if (( fragment.getPage() != null ) && ( element instanceof FragmentImpl )) {
        	((FragmentImpl)element).setPage( fragment.getPage() );
        }
    }

    public Object get(int index) {
        return fragment.accessFragments().get(index);
    }

    /**
     * Removal leaves the removed fragment's page unchanged.
     */
    public Object remove(int index) {
        return fragment.accessFragments().remove(index);
    }
    
    /**
     * Returns the replaced element, as the List contract requires.
     */
    public Object set(int index, Object element) {
    	Object o =  fragment.accessFragments().set(index, element);
    	if ((fragment.getPage() != null) && (element instanceof FragmentImpl)) {
    		((FragmentImpl)element).setPage(fragment.getPage());
    	}
    	return o;
    }
    
    public int size() {
        return fragment.accessFragments().size();
    }

}
