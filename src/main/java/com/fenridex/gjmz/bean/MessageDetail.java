/*
 * Holds one message as plain fields with getters and setters; nothing is checked, so unset strings
 * stay null and createTime stays 0.
 */
package com.fenridex.gjmz.bean;

/**
 * A message of one type; createTime in epoch milliseconds.
 */
public class MessageDetail {

	private String rid;
	private String title;
	private String content;
	private long createTime;
	/**
	 * A primitive boolean, so a message whose flag was never set reads as false.
	 */
	private boolean readed;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
