/*
 * Tests the app's launch path and main screen under Robolectric. Books reach the books folder
 * either as copies from a folder named by the "books" system property or as samples built through
 * OprateXml; WelcomeActivity then scans them into book_info and starts MainActivity, whose local
 * list is read back through its adapter. Other tests cover a plain file sitting where the books
 * folder belongs, tab switching over the pager, the settings button, and the library button under
 * both browser choices.
 */
package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.BookLibraryActivity;
import tv.cylenor.chengxing.survivalgame.activitys.SetupActivity;
import tv.cylenor.chengxing.survivalgame.activitys.WelcomeActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.Meta;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;

/** The start from the launcher, the main screen and the book library button. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTestSupport.server();
	}

	/** The start: the books folder is scanned into book_info and MainActivity opens. */
	@Test
	public void startScansBooksAndOpensMainScreen() {
		// With the property set, the books come from that folder, so the counts and titles below
		// can't be fixed in advance.
		String books = System.getProperty("books");
		if (books != null) {
			copyBooks(new File(books));
		} else {
			sample("雪山", "山脚下风雪很大。", "你躲进了一个山洞。");
			sample("迷宫", "你走进了迷宫。");
		}
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		AppTestSupport.idleUntil(welcome::isFinishing);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		List<BookInfo> rows = Dao.getInstance(welcome).getUnpublishedBooks();
		// Only the sample case checks a count, 2 for the two samples; with copied books this
		// compares the size with itself.
		assertEquals(books == null ? 2 : rows.size(), rows.size());

		// Built from the intent WelcomeActivity started, so MainActivity receives exactly what the
		// launch passed it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.local_book_list)).getRefreshableView();
		// Waits until the local list holds as many books as book_info, but at most seven, the size
		// of the first page.
		AppTestSupport.idleUntil(() -> books(list).size() == Math.min(rows.size(), 7));
		System.out.println("MainActivity tabs: " + text(main, R.id.txt1) + " | " + text(main, R.id.txt2));
		List<String> titles = new ArrayList<String>();
		for (BookInfo b : books(list)) {
			titles.add(b.getBookName() + "  段落" + b.getParaNum() + "  字数" + b.getTextNum());
			System.out.println("  book: " + titles.get(titles.size() - 1));
		}
		if (books == null) {
			// 17 is 8 + 9, the lengths of 雪山's two texts, and 7 is the length of 迷宫's one text,
			// because sample passes each text's length as that passage's word count.
			assertTrue(titles.contains("雪山  段落2  字数17") && titles.contains("迷宫  段落1  字数7"));
		}
	}

	/** A books folder that can't be listed (a plain file stands in its place) still leads to the main screen. */
	@Test
	public void unlistableBooksFolderStillOpensMainScreen() throws Exception {
		// delete returns false rather than throwing, but createNewFile below must then succeed, so
		// nothing may remain at that path.
		new File(IConstants.XML_DIR).delete();
		assertTrue(new File(IConstants.XML_DIR).createNewFile());
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		AppTestSupport.idleUntil(welcome::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** The main screen: two tabs over a pager, settings opens SetupActivity. */
	@Test
	public void tabsSwitchPagesAndSettingsOpens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		main.findViewById(R.id.tab2).performClick();
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.tab1).performClick();
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.setup).performClick();
		assertEquals(SetupActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The library: the server's address after the transfer address, in a browser or in-app. */
	@Test
	public void libraryOpensByBrowserChoice() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// baseUrl fills in asynchronously, and the library button needs it before it can build an
		// address.
		AppTestSupport.idleUntil(() -> !main.baseUrl.isEmpty());
		LocalNameSpUtil.getInstance().saveBrowserType(main, 0);
		main.findViewById(R.id.book).performClick();
		// peek leaves the intent queued and get removes it, so the second click's intent is the
		// next one read.
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith(main.baseUrl));

		// Type 1 opens BookLibraryActivity and passes the same address that type 0 handed to the
		// browser.
		LocalNameSpUtil.getInstance().saveBrowserType(main, 1);
		main.findViewById(R.id.book).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent inApp = shadowOf(main).getNextStartedActivity();
		assertEquals(BookLibraryActivity.class.getName(), inApp.getComponent().getClassName());
		assertEquals(browser.getDataString(), inApp.getStringExtra("url"));
	}

	/** A sample book with one passage per text, saved as the editor saves it: passages, then the counts in its meta. */
	private static void sample(String name, String... texts) {
		// The book is made with one passage per text, so passage i + 1 exists when its content is
		// written.
		OprateXml book = new OprateXml(RuntimeEnvironment.getApplication(), AppTestSupport.makeBook(RuntimeEnvironment.getApplication(), name, texts.length));
		for (int i = 0; i < texts.length; i++) {
			List<SectionContent> section = new ArrayList<SectionContent>();
			section.add(new SectionContent(1, texts[i]));
			book.updatePassage(i + 1, texts[i].length(), "", new Section(section), new ArrayList<OptionItem>());
		}
		Meta meta = book.getMeta();
		// Counts are written after every passage, and the version is bumped by one, as the editor
		// does on save.
		book.updateBookMeta(meta.getAuthName(), meta.getAuthId(), name, meta.getUpdateTime(), meta.getVersion() + 1,
				book.getTotalWordCount(), book.getNamedChapterCount(), book.getPassageCount());
	}

	static List<BookInfo> books(ListView list) {
		List<BookInfo> result = new ArrayList<BookInfo>();
		// Yields an empty list while the list has no adapter, and skips items that aren't
		// BookInfo.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof BookInfo) {
				result.add((BookInfo) list.getAdapter().getItem(i));
			}
		}
		return result;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static void copyBooks(File dir) {
		new File(IConstants.XML_DIR).mkdirs();
		// Only .gbf files are copied, and each one overwrites any file of the same name already
		// there.
		for (File f : dir.listFiles()) {
			if (f.getName().endsWith(".gbf")) {
				try {
					java.nio.file.Files.copy(f.toPath(), new File(IConstants.XML_DIR, f.getName()).toPath(),
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
