/*
 * Wraps a list of Shj articles in its one field, data.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

public class ShjList {

	private List<Shj> data;

	public List<Shj> getData() {
		return data;
	}

	public void setData(List<Shj> data) {
		this.data = data;
	}
}
