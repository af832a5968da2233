/*
 * Holds one welfare item as plain string fields with getters and setters; nothing is checked, so
 * any field left unset stays null.
 */
package com.fenridex.gjmz.bean;

/**
 * A welfare item.
 */
public class Fuli {

	/**
	 * A String id, unlike the int id of JingxuanItem, so an absent id reads as null, not 0.
	 */
	private String id;
	private String title;
	private String detail;
	private String source;
	private String logoUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
