/*
 * Holds the nickname, head image url and sex read from WeChat's user info; field names match
 * WeChat's keys, and an unset sex reads as 0.
 */
package com.fenridex.gjmz.bean;

/**
 * WeChat's user info; sex 1 male, 2 female.
 */
public class WxUser {

	private String nickname;
	private String headimgurl;
	private int sex;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
