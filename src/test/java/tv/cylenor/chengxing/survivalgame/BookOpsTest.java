package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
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
import tv.cylenor.chengxing.survivalgame.activitys.EditActivity;
import tv.cylenor.chengxing.survivalgame.activitys.LoginActivity;
import tv.cylenor.chengxing.survivalgame.activitys.MyFileManager;
import tv.cylenor.chengxing.survivalgame.activitys.WebLoadActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.event.PublishEvent;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/** A book row's preview and its popup (edit, publish, export, delete). */
@RunWith(RobolectricTestRunner.class)
public class BookOpsTest {

	private StandInServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppTestSupport.server();
	}

	/** Preview: the page is made from the book, shows passage 1, and its option leads to p_2. */
	@Test
	public void previewMakesPageShowingFirstPassage() throws Exception {
		BookInfo book = book("雪夜", -1);
		row("雪夜").findViewById(R.id.action_layout).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebLoadActivity web = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web);
		assertEquals("file://" + book.getHtmlUrl(), shadowOf(view).getLastLoadedUrl());

		Document page = Jsoup.parse(new File(book.getHtmlUrl()), "utf-8");
		Element shown = page.selectFirst(".stage.show");
		assertEquals("p_1", shown.id());
		assertTrue(shown.text().contains("第一章") && shown.text().contains("风雪 夜归"));
		Element link = shown.selectFirst(".options a");
		assertEquals("进山", link.text());
		assertTrue(page.getElementById(link.attr("href").substring(1)).hasClass("stage"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file://" + book.getHtmlUrl() + link.attr("href"));
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("#p_2"));
	}

	/** No page and no book file: nothing opens, create_bad is shown. */
	@Test
	public void previewWithoutBookFileSaysCreateBad() {
		BookInfo book = book("无文件", -1);
		new File(book.getXmlUrl()).delete();
		row("无文件").findViewById(R.id.action_layout).performClick();
		assertEquals(main.getString(R.string.create_bad), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	/** Edit: the editor opens on the book. */
	@Test
	public void editOpensEditorOnBook() {
		BookInfo book = book("编辑", -1);
		tap("编辑", R.id.edt);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(book.getXmlUrl(), edit.getStringExtra("xmlurl"));
		assertEquals(book.getBookId(), edit.getIntExtra("id", -1));
	}

	/** Publish: a post id, the book file and the page reach the server; the book moves tabs. */
	@Test
	public void publishLeavesBookOnServerAndInPublishedTab() {
		AppTestSupport.signIn();
		BookInfo book = book("出山", -1);
		tap("出山", R.id.publish);
		AppTestSupport.idleUntil(() -> Dao.getInstance(main).getBookById(book.getBookId()).getIspublished() == 1);
		int postId = Dao.getInstance(main).getBookById(book.getBookId()).getPubid();
		assertEquals(postId, new OprateXml(main, book.getXmlUrl()).getMeta().getPubid());
		assertEquals("出山", server.post(postId).getString("title"));
		assertTrue(new String(server.file(server.post(postId).getString("readPath")), StandardCharsets.UTF_8).contains("进山"));
		ListView published = ((PullToRefreshListView) main.findViewById(R.id.net_book_list)).getRefreshableView();
		AppTestSupport.idleUntil(() -> find(published, "出山") != null && find(list(), "出山") == null);
	}

	/** A book published while the published tab still waits for its login check shows there at once. */
	@Test
	public void publishBeforePublishedTabLoadsShowsBook() {
		AppTestSupport.signIn();
		synchronized (server) {
			BookInfo book = book("抢先", -1);
			EventBus.getDefault().post(new PublishEvent(book.getBookId()));
			ListView published = ((PullToRefreshListView) main.findViewById(R.id.net_book_list)).getRefreshableView();
			AppTestSupport.idleUntil(() -> find(published, "抢先") != null);
		}
	}

	/** Signed out, publish opens LoginActivity and sends nothing. */
	@Test
	public void publishSignedOutOpensLogin() {
		book("未登录", -1);
		tap("未登录", R.id.publish);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A step the server refuses (a post id it doesn't know): its message, progress closed. */
	@Test
	public void refusedSaveCallsOnPublishFailed() {
		AppTestSupport.signIn();
		BookInfo book = book("错号", 9999);
		tap("错号", R.id.publish);
		AppTestSupport.idleUntil(() -> "发布失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, Dao.getInstance(main).getBookById(book.getBookId()).getIspublished());
	}

	/** The server refuses a post id (session expired): its message, progress closed, no id stored. */
	@Test
	public void refusedPostIdCallsOnPublishFailed() {
		AppTestSupport.signIn();
		UserInfoManager.setSessionId("expired");
		BookInfo book = book("过期", -1);
		tap("过期", R.id.publish);
		// The published tab's own login check toasts and prompts too, in either order.
		AppTestSupport.idleUntil(() -> ShadowToast.showedToast("发布失败！"));
		assertFalse(progressDialog().isShowing());
		assertEquals(-1, new OprateXml(main, book.getXmlUrl()).getMeta().getPubid());
	}

	/** Export: MyFileManager picks a folder, MainActivity copies the book file there. */
	@Test
	public void exportCopiesBookIntoChosenFolder() throws Exception {
		BookInfo book = book("导出", -1);
		File folder = new File(Environment.getExternalStorageDirectory(), "exports");
		folder.mkdirs();
		tap("导出", R.id.export);
		Intent pick = shadowOf(main).getNextStartedActivity();
		MyFileManager manager = Robolectric.buildActivity(MyFileManager.class, pick).setup().get();
		ListView files = manager.getListView();
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (files.getAdapter().getItem(i).equals("exports")) {
				shadowOf(files).performItemClick(i);
			}
		}
		manager.findViewById(R.id.selectfile).performClick();
		assertEquals(2, shadowOf(manager).getResultCode());
		shadowOf(main).receiveResult(pick, 2, shadowOf(manager).getResultIntent());
		File copy = new File(folder, new File(book.getXmlUrl()).getName());
		assertArrayEquals(Files.readAllBytes(new File(book.getXmlUrl()).toPath()), Files.readAllBytes(copy.toPath()));
	}

	/** Delete: after the confirm, the file, page and row go and the list reloads without it. */
	@Test
	public void deleteRemovesFileAndRow() {
		BookInfo book = book("删除", -1);
		new OprateXml(main, book.getXmlUrl(), book.getHtmlUrl()).restoreDemoHtml();
		tap("删除", R.id.delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertFalse(new File(book.getXmlUrl()).exists() || new File(book.getHtmlUrl()).exists());
		assertNull(Dao.getInstance(main).getBookById(book.getBookId()));
		assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		AppTestSupport.idleUntil(() -> find(list(), "删除") == null);
	}

	/** The publish progress dialog OpratePop opened: the shown one holding its tip. */
	private static Dialog progressDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.tip) != null) {
				return dialog;
			}
		}
		throw new AssertionError("no progress dialog shown");
	}

	/** The pager makes its pages' views again: the list comes back with the book, and a delete still reaches it. */
	@Test
	public void listComesBackWhenPagesAreMadeAgain() {
		book("重建", -1);
		row("重建");
		((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().notifyDataSetChanged();
		tap("重建", R.id.delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppTestSupport.idleUntil(() -> find(list(), "重建") == null);
	}

	/** Pulled down: the list is told at once that its rows went, then lists the books again. */
	@Test
	public void pullDownReloadsList() {
		book("下拉", -1);
		row("下拉");
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.local_book_list);
		AppTestSupport.drag(pull, 0, 360);
		assertTrue(pull.isRefreshing());
		// what the ListView checks before it lays out: it was told of the change
		assertEquals(list().getAdapter().getCount(), list().getCount());
		AppTestSupport.idleUntil(() -> find(list(), "下拉") != null && !pull.isRefreshing());
	}

	/** A book created, then published, while seven of eight are listed in each tab: all are listed once, and pulling up adds none again. */
	@Test
	public void bookAddedToAPagedListIsListedOnce() {
		String user = AppTestSupport.signIn();
		Dao dao = Dao.getInstance(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 8; i++) {
			String xml = AppTestSupport.makeBook(RuntimeEnvironment.getApplication(), "本" + i, 1);
			dao.insertBook(new BookInfo(0, "本" + i, "tester", "", 0, "", "", xml, IConstants.ROOT_DIR + "本" + i + ".html", 1, 0, -1, 1, 1));
			dao.insertBook(new BookInfo(0, "发" + i, "tester", user, 0, "", "", xml, IConstants.ROOT_DIR + "发" + i + ".html", 1, 1, 99990 + i, 1, 1));
		}
		main = Robolectric.setupActivity(MainActivity.class);
		PullToRefreshListView published = (PullToRefreshListView) main.findViewById(R.id.net_book_list);
		AppTestSupport.idleUntil(() -> StartTest.books(list()).size() == 7 && StartTest.books(published.getRefreshableView()).size() == 7);
		main.findViewById(R.id.new_book).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("新书");
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppTestSupport.idleUntil(() -> StartTest.books(list()).size() == 9);
		pullUp((PullToRefreshListView) main.findViewById(R.id.local_book_list));
		assertEquals(9, StartTest.books(list()).size());

		tap("新书", R.id.publish);
		AppTestSupport.idleUntil(() -> StartTest.books(published.getRefreshableView()).size() == 9);
		main.findViewById(R.id.tab2).performClick();
		pullUp(published);
		assertEquals(9, StartTest.books(published.getRefreshableView()).size());
	}

	/** Flicked up to the end, then pulled up: everything is listed already. */
	private static void pullUp(PullToRefreshListView pull) {
		ShadowToast.reset();
		for (int i = 0; i < 3; i++) {
			PublishedTest.drag(pull);
		}
		assertEquals("已加载全部数据！", ShadowToast.getTextOfLatestToast());
	}

	/** A book of two passages, p_1 linking to p_2, with its row; then the main screen. */
	private BookInfo book(String name, int pubid) {
		String xml = AppTestSupport.makeBook(RuntimeEnvironment.getApplication(), name, 2);
		List<SectionContent> text = new ArrayList<SectionContent>();
		text.add(new SectionContent(1, "风雪 夜归"));
		List<OptionItem> options = new ArrayList<OptionItem>();
		options.add(new OptionItem(1, 2, "p_2", "进山", xml, null));
		new OprateXml(RuntimeEnvironment.getApplication(), xml).updatePassage(1, 4, "第一章", new Section(text), options);
		Dao dao = Dao.getInstance(RuntimeEnvironment.getApplication());
		dao.insertBook(new BookInfo(0, name, "tester", "", 4, "", "", xml, IConstants.ROOT_DIR + name + ".html", 2, 0, pubid, 1, 1));
		main = Robolectric.setupActivity(MainActivity.class);
		for (BookInfo book : dao.getUnpublishedBooks()) {
			if (book.getXmlUrl().equals(xml)) {
				return book;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the row's info area, then an entry of the popup it opens. */
	private void tap(String name, int entry) {
		row(name).findViewById(R.id.info_layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(entry).performClick();
	}

	private ListView list() {
		return ((PullToRefreshListView) main.findViewById(R.id.local_book_list)).getRefreshableView();
	}

	/** The book's row, scrolled into view as a user would. */
	private View row(String name) {
		AppTestSupport.idleUntil(() -> {
			for (int i = 0; i < list().getAdapter().getCount(); i++) {
				Object item = list().getAdapter().getItem(i);
				if (item instanceof BookInfo && ((BookInfo) item).getBookName().equals(name)) {
					list().setSelection(i);
				}
			}
			return find(list(), name) != null;
		});
		return find(list(), name);
	}

	private static View find(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
			if (title != null && name.contentEquals(title.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
