package com.fenridex.gjmz.bean;

/**
 * WeChat's QR-code answer: the url the code stands for.
 */
public class WxTicket {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
