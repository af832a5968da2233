package com.fenridex.gjmz.bean;

/**
 * A goods item of the home feed and searches. money is the coupon value, radio the rebate rate, source 1 for
 * Taobao; detail is a URL that already holds a query string.
 */
public class Goods {

	private String id;
	private String name;
	private String logo;
	private double price;
	private double disPrice;
	private double money;
	private double radio;
	private int source;
	private boolean coupon;
	private String cpUrl;
	private String detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDisPrice() {
		return disPrice;
	}

	public void setDisPrice(double disPrice) {
		this.disPrice = disPrice;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getRadio() {
		return radio;
	}

	public void setRadio(double radio) {
		this.radio = radio;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public boolean isCoupon() {
		return coupon;
	}

	public void setCoupon(boolean coupon) {
		this.coupon = coupon;
	}

	public String getCpUrl() {
		return cpUrl;
	}

	public void setCpUrl(String cpUrl) {
		this.cpUrl = cpUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
