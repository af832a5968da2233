/*
 * Wraps a list of JingxuanClassify entries, each holding only a veryTypeName string. The inner
 * class is non-static, so each instance needs an enclosing Jingxuan.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

public class Jingxuan {

	private List<JingxuanClassify> classify;

	public List<JingxuanClassify> getClassify() {
		return classify;
	}

	public void setClassify(List<JingxuanClassify> classify) {
		this.classify = classify;
	}

	public class JingxuanClassify {

		private String veryTypeName;

		public String getVeryTypeName() {
			return veryTypeName;
		}

		public void setVeryTypeName(String veryTypeName) {
			this.veryTypeName = veryTypeName;
		}

	}

}
