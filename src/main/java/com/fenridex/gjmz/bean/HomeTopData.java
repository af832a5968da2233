/*
 * Groups the data for the top of a home screen: a list of HomeTopShjItem entries, a list of
 * HomeTopRecommendedGoods entries and a single stemPic string. Both item types are non-static
 * inner classes, so each instance is bound to an enclosing HomeTopData, and code outside this
 * class must create one through an existing instance, as in outer.new HomeTopShjItem(). The
 * getters return the stored list itself, so any change a caller makes to that list is seen by
 * every other holder of this object.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

public class HomeTopData {

	/**
	 * Null until set, so callers that iterate over it need a null check first.
	 */
	private List<HomeTopShjItem> siftLifeHome;// 首页生活家

	private List<HomeTopRecommendedGoods> daySiftMerchandise;// 首页精选商品

	private String stemPic;

	public String getStemPic() {
		return stemPic;
	}

	public void setStemPic(String stemPic) {
		this.stemPic = stemPic;
	}

	public List<HomeTopRecommendedGoods> getDaySiftMerchandise() {
		return daySiftMerchandise;
	}

	public void setDaySiftMerchandise(List<HomeTopRecommendedGoods> daySiftMerchandise) {
		this.daySiftMerchandise = daySiftMerchandise;
	}

	public List<HomeTopShjItem> getSiftLifeHome() {
		return siftLifeHome;
	}

	public void setSiftLifeHome(List<HomeTopShjItem> siftLifeHome) {
		this.siftLifeHome = siftLifeHome;
	}

	/**
	 * Plain holder for one entry: four strings and two ints, with each int reading as 0 when never
	 * set.
	 */
	public class HomeTopShjItem {// 生活家信息
		private String siftLifeHome_articleAuthor;
		private String siftLifeHome_articleTitle;
		private String siftLifeHome_id;
		private String siftLifeHome_logoUrl;
		private int siftLifeHome_supportCount;
		/**
		 * Stored as a raw int with no list of allowed values here, so any code that branches on it
		 * must define the meanings itself.
		 */
		private int siftLifeHome_lifeHomeInfoType;

		public String getSiftLifeHome_articleAuthor() {
			return siftLifeHome_articleAuthor;
		}

		public void setSiftLifeHome_articleAuthor(String siftLifeHome_articleAuthor) {
			this.siftLifeHome_articleAuthor = siftLifeHome_articleAuthor;
		}

		public String getSiftLifeHome_articleTitle() {
			return siftLifeHome_articleTitle;
		}

		public void setSiftLifeHome_articleTitle(String siftLifeHome_articleTitle) {
			this.siftLifeHome_articleTitle = siftLifeHome_articleTitle;
		}

		public String getSiftLifeHome_logoUrl() {
			return siftLifeHome_logoUrl;
		}

		public void setSiftLifeHome_logoUrl(String siftLifeHome_logoUrl) {
			this.siftLifeHome_logoUrl = siftLifeHome_logoUrl;
		}

		public String getSiftLifeHome_id() {
			return siftLifeHome_id;
		}

		public void setSiftLifeHome_id(String siftLifeHome_id) {
			this.siftLifeHome_id = siftLifeHome_id;
		}

		public int getSiftLifeHome_supportCount() {
			return siftLifeHome_supportCount;
		}

		public void setSiftLifeHome_supportCount(int siftLifeHome_supportCount) {
			this.siftLifeHome_supportCount = siftLifeHome_supportCount;
		}

		public int getSiftLifeHome_lifeHomeInfoType() {
			return siftLifeHome_lifeHomeInfoType;
		}

		public void setSiftLifeHome_lifeHomeInfoType(int siftLifeHome_lifeHomeInfoType) {
			this.siftLifeHome_lifeHomeInfoType = siftLifeHome_lifeHomeInfoType;
		}
	}

	/**
	 * Keeps the original and discounted prices separately. The discount amount is their
	 * difference: a price of 99.0 and a discount price of 79.0 give 20.0. Nothing here checks that
	 * the discount price is the lower of the two.
	 */
	public class HomeTopRecommendedGoods {

		private String dayS_picUrl; // 商品源图url地址
		private String dayS_picForwardUrl; // 转链后推广的商品图url地址
		private String dayS_name; // 商品标题
		private double dayS_price; // 商品原价
		private double dayS_discountPrice; // 商品折扣价格
		/**
		 * Stored as given; this class does not fix whether the value is a fraction or a
		 * percentage.
		 */
		private double dayS_backRate; // 返利费率

		public String getDayS_picUrl() {
			return dayS_picUrl;
		}

		public void setDayS_picUrl(String dayS_picUrl) {
			this.dayS_picUrl = dayS_picUrl;
		}

		public String getDayS_picForwardUrl() {
			return dayS_picForwardUrl;
		}

		public void setDayS_picForwardUrl(String dayS_picForwardUrl) {
			this.dayS_picForwardUrl = dayS_picForwardUrl;
		}

		public String getDayS_name() {
			return dayS_name;
		}

		public void setDayS_name(String dayS_name) {
			this.dayS_name = dayS_name;
		}

		public double getDayS_price() {
			return dayS_price;
		}

		public void setDayS_price(double dayS_price) {
			this.dayS_price = dayS_price;
		}

		public double getDayS_discountPrice() {
			return dayS_discountPrice;
		}

		public void setDayS_discountPrice(double dayS_discountPrice) {
			this.dayS_discountPrice = dayS_discountPrice;
		}

		public double getDayS_backRate() {
			return dayS_backRate;
		}

		public void setDayS_backRate(double dayS_backRate) {
			this.dayS_backRate = dayS_backRate;
		}

	}
}
