package com.fenridex.gjmz.bean;

import java.util.List;
import java.util.Map;

/**
 * Welfare tab titles, banner pictures (keys url and action) and a page of welfare items.
 */
public class FuliList {

	private List<String> classify;
	private List<Map<String, String>> pic;
	private List<Fuli> data;

	public List<String> getClassify() {
		return classify;
	}

	public void setClassify(List<String> classify) {
		this.classify = classify;
	}

	public List<Map<String, String>> getPic() {
		return pic;
	}

	public void setPic(List<Map<String, String>> pic) {
		this.pic = pic;
	}

	public List<Fuli> getData() {
		return data;
	}

	public void setData(List<Fuli> data) {
		this.data = data;
	}
}
