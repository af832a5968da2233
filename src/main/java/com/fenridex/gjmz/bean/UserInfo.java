/*
 * Holds a user's profile, login token, binding flags for three social accounts, payout account
 * details, a money balance kept as a string, and a VIP grade with its expiry time. Everything goes
 * through plain getters and setters. Values are stored exactly as set: nothing checks that sex or
 * vipGrade lies in the ranges the field comments list, or that birDay follows its stated format.
 */
package com.fenridex.gjmz.bean;

public class UserInfo {

	private String id;// 用户唯一标识
	private String phone;// 电话号码
	private String nickName;// 用户昵称
	/**
	 * Held in memory as a plain string alongside the profile, so whatever keeps a UserInfo also
	 * keeps the token.
	 */
	private String token;// 用户注册成功后返回的token
	/**
	 * Reads as 0 when never set, which matches the unset value in the field comment.
	 */
	private int sex;// 性别 0=未设置 1=男 2=女
	private String birDay;// 生日 格式：yyyy-MM-dd
	private boolean wechatIsBinging;// 是否绑定微信 true=绑定 false=未绑定
	private boolean qqIsBinging;// 是否绑定qq true=绑定 false=未绑定
	private boolean weboIsBinging;// 是否绑定微博 true=绑定 false=未绑定
	private String headPic;
	private String name;

	/**
	 * A string, not a number, so it must be parsed before any arithmetic: "12.50" has to become
	 * 12.5 before anything is added to it.
	 */
	private String money;

	private String aliPayRealName;

	private String aliPayAccount;

	/**
	 * @Fields vipGrade : VIP等级 1=距离VIP
	 * 2=VIP 3=体验VIP 4=超级VIP 5=过期体验VIP 6=过期VIP 7=过期超级VIP
	 */
	private int vipGrade;

	/**
	 * @Fields expireTime : VIP到期时间
	 */
	private long expireTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBirDay() {
		return birDay;
	}

	public void setBirDay(String birDay) {
		this.birDay = birDay;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean isWechatIsBinging() {
		return wechatIsBinging;
	}

	public void setWechatIsBinging(boolean wechatIsBinging) {
		this.wechatIsBinging = wechatIsBinging;
	}

	public boolean isQqIsBinging() {
		return qqIsBinging;
	}

	public void setQqIsBinging(boolean qqIsBinging) {
		this.qqIsBinging = qqIsBinging;
	}

	public boolean isWeboIsBinging() {
		return weboIsBinging;
	}

	public void setWeboIsBinging(boolean weboIsBinging) {
		this.weboIsBinging = weboIsBinging;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(int vipGrade) {
		this.vipGrade = vipGrade;
	}

	/**
	 * Returned as a raw long whose unit this class does not fix, so compare it only with a clock
	 * value in the same unit. It reads as 0 when never set.
	 */
	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getAliPayRealName() {
		return aliPayRealName;
	}

	public void setAliPayRealName(String aliPayRealName) {
		this.aliPayRealName = aliPayRealName;
	}

	public String getAliPayAccount() {
		return aliPayAccount;
	}

	public void setAliPayAccount(String aliPayAccount) {
		this.aliPayAccount = aliPayAccount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
