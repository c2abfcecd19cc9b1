/*
 * Drives the book settings screens through Robolectric on a book made fresh for each test: setUp
 * writes its XML file, rebuilds its HTML page from that XML and inserts a matching database row.
 * Each test reaches a settings screen through next or open, which tap a row on
 * BookSettingActivity, check which screen was asked for and build it from that intent. The test
 * then edits the screen and taps confirm, and assertSaved waits for the screen to close and checks
 * that file and row agree. Cover tests first go through pickAndCrop, and the upload test also
 * through publish against the test server.
 */
package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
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
import tv.cylenor.chengxing.survivalgame.activitys.BookSettingActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ChangeBackgroundActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ChangeBookCoverActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ChangeBookIntroducActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ChangeBookNameActivity;
import tv.cylenor.chengxing.survivalgame.activitys.CropActivity;
import tv.cylenor.chengxing.survivalgame.activitys.EditActivity;
import tv.cylenor.chengxing.survivalgame.activitys.SetRoleActivity;
import tv.cylenor.chengxing.survivalgame.activitys.SetTagActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.IfInfo;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.data.Tag;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.tagView.TagFlowLayout;

/** The book settings screens, each opened from BookSettingActivity on a real book. */
@RunWith(RobolectricTestRunner.class)
public class BookSettingTest {

	/**
	 * Test server from AppTestSupport; its post and file records are read back to see what the app
	 * sent.
	 */
	private StandInServer server;
	private Application app;
	/**
	 * The nanoTime suffix gives each test's book its own name, file and page.
	 */
	private String name;
	private String xml;
	private String html;
	private int bookId;

	@Before
	public void setUp() {
		server = AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Every test starts signed out; coverSignedOutIsRefused relies on this, and the upload
		// test signs in itself.
		UserInfoManager.getInstance().clearUserInfo();
		name = "设置" + System.nanoTime();
		// makeBook returns the path of the book's XML file, which every later OprateXml call reads
		// and writes.
		xml = AppTestSupport.makeBook(app, name, 1);
		html = IConstants.ROOT_DIR + name + ".html";
		// Rebuilds the page at html from the XML, so the intro and background tests can look for
		// their text in it.
		new OprateXml(app, xml, html).restoreDemoHtml();
		Dao dao = Dao.getInstance(app);
		// Id 0 is passed because the database assigns the real id; getMaxId then reads it back,
		// which works only if this insert is the newest row.
		dao.insertBook(new BookInfo(0, name, "tester", "", 0, "", "", xml, html, 1, 0, -1, 1, 1));
		bookId = dao.getMaxId();
	}

	/** Name: set from the editor's settings, the editor writes it to the file and the row. */
	@Test
	public void nameChangeIsAppliedByEditor() {
		// Starts from the editor rather than from BookSettingActivity, so the rename goes through
		// the screens the editor opens.
		Intent intent = new Intent(app, EditActivity.class).putExtra("id", bookId).putExtra("bookName", name)
				.putExtra("xmlurl", xml).putExtra("htmlurl", html);
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		edit.findViewById(R.id.book_setting).performClick();
		BookSettingActivity setting = Robolectric.buildActivity(BookSettingActivity.class,
				shadowOf(edit).getNextStartedActivity()).setup().get();
		ChangeBookNameActivity rename = next(setting, R.id.bookname, ChangeBookNameActivity.class);
		((EditText) rename.findViewById(R.id.book)).setText("新名字");
		rename.findViewById(R.id.sure).performClick();
		// The screen closes as soon as confirm is tapped, but the database write lands later, so
		// the next line polls for it.
		assertTrue(rename.isFinishing());
		AppTestSupport.idleUntil(() -> "新名字".equals(Dao.getInstance(app).getBookById(bookId).getBookName()));
		// The new name must also reach the meta block of the XML file, not only the row.
		assertEquals("新名字", new OprateXml(app, xml).getMeta().getBookName());
	}

	@Test
	public void nameTooLongOrEmptyIsRefused() {
		ChangeBookNameActivity rename = open(R.id.bookname, ChangeBookNameActivity.class);
		EditText input = (EditText) rename.findViewById(R.id.book);
		// 26 characters, enough to get the too-long message rather than being accepted.
		input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		rename.findViewById(R.id.sure).performClick();
		assertEquals(app.getString(R.string.toast_booktitle_toolong), ShadowToast.getTextOfLatestToast());
		// A lone space must get the empty-name message, so blank text counts as empty.
		input.setText(" ");
		rename.findViewById(R.id.sure).performClick();
		assertEquals("本子名不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen.
		assertFalse(rename.isFinishing());
	}

	@Test
	public void introIsShownAndSaved() throws Exception {
		// The intro is seeded in the file before the screen opens, so the screen has to read it
		// back to fill the input.
		new OprateXml(app, xml).setBookIntro("旧简介");
		ChangeBookIntroducActivity intro = open(R.id.bookintro, ChangeBookIntroducActivity.class);
		EditText input = (EditText) intro.findViewById(R.id.introdut);
		assertEquals("旧简介", input.getText().toString());
		input.setText("雪山里的一夜");
		// The counter shows the length of the typed text: the six characters of the new intro give
		// "6".
		assertEquals("6", ((TextView) intro.findViewById(R.id.text_num)).getText().toString());
		intro.findViewById(R.id.sure).performClick();
		assertSaved(intro);
		assertEquals("雪山里的一夜", new OprateXml(app, xml).getBookIntro());
		// The page is read as UTF-8; the intro has to be written into it as well as into the XML.
		assertTrue(new String(Files.readAllBytes(new File(html).toPath()), "UTF-8").contains("雪山里的一夜"));
	}

	/** Tags: the server's rows are offered; a tapped one is added, a tapped selected one removed. */
	@Test
	public void tagsAddedAndRemovedAreSaved() {
		// The book starts with tag 2 selected, so the screen should show one selected tag.
		new OprateXml(app, xml).saveTags(Arrays.asList(new Tag(2, "冒险")));
		SetTagActivity tags = open(R.id.lable, SetTagActivity.class);
		TagFlowLayout selected = (TagFlowLayout) tags.findViewById(R.id.setBookTag);
		ViewGroup rows = (ViewGroup) tags.findViewById(R.id.linearLayout);
		// Tag rows come from the server and load later; the wait is for two rows plus the one
		// seeded tag.
		AppTestSupport.idleUntil(() -> rows.getChildCount() == 2 && selected.getChildCount() == 1);
		((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(2, selected.getChildCount());
		// Tapping selected tag 0, the seeded one, removes it, and the added tag moves to position
		// 0.
		selected.getChildAt(0).performClick();
		assertEquals("生存", ((TextView) selected.getChildAt(0).findViewById(R.id.amount)).getText().toString());
		tags.findViewById(R.id.change).performClick();
		assertSaved(tags);
		List<Tag> saved = new OprateXml(app, xml).getTags();
		assertEquals(1, saved.size());
		// The tag left after the removal is the one that was added, and its id on the server is 8.
		assertEquals(8, saved.get(0).getTagId());
	}

	@Test
	public void tagRepeatAndFifthTagAreRefused() {
		new OprateXml(app, xml).saveTags(Arrays.asList(new Tag(2, "冒险")));
		SetTagActivity tags = open(R.id.lable, SetTagActivity.class);
		TagFlowLayout selected = (TagFlowLayout) tags.findViewById(R.id.setBookTag);
		ViewGroup rows = (ViewGroup) tags.findViewById(R.id.linearLayout);
		AppTestSupport.idleUntil(() -> rows.getChildCount() == 2 && selected.getChildCount() == 1);
		ViewGroup first = (ViewGroup) rows.getChildAt(0);
		// The first tag of the first row is expected to be refused as a repeat of the seeded tag,
		// with the manytag toast.
		first.getChildAt(0).performClick();
		assertEquals(app.getString(R.string.manytag), ShadowToast.getTextOfLatestToast());
		// One seeded tag plus four taps would make five, but only four are saved, so the fifth is
		// refused.
		for (int i = 1; i < 5; i++) {
			first.getChildAt(i).performClick();
		}
		tags.findViewById(R.id.change).performClick();
		assertSaved(tags);
		assertEquals(4, new OprateXml(app, xml).getTags().size());
	}

	/** Roles: one removed (and its event with it), one of each kind added, named and valued. */
	@Test
	public void rolesEditedAreSaved() throws Exception {
		OprateXml book = new OprateXml(app, xml);
		// Role 1 is attribute 体力 with value 10, and passage 1 gets an event on attribute 1, so
		// deleting the role can be checked against the event.
		book.saveRoles(Arrays.asList(new Role(1, "role", "体力", 10)));
		book.updateEvents(1, Arrays.asList(new IfInfo(1, -2, "体力")));
		SetRoleActivity roles = open(R.id.role, SetRoleActivity.class);
		ViewGroup list = (ViewGroup) roles.findViewById(R.id.linear);
		AppTestSupport.idleUntil(() -> list.getChildCount() == 1);
		assertEquals("体力", ((EditText) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// Adds one row of each kind, giving three rows; deleting row 0 then removes the seeded
		// role and leaves the two new rows at positions 0 and 1.
		roles.findViewById(R.id.add_role).performClick();
		roles.findViewById(R.id.add_role_common).performClick();
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		String[][] typed = { { "金钱", "5" }, { "钥匙", "1" } };
		for (int i = 0; i < 2; i++) {
			((EditText) list.getChildAt(i).findViewById(R.id.name)).setText(typed[i][0]);
			((EditText) list.getChildAt(i).findViewById(R.id.value)).setText(typed[i][1]);
		}
		roles.findViewById(R.id.sure).performClick();
		assertSaved(roles);
		List<Role> saved = book.getRoles();
		assertEquals(2, saved.size());
		// New roles get ids after the seeded id 1, in the order they were added, and each keeps
		// the type of the button that added it.
		assertEquals("2 role 金钱 5", text(saved.get(0)));
		assertEquals("3 common 钥匙 1", text(saved.get(1)));
		// After attribute 1 is deleted, the event that used it must be gone from the file.
		assertFalse(new String(Files.readAllBytes(new File(xml).toPath()), "UTF-8").contains("<attrId>1</attrId>"));
	}

	/** Cover: picked, cropped, confirmed, uploaded; the server's address is stored in the book. */
	@Test
	public void coverIsCroppedUploadedAndStored() throws Exception {
		AppTestSupport.signIn();
		// The upload needs both a signed-in user and a post id in the book, as the two refusal
		// tests show.
		int postId = publish();
		ChangeBookCoverActivity cover = pickAndCrop();
		// Confirming the dialog that follows the crop starts the upload.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertSaved(cover);
		// The server keeps the uploaded address in the post's thumb field, and the book must store
		// the same address.
		String url = server.post(postId).getString("thumb");
		assertEquals(url, new OprateXml(app, xml).getCover());
		byte[] sent = server.file(url);
		Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(new ByteArrayInputStream(sent));
		// The picked image was 300 by 200 but the upload is 108 by 132, so the upload is the crop
		// at that size.
		assertEquals(108, uploaded.getWidth());
		assertEquals(132, uploaded.getHeight());
	}

	@Test
	public void coverOfUnpublishedBookIsRefused() {
		BookSettingActivity setting = setting();
		setting.findViewById(R.id.cover).performClick();
		// With no post id in the XML, tapping cover only shows a toast and starts no screen.
		assertEquals("已发布的本子才能添加封面", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	@Test
	public void coverSignedOutIsRefused() {
		// A post id makes the book count as published, so the cover screen opens, but setUp left
		// the user signed out.
		new OprateXml(app, xml).setBookId(77);
		pickAndCrop();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		// After the refusal the cover in the file is still empty.
		assertEquals("", new OprateXml(app, xml).getCover());
	}

	/** Background: previewed in the popup, then saved into the book and its page. */
	@Test
	public void backgroundIsPreviewedAndSaved() throws Exception {
		ChangeBackgroundActivity bg = open(R.id.background, ChangeBackgroundActivity.class);
		// An address on the test server, so the preview can load it.
		String url = server.root() + "/files/bg.jpg";
		((EditText) bg.findViewById(R.id.background)).setText(url);
		bg.findViewById(R.id.preview).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Tapping the popup's root view closes the preview.
		pop.getContentView().findViewById(R.id.root).performClick();
		assertFalse(pop.isShowing());
		bg.findViewById(R.id.sure).performClick();
		assertSaved(bg);
		assertEquals(url, new OprateXml(app, xml).getBackground());
		// The background address must also be written into the page.
		assertTrue(new String(Files.readAllBytes(new File(html).toPath()), "UTF-8").contains(url));
	}

	@Test
	public void emptyBackgroundPreviewIsRefused() {
		ChangeBackgroundActivity bg = open(R.id.background, ChangeBackgroundActivity.class);
		((EditText) bg.findViewById(R.id.background)).setText("");
		bg.findViewById(R.id.preview).performClick();
		assertEquals(app.getString(R.string.md_actitys_changebook_previewimage_empty), ShadowToast.getTextOfLatestToast());
		// An empty address shows the toast and creates no popup at all.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}

	private BookSettingActivity setting() {
		// This screen reads "bookname" in lower case, while the editor intent above uses
		// "bookName".
		Intent intent = new Intent(app, BookSettingActivity.class).putExtra("id", bookId).putExtra("bookname", name)
				.putExtra("xmlurl", xml).putExtra("htmlurl", html);
		return Robolectric.buildActivity(BookSettingActivity.class, intent).setup().get();
	}

	private <T extends Activity> T open(int row, Class<T> screen) {
		return next(setting(), row, screen);
	}

	/** Taps a row and starts the screen it asked for. */
	private static <T extends Activity> T next(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the target class before building, so a row that opens the wrong screen fails here
		// rather than later.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen closed after saving: the file's version rose and the list row follows. */
	private void assertSaved(Activity screen) {
		AppTestSupport.idleUntil(screen::isFinishing);
		OprateXml book = new OprateXml(app, xml);
		BookInfo row = Dao.getInstance(app).getBookById(bookId);
		// Expects version 2 in both the file and the row, so a screen that saves to only one of
		// them fails.
		assertEquals(2, book.getVersion());
		assertEquals(2, row.getVersion());
		// The row's update time must be copied from the file's meta.
		assertEquals(book.getMeta().getUpdateTime(), row.getUpdatetime());
	}

	/** Cover screen: an image picked from storage goes through CropActivity and comes back. */
	private ChangeBookCoverActivity pickAndCrop() {
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// Writes a 300 by 200 PNG to external storage to stand for the image the user picks.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ChangeBookCoverActivity cover = open(R.id.cover, ChangeBookCoverActivity.class);
		cover.findViewById(R.id.choose).performClick();
		Intent pick = shadowOf(cover).getNextStartedActivityForResult().intent;
		// Answers the picker with the file's URI, after which the cover screen starts CropActivity
		// on it.
		shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropIntent = shadowOf(cover).getNextStartedActivity();
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		crop.findViewById(R.id.confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop result is handed back by hand because the two screens were built separately and
		// nothing links them.
		shadowOf(cover).receiveResult(cropIntent, Activity.RESULT_OK, null);
		return cover;
	}

	/** Gets a post id and uploads the book, as publishing does; the book file keeps the id. */
	private int publish() throws Exception {
		// A one-element array, so the callback can write the id that the method returns.
		int[] postId = { -1 };
		HttpApi.generatePostId(new Quiet() {
			@Override
			public void onSuccess(int status, Header[] headers, String body) {
				// The post id comes from data.bookId in the JSON response.
				postId[0] = JSON.parseObject(body).getJSONObject("data").getIntValue("bookId");
			}
		});
		AppTestSupport.idleUntil(() -> postId[0] > 0);
		// Stores the post id in the book file, which the cover screen checks to decide whether the
		// book is published.
		new OprateXml(app, xml).setBookId(postId[0]);
		HttpApi.saveBook(postId[0], new FileInputStream(xml), new Quiet());
		// The upload has finished once the server has an xmlPath for the post.
		AppTestSupport.idleUntil(() -> !server.post(postId[0]).getString("xmlPath").isEmpty());
		return postId[0];
	}

	private static String text(Role role) {
		// Joins id, type, name and value so a saved role can be checked with one comparison.
		return role.getId() + " " + role.getType() + " " + role.getName() + " " + role.getValue();
	}

	/**
	 * Ignores every response; used where only what reaches the server matters.
	 */
	private static class Quiet extends TextHttpResponseHandler {
		@Override
		public void onSuccess(int status, Header[] headers, String body) {
		}

		@Override
		public void onFailure(int status, Header[] headers, String body, Throwable error) {
		}
	}
}
