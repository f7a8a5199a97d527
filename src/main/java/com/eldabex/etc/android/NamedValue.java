/*
 * Holds a string key paired with any object value; the value is package-visible and stays null
 * when only the key is given.
 */
package com.eldabex.etc.android;

public class NamedValue {
	private String key;
	Object value;
	
	public NamedValue(String key){
		this.key=key;
	}
	
	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	public NamedValue(String key,Object value){
		this.key=key;
		this.value=value;
	}
}
