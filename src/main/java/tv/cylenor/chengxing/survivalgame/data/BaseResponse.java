/*
 * Holds a code and message as strings, with getters and no setters.
 */
package tv.cylenor.chengxing.survivalgame.data;

public class BaseResponse {
	/**
	 * 返回码
	 */
	String code;
	
	/**
	 * 返回文字
	 */
	String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
