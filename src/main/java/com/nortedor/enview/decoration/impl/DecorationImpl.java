package com.nortedor.enview.decoration.impl;

import com.nortedor.enview.decoration.Decoration;

import java.util.ArrayList;
import java.util.List;

/**
 * portlet fragment 장식. 제목줄 동작은 없다.
 */
public class DecorationImpl implements Decoration {

	private String name;

	public DecorationImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getActions() {
		return new ArrayList();
	}
}
