/*
 * Holds the superior's phone, nickname and head picture as plain strings behind getters and
 * setters, with no checks; unset fields stay null.
 */
package com.fenridex.gjmz.bean;

/**
 * The user's superior (the one who invited them).
 */
public class Superior {

	private String phone;
	private String nickName;
	private String headPic;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
