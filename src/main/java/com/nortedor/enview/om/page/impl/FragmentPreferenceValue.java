/*
 * Holds one value of a fragment preference and its position among that preference's values, plus
 * an integer id.
 */
package com.nortedor.enview.om.page.impl;

public class FragmentPreferenceValue {

    private int id;
    private int valueOrder;
    private String value;

    public int getValueOrder() {
        return valueOrder;
    }

    public void setValueOrder(int order) {
        this.valueOrder = order;
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
