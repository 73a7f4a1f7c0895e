/*
 * Presents a fragment's preferences as a modifiable java.util.List without copying them. Each
 * operation calls fragment.accessPreferences() again and applies the change to the list it
 * returns. Because AbstractList routes add(Object), iteration and clear through these five
 * methods, those calls also act on the fragment's list.
 */
package com.nortedor.enview.om.page.impl;

import java.util.AbstractList;

/**
    List view over a fragment's preferences.
*/
class FragmentPreferenceList extends AbstractList {

    private FragmentImpl fragment;

    FragmentPreferenceList(FragmentImpl fragment) {
        this.fragment = fragment;
    }

    public void add(int index, Object element) {
        fragment.accessPreferences().add(index, element);
    }

    public Object get(int index) {
        return fragment.accessPreferences().get(index);
    }

    public Object remove(int index) {
        return fragment.accessPreferences().remove(index);
    }

    public Object set(int index, Object element) {
        return fragment.accessPreferences().set(index, element);
    }

    public int size() {
        return fragment.accessPreferences().size();
    }
}
