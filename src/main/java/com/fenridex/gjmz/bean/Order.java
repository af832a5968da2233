/*
 * Holds one rebate order as plain fields with getters and setters; nothing is validated or
 * derived, so each value is only what was set.
 */
package com.fenridex.gjmz.bean;

/**
 * A rebate order; createTime in epoch milliseconds.
 */
public class Order {

	/**
	 * The order number is a String, so leading zeros are kept.
	 */
	private String orderNo;
	private String goodsName;
	private String goodsPic;
	private double payMoney;
	/**
	 * Kept apart from payMoney; no rate links the two here.
	 */
	private double backMoney;
	/**
	 * An int status with no values defined here; 0 if never set.
	 */
	private int status;
	private long createTime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

	public double getBackMoney() {
		return backMoney;
	}

	public void setBackMoney(double backMoney) {
		this.backMoney = backMoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
