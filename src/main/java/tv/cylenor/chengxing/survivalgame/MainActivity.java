/*
 * Hosts the home screen: a ViewPager with two fragment pages, a local list and a networked list
 * built with the user's nickname, whose tab labels and dots follow the selected page. On creation
 * it registers with the default EventBus and fetches the transfer base URL, reusing the copy
 * cached in the application object when there is one; the library button later reads that baseUrl
 * to build its redirect address. New books are named through an input dialog, written as a .gbf
 * file with a first passage, inserted through Dao and announced with a CreateBookEvent. An
 * ExportBookEvent opens a file picker, and its result copies the book file into the chosen folder.
 */
package tv.cylenor.chengxing.survivalgame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.BaseActivity;
import tv.cylenor.chengxing.survivalgame.activitys.BookLibraryActivity;
import tv.cylenor.chengxing.survivalgame.activitys.MyFileManager;
import tv.cylenor.chengxing.survivalgame.activitys.SetupActivity;
import tv.cylenor.chengxing.survivalgame.adapters.ItemFragmentPagerAdapter;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.event.CreateBookEvent;
import tv.cylenor.chengxing.survivalgame.event.ExportBookEvent;
import tv.cylenor.chengxing.survivalgame.fragments.BaseFragment;
import tv.cylenor.chengxing.survivalgame.fragments.FragmentLocal;
import tv.cylenor.chengxing.survivalgame.fragments.NetFragment;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;
import tv.cylenor.chengxing.survivalgame.views.dialog.MyDialog;

/**
 * 主界面：本地本子和已发布本子两页，新建本子、设置和书库入口
 */
public class MainActivity extends BaseActivity implements IConstants, View.OnClickListener {

	/* 中转地址，由 getTransferUrl 取得，书库地址拼在其后 */
	String baseUrl = "";

	ViewPager viewPager;
	/**
	 * Index i of tabTexts and tabDots matches page i of the ViewPager, and selectTab walks both
	 * arrays with one index, so they must stay the same length.
	 */
	TextView[] tabTexts;
	View[] tabDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabTexts = new TextView[] { (TextView) findViewById(R.id.txt1), (TextView) findViewById(R.id.txt2) };
		tabDots = new View[] { findViewById(R.id.dot1), findViewById(R.id.dot2) };
		// The tabs and the settings, new-book and library buttons all go to onClick below, which
		// switches on the view id.
		for (int id : new int[] { R.id.tab1, R.id.tab2, R.id.setup, R.id.new_book, R.id.book }) {
			findViewById(id).setOnClickListener(this);
		}

		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		fragments.add(new FragmentLocal());
		// The nickname is read once, when the page is built.
		fragments.add(new NetFragment(UserInfoManager.getNickname()));
		viewPager.setAdapter(new ItemFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page listener fires only when the page changes, so the first tab is highlighted by
		// hand.
		selectTab(0);
		// Registration enables the onEventMainThread handler for ExportBookEvent, and onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		requestBaseUrl();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Marks the tab at position as selected and shows only its dot, resetting every other tab; for
	 * example, position 1 greys tab 0 and hides dot 0.
	 */
	void selectTab(int position) {
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setTextColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab_normal));
			tabDots[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 取中转地址，已缓存在 MyApplication 中则直接用
	 */
	void requestBaseUrl() {
		final MyApplication app = (MyApplication) getApplication();
		// A null or empty cached value falls through to a network request.
		if (app.getTransferUrl() != null && !app.getTransferUrl().isEmpty()) {
			baseUrl = app.getTransferUrl();
			return;
		}
		HttpApi.getTransferUrl(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					// Any other code, a parse error or a failed request leaves baseUrl as it was
					// and caches nothing.
					if (json.optInt("code") == 200) {
						baseUrl = json.getJSONObject("data").getString("requestUrl");
						// Caching in the application object lets later instances of this screen
						// skip the request.
						app.setTransferUrl(baseUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.setup:
			startActivity(new Intent(this, SetupActivity.class));
			break;
		case R.id.book:
			// The library address is fetched again on each tap, and the handler keeps this
			// activity so it can read baseUrl and start the next screen.
			HttpApi.getLibraryUrl(new LibraryUrlHandler(this));
			break;
		case R.id.new_book:
			askBookName();
			break;
		}
	}

	void askBookName() {
		final MyDialog dialog = new MyDialog(this, getWindowManager());
		dialog.setTitle(getString(R.string.add_bookname));
		dialog.showInput();
		dialog.setDialogCallback(new MyDialog.Dialogcallback() {
			@Override
			public void onConfirm(String text) {
				// Surrounding whitespace is dropped, and an all-blank name keeps the dialog open
				// with a toast.
				String name = text.trim();
				if (name.isEmpty()) {
					showToastRes(R.string.input_empty);
					return;
				}
				dialog.dismiss();
				createBook(name);
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	/**
	 * 新建本子：写 gbf 文件和第一段，插入数据库，再通知本地列表打开编辑
	 */
	void createBook(String bookName) {
		// The yyyyMMddHHmmss prefix, 14 digits down to the second, keeps the file names of
		// same-named books apart unless both are created in the same second; the .gbf and .html
		// files share it.
		String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String xmlUrl = XML_DIR + currentTime + bookName + ".gbf";
		String htmlUrl = ROOT_DIR + currentTime + bookName + ".html";
		String authName = UserInfoManager.getNickname();
		String authId = UserInfoManager.getUserId();
		// An empty nickname means no signed-in user, so the locally stored name is used and the
		// author id is blanked.
		if (authName.isEmpty()) {
			authName = LocalNameSpUtil.getInstance().getLocalName(this);
			authId = "";
		}
		OprateXml oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
		// If file creation fails the method stops here, before any passage or database row exists.
		if (!oprateXml.createFile("3", authName == null ? "" : authName, authId, "", bookName)) {
			showToastRes(R.string.create_fail);
			return;
		}
		// Each new book starts with passage 1, the passage EditActivity shows first.
		oprateXml.addPassage(1);
		Dao dao = Dao.getInstance(this);
		// Both time columns take the creation time recorded in the file's meta, so the row matches
		// the file.
		String createTime = oprateXml.getMeta().getCreateTime();
		BookInfo book = new BookInfo(0, bookName, authName, authId, 0, createTime,
				createTime, xmlUrl, htmlUrl, 1, 0, -1, 1, 1);
		dao.insertBook(book);
		// AUTOINCREMENT gives the id; the new row is the last one
		book.setBookId(dao.getMaxId());
		showToastRes(R.string.create_success);
		// The event is posted only after the insert and id lookup, so listeners can find the row
		// by the id they receive.
		EventBus.getDefault().post(new CreateBookEvent(book.getBookId()));
	}

	/**
	 * The picker receives the book's xml path as "filename", and its answer comes back through
	 * onActivityResult.
	 */
	public void onEventMainThread(ExportBookEvent event) {
		Intent intent = new Intent(this, MyFileManager.class);
		intent.putExtra("filename", event.getBookInfo().getXmlUrl());
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data goes on; the source path is read from "filename" and the
		// destination folder from "file".
		if (resultCode != 2 || data == null) {
			return;
		}
		File source = new File(data.getStringExtra("filename"));
		// The copy keeps the source file's name inside the chosen folder.
		File target = new File(data.getStringExtra("file"), source.getName());
		try {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read reports the end of the file.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			showToast("已导出到 " + target.getPath());
		} catch (IOException e) {
			showToast("导出失败");
		}
	}

	/**
	 * A static nested handler that keeps the activity explicitly, using it both to show toasts and
	 * to start the library screen.
	 */
	static class LibraryUrlHandler extends TextHttpResponseHandler {
		final MainActivity activity;

		LibraryUrlHandler(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
			activity.showToast("获取书库地址失败");
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
			Log.d("getLibraryUrl", "res" + responseString);
			try {
				final JSONObject jsonObject = new JSONObject(responseString);
				// optInt yields 0 when "code" is missing or not numeric, so such replies fall through
				// to the failure toast.
				if (jsonObject.optInt("code") == 200) {
					// A missing or non-object "data" throws here and is caught below, where the user sees
					// the failure toast.
					final JSONObject data = jsonObject.getJSONObject("data");
					if (data != null) {
						try {
							// The library URL is percent-encoded as UTF-8 before appendRedirectUrl
							// combines it with baseUrl.
							final String redirectUrl = Utils.appendRedirectUrl(activity.baseUrl, URLEncoder.encode(data.getString("url"), "UTF-8"));
							// Library type 0 opens the address in an external browser
							if (LocalNameSpUtil.getInstance().getBrowserType(activity) == 0) {
								final Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.setData(Uri.parse(redirectUrl));
								activity.startActivity(intent);
							}
							else {
								final Intent intent = new Intent(activity, BookLibraryActivity.class);
								intent.putExtra("url", redirectUrl);
								activity.startActivity(intent);
							}
						}
						catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
						// Returning skips the failure toast, even when encoding failed.
						return;
					}
				}
				// Reached when the reply's code is not 200.
				activity.showToast("获取书库地址失败");
			}
			catch (JSONException ex) {
				ex.printStackTrace();
				activity.showToast("获取书库地址失败");
			}
		}
	}
}
