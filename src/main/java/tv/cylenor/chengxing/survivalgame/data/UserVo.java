/*
 * Bean with an implicit no-argument constructor and a getter and setter per field, so a JSON
 * parser can build it and set fields by name from the server's user object. Every field is a
 * String except isPost.
 */
package tv.cylenor.chengxing.survivalgame.data;

/**
 * The signed-in user as the server sends it (login, register, user/getUserInfo). Filled by fastjson.
 */
public class UserVo {
	private String userId;
	private String nickname;
	/**
	 * isPost is an int, so a reply without that key leaves 0.
	 */
	private int isPost;
	private String mobile;
	private String email;
	private String qq;
	private String avatar;
	private String signature;
	/**
	 * createTime stays the server's text and is not parsed into a date here.
	 */
	private String createTime;
	/**
	 * sessionId is kept exactly as received.
	 */
	private String sessionId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIsPost() {
		return isPost;
	}

	public void setIsPost(int isPost) {
		this.isPost = isPost;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
