/*
 * Carries one selected goods item as plain fields behind getters and setters, with no checks or
 * derived values; an unset number stays 0 and an unset string stays null.
 */
package com.fenridex.gjmz.bean;

/**
 * A selected goods item.
 */
public class JingxuanItem {

	/**
	 * An int id, unlike the String ids of Goods and Fuli.
	 */
	private int id;
	private String name;
	private double price;
	/**
	 * Stored beside price, not computed from it or from couponValue.
	 */
	private double discountPrice;
	private String author;
	private String tag;
	/**
	 * A whole count; an int caps it at 2147483647.
	 */
	private int soldNumber;
	private double couponValue;
	private String picUrl;
	/**
	 * A second url, set and read apart from picUrl.
	 */
	private String picForwardUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getSoldNumber() {
		return soldNumber;
	}

	public void setSoldNumber(int soldNumber) {
		this.soldNumber = soldNumber;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicForwardUrl() {
		return picForwardUrl;
	}

	public void setPicForwardUrl(String picForwardUrl) {
		this.picForwardUrl = picForwardUrl;
	}
}
