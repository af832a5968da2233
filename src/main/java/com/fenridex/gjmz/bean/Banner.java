package com.fenridex.gjmz.bean;

/**
 * A home banner: its image url and the page it opens.
 */
public class Banner {

	private String url;
	private String action;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
