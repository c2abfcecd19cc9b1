/*
 * Builds and sends signed requests to the game server through one shared static async HTTP client.
 * Each endpoint method fills a fresh map with an "action" and its own fields, then hands it to
 * getRequestParams for POST form bodies or to getFullParams for GET query strings. Both helpers
 * add appkey, a timestamp in seconds, the session id and a sign computed by getSign. Uploads
 * attach an InputStream as a multipart part after signing and set the shared client's timeout to
 * 15000 ms. That timeout then stays in force for every later call until resetTimeOut changes it.
 * Replies go to the caller's TextHttpResponseHandler.
 */
package tv.cylenor.chengxing.survivalgame.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.EncryptUtil;

public class HttpApi {
	
	/**
	 * Shared by every request, so a timeout set by one method also applies to all later calls on
	 * any thread.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	
	public static final String APPKEY = "android"; 
	public static final String APPSECRET = "YOUR_APP_SECRET";
	/**
	 * Read once at class load; the "survivalgame.server" system property overrides the default.
	 * The default already has a "?v=" query, which is why BASE_URL only appends "&" for more
	 * pairs.
	 */
	public static final String URL = System.getProperty("survivalgame.server", "http://www.game-server.example/api.php?v=v1_android_1.0.1");
	public static final String BASE_URL = URL + "&";
	
	/**
	 * Sorts the keys, joins them as key=value pairs with "&" between them but not after the last,
	 * URL-encodes the whole string as UTF-8 and returns its MD5 from EncryptUtil. For example,
	 * {b=2, a=1} gives "a=1&b=2", which is encoded to "a%3D1%26b%3D2" and then hashed. Values are
	 * concatenated as they are, so a null value is hashed as "null".
	 */
	private static String getSign(HashMap<String, String> par)
	{
		String paramStr = "";
		String ret = "";
		List<String> keys = new ArrayList<String>(par.keySet());
		Collections.sort(keys);
		for (int i = 0 ; i < keys.size(); i ++)
		{
			String key = keys.get(i);
			String value = par.get(key);
			String pairs = "";
			pairs = key + "=" + value;
			paramStr += i == keys.size()- 1? pairs : (pairs + "&");
		}
		try {
			ret = EncryptUtil.md5(URLEncoder.encode(paramStr,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Mutates and signs the caller's map. The steps must run in this order: every field, appsecret
	 * included, goes in before getSign runs, and appsecret is removed only afterwards. That way
	 * appsecret is covered by the sign but never sent, and the sign key itself is not part of its
	 * own hash.
	 */
	public static RequestParams getRequestParams(HashMap<String, String> par)
	{
		par.put("appkey", APPKEY);
		// Unix time in whole seconds, as a decimal string.
		par.put("timestamp", new Date().getTime() / 1000 + "");
		par.put("appsecret", APPSECRET);
		// The +"" makes a null session id the text "null" rather than a null value.
		par.put("sessionId", UserInfoManager.getSessionId()+"");
		par.put("sign", getSign(par));
		par.remove("appsecret");
		RequestParams params = new RequestParams(par);
		Log.d("http", "http 请求  " + BASE_URL + "&action=" + par.get("action"));
		return params;
	}
	
	/**
	 * Changes the shared client, so the new timeout replaces any 15000 ms set by an upload for all
	 * later requests.
	 */
	public static void resetTimeOut(int time){
		httpClient.setTimeout(time);
	}
	
	/**
	 * Signs the map exactly as getRequestParams does, then serializes the parameters with
	 * RequestParams.toString() and appends them to BASE_URL for use as a GET URL. The two signing
	 * sequences are duplicated, so a change to one must be made in both.
	 */
	public static String getFullParams(HashMap<String, String> par)
	{
		par.put("appkey", APPKEY);
		par.put("timestamp", new Date().getTime() / 1000 + "");
		par.put("appsecret", APPSECRET);
		par.put("sessionId", UserInfoManager.getSessionId()+"");
		par.put("sign", getSign(par));
		par.remove("appsecret");
		RequestParams params = new RequestParams(par);
		String parStr = params.toString();
		Log.d("http", "http 请求  " + BASE_URL + "&action=" + par.get("action"));
		return BASE_URL + "&" + parStr;
	}
	
	/**
	 * Sends the username and password in the signed POST form body, not in the URL.
	 */
	public static void login(String username, String password, TextHttpResponseHandler reponseHandler)
	{
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/login");
		par.put("username", username);
		par.put("password", password);
		
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	public static void regist(String username, String password, String nickname, TextHttpResponseHandler reponseHandler)
	{
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/register");
		par.put("username", username);
		par.put("password", password);
		// The single password argument fills both password and confirmPassword.
		par.put("confirmPassword", password);
		par.put("nickname", nickname);
		
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	public static void getAds(int count,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "common/getAds");
		par.put("type", "header");
		// The number of ads requested is sent as num; type is fixed to "header".
		par.put("num", count+"");
		
		httpClient.get(getFullParams(par), reponseHandler);
	}
	
	public static void getTransferUrl(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "common/getTransferUrl");
		httpClient.get(getFullParams(par), reponseHandler);
	}

	public static void getLibraryUrl(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/getLibraryUrl");
		httpClient.get(getFullParams(par), reponseHandler);
	}
	
	public static void getTags(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/getTags");
		httpClient.get(getFullParams(par), reponseHandler);
	}
	
	public static void generatePostId(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/generatePostId");
		httpClient.get(getFullParams(par), reponseHandler);
	}

	/**
	 * Only the text fields are signed; the XML stream is added after getRequestParams, so it is
	 * not covered by the sign. Posts to URL rather than BASE_URL and leaves the shared timeout at
	 * 15000 ms.
	 */
	public static void saveBook(int postId, InputStream inputStream,TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/save");
		par.put("userId", UserInfoManager.getUserId() + "");
		par.put("postId", postId +"");
		RequestParams params  = getRequestParams(par);
		params.put("postXml", inputStream, "postXml", "application/xml");
		httpClient.setTimeout(15000);
		httpClient.post(URL, params, reponseHandler);
	}
	
	public static void saveHtml(int postId, InputStream inputStream,TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/saveHtml");
		par.put("userId", UserInfoManager.getUserId() + "");
		par.put("postId", postId +"");
		RequestParams params  = getRequestParams(par);
		// Same flow as saveBook, with the stream sent as an HTML part named bookHtml.
		params.put("bookHtml", inputStream, "bookHtml", "text/html");
		httpClient.setTimeout(15000);
		httpClient.post(URL, params, reponseHandler);
	}

	public static void saveThumb(int postId, InputStream inputStream,TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/saveThumb");
		par.put("userId", UserInfoManager.getUserId() + "");
		par.put("postId", postId + "");
		RequestParams params  = getRequestParams(par);
		// Same flow again, but this one posts to BASE_URL and names the image part thumb.jpg.
		params.put("thumb", inputStream, "thumb.jpg", "image/jpeg");
		httpClient.setTimeout(15000);
		httpClient.post(BASE_URL, params, reponseHandler);
	}

	public static void getUserInfo(String userId,	TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/getUserInfo");
		par.put("userId", userId);
		httpClient.get(getFullParams(par), reponseHandler);
	}

	public static void getUserPosts(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/getUserPosts");
		// The user id is stored without +"", so a null from UserInfoManager stays null in the map
		// and getSign hashes it as "null".
		par.put("userId", UserInfoManager.getUserId());
		httpClient.get(getFullParams(par), reponseHandler);
	}
	

	public static void getPostInfo(int postId, TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/getPostInfo");
		par.put("postId", postId+"");
		httpClient.get(getFullParams(par), reponseHandler);
	}

	public static void checkLogin(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/checkLogin");
		par.put("userId",UserInfoManager.getUserId());
		httpClient.get(getFullParams(par), reponseHandler);
	}

	/**
	 * Deletion uses a signed POST rather than a GET query.
	 */
	public static void del(int postId, TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "post/del");
		par.put("userId",UserInfoManager.getUserId());
		par.put("postId", postId+"");
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	public static void version(TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "version/version");
		httpClient.get(getFullParams(par), reponseHandler);
	}
	
	/**
	 * Shares the action user/modifyUserInfo with modifyQQ; only the field sent tells the two
	 * apart.
	 */
	public static void modifySignature(String signature,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/modifyUserInfo");
		par.put("userId",UserInfoManager.getUserId());
		par.put("signature", signature);
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	public static void modifyQQ(String qq,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/modifyUserInfo");
		par.put("userId",UserInfoManager.getUserId());
		par.put("qq", qq);
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	public static void modifyNickname(String nickname,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/modifyNickname");
		par.put("userId",UserInfoManager.getUserId());
		par.put("nickname", nickname);
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	public static void editPass(String oldPwd,String newPwd,TextHttpResponseHandler reponseHandler ){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/editPass");
		par.put("userId",UserInfoManager.getUserId());
		par.put("oldPwd",oldPwd);
		par.put("newPwd", newPwd);
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	}
	
	/**
	 * The avatar stream is unsigned, like the other uploads. The request posts to URL and leaves
	 * the 15000 ms timeout set.
	 */
	public static void modifyAvatar( InputStream inputStream,TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/modifyAvatar");
		par.put("userId", UserInfoManager.getUserId()+"");
		RequestParams params  = getRequestParams(par);
		params.put("avatar", inputStream, "avatar.jpg", "image/jpeg");
		httpClient.setTimeout(15000);
		httpClient.post(URL, params, reponseHandler);
	}

	public static void checkIdentifyCode(String identifyCode,TextHttpResponseHandler reponseHandler) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/checkIdentifyCode");
		par.put("identifyCode",identifyCode);
		httpClient.get(getFullParams(par), reponseHandler);
	}
	
	/**
	 * Binding is a POST carrying the current user id; checkIdentifyCode sends only the code, by
	 * GET.
	 */
	public static void bindEmailPhone(String identifyCode,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/bindEmailPhone");
		par.put("userId", UserInfoManager.getUserId());
		par.put("identifyCode",identifyCode);
		httpClient.post(BASE_URL, getRequestParams(par), reponseHandler);
	
	}

	public static void checkNickname(String nickname,TextHttpResponseHandler reponseHandler){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("action", "user/checkNickname");
		par.put("nickname",nickname);
		httpClient.get(getFullParams(par), reponseHandler);
	}
}
