/*
 * Holds the list of top categories, each a Cate whose name, intro and url are kept as plain
 * strings.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

/**
 * The top categories.
 */
public class Classification {

	private List<Cate> cate;

	public List<Cate> getCate() {
		return cate;
	}

	public void setCate(List<Cate> cate) {
		this.cate = cate;
	}

	/**
	 * Cate is a non-static inner class, so code outside must create one through an enclosing
	 * instance, as outer.new Cate().
	 */
	public class Cate {
		private String name;
		private String intro;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
