/*
 * Holds one lifestyle article as plain fields with getters and setters; the text, counts and logo
 * are stored as given and never derived from one another.
 */
package com.fenridex.gjmz.bean;

/**
 * A lifestyle article; time in epoch milliseconds, type 1 opens the article page without the like bar.
 */
public class Shj {

	private String id;
	private String title;
	private String articleContent;
	private long time;
	/**
	 * Two separate int counters, both 0 when unset; neither is updated by this class.
	 */
	private int rdCount;
	private int spCount;
	private String logoUrl;
	/**
	 * An int, so an article with no type set reads as 0, not 1.
	 */
	private int type;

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

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRdCount() {
		return rdCount;
	}

	public void setRdCount(int rdCount) {
		this.rdCount = rdCount;
	}

	public int getSpCount() {
		return spCount;
	}

	public void setSpCount(int spCount) {
		this.spCount = spCount;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
