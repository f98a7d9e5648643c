/*
 * Holds a response made of an integer code, a list of Item entries and a message, read and written
 * through plain accessors with no checks; fields left unset stay 0 or null.
 */
package com.wiyun.engine.skeleton.model;

import java.util.List;

public class CdkeyResult {
	private int code;
	private List<Item> items;
	private String message;
	
	public int getCode() {
		return code;
	}
	public List<Item> getItems() {
		return items;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
