/*
 * Wraps the list of Goods items kept in its one field, info.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

public class HomeGoods {

	private List<Goods> info;

	public List<Goods> getInfo() {
		return info;
	}

	public void setInfo(List<Goods> info) {
		this.info = info;
	}
}
