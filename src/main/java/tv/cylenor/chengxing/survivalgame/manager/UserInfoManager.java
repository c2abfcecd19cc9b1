/*
 * Keeps the signed-in user's profile in shared preferences through SettingUtil, with one fixed key
 * per field. Every accessor is static, so values survive restarts and the singleton holds no state
 * of its own. Setters write and commit at once. String getters fall back to an empty string, and
 * the isPost getter falls back to 1. saveUserVo writes all ten fields from a UserVo, and
 * clearUserInfo removes the same ten keys, so the getters then return their defaults.
 */
package tv.cylenor.chengxing.survivalgame.manager;

import tv.cylenor.chengxing.survivalgame.data.UserVo;
import tv.cylenor.chengxing.survivalgame.util.sp.SettingUtil;

public class UserInfoManager {

	/**
	 * Created lazily by getInstance; needed only for the two instance methods.
	 */
	private static UserInfoManager instance;
	private UserInfoManager() {
		super();
	}
	
	
	public static UserInfoManager getInstance(){
		if(instance==null){
			instance =new UserInfoManager();
		}
		return instance;
		
	}
	

	
	public static void setIsPost(int isPostV){
		// commit() writes synchronously on the calling thread, so the value is stored before the
		// method returns.
		SettingUtil.getEditor().putInt("isPost", isPostV).commit();
		
	}
	
	public static void setUserId(String userIdV){
		SettingUtil.getEditor().putString("userId", userIdV).commit();
	}
	
	public static String getUserId(){
		return SettingUtil.getPreferences().getString("userId", "");
	}
	public static void setNickname(String nicknameV){
		SettingUtil.getEditor().putString("nickname", nicknameV).commit();
	}
	
	public static String getNickname(){
		return SettingUtil.getPreferences().getString("nickname", "");
	}
	
	public static void setMobile(String mobileV){
		SettingUtil.getEditor().putString("mobile", mobileV).commit();
	}
	public static int getIsPost(){
		// Unlike the string fields, a missing isPost reads as 1 rather than an empty value.
		return SettingUtil.getPreferences().getInt("isPost", 1);
	}
	
	public static void setEmail(String emailV){
		SettingUtil.getEditor().putString("email", emailV).commit();
	}
	
	public static String getMobile(){
		return SettingUtil.getPreferences().getString("mobile", "");
	}
	public static void setQq(String qqV){
		SettingUtil.getEditor().putString("qq", qqV).commit();
	}
	
	public static String getEmail(){
		return SettingUtil.getPreferences().getString("email", "");
	}
	public static void setAvatar(String avatarV){
		SettingUtil.getEditor().putString("avatar", avatarV).commit();
	}
	

	public static String getQq(){
		return SettingUtil.getPreferences().getString("qq", "");
	}
	public static void setSignature(String signatureV){
		SettingUtil.getEditor().putString("signature", signatureV).commit();
	}
	

	public static String getAvatar(){
		return SettingUtil.getPreferences().getString("avatar", "");
	}
	
	public static void setCreateTime(String createTimeV){
		SettingUtil.getEditor().putString("createTime", createTimeV).commit();
	}
	

	public static String getSignature(){
		return SettingUtil.getPreferences().getString("signature", "");
	}
	public static void setSessionId(String sessionIdV){
		SettingUtil.getEditor().putString("sessionId", sessionIdV).commit();
	}
	

	public static String getCreateTime(){
		return SettingUtil.getPreferences().getString("createTime", "");
	}
	
	
	
	public static String getSessionId(){
		return SettingUtil.getPreferences().getString("sessionId", "");
	}
	
	
	
	
	/**
	 * Each setter commits on its own, so this is ten separate writes. If v is null, the first
	 * getter throws and nothing is stored; a later throw leaves the earlier fields saved. A new
	 * profile field must be added here, in clearUserInfo and as a getter/setter pair.
	 */
	public void saveUserVo(UserVo v){
		setUserId(v.getUserId());
		setNickname(v.getNickname());
		setIsPost(v.getIsPost());
		setMobile(v.getMobile());
		setEmail(v.getEmail());
		setQq(v.getQq());
		setAvatar(v.getAvatar());
		setSignature(v.getSignature());
		setCreateTime(v.getCreateTime());
		setSessionId(v.getSessionId());
	}
	
	/**
	 * Must list exactly the keys saveUserVo writes, or stale values from a previous user would
	 * stay readable.
	 */
	public void clearUserInfo(){
		SettingUtil.remove("userId");
		SettingUtil.remove("nickname");
		SettingUtil.remove("isPost");
		SettingUtil.remove("mobile");
		SettingUtil.remove("email");
		SettingUtil.remove("qq");
		SettingUtil.remove("avatar");
		SettingUtil.remove("signature");
		SettingUtil.remove("createTime");
		SettingUtil.remove("sessionId");
		
	}
	
}
