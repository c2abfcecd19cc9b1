package tv.cylenor.chengxing.survivalgame.http;

/**
 * Envelope of every server reply: {"code":"200","msg":"…","data":…}. data stays a fastjson
 * JSONObject for the handlers to convert; status is 0 when the reply has none.
 */
public class DataJsonResult {
	private String code;
	private String msg;
	private Object data;
	private int status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
