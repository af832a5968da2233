/*
 * Pairs a message type with its title and unread count as plain fields.
 */
package com.fenridex.gjmz.bean;

/**
 * A message type with its count of unread messages.
 */
public class MessageIndex {

	/**
	 * An int key with no values fixed here.
	 */
	private int type;
	private String title;
	/**
	 * An int count, 0 when not set.
	 */
	private int unreadedNumber;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnreadedNumber() {
		return unreadedNumber;
	}

	public void setUnreadedNumber(int unreadedNumber) {
		this.unreadedNumber = unreadedNumber;
	}
}
