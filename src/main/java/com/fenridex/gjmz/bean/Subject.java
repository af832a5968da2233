/*
 * Carries a head banner URL and a two-level list of SubjectItem entries: the outer list holds
 * groups, and each group is an ArrayList of items. SubjectItem has its own headBannerUrl field,
 * separate from the outer one. It keeps prices as strings but its discount as a double, so callers
 * must convert the strings before doing any arithmetic.
 */
package com.fenridex.gjmz.bean;

import java.util.ArrayList;
import java.util.List;

public class Subject {

	private String headBannerUrl;
	/**
	 * The inner element type is ArrayList rather than List, so a caller of the setter must supply
	 * each group as an ArrayList. The field is null until set.
	 */
	private List<ArrayList<SubjectItem>> list;

	public String getHeadBannerUrl() {
		return headBannerUrl;
	}

	public void setHeadBannerUrl(String headBannerUrl) {
		this.headBannerUrl = headBannerUrl;
	}

	public List<ArrayList<SubjectItem>> getList() {
		return list;
	}

	public void setList(List<ArrayList<SubjectItem>> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so it is created from an existing Subject instance.
	 */
	public class SubjectItem {

		private int id;

		private String headBannerUrl;
		private String festivalName;
		private String bodyBannerUrl;
		private String bodyBannerForwordUrl;
		private String bodyGoodsPicUrl;
		private String bodyGoodsName;
		/**
		 * Prices are strings and must be parsed before computing with them:
		 * Double.parseDouble("59.9") yields 59.9, while a non-numeric string throws
		 * NumberFormatException.
		 */
		private String bodyGoodsPrice;
		private String bodyGoodsDiscoutPrice;
		private String bodyGoodsUrl;
		/**
		 * The rank is kept as a string, so sorting by it compares text, and "10" sorts before "9"
		 * unless it is parsed to a number first.
		 */
		private String bodyRank;
		private double bodyGoodsDiscount;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getHeadBannerUrl() {
			return headBannerUrl;
		}

		public void setHeadBannerUrl(String headBannerUrl) {
			this.headBannerUrl = headBannerUrl;
		}

		public String getFestivalName() {
			return festivalName;
		}

		public void setFestivalName(String festivalName) {
			this.festivalName = festivalName;
		}

		public String getBodyBannerUrl() {
			return bodyBannerUrl;
		}

		public void setBodyBannerUrl(String bodyBannerUrl) {
			this.bodyBannerUrl = bodyBannerUrl;
		}

		public String getBodyBannerForwordUrl() {
			return bodyBannerForwordUrl;
		}

		public void setBodyBannerForwordUrl(String bodyBannerForwordUrl) {
			this.bodyBannerForwordUrl = bodyBannerForwordUrl;
		}

		public String getBodyGoodsPicUrl() {
			return bodyGoodsPicUrl;
		}

		public void setBodyGoodsPicUrl(String bodyGoodsPicUrl) {
			this.bodyGoodsPicUrl = bodyGoodsPicUrl;
		}

		public String getBodyGoodsName() {
			return bodyGoodsName;
		}

		public void setBodyGoodsName(String bodyGoodsName) {
			this.bodyGoodsName = bodyGoodsName;
		}

		public String getBodyGoodsPrice() {
			return bodyGoodsPrice;
		}

		public void setBodyGoodsPrice(String bodyGoodsPrice) {
			this.bodyGoodsPrice = bodyGoodsPrice;
		}

		public String getBodyGoodsDiscoutPrice() {
			return bodyGoodsDiscoutPrice;
		}

		public void setBodyGoodsDiscoutPrice(String bodyGoodsDiscoutPrice) {
			this.bodyGoodsDiscoutPrice = bodyGoodsDiscoutPrice;
		}

		public String getBodyGoodsUrl() {
			return bodyGoodsUrl;
		}

		public void setBodyGoodsUrl(String bodyGoodsUrl) {
			this.bodyGoodsUrl = bodyGoodsUrl;
		}

		public String getBodyRank() {
			return bodyRank;
		}

		public void setBodyRank(String bodyRank) {
			this.bodyRank = bodyRank;
		}

		public double getBodyGoodsDiscount() {
			return bodyGoodsDiscount;
		}

		public void setBodyGoodsDiscount(double bodyGoodsDiscount) {
			this.bodyGoodsDiscount = bodyGoodsDiscount;
		}

	}
}
