/*
 * Mutable holder of a name and two int values, value and size. The name starts null and both ints
 * start at zero until set.
 */
package com.nortedor.enview.admin.user.service;

public class GpsAccessVO{

	private String name = null;
	private int value = 0;
	private int size = 0;

	public GpsAccessVO(){	}
	public String getName(){
		return name;
	}
	public void setName( String name){
		this.name = name;
	}
	public int getValue(){
		return value;
	}
	public void setValue( int value){
		this.value = value;
	}
	public int getSize(){
		return size;
	}
	public void setSize( int size){
		this.size = size;
	}

}
