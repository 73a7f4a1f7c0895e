/*
 * A node of a tree of objects; each node holds one attribute and a list of child nodes.
 */
package com.nortedor.enview.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node holding one object.
 */
public class TreeObject {

	private Object attribute;

	private TreeObject parent;

	private List children = new ArrayList();

	public Object getAttribute() {
		return attribute;
	}

	public void setAttribute(Object attribute) {
		this.attribute = attribute;
	}

	public void setParent(TreeObject parent) {
		this.parent = parent;
	}

	/**
	 * The child's parent is not set here, so callers set both links themselves.
	 */
	public void addChild(TreeObject child) {
		children.add(child);
	}

	/**
	 * Returns the node's own list, so changes made through it change the children.
	 */
	public List getChildren() {
		return children;
	}
}
