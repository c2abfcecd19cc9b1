/*
 * Edits one passage of a book at a time through OprateXml, starting with passage 1. showParagraph
 * loads a passage into the header, a column of text inputs and images, and the option list;
 * savePassage reads those views back and writes them to the file under the current paraId.
 * Switching passages, previewing, and opening the passage, condition or book-setting screens all
 * call savePassage first so on-screen edits reach the file. saveBook also recomputes the book
 * totals, bumps the version, regenerates the html and updates the database on a worker thread, and
 * the handler finishes the work on the main thread.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.adapters.LinkAdapter;
import tv.cylenor.chengxing.survivalgame.data.Meta;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.event.ChangeBookNameEvent;
import tv.cylenor.chengxing.survivalgame.event.ChangeParaIdEvent;
import tv.cylenor.chengxing.survivalgame.event.DeleteParaSuccessEvent;
import tv.cylenor.chengxing.survivalgame.event.OptionEvent;
import tv.cylenor.chengxing.survivalgame.event.SetLinkIFEvent;
import tv.cylenor.chengxing.survivalgame.event.SetParaIfEvent;
import tv.cylenor.chengxing.survivalgame.event.UpdateEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.dialog.MyDialog;
import tv.cylenor.chengxing.survivalgame.views.popview.ComesParaPop;

/**
 * 编辑本子：一次显示一个段落（从第1段开始），编辑章节名、正文、选项，保存并生成html
 */
public class EditActivity extends BaseActivity implements View.OnClickListener,
		IConstants {
	ImageView backView;
	TextView bookTitleView;
	TextView stageIdView;
	TextView chapterNameView;
	LinearLayout contentLayout;
	TextView antecedentsView;
	ListView listView;

	private String bookName;
	private String xmlUrl;
	private String htmlUrl;
	private int bookId;
	private int isPublished;
	/**
	 * Id of the passage on screen, which savePassage and the option edits write to; only
	 * showParagraph changes it, and only after the target passage has been found.
	 */
	private int paraId = 1;
	OprateXml oprateXml;
	/**
	 * The adapter is built on this same list, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	List<OptionItem> options = new ArrayList<OptionItem>();
	LinkAdapter linkAdapter;
	ComesParaPop comesParaPop;
	/**
	 * Built by the save thread and posted by the handler when message 1 arrives.
	 */
	UpdateEvent updateEvent;

	/**
	 * 显示指定段落；文件里没有该段落时留在当前段落
	 */
	public void showParagraph(int id) {
		Paragraph paragraph = oprateXml.getParagraph(id);
		if (paragraph == null) {
			showToastRes(R.string.cannot_linked);
			return;
		}
		paraId = paragraph.getId();
		stageIdView.setText("#" + paraId);
		String chapter = paragraph.getChapter().getName();
		// A chapter stored as "&nbsp;" counts as unnamed and shows as empty.
		chapterNameView.setText(chapter.equals("&nbsp;") ? "" : chapter);

		// 正文：文字一项一个输入框，图片一项一个ImageView（url放在tag里）
		contentLayout.removeAllViews();
		boolean hasText = false;
		// Type 1 is text and any other type an image; the views keep the stored order, and
		// savePassage writes them back in that order.
		for (SectionContent item : paragraph.getSection().getContents()) {
			if (item.getType() == 1) {
				hasText = true;
			}
			addSectionView(item.getType(), item.getText());
		}
		// A passage with only images, or with nothing at all, still gets one empty input so text
		// can be typed.
		if (!hasText) {
			addSectionView(1, "");
		}

		options.clear();
		options.addAll(paragraph.getItemList());
		// A new adapter is built for each passage because it takes this paraId.
		linkAdapter = new LinkAdapter(this, bookId, bookName, paraId, options);
		listView.setAdapter(linkAdapter);
		setListViewHeight(listView, listView.getDividerHeight());
		// The label shows how many passages link here, as counted by OprateXml for paraId.
		antecedentsView.setText(getString(R.string.comes) + oprateXml.getComesParaCount(paraId));
	}

	private void addSectionView(int type, String text) {
		if (type == 0) {
			ImageView imageView = new ImageView(this);
			// The url kept in the tag is what savePassage writes back, whether or not the image
			// loaded.
			imageView.setTag(text);
			imageView.setAdjustViewBounds(true);
			addViewSafely(contentLayout, imageView);
			Picasso.with(this).load(text).into(imageView);
		} else {
			// 保存时空格被写成"&nbsp;"，显示时换回空格
			EditText editText = new EditText(this);
			editText.setText(text.replace("&nbsp;", " "));
			addViewSafely(contentLayout, editText);
		}
	}

	/**
	 * 把当前段落的章节名、正文和选项写回文件
	 */
	public void savePassage() {
		List<SectionContent> contents = new ArrayList<SectionContent>();
		int wordCount = 0;
		// Children are walked in screen order: text inputs become type 1 and add their length, and
		// any other view is taken as an image with its tag as the url; for example, inputs "ab"
		// and "cde" around one image give wordCount 5 and three contents.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view instanceof EditText) {
				String text = ((EditText) view).getText().toString();
				wordCount += text.length();
				contents.add(new SectionContent(1, text));
			} else {
				contents.add(new SectionContent(0, (String) view.getTag()));
			}
		}
		// The chapter name is read from the header view, so a name set in showChapterDialog is
		// saved here.
		oprateXml.updatePassage(paraId, wordCount, chapterNameView.getText().toString(),
				new Section(contents), options);
	}

	/**
	 * 保存段落和本子信息（版本+1），生成html，更新数据库，通知列表
	 */
	public void saveBook() {
		// The passage is written on the UI thread before the worker reads the totals, so the
		// counts include it.
		savePassage();
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Meta meta = oprateXml.getMeta();
				// The new version is the file's version plus one, and the word and passage totals
				// are recomputed from the whole file.
				int version = meta.getVersion() + 1;
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				int wordCount = oprateXml.getTotalWordCount();
				int paraNum = oprateXml.getPassageCount();
				oprateXml.updateBookMeta(meta.getAuthName(), meta.getAuthId(), bookName, date,
						version, wordCount, oprateXml.getNamedChapterCount(), paraNum);
				oprateXml.publish();
				Dao.getInstance(EditActivity.this).updateBookPublish(bookName, wordCount, date,
						xmlUrl, htmlUrl, paraNum, isPublished, bookId, version);
				updateEvent = new UpdateEvent(bookId, isPublished, bookName, wordCount, paraNum,
						date, version, xmlUrl);
				// Dismissing the dialog, posting the event and showing the toast all happen in the
				// handler on the main thread.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 1 保存完成；2 预览用的html已生成
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissLoadingDialog();
				EventBus.getDefault().post(updateEvent);
				showToastRes(R.string.save_success);
				break;
			case 2:
				dismissLoadingDialog();
				Intent intent = new Intent(EditActivity.this, WebLoadActivity.class);
				intent.putExtra("bookName", bookName);
				intent.putExtra("xmlurl", xmlUrl);
				intent.putExtra("htmlurl", htmlUrl);
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 给当前段落加一个指向targetId的选项并写回文件
	 */
	private void addOption(int targetId, String targetLabel) {
		// The new option id is the largest existing id plus one: ids 1 and 4 give 5, and an empty
		// list gives 1.
		int optionId = 0;
		for (OptionItem item : options) {
			optionId = Math.max(optionId, item.getId());
		}
		options.add(new OptionItem(optionId + 1, targetId, targetLabel, "", xmlUrl, htmlUrl));
		// Saving before redisplay keeps the new option, because showParagraph reloads the options
		// from the file.
		savePassage();
		showParagraph(paraId);
	}

	/**
	 * 选择链接到新段落，或输入已有段落的编号
	 */
	private void showAddOptionDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_addoption);
		final RadioButton newRadio = (RadioButton) dialog.findViewById(R.id.radio1);
		final EditText idText = (EditText) dialog.findViewById(R.id.editText);
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newRadio.isChecked()) {
					// The new passage takes the highest id in the file plus one and is created
					// before the option points to it.
					int newId = oprateXml.getMaxPassageId() + 1;
					oprateXml.addPassage(newId);
					addOption(newId, "p_" + newId);
					dialog.dismiss();
					return;
				}
				String text = idText.getText().toString().trim();
				if (text.isEmpty()) {
					showToastRes(R.string.input_empty);
					return;
				}
				int targetId = Integer.parseInt(text);
				// Checks run in order: same passage, an existing option with the same target, then
				// a target missing from the file; each failure keeps the dialog open.
				if (targetId == paraId) {
					showToastRes(R.string.cannot_insamepara);
					return;
				}
				for (OptionItem item : options) {
					if (item.getTargetParaId() == targetId) {
						showToastRes(R.string.already_linked);
						return;
					}
				}
				Paragraph target = oprateXml.getParagraph(targetId);
				if (target == null) {
					showToastRes(R.string.cannot_linked);
					return;
				}
				addOption(targetId, target.getLabel());
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showChapterDialog() {
		final MyDialog dialog = new MyDialog(this, getWindowManager());
		dialog.setTitle(getString(R.string.add_chaptername));
		dialog.showInput();
		// The dialog opens prefilled, and confirming changes only the header view; the name
		// reaches the file on the next savePassage.
		dialog.setInputText(chapterNameView.getText().toString());
		dialog.setDialogCallback(new MyDialog.Dialogcallback() {
			@Override
			public void onConfirm(String text) {
				chapterNameView.setText(text.trim());
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.stage:
			savePassage();
			intent = new Intent(this, ParagraphActivity.class);
			intent.putExtra("paraId", paraId);
			intent.putExtra("bookname", bookName);
			intent.putExtra("xmlurl", xmlUrl);
			intent.putExtra("htmlurl", htmlUrl);
			startActivity(intent);
			break;
		case R.id.addchaptername:
			showChapterDialog();
			break;
		case R.id.antecedents:
			// A new popup is made each time, and the reference is kept so ChangeParaIdEvent can
			// close it.
			comesParaPop = new ComesParaPop(this, oprateXml.getComesParas(paraId));
			comesParaPop.show();
			break;
		case R.id.addoption:
			showAddOptionDialog();
			break;
		case R.id.add_if:
			savePassage();
			intent = new Intent(this, SetIFParaActivity.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("paraId", paraId);
			intent.putExtra("xmlurl", xmlUrl);
			intent.putExtra("htmlurl", htmlUrl);
			startActivity(intent);
			break;
		case R.id.book_setting:
			savePassage();
			intent = new Intent(this, BookSettingActivity.class);
			intent.putExtra("id", bookId);
			intent.putExtra("bookname", bookName);
			intent.putExtra("xmlurl", xmlUrl);
			intent.putExtra("htmlurl", htmlUrl);
			startActivity(intent);
			break;
		case R.id.save_book:
			saveBook();
			break;
		case R.id.read:
			// 预览前先写回当前段落并重新生成html
			savePassage();
			showLoadingDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only the html is regenerated here, with no version bump and no database
					// change.
					oprateXml.publish();
					handler.sendEmptyMessage(2);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		backView = (ImageView) findViewById(R.id.back);
		bookTitleView = (TextView) findViewById(R.id.book_title);
		stageIdView = (TextView) findViewById(R.id.stageid);
		chapterNameView = (TextView) findViewById(R.id.chapter_name);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		antecedentsView = (TextView) findViewById(R.id.antecedents);
		listView = (ListView) findViewById(R.id.list);
		int[] clickIds = {R.id.back, R.id.stage, R.id.addchaptername, R.id.antecedents,
				R.id.addoption, R.id.add_if, R.id.book_setting, R.id.save_book, R.id.read};
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		// Registration enables the onEventMainThread handlers below, and onDestroy undoes it.
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		bookName = intent.getStringExtra("bookName");
		xmlUrl = intent.getStringExtra("xmlurl");
		htmlUrl = intent.getStringExtra("htmlurl");
		// The book id arrives under the key "id", while the condition screens are given it as
		// "bookId".
		bookId = intent.getIntExtra("id", 0);
		isPublished = intent.getIntExtra("ispublished", 0);
		oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
		bookTitleView.setText(bookName);
		showParagraph(1);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 先保存当前段落，再跳到事件里的段落
	 */
	public void onEventMainThread(ChangeParaIdEvent event) {
		if (comesParaPop != null) {
			comesParaPop.dismissIfShowing();
		}
		savePassage();
		showParagraph(event.getParaId());
	}

	/**
	 * 0 删除选项，1 修改选项文字（文字已在列表项里改好）
	 */
	public void onEventMainThread(OptionEvent event) {
		OptionItem item = event.getOptionItem();
		if (event.getAction() == 0) {
			oprateXml.removeOption(paraId, item);
			options.remove(item);
			linkAdapter.notifyDataSetChanged();
			// The height is recomputed because the list has shrunk.
			setListViewHeight(listView, listView.getDividerHeight());
		} else {
			oprateXml.updateOptionText(paraId, item);
			linkAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 当前段落被删除时回到第1段
	 */
	public void onEventMainThread(DeleteParaSuccessEvent event) {
		// Only deleting the passage on screen matters; other deletions leave the screen as it is.
		if (event.getParaId() == paraId) {
			showParagraph(1);
		}
	}

	public void onEventMainThread(ChangeBookNameEvent event) {
		bookName = event.getBookName();
		bookTitleView.setText(bookName);
		// A rename runs a full save, so the file meta and the database row take the new name.
		saveBook();
	}

	public void onEventMainThread(SetParaIfEvent event) {
		// Only the option rows are redrawn; the options list is not reloaded from the file.
		linkAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(SetLinkIFEvent event) {
		linkAdapter.notifyDataSetChanged();
	}
}
