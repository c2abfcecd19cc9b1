/*
 * Drives the book editor through Robolectric: creating a book from the main screen, moving between
 * passages by options and incoming links, editing and deleting options and passages, and saving
 * passage events and option conditions. Every screen is built through start, which keeps its
 * controller so that finished screens are destroyed before the next one is built and the rest in
 * tearDown, which also removes the book's row and XML file. Most tests work on the four-passage
 * book from openFolderBook and check results by rereading the XML with OprateXml and the row with
 * row(). xml and bookId are set either by openFolderBook or, in the new-book test, from the intent
 * the main screen starts.
 */
package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.BookSettingActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ChangeBookNameActivity;
import tv.cylenor.chengxing.survivalgame.activitys.EditActivity;
import tv.cylenor.chengxing.survivalgame.activitys.ParagraphActivity;
import tv.cylenor.chengxing.survivalgame.activitys.SetIFLinkActivity;
import tv.cylenor.chengxing.survivalgame.activitys.SetIFParaActivity;
import tv.cylenor.chengxing.survivalgame.activitys.WebLoadActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.IF;
import tv.cylenor.chengxing.survivalgame.data.IfInfo;
import tv.cylenor.chengxing.survivalgame.data.Meta;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/** Editing a book, its passage list, passage events and option conditions. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

	/**
	 * Controllers of built screens, in the order they were built; start drops finished ones and
	 * tearDown ends the rest.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
	/**
	 * Set by each test and used by tearDown to remove the book.
	 */
	private String xml;
	private int bookId;

	@Before
	public void setUp() {
		// Starts the test server from AppTestSupport before each test; its return value is not
		// used here.
		AppTestSupport.server();
	}

	/** Unregisters every screen from the EventBus; the book and its row go, for the other tests. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			// Pause, stop and destroy, in the order the system runs them.
			c.pause().stop().destroy();
		}
		// Deletes the row only if it still exists.
		if (row() != null) {
			Dao.getInstance(RuntimeEnvironment.getApplication()).deleteBookByNameAndId(row().getBookName(), bookId);
		}
		new File(xml).delete();
	}

	/** Jobs 1-2 on a new book (an empty name refused): text, chapter, an option to a new passage, save; name change, buttons. */
	@Test
	public void newBookIsEditedAndSaved() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.new_book).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// A blank name shows input_empty and writes no file; the zero count assumes XML_DIR starts
		// out empty.
		input(ask, " ");
		assertEquals(main.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(IConstants.XML_DIR).list().length);
		// The same dialog takes the valid name after the refusal.
		input(ask, "山路");
		// The main screen starts the editor later; peek waits without taking the intent, so the
		// next line can still get it.
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent open = shadowOf(main).getNextStartedActivity();
		xml = open.getStringExtra("xmlurl");
		bookId = open.getIntExtra("id", 0);
		EditActivity edit = start(EditActivity.class, open);
		// A new book opens on passage #1.
		assertEquals("#1", text(edit, R.id.stageid));

		((EditText) ((LinearLayout) edit.findViewById(R.id.content)).getChildAt(0)).setText("风 起");
		edit.findViewById(R.id.addchaptername).performClick();
		input(ShadowDialog.getLatestDialog(), "序章");
		edit.findViewById(R.id.addoption).performClick();
		// button1 in the add-option dialog makes a new passage, so the option points to #2.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The option row is read by asking the adapter for its view directly.
		assertEquals("#2", text(((ListView) edit.findViewById(R.id.list)).getAdapter().getView(0, null, null), R.id.my_parabtn_targetparaId));
		edit.findViewById(R.id.save_book).performClick();
		// The save has finished once the row's version reaches 2.
		AppTestSupport.idleUntil(() -> row().getVersion() == 2);

		OprateXml file = new OprateXml(edit, xml);
		Paragraph first = file.getParagraph(1);
		assertEquals("序章", first.getChapter().getName());
		// The space typed in the editor is stored in the file as &nbsp;.
		assertEquals("风&nbsp;起", first.getSection().getContents().get(0).getText());
		assertEquals(2, first.getItemList().get(0).getTargetParaId());
		Meta meta = file.getMeta();
		// Two passages, the first one plus the one the option made, and one chapter.
		assertEquals(2, meta.getPassCount());
		assertEquals(1, meta.getChapCount());
		// The row's text count is taken from the file's total word count.
		assertEquals(file.getTotalWordCount(), row().getTextNum());
		assertEquals(2, row().getParaNum());

		// 本子设置改名：名字进文件和数据库
		edit.findViewById(R.id.book_setting).performClick();
		// Each screen is built from the intent the previous one started, so the extras are carried
		// along.
		BookSettingActivity setting = start(BookSettingActivity.class, shadowOf(edit).getNextStartedActivity());
		setting.findViewById(R.id.bookname).performClick();
		ChangeBookNameActivity rename = start(ChangeBookNameActivity.class, shadowOf(setting).getNextStartedActivity());
		((EditText) rename.findViewById(R.id.book)).setText("山路二");
		rename.findViewById(R.id.sure).performClick();
		AppTestSupport.idleUntil(() -> "山路二".equals(row().getBookName()));
		assertEquals("山路二", new OprateXml(edit, xml).getMeta().getBookName());
		// The editor's title follows the new name too.
		assertEquals("山路二", text(edit, R.id.book_title));
		ListView local = ((PullToRefreshListView) main.findViewById(R.id.local_book_list)).getRefreshableView();
		// The main screen's local list picks up the new name in its first row, which is the
		// renamed book.
		AppTestSupport.idleUntil(() -> "山路二".equals(StartTest.books(local).get(0).getBookName()));

		edit.findViewById(R.id.read).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
		// The read button starts WebLoadActivity, after some delay.
		assertEquals(WebLoadActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 2 on a book in the folder: jumps by option, incoming links and their popup, option edits. */
	@Test
	public void folderBookJumpsAndShowsIncomingLinks() {
		EditActivity edit = openFolderBook();
		ListView options = (ListView) edit.findViewById(R.id.list);
		// Tapping option 0 of passage 1 jumps to its target, passage 2.
		options.getAdapter().getView(0, null, options).findViewById(R.id.parabtn_titlelayout).performClick();
		assertEquals("#2", text(edit, R.id.stageid));
		// Passage 1 is untouched by the jump: its first content is still the image path.
		assertEquals("file:///p1.png", new OprateXml(edit, xml).getParagraph(1).getSection().getContents().get(0).getText());
		// Passage 2 is linked from passages 1 and 3, so the label reads the comes text followed by
		// 2.
		assertEquals(edit.getString(R.string.comes) + 2, text(edit, R.id.antecedents));
		edit.findViewById(R.id.antecedents).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView comes = (ListView) pop.getContentView().findViewById(R.id.list);
		assertEquals(2, comes.getAdapter().getCount());
		// Row 1 of the popup is passage 3; tapping it jumps there and closes the popup.
		comes.getAdapter().getView(1, null, comes).performClick();
		assertEquals("#3", text(edit, R.id.stageid));
		assertFalse(pop.isShowing());

		// 选项文字修改和删除
		View option = options.getAdapter().getView(0, null, options);
		option.findViewById(R.id.text).performClick();
		input(ShadowDialog.getLatestDialog(), "回头");
		assertEquals("回头", new OprateXml(edit, xml).getParagraph(3).getItemList().get(0).getText());
		// Delete needs the confirm dialog before the option goes.
		option.findViewById(R.id.my_parabtn_deletebuttonId).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals(0, options.getAdapter().getCount());
		assertEquals(0, new OprateXml(edit, xml).getParagraph(3).getItemList().size());
	}

	/** Linking to an existing passage: empty, own, already linked and missing ids are refused. */
	@Test
	public void addOptionRefusesBadTargets() {
		EditActivity edit = openFolderBook();
		// Cases: empty input, 1 is the current passage, 2 is already the target of passage 1's
		// option, and 9 does not exist in a four-passage book.
		Object[][] cases = {{"", R.string.input_empty}, {"1", R.string.cannot_insamepara},
				{"2", R.string.already_linked}, {"9", R.string.cannot_linked}};
		for (Object[] c : cases) {
			Dialog dialog = linkTo(edit, (String) c[0]);
			assertEquals(edit.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
			// A refused dialog stays open; it is closed so the next round starts with a fresh one.
			assertTrue(dialog.isShowing());
			dialog.dismiss();
		}
		// None of the refused targets added an option.
		assertEquals(1, new OprateXml(edit, xml).getParagraph(1).getItemList().size());
		// Passage 4 has no links, so the dialog closes and a second option pointing to 4 is
		// appended.
		assertFalse(linkTo(edit, "4").isShowing());
		assertEquals(4, new OprateXml(edit, xml).getParagraph(1).getItemList().get(1).getTargetParaId());
	}

	private static Dialog linkTo(EditActivity edit, String id) {
		edit.findViewById(R.id.addoption).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// radio2 links to an existing passage by id instead of making a new one.
		dialog.findViewById(R.id.radio2).performClick();
		((EditText) dialog.findViewById(R.id.editText)).setText(id);
		dialog.findViewById(R.id.button1).performClick();
		return dialog;
	}

	/** Job 3: the list jumps to a passage; deleting refuses passage 1 and linked ones, removes a free one. */
	@Test
	public void passageListJumpsAndDeletes() {
		EditActivity edit = openFolderBook();
		ParagraphActivity list = paragraphs(edit);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// One row for each of the four passages.
		assertEquals(4, rows.getAdapter().getCount());
		// Row 3 is passage 4; tapping it closes the list and moves the editor there.
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.my_parabtn_layoutId).performClick();
		assertTrue(list.isFinishing());
		assertEquals("#4", text(edit, R.id.stageid));

		list = paragraphs(edit);
		ListView rows2 = (ListView) list.findViewById(R.id.list);
		// Passage 1 cannot be deleted.
		rows2.getAdapter().getView(0, null, rows2).findViewById(R.id.my_parabtn_deletelayout).performClick();
		assertEquals("无法删除首段", ShadowToast.getTextOfLatestToast());
		// Passage 2 is the target of options, so it is refused.
		rows2.getAdapter().getView(1, null, rows2).findViewById(R.id.my_parabtn_deletelayout).performClick();
		assertEquals("该段落与其他段落有关联，请清除关联后再删除", ShadowToast.getTextOfLatestToast());
		// Passage 4 has no links, so deleting it only needs confirming.
		rows2.getAdapter().getView(3, null, rows2).findViewById(R.id.my_parabtn_deletelayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// An effectively final copy, so the lambda can use it.
		ParagraphActivity shown = list;
		AppTestSupport.idleUntil(() -> shown.isFinishing());
		assertNull(new OprateXml(edit, xml).getParagraph(4));
		// After the current passage 4 is deleted, the editor goes back to #1.
		assertEquals("#1", text(edit, R.id.stageid));
	}

	/** Job 4: an attribute change picked, valued and saved; the keyboard hides the bar on long lists. */
	@Test
	public void passageEventsAreSaved() {
		EditActivity edit = openFolderBook();
		SetIFParaActivity events = rowsOf(edit, edit.findViewById(R.id.add_if), SetIFParaActivity.class);
		LinearLayout rows = (LinearLayout) events.findViewById(R.id.linear);
		View row = rows.getChildAt(0);
		// Position 1 in the role popup is 金钱, role 2, since openFolderBook saved the roles in the
		// order 体力 then 金钱.
		pickAttr(row, 1);
		((EditText) row.findViewById(R.id.valuechange)).setText("5");
		row.findViewById(R.id.changebg).performClick();
		// opt2 sets the change to decrease, so the typed 5 is saved as -5.
		latestPop().getContentView().findViewById(R.id.opt2).performClick();
		assertEquals("减少", text(row, R.id.attrchange));

		// Five more rows make the list long enough for the keyboard check.
		for (int i = 0; i < 5; i++) {
			events.findViewById(R.id.add).performClick();
		}
		View root = events.findViewById(R.id.keyboardLayout1);
		View below = events.findViewById(R.id.below);
		// Shrinking the root by 300 pixels, as an open keyboard does, hides the bottom bar;
		// growing it back shows the bar again.
		root.layout(0, 0, root.getWidth(), root.getHeight() - 300);
		assertEquals(View.INVISIBLE, below.getVisibility());
		root.layout(0, 0, root.getWidth(), root.getHeight() + 300);
		assertEquals(View.VISIBLE, below.getVisibility());

		events.findViewById(R.id.change).performClick();
		AppTestSupport.idleUntil(events::isFinishing);
		List<IfInfo> saved = new OprateXml(edit, xml).getEventInfos(1);
		// Only one event is saved: the five added rows have no attribute picked.
		assertEquals(1, saved.size());
		assertEquals(2, saved.get(0).getAttrId());
		assertEquals(-5, saved.get(0).getValueChange());
		assertEquals(2, new OprateXml(edit, xml).getVersion());
	}

	/** The same attribute twice is refused with ifs_duplicate and nothing is written. */
	@Test
	public void duplicatePassageEventIsRefused() {
		EditActivity edit = openFolderBook();
		SetIFParaActivity events = rowsOf(edit, edit.findViewById(R.id.add_if), SetIFParaActivity.class);
		LinearLayout rows = (LinearLayout) events.findViewById(R.id.linear);
		events.findViewById(R.id.add).performClick();
		pickAttr(rows.getChildAt(0), 0);
		// Both rows pick position 0, the same attribute.
		pickAttr(rows.getChildAt(1), 0);
		events.findViewById(R.id.change).performClick();
		assertEquals(events.getString(R.string.ifs_duplicate), ShadowToast.getTextOfLatestToast());
		assertFalse(events.isFinishing());
		// Nothing is written for passage 1.
		assertEquals(0, new OprateXml(edit, xml).getEventInfos(1).size());
	}

	/** Job 5: an option condition from the option row, saved; the row then shows it is set. */
	@Test
	public void optionConditionIsSaved() {
		EditActivity edit = openFolderBook();
		ListView options = (ListView) edit.findViewById(R.id.list);
		// The combo box on option row 0 opens the conditions for passage 1's option 1.
		SetIFLinkActivity cond = rowsOf(edit, options.getAdapter().getView(0, null, options).findViewById(R.id.comboxId), SetIFLinkActivity.class);
		LinearLayout rows = (LinearLayout) cond.findViewById(R.id.linear);
		// A second row is added but left empty; only the filled row is saved.
		cond.findViewById(R.id.add).performClick();
		View row = rows.getChildAt(0);
		pickAttr(row, 0);
		row.findViewById(R.id.changebg).performClick();
		// opt3 is the comparison saved as "等于".
		latestPop().getContentView().findViewById(R.id.opt3).performClick();
		((EditText) row.findViewById(R.id.valuechange)).setText("3");
		cond.findViewById(R.id.change).performClick();
		AppTestSupport.idleUntil(cond::isFinishing);

		List<IF> saved = new OprateXml(edit, xml).getOptionEvents(1, 1);
		assertEquals(1, saved.size());
		assertEquals(1, saved.get(0).getAttrId());
		assertEquals("等于", saved.get(0).getType());
		assertEquals(3, saved.get(0).getValue());
		// Saving a condition also raises the row's version.
		assertEquals(2, row().getVersion());
		// The combo box shows as selected once the option has a condition.
		assertTrue(options.getAdapter().getView(0, null, options).findViewById(R.id.comboxId).isSelected());
	}

	/** The same attribute and comparison twice is refused; nothing is written. */
	@Test
	public void duplicateConditionIsRefused() {
		EditActivity edit = openFolderBook();
		ListView options = (ListView) edit.findViewById(R.id.list);
		SetIFLinkActivity cond = rowsOf(edit, options.getAdapter().getView(0, null, options).findViewById(R.id.comboxId), SetIFLinkActivity.class);
		LinearLayout rows = (LinearLayout) cond.findViewById(R.id.linear);
		cond.findViewById(R.id.add).performClick();
		pickAttr(rows.getChildAt(0), 1);
		// Same attribute with the default comparison in both rows, so the second is a duplicate.
		pickAttr(rows.getChildAt(1), 1);
		cond.findViewById(R.id.change).performClick();
		assertEquals(cond.getString(R.string.ifs_duplicate), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new OprateXml(edit, xml).getOptionEvents(1, 1).size());
	}

	/** A folder book: 1 → 2 and 3 → 2 (an image and a text each), 4 free; two roles; its row; opened as FragmentLocal does. */
	private EditActivity openFolderBook() {
		String name = "林间" + System.nanoTime();
		xml = AppTestSupport.makeBook(RuntimeEnvironment.getApplication(), name, 4);
		OprateXml file = new OprateXml(RuntimeEnvironment.getApplication(), xml);
		for (int id : new int[] {1, 3}) {
			// Passages 1 and 3 each get an image and a text, plus one option to passage 2;
			// passages 2 and 4 are left as made.
			List<SectionContent> text = new ArrayList<SectionContent>(Arrays.asList(new SectionContent(0, "file:///p" + id + ".png"), new SectionContent(1, "第" + id + "段")));
			List<OptionItem> options = new ArrayList<OptionItem>(Arrays.asList(new OptionItem(1, 2, "p_2", "走", xml, null)));
			file.updatePassage(id, 3, "", new Section(text), options);
		}
		// The order fixes the popup positions the tests use: 0 is 体力 (id 1) and 1 is 金钱 (id 2).
		file.saveRoles(Arrays.asList(new Role(1, "0", "体力", 10), new Role(2, "0", "金钱", 0)));
		Dao dao = Dao.getInstance(RuntimeEnvironment.getApplication());
		String html = IConstants.ROOT_DIR + name + ".html";
		dao.insertBook(new BookInfo(0, name, "tester", "", 6, "", "", xml, html, 4, 0, -1, 1, 1));
		// The new row's id is found by matching the XML path among unpublished books; if nothing
		// matches, bookId keeps its earlier value.
		for (BookInfo book : dao.getUnpublishedBooks()) {
			bookId = xml.equals(book.getXmlUrl()) ? book.getBookId() : bookId;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
		intent.putExtra("bookName", name).putExtra("xmlurl", xml).putExtra("htmlurl", html)
				.putExtra("id", bookId).putExtra("ispublished", 0);
		return start(EditActivity.class, intent);
	}

	private ParagraphActivity paragraphs(EditActivity edit) {
		edit.findViewById(R.id.stage).performClick();
		ParagraphActivity list = start(ParagraphActivity.class, shadowOf(edit).getNextStartedActivity());
		// The passage list fills later, so this waits until the adapter is set.
		AppTestSupport.idleUntil(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null);
		return list;
	}

	/** Taps the button that opens an events/conditions screen, starts it, waits for its first row. */
	private <T extends Activity> T rowsOf(EditActivity edit, View button, Class<T> type) {
		button.performClick();
		T screen = start(type, shadowOf(edit).getNextStartedActivity());
		// Each events or conditions screen opens with one row.
		AppTestSupport.idleUntil(() -> ((LinearLayout) screen.findViewById(R.id.linear)).getChildCount() == 1);
		return screen;
	}

	private void pickAttr(View row, int position) {
		row.findViewById(R.id.attrbg).performClick();
		ListView roles = (ListView) latestPop().getContentView().findViewById(R.id.list);
		// Clicks by position, using the same number as the id and no view.
		roles.performItemClick(null, position, position);
	}

	private static PopupWindow latestPop() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void input(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.editText)).setText(text);
		dialog.findViewById(R.id.sure).performClick();
	}

	private BookInfo row() {
		return Dao.getInstance(RuntimeEnvironment.getApplication()).getBookById(bookId);
	}

	/** Builds a screen; finished ones are destroyed first, as the system does. */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// Loops over a copy because finished controllers are removed from started inside the loop.
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(started)) {
			if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				started.remove(c);
			}
		}
		// setup takes the screen through create, start and resume before it is recorded.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
