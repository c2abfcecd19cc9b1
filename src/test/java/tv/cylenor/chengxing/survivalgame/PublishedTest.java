package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.BookReadActivity;
import tv.cylenor.chengxing.survivalgame.activitys.LoginActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;
import tv.cylenor.chengxing.survivalgame.views.popview.UpAndDownPop;

/** The published tab, row state, upload, download and reading online. */
@RunWith(RobolectricTestRunner.class)
public class PublishedTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private String userId;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppTestSupport.server();
		userId = AppTestSupport.signIn();
	}

	/** The user's posts are stored in the table and listed seven at a time; known ones get the server's status. */
	@Test
	public void publishedTabStoresPostsAndListsSeven() {
		for (int i = 0; i < 8; i++) {
			publish(AppTestSupport.makeBook(app, "帖" + i, 1), false);
		}
		String xml = AppTestSupport.makeBook(app, "已知", 1);
		// stored with status 0, the server has 1
		BookInfo known = row("已知", xml, publish(xml, false));
		start();
		AppTestSupport.idleUntil(() -> rows() == 7);
		assertEquals(9, Dao.getInstance(app).getPublishedBooksByAuthor(userId).size());
		assertEquals(1, Dao.getInstance(app).getBookById(known.getBookId()).getStatus());
		// flicked up to the end (the list settles there on the second), then pulled up: the last two follow
		for (int i = 0; i < 3; i++) {
			drag((PullToRefreshListView) main.findViewById(R.id.net_book_list));
		}
		AppTestSupport.idleUntil(() -> rows() == 9);
	}

	/** A server copy newer than the local one: download hint, pop, download; the row takes the server's name and counts. */
	@Test
	public void newerServerCopyDownloads() throws Exception {
		String xml = AppTestSupport.makeBook(app, "旧名", 2);
		String copy = IConstants.ROOT_DIR + "server-copy.gbf";
		Files.copy(new File(xml).toPath(), new File(copy).toPath(), StandardCopyOption.REPLACE_EXISTING);
		OprateXml remote = new OprateXml(app, copy);
		remote.addPassage(3);
		List<SectionContent> text = new ArrayList<SectionContent>();
		text.add(new SectionContent(1, "荒岛求生"));
		remote.updatePassage(1, 4, "第一章", new Section(text), new ArrayList<>());
		remote.updateBookMeta("tester", userId, "新名", "2024-05-01 10:00:00", 5, 4, 1, 3);
		BookInfo book = row("旧名", xml, publish(copy, false));
		start();
		View row = netRow("旧名");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.up_text).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row.findViewById(R.id.down_text).getVisibility());
		UpAndDownPop pop = openPop(row);
		assertEquals("5", text(pop.getContentView(), R.id.version_server));
		assertEquals("1", text(pop.getContentView(), R.id.version_local));
		assertEquals("段落数：3", text(pop.getContentView(), R.id.paranum_server));
		pop.getContentView().findViewById(R.id.download).performClick();
		AppTestSupport.idleUntil(() -> find("新名") != null && "段落3".equals(text(find("新名"), R.id.paranum_text)));
		assertEquals("字数4", text(netRow("新名"), R.id.word_text));
		assertArrayEquals(Files.readAllBytes(new File(copy).toPath()), Files.readAllBytes(new File(xml).toPath()));
		assertEquals(5, Dao.getInstance(app).getBookById(book.getBookId()).getVersion());
		AppTestSupport.idleUntil(() -> netRow("新名").findViewById(R.id.update_layout).getVisibility() == View.GONE);
	}

	/** A locally newer book: upload hint, pop, upload; the stand-in then holds the new file and page. */
	@Test
	public void newerLocalCopyUploads() throws Exception {
		String xml = AppTestSupport.makeBook(app, "上传", 2);
		int postId = publish(xml, false);
		new OprateXml(app, xml).addPassage(3);
		new OprateXml(app, xml).setBookVersion(4, "2024-05-02 10:00:00");
		BookInfo book = row("上传", xml, postId, 4);
		start();
		View row = netRow("上传");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.down_text).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row.findViewById(R.id.up_text).getVisibility());
		openPop(row).getContentView().findViewById(R.id.upload).performClick();
		AppTestSupport.idleUntil(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", server.post(postId).getString("version"));
		assertArrayEquals(Files.readAllBytes(new File(xml).toPath()), server.file(server.post(postId).getString("xmlPath")));
		org.jsoup.nodes.Document page = Jsoup.parse(new String(server.file(server.post(postId).getString("readPath")), "UTF-8"));
		assertEquals("上传", page.getElementById("book_name").text());
		assertEquals(3, page.select(".stage").size());
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.update_layout).getVisibility() == View.GONE);
		assertEquals("更新" + Dao.getInstance(app).getBookById(book.getBookId()).getUpdatetime(), text(netRow("上传"), R.id.updatetime_text));
	}

	/** Read online: the transfer address is fetched once, then the browser or BookReadActivity opens the page; the library lists it. */
	@Test
	public void readOnlineOpensBrowserThenReader() throws Exception {
		int postId = readableBook("在线");
		((MyApplication) main.getApplication()).setTransferUrl(null);
		netRow("在线").findViewById(R.id.action_layout).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent browser = shadowOf(main).getNextStartedActivity();
		String path = URLEncoder.encode(server.post(postId).getString("readPath"), "UTF-8");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith(server.root() + "/transfer") && browser.getDataString().endsWith(path));
		LocalNameSpUtil.getInstance().saveBrowserType(main, 1);
		netRow("在线").findViewById(R.id.action_layout).performClick();
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(browser.getDataString(), reader.getStringExtra("url"));
		assertEquals("<html></html>", Jsoup.connect(browser.getDataString()).execute().body());
		main.findViewById(R.id.book).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		org.jsoup.nodes.Document library = Jsoup.connect(shadowOf(main).getNextStartedActivity().getStringExtra("url")).get();
		assertEquals("在线", library.getElementsByAttributeValue("href", server.post(postId).getString("readPath")).text());
	}

	/** The transfer-url request fails: the stand-in, held here (its handler is synchronized), doesn't answer within 1 s. */
	@Test
	public void failedTransferUrlRequestSaysSo() {
		readableBook("超时");
		AppTestSupport.idleUntil(() -> ((MyApplication) main.getApplication()).getTransferUrl() != null);
		((MyApplication) main.getApplication()).setTransferUrl(null);
		HttpApi.resetTimeOut(1000);
		try {
			synchronized (server) {
				netRow("超时").findViewById(R.id.action_layout).performClick();
				AppTestSupport.idleUntil(() -> "获取本子地址失败".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			HttpApi.resetTimeOut(10000);
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(((MyApplication) main.getApplication()).getTransferUrl());
	}

	/** An expired session: the tab lists nothing and asks to sign in again; yes opens LoginActivity. */
	@Test
	public void expiredSessionAsksToSignInAgain() {
		row("过期", AppTestSupport.makeBook(app, "过期", 1), 99999);
		server.expireSessions();
		start();
		AppTestSupport.idleUntil(() -> "登录状态已过期".equals(ShadowToast.getTextOfLatestToast()));
		android.app.Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("登录状态已过期，重新登录？", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
		assertNull(netList().getAdapter());
		prompt.findViewById(R.id.sure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Offline, the tab lists what the table holds, with no session check or post list. */
	@Test
	public void offlineListsFromTable() {
		row("离线", AppTestSupport.makeBook(app, "离线", 1), 99999);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals(View.GONE, netRow("离线").findViewById(R.id.update_layout).getVisibility());
	}

	/** Upload refused: an unreadable book file gives 6004's message, a session ended before the save 5021's. */
	@Test
	public void uploadRefusedWith6004And5021() throws Exception {
		String xml = AppTestSupport.makeBook(app, "坏文件", 1);
		int postId = publish(xml, false);
		Files.write(new File(xml).toPath(), "不是本子".getBytes("UTF-8"));
		row("坏文件", xml, postId, 9);
		start();
		View row = netRow("坏文件");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.up_text).getVisibility() == View.VISIBLE
				&& row.findViewById(R.id.down_text).getVisibility() == View.GONE);
		UpAndDownPop pop = openPop(row);
		pop.getContentView().findViewById(R.id.upload).performClick();
		AppTestSupport.idleUntil(() -> "发布失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.expireSessions();
		pop.uploadBook(postId);
		AppTestSupport.idleUntil(() -> "登录状态已过期！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.post(postId).getString("version"));
	}

	/** A server copy with no version and no local file: the pop opens; upload says the file is missing and closes progress. */
	@Test
	public void versionlessPostWithoutLocalFile() throws Exception {
		String xml = AppTestSupport.makeBook(app, "无版本", 1);
		String book = new String(Files.readAllBytes(new File(xml).toPath()), "UTF-8");
		Files.write(new File(xml).toPath(), book.replaceAll("(?s)<bookInfo>(.*?)<version>\\d+</version>", "<bookInfo>$1<version></version>").getBytes("UTF-8"));
		int postId = publish(xml, false);
		assertEquals("", server.post(postId).getString("version"));
		row("无版本", "", postId);
		start();
		View row = netRow("无版本");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.down_text).isShown());
		UpAndDownPop pop = openPop(row);
		assertEquals("", text(pop.getContentView(), R.id.version_server));
		pop.getContentView().findViewById(R.id.upload).performClick();
		AppTestSupport.idleUntil(() -> "找不到源文件！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The server copy can't be fetched: the local file, row and version stay, and the failure is shown. */
	@Test
	public void failedDownloadKeepsLocalCopy() throws Exception {
		String xml = AppTestSupport.makeBook(app, "断网", 1);
		byte[] local = Files.readAllBytes(new File(xml).toPath());
		BookInfo book = row("断网", xml, publish(xml, false), 0);
		start();
		View row = netRow("断网");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.down_text).isShown());
		UpAndDownPop pop = openPop(row);
		// the stand-in forgets the post's file
		server.reset();
		pop.getContentView().findViewById(R.id.download).performClick();
		AppTestSupport.idleUntil(() -> "更新失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(local, Files.readAllBytes(new File(xml).toPath()));
		assertEquals(0, Dao.getInstance(app).getBookById(book.getBookId()).getVersion());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The pager makes its pages' views again: the published list comes back, and a delete still reaches it. */
	@Test
	public void publishedListComesBackWhenPagesAreMadeAgain() {
		row("重建", AppTestSupport.makeBook(app, "重建", 1), 99999);
		start();
		netRow("重建");
		((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().notifyDataSetChanged();
		netRow("重建").findViewById(R.id.info_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppTestSupport.idleUntil(() -> find("重建") == null);
	}

	/** Pulled down: the list is told at once that its rows went; a failed session check lists the table's books, an expired session ends the pull too. */
	@Test
	public void pullDownEndsWhenSessionCheckFailsOrExpired() {
		row("刷新", AppTestSupport.makeBook(app, "刷新", 1), 99999);
		start();
		netRow("刷新");
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.net_book_list);
		HttpApi.resetTimeOut(1000);
		try {
			synchronized (server) {
				AppTestSupport.drag(pull, 0, 360);
				assertTrue(pull.isRefreshing());
				// what the ListView checks before it lays out: it was told of the change
				assertEquals(netList().getAdapter().getCount(), netList().getCount());
				AppTestSupport.idleUntil(() -> find("刷新") != null && !pull.isRefreshing());
			}
		} finally {
			HttpApi.resetTimeOut(10000);
		}
		server.expireSessions();
		AppTestSupport.drag(pull, 0, 360);
		AppTestSupport.idleUntil(() -> "登录状态已过期".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
	}

	/** A row bound to a book with a newer server copy, then at once to one the server lacks: it shows nothing of the first book. */
	@Test
	public void reboundRowShowsOnlyItsOwnBook() {
		String xml = AppTestSupport.makeBook(app, "甲", 1);
		row("甲", xml, publish(xml, false), 0);
		row("乙", AppTestSupport.makeBook(app, "乙", 1), 99999);
		start();
		View row = netRow("甲");
		AppTestSupport.idleUntil(() -> row.findViewById(R.id.down_text).isShown());
		// the row recycled as the list does on a scroll: to 甲 again, then to 乙 before 甲's answer, which comes meanwhile
		ListView list = netList();
		list.getAdapter().getView(position("甲"), row, list);
		list.getAdapter().getView(position("乙"), row, list);
		long end = System.currentTimeMillis() + 2000;
		AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals("乙", text(row, R.id.title_text));
		assertFalse(row.findViewById(R.id.update_layout).isShown());
		row.findViewById(R.id.update_layout).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** A published book with a page, older in the table than on the server: its row resolved once the download hint shows. */
	private int readableBook(String name) {
		String xml = AppTestSupport.makeBook(app, name, 1);
		int postId = publish(xml, true);
		row(name, xml, postId, 0);
		start();
		AppTestSupport.idleUntil(() -> netRow(name).findViewById(R.id.down_text).isShown());
		return postId;
	}

	/** Puts the book file on the stand-in as a new post of the user (with a page if asked); its post id. */
	private int publish(String xml, boolean page) {
		int postId = JSON.parseObject(call(h -> HttpApi.generatePostId(h))).getJSONObject("data").getIntValue("bookId");
		call(h -> {
			try {
				HttpApi.saveBook(postId, new FileInputStream(xml), h);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		if (page) {
			call(h -> HttpApi.saveHtml(postId, new ByteArrayInputStream("<html></html>".getBytes()), h));
		}
		return postId;
	}

	private static String call(Consumer<TextHttpResponseHandler> request) {
		String[] body = new String[1];
		request.accept(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body[0] = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable error) {
				body[0] = "failed " + status;
			}
		});
		AppTestSupport.idleUntil(() -> body[0] != null);
		assertTrue(body[0], body[0].contains("\"code\":\"200\""));
		return body[0];
	}

	/** A published row of the user in book_info, at a new book file's version 1. */
	private BookInfo row(String name, String xml, int pubid) {
		return row(name, xml, pubid, 1);
	}

	private BookInfo row(String name, String xml, int pubid, int version) {
		Dao dao = Dao.getInstance(app);
		BookInfo book = new BookInfo(dao.getMaxId() + 1, name, "tester", userId, 0, "", "2024-01-01 10:00:00", xml,
				IConstants.ROOT_DIR + name + ".html", 2, 1, pubid, version, 0);
		dao.insertBook(book);
		book.setBookId(dao.getMaxId());
		return book;
	}

	/** The main screen on the published tab. */
	private void start() {
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tab2).performClick();
	}

	private UpAndDownPop openPop(View row) {
		row.findViewById(R.id.update_layout).performClick();
		UpAndDownPop pop = (UpAndDownPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop;
	}

	private ListView netList() {
		return ((PullToRefreshListView) main.findViewById(R.id.net_book_list)).getRefreshableView();
	}

	/** A finger moved up the view from bottom to top, then lifted. */
	static void drag(View view) {
		AppTestSupport.drag(view, 360, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int rows() {
		return netList().getAdapter() == null ? -1 : netList().getCount() - netList().getHeaderViewsCount() - netList().getFooterViewsCount();
	}

	/** The list position (headers counted) of the book of that title. */
	private int position(String name) {
		for (int i = 0; i < netList().getCount(); i++) {
			Object item = netList().getAdapter().getItem(i);
			if (item instanceof BookInfo && ((BookInfo) item).getBookName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** The row of that title, once listed. */
	private View netRow(String name) {
		AppTestSupport.idleUntil(() -> find(name) != null);
		return find(name);
	}

	private View find(String name) {
		ListView list = netList();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
			if (title != null && name.contentEquals(title.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
