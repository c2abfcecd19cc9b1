/*
 * Stand-in for the app's own server (the api.php that HttpApi talks to), which can't be had.
 * It runs on a free loopback port and answers each action HttpApi sends, in the shapes the
 * app's handlers read ({"code":"200","msg":..,"data":..}), from state kept in memory: users and
 * sessions, posts with their uploaded book file, page and cover (served back by URL), the next
 * post id and the published app version; /transfer redirects to its redirectUrl, /library lists
 * the published posts. Point the app at it with the system property
 * "survivalgame.server" = url(), set before HttpApi is first loaded.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each request is handled under the instance lock: handle merges the query string and the body
 * into one parameter map, then routes by path to a stored file, the redirect, the library page or
 * api(). The body is read either as a URL-encoded form or as multipart, where parts with a
 * filename go to a separate byte map. api() answers the open actions first; any other action must
 * be in SIGNED_IN_ACTIONS and needs a session whose user matches the userId sent, if one is sent,
 * and post actions after generatePostId also need that user to own the post. An id from
 * generatePostId stays hidden from getPostInfo, getUserPosts and the library, and is refused a
 * cover, until post/save has read its book XML and stored the file, which sets xmlPath. Uploads
 * are kept in memory by name and served back under /files/, and post/del drops that post's book,
 * page and cover files; a RuntimeException in any handler becomes a 500 reply carrying its text.
 */
public class StandInServer {

	public static final String PROPERTY = "survivalgame.server";

	/** Actions that need the caller's session. */
	private static final List<String> SIGNED_IN_ACTIONS = Arrays.asList("user/modifyUserInfo",
			"user/modifyNickname", "user/editPass", "user/bindEmailPhone", "user/modifyAvatar", "post/generatePostId",
			"post/save", "post/saveHtml", "post/saveThumb", "post/del");

	private static StandInServer shared;

	private HttpServer server;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<Integer, JSONObject> posts = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, String> postOwners = new HashMap<Integer, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final JSONObject release = new JSONObject();
	private int nextUserId;
	private int nextPostId;

	public StandInServer() {
		reset();
	}

	/** One server per class loader, started once; it sets the property that HttpApi reads. */
	public static synchronized StandInServer shared() {
		if (shared == null) {
			shared = new StandInServer().start();
		}
		System.setProperty(PROPERTY, shared.url());
		return shared;
	}

	public synchronized StandInServer start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address for the property: HttpApi appends "&action=..." to it or posts to it. */
	public String url() {
		return root() + "/api.php?v=v1_android_1.0.1";
	}

	/** Forgets every user, session, post and file; the published version goes back to 1.0.1. */
	public synchronized void reset() {
		users.clear();
		passwords.clear();
		sessions.clear();
		posts.clear();
		postOwners.clear();
		files.clear();
		nextUserId = 10001;
		nextPostId = 1;
		release.clear();
		release.put("app_url", "");
		release.put("current_version", "1.0.1");
		release.put("version_code", 1);
		release.put("min_version_code", 1);
		release.put("force_update_regular", "");
	}

	/** Publishes a new app version whose apk this server then serves at app_url. */
	public synchronized void publishVersion(String name, int code, int minCode, String forceRule, byte[] apk) {
		release.put("app_url", store("shengcunyouxi" + name + ".apk", apk));
		release.put("current_version", name);
		release.put("version_code", code);
		release.put("min_version_code", minCode);
		release.put("force_update_regular", forceRule);
	}

	/** Ends every session, as when they time out on the server. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** The user registered with this phone or email, null if none. */
	public synchronized JSONObject user(String account) {
		String id = userIdOf(account);
		return id == null ? null : (JSONObject) users.get(id).clone();
	}

	/** A post as getPostInfo gives it, null if none. */
	public synchronized JSONObject post(int postId) {
		JSONObject p = posts.get(postId);
		return p == null ? null : (JSONObject) p.clone();
	}

	/** The bytes this server serves at a URL it gave out, null if none. */
	public synchronized byte[] file(String url) {
		return files.get(url.substring(url.lastIndexOf('/') + 1));
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> par = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), par);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), par, parts);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), par);
			}
			if (path.startsWith("/files/")) {
				byte[] data = files.get(path.substring(7));
				send(ex, data == null ? 404 : 200, guessType(path), data == null ? new byte[0] : data);
			} else if (path.equals("/transfer") && par.containsKey("redirectUrl")) {
				ex.getResponseHeaders().set("Location", par.get("redirectUrl"));
				send(ex, 302, "text/plain", new byte[0]);
			} else if (path.equals("/library")) {
				send(ex, 200, "text/html; charset=utf-8", library().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/api.php")) {
				send(ex, 200, "application/json; charset=utf-8", api(par, parts).toJSONString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject api(Map<String, String> par, Map<String, byte[]> parts) {
		String action = par.getOrDefault("action", "");
		String sessionUser = sessions.get(par.getOrDefault("sessionId", ""));
		String askedUser = par.getOrDefault("userId", "");
		// a session serves only its own user
		String me = sessionUser != null && (askedUser.isEmpty() || askedUser.equals(sessionUser)) ? sessionUser : null;
		JSONObject data = new JSONObject();
		switch (action) {
		case "user/register": {
			String account = par.getOrDefault("username", "").trim();
			String nickname = par.getOrDefault("nickname", "").trim();
			String password = par.getOrDefault("password", "");
			if (account.isEmpty() || nickname.isEmpty() || password.isEmpty()) {
				return fail("-1201", "请填写完整信息");
			}
			if (!password.equals(par.get("confirmPassword"))) {
				return fail("-1201", "两次输入的密码不一致");
			}
			if (userIdOf(account) != null) {
				return fail("-1202", "该账号已注册");
			}
			if (nicknameTaken(nickname, null)) {
				return fail("-1203", "该昵称已被使用");
			}
			String id = String.valueOf(nextUserId++);
			JSONObject u = new JSONObject();
			u.put("userId", id);
			u.put("nickname", nickname);
			u.put("isPost", 1);
			u.put("mobile", account.contains("@") ? "" : account);
			u.put("email", account.contains("@") ? account : "");
			u.put("qq", "");
			u.put("avatar", "");
			u.put("signature", "");
			u.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			users.put(id, u);
			passwords.put(id, password);
			return ok(newSession(id));
		}
		case "user/login": {
			String id = userIdOf(par.getOrDefault("username", "").trim());
			if (id == null || !passwords.get(id).equals(par.get("password"))) {
				return fail("-1204", "用户名或密码错误");
			}
			return ok(newSession(id));
		}
		case "user/checkLogin":
			data.put("isLogin", me != null);
			return ok(data);
		case "user/getUserInfo":
			if (!users.containsKey(askedUser)) {
				return fail("-1205", "用户不存在");
			}
			return ok((JSONObject) users.get(askedUser).clone());
		case "user/checkNickname":
			data.put("isExist", nicknameTaken(par.getOrDefault("nickname", "").trim(), null) ? 1 : 0);
			return ok(data);
		case "user/checkIdentifyCode":
			data.put("isExist", userIdOf(par.getOrDefault("identifyCode", "").trim()) != null ? 1 : 0);
			return ok(data);
		case "common/getAds":
			data.put("list", new JSONArray());
			return ok(data);
		case "common/getTransferUrl":
			data.put("requestUrl", root() + "/transfer");
			return ok(data);
		case "post/getLibraryUrl":
			data.put("url", root() + "/library");
			return ok(data);
		case "post/getTags":
			data.put("list", tags());
			return ok(data);
		case "post/getUserPosts": {
			JSONArray list = new JSONArray();
			String owner = askedUser.isEmpty() ? sessionUser : askedUser;
			for (Map.Entry<Integer, JSONObject> e : posts.entrySet()) {
				if (e.getValue().getString("xmlPath").length() > 0 && postOwners.get(e.getKey()).equals(owner)) {
					list.add(e.getValue().clone());
				}
			}
			data.put("list", list);
			return ok(data);
		}
		case "post/getPostInfo": {
			JSONObject p = posts.get(toInt(par.get("postId")));
			if (p == null || p.getString("xmlPath").isEmpty()) {
				return fail("6000", "本子不存在");
			}
			return ok((JSONObject) p.clone());
		}
		case "version/version": {
			JSONObject android = new JSONObject();
			android.put("phone", release.clone());
			data.put("android", android);
			return ok(data);
		}
		default:
			break;
		}
		if (!SIGNED_IN_ACTIONS.contains(action)) {
			return fail("404", "未知的接口 " + action);
		}
		if (me == null) {
			return fail("5021", "登录状态已过期");
		}
		JSONObject u = users.get(me);
		switch (action) {
		case "user/modifyUserInfo":
			for (String key : new String[] { "qq", "signature" }) {
				if (par.containsKey(key)) {
					u.put(key, par.get(key).trim());
				}
			}
			return ok(null);
		case "user/modifyNickname": {
			String nickname = par.getOrDefault("nickname", "").trim();
			if (nickname.isEmpty()) {
				return fail("-1201", "昵称不能为空");
			}
			if (nicknameTaken(nickname, me)) {
				return fail("-1203", "该昵称已被使用");
			}
			u.put("nickname", nickname);
			return ok(null);
		}
		case "user/editPass":
			if (!passwords.get(me).equals(par.get("oldPwd"))) {
				return fail("-1204", "原密码错误");
			}
			if (par.getOrDefault("newPwd", "").isEmpty()) {
				return fail("-1201", "新密码不能为空");
			}
			passwords.put(me, par.get("newPwd"));
			return ok(null);
		case "user/bindEmailPhone": {
			String account = par.getOrDefault("identifyCode", "").trim();
			String holder = userIdOf(account);
			if (account.isEmpty() || (holder != null && !holder.equals(me))) {
				return fail("-1209", "该账号已被绑定");
			}
			u.put(account.contains("@") ? "email" : "mobile", account);
			return ok(null);
		}
		case "user/modifyAvatar":
			if (!parts.containsKey("avatar")) {
				return fail("-1201", "没有收到头像");
			}
			u.put("avatar", store("avatar_" + me + "_" + System.nanoTime() + ".jpg", parts.get("avatar")));
			data.put("avatar", u.getString("avatar"));
			return ok(data);
		case "post/generatePostId": {
			int id = nextPostId++;
			JSONObject p = new JSONObject();
			p.put("postId", id);
			p.put("title", "");
			p.put("status", 1);
			p.put("clientCreateTime", "");
			p.put("clientLastModifiedTime", "");
			p.put("postNum", 0);
			p.put("postParagraphNum", 0);
			p.put("version", "");
			p.put("lastModifiedClientType", "");
			p.put("xmlPath", "");
			p.put("thumb", "");
			p.put("readPath", "");
			posts.put(id, p);
			postOwners.put(id, me);
			data.put("bookId", id);
			return ok(data);
		}
		default:
			break;
		}
		int postId = toInt(par.get("postId"));
		JSONObject p = posts.get(postId);
		if (p == null || !me.equals(postOwners.get(postId))) {
			return fail(action.equals("post/save") || action.equals("post/saveHtml") ? "6004" : "6000", "本子不存在");
		}
		switch (action) {
		case "post/save": {
			byte[] xml = parts.get("postXml");
			Element info = xml == null ? null : bookInfo(xml);
			if (info == null) {
				return fail("6004", "本子文件无法读取");
			}
			p.put("title", text(info, "bookName"));
			p.put("version", text(info, "version"));
			p.put("clientCreateTime", text(info, "createTime"));
			p.put("clientLastModifiedTime", text(info, "updateTime"));
			p.put("lastModifiedClientType", text(info, "clientType"));
			Element content = child(info.getOwnerDocument().getDocumentElement(), "content");
			int passages = 0;
			int words = 0;
			for (Node n = content == null ? null : content.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					passages++;
					Element section = child((Element) n, "section");
					NodeList texts = section == null ? null : section.getElementsByTagName("text");
					for (int i = 0; texts != null && i < texts.getLength(); i++) {
						words += texts.item(i).getTextContent().length();
					}
				}
			}
			p.put("postParagraphNum", passages);
			p.put("postNum", words);
			p.put("xmlPath", store("post_" + postId + ".gbf", xml));
			return ok((JSONObject) p.clone());
		}
		case "post/saveHtml":
			if (!parts.containsKey("bookHtml")) {
				return fail("6004", "没有收到页面");
			}
			p.put("readPath", store("post_" + postId + ".html", parts.get("bookHtml")));
			return ok((JSONObject) p.clone());
		case "post/saveThumb":
			if (p.getString("xmlPath").isEmpty()) {
				return fail("6000", "已发布的本子才可以修改封面");
			}
			if (!parts.containsKey("thumb")) {
				return fail("-1201", "没有收到封面");
			}
			p.put("thumb", store("thumb_" + postId + "_" + System.nanoTime() + ".jpg", parts.get("thumb")));
			data.put("thumb", p.getString("thumb"));
			return ok(data);
		default: // post/del
			posts.remove(postId);
			postOwners.remove(postId);
			files.keySet().removeIf(name -> name.startsWith("post_" + postId + ".") || name.startsWith("thumb_" + postId + "_"));
			return ok(null);
		}
	}

	/** The book library page: each published post's title, linking to its page. */
	private String library() {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>书库</title></head><body><ul>");
		for (JSONObject p : posts.values()) {
			if (!p.getString("xmlPath").isEmpty()) {
				html.append("<li><a href=\"").append(escape(p.getString("readPath"))).append("\">")
						.append(escape(p.getString("title"))).append("</a></li>");
			}
		}
		return html.append("</ul></body></html>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private JSONObject newSession(String userId) {
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, userId);
		JSONObject u = (JSONObject) users.get(userId).clone();
		u.put("sessionId", sessionId);
		return u;
	}

	private String userIdOf(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (JSONObject u : users.values()) {
			if (account.equals(u.getString("mobile")) || account.equalsIgnoreCase(u.getString("email"))) {
				return u.getString("userId");
			}
		}
		return null;
	}

	private boolean nicknameTaken(String nickname, String except) {
		for (JSONObject u : users.values()) {
			if (u.getString("nickname").equals(nickname) && !u.getString("userId").equals(except)) {
				return true;
			}
		}
		return false;
	}

	/** The tag tree the server offers: groups with their tags as children. */
	private static JSONArray tags() {
		String[][] groups = { { "类型", "冒险", "悬疑", "科幻", "奇幻", "武侠" }, { "风格", "生存", "解谜", "恐怖", "轻松", "历史" } };
		JSONArray list = new JSONArray();
		int id = 1;
		for (String[] g : groups) {
			JSONObject group = new JSONObject();
			group.put("id", id++);
			group.put("name", g[0]);
			JSONArray children = new JSONArray();
			for (int i = 1; i < g.length; i++) {
				JSONObject t = new JSONObject();
				t.put("id", id++);
				t.put("name", g[i]);
				t.put("child", new JSONArray());
				children.add(t);
			}
			group.put("child", children);
			list.add(group);
		}
		return list;
	}

	private String store(String name, byte[] data) {
		files.put(name, data);
		return root() + "/files/" + name;
	}

	/** root/meta/bookInfo of a book file, null when it can't be read. */
	private static Element bookInfo(byte[] xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = builder.parse(new ByteArrayInputStream(xml));
			Element meta = child(doc.getDocumentElement(), "meta");
			return meta == null ? null : child(meta, "bookInfo");
		} catch (Exception e) {
			return null;
		}
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static JSONObject ok(Object data) {
		JSONObject res = new JSONObject();
		res.put("code", "200");
		res.put("msg", "成功");
		res.put("data", data == null ? new JSONObject() : data);
		return res;
	}

	private static JSONObject fail(String code, String msg) {
		JSONObject res = new JSONObject();
		res.put("code", code);
		res.put("msg", msg);
		res.put("data", new JSONObject());
		return res;
	}

	private static void parseForm(String raw, Map<String, String> par) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq == 0) {
				continue;
			}
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!value.isEmpty() || !par.containsKey(key)) {
				par.put(key, value);
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	/** Fields of a multipart body into par, file parts (those with a filename) into parts. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> par, Map<String, byte[]> parts) {
		byte[] delim = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int start = pos + delim.length - 2;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			start += 2;
			int end = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (end < 0 || headEnd < 0 || headEnd > end) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, end);
			Matcher m = NAME.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					parts.put(m.group(1), value);
				} else {
					par.put(m.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String guessType(String path) {
		if (path.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		if (path.endsWith(".gbf")) {
			return "application/xml";
		}
		return path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
