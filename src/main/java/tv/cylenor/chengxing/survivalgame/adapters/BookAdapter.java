/*
 * Adapter for the local book list. Each row shows title, paragraph and word counts, update time, a
 * status icon and a published badge. For a book with pubid above -1 it fetches online info and
 * shows an upload or download hint from a version comparison. Tapping the action area of a
 * published book opens its online reading URL in the system browser or BookReadActivity. That URL
 * is built from a transfer address cached in MyApplication and fetched when absent. An unpublished
 * book opens WebLoadActivity instead, after its HTML is generated from the XML on a worker thread
 * if the HTML is missing. The worker hands the result to the main thread through handler message
 * 2, and ViewHolder.book stops late network replies from touching a reused row.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.MyApplication;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.activitys.BookReadActivity;
import tv.cylenor.chengxing.survivalgame.activitys.WebLoadActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.NetBook;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;
import tv.cylenor.chengxing.survivalgame.views.popview.OpratePop;
import tv.cylenor.chengxing.survivalgame.views.popview.UpAndDownPop;

/**
 * 本子文件列表适配器
 */
public class BookAdapter extends BaseAdapter implements IConstants {

	/**
	 * The caller's list itself, not a copy; clearBooks empties it in place.
	 */
	private List<BookInfo> books;// 数据源
	Activity activity;
	WindowManager windowManager;
	/**
	 * One shared loading dialog, replaced each time HTML generation starts from a row.
	 */
	Dialog dialog;
	/**
	 * Last transfer base address seen, read from or written to MyApplication before building a
	 * reading URL.
	 */
	String bookUrl;

	/**
	 * Runs on the main thread; message 2 comes from the HTML generation worker, and its bundle
	 * keys "bookname", "xmlurl" and "htmlurl" are copied to the extras "bookName", "xmlurl" and
	 * "htmlurl" that WebLoadActivity receives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String bookName = msg.getData().getString("bookname");
				String xmlUrl = msg.getData().getString("xmlurl");
				String htmlUrl = msg.getData().getString("htmlurl");
				Intent newIntent = new Intent(activity, WebLoadActivity.class);
				newIntent.putExtra("bookName", bookName);
				newIntent.putExtra("xmlurl", xmlUrl);
				newIntent.putExtra("htmlurl", htmlUrl);
				activity.startActivity(newIntent);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * A null activity only leaves windowManager unset; the other methods use activity without a
	 * null check.
	 */
	public BookAdapter(Activity act, List<BookInfo> books) {
		this.activity = act;
		this.books = books;
		if (act != null) {
			windowManager = act.getWindowManager();
		}
	}

	/**
	 * Builds the loading dialog from dialog_loading, filling the window; back cancels it, and its
	 * window type is set to TYPE_SYSTEM_ALERT.
	 */
	private Dialog createDialog(Context context) {
		// 创建自定义样式dialog
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
				null);
		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setCancelable(true); // 可以用“返回键”取消
		loadingDialog.setContentView(v,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT)); // 设置布局
		loadingDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		return loadingDialog;
	}

	/**
	 * 获取线上本子数据
	 */
	private void fetchNetBook(final BookInfo book, final ViewHolder holder) {
		// The book's pubid is the post id; on logic failure or network failure nothing is changed,
		// so the row stays as getView reset it, with the hint hidden and no popup.
		HttpApi.getPostInfo(book.getPubid(), new ObjectJsonHttpResponseHandler(
				NetBook.class) {

			@Override
			public void onLogicSuccess(String response, Object data) {
				NetBook netBook = (NetBook) data;
				showBookStatus(response, netBook);
			}

			@Override
			public void onLogicFail(int status, String code, String response,
					String msg) {

			}

			void showBookStatus(String response, NetBook data) {

				// A row bound to another book after this request keeps that book's state.
				if (holder.book != book) {
					return;
				}
				// An empty online version counts as 0.
				int versionNet = 0;
				if (!data.getVersion().isEmpty()) {
					versionNet = Integer.parseInt(data.getVersion());
				}

				// A missing local XML always shows the download hint; otherwise local 3 vs online
				// 5 shows download, 5 vs 3 shows upload, and equal versions hide the hint.
				if (new File(book.getXmlUrl()).exists()) {
					if (book.getVersion() < versionNet) {// 数据库版本小于线上版本，提示可更新
						holder.updateLayout.setVisibility(View.VISIBLE);
						holder.upText.setVisibility(View.GONE);
						holder.downText.setVisibility(View.VISIBLE);
					} else if (book.getVersion() > versionNet) {// 数据库版本大于线上版本，提示可上传
						holder.updateLayout.setVisibility(View.VISIBLE);
						holder.upText.setVisibility(View.VISIBLE);
						holder.downText.setVisibility(View.GONE);
					} else {// 数据库版本等于线上版本，不提示
						holder.updateLayout.setVisibility(View.GONE);
						holder.upText.setVisibility(View.GONE);
						holder.downText.setVisibility(View.GONE);
					}

				} else {
					holder.updateLayout.setVisibility(View.VISIBLE);
					holder.upText.setVisibility(View.GONE);
					holder.downText.setVisibility(View.VISIBLE);
				}
				// Stored on the holder because the click listeners read these fields at click
				// time, so they pick up this reply once it arrives.
				holder.upDownPop = new UpAndDownPop(activity, book, data);
				holder.readPath = data.getReadPath();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {

			}
		});

	}

	/**
	 * 清除列表数据
	 */
	public void clearBooks() {
		// Because the list is shared with the caller, the caller's list is emptied too.
		books.clear();
		notifyDataSetChanged();
	}

	/**
	 * Fetches the transfer base address and caches it in MyApplication so later taps skip this
	 * request. It then appends the already-encoded read path and opens the result, but only when
	 * the reply's code is 200.
	 */
	public void requestTransferUrl(final String url) {

		HttpApi.getTransferUrl(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {// 成功回调
				try {
					JSONObject json = new JSONObject(
							responseString);

					int code = json.optInt("code");
					if (code == 200) {
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							bookUrl = data.getString("requestUrl");
							((MyApplication) activity.getApplication())
									.setTransferUrl(bookUrl);
							String readUrl = Utils.appendRedirectUrl(bookUrl, url);

							// Stored browser choice: 0 sends an ACTION_VIEW intent to the system
							// browser, any other value opens BookReadActivity with the URL.
							int browserType = LocalNameSpUtil.getInstance().getBrowserType(activity);// 0：默认浏览器；1：内置浏览器

							if (!readUrl.isEmpty()) {
								if (browserType == 0) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(readUrl);
									intent.setData(content_url);
									activity.startActivity(intent);
								} else {
									Intent intent = new Intent(activity,
											BookReadActivity.class);
									intent.putExtra("url", readUrl);
									activity.startActivity(intent);
								}
							}

						} else {
							Toast.makeText(activity, "获取本子地址失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "获取本子地址失败",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Toast.makeText(activity, "获取本子地址失败", Toast.LENGTH_SHORT)
						.show();

			}

		});
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Only shows a dialog that exists and is not already showing.
	 */
	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Per-row cache of views plus per-book state; book records which book the row currently shows,
	 * and readPath starts empty until the online info arrives.
	 */
	final class ViewHolder {
		RelativeLayout actionLayout;
		TextView titleText;
		TextView paraText;
		TextView wordText;
		TextView updateText;
		ImageView finishedIcon;
		ImageView unfinishedIcon;
		LinearLayout infoLayout;
		RelativeLayout updateLayout;
		RelativeLayout publishedLayout;
		UpAndDownPop upDownPop;
		TextView downText;
		TextView upText;
		String readPath = "";
		BookInfo book;

	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return (books != null && !books.isEmpty() ? books.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final BookInfo book = books.get(position);
		final ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.book_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.paraText = (TextView) convertView
					.findViewById(R.id.paranum_text);
			holder.wordText = (TextView) convertView
					.findViewById(R.id.word_text);
			holder.updateText = (TextView) convertView
					.findViewById(R.id.updatetime_text);
			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.info_layout);
			holder.updateLayout = (RelativeLayout) convertView
					.findViewById(R.id.update_layout);
			holder.publishedLayout = (RelativeLayout) convertView
					.findViewById(R.id.published_layout);
			holder.upText = (TextView) convertView.findViewById(R.id.up_text);
			holder.downText = (TextView) convertView
					.findViewById(R.id.down_text);
			holder.finishedIcon = (ImageView) convertView
					.findViewById(R.id.finished_icon);
			holder.unfinishedIcon = (ImageView) convertView
					.findViewById(R.id.unfinished_icon);
			holder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.action_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new popup is built on every bind so the info click always acts on the book at this
		// position.
		final OpratePop opratePop = new OpratePop(activity, holder.infoLayout,
				book);
		opratePop.setAnimationStyle(R.style.AnimPopUpDown);

		if (book.getIspublished() == 0) {
			holder.publishedLayout.setVisibility(View.GONE);
		} else {
			holder.publishedLayout.setVisibility(View.VISIBLE);
		}

		// 请求线上本子信息; until it answers, the row shows nothing of the book it showed before
		holder.book = book;
		// Resetting these before any fetch keeps a recycled row from showing the hint, popup or
		// read path of its previous book.
		holder.updateLayout.setVisibility(View.GONE);
		holder.upDownPop = null;
		holder.readPath = "";
		// pubid -1 marks an unpublished book, so only published books query the server.
		if (book.getPubid() > -1) {
			fetchNetBook(book, holder);
		}

		// Status 0 shows the finished icon, 1 shows neither icon, any other value shows the
		// unfinished icon.
		if (book.getStatus() == 0) {
			holder.finishedIcon.setVisibility(View.VISIBLE);
			holder.unfinishedIcon.setVisibility(View.GONE);
		} else if (book.getStatus() == 1) {
			holder.finishedIcon.setVisibility(View.GONE);
			holder.unfinishedIcon.setVisibility(View.GONE);
		} else {
			holder.finishedIcon.setVisibility(View.GONE);
			holder.unfinishedIcon.setVisibility(View.VISIBLE);
		}
		holder.titleText.setText(book.getBookName());
		holder.paraText.setText("段落" + book.getParaNum());
		holder.wordText.setText("字数" + book.getTextNum());
		holder.updateText.setText("更新" + book.getUpdatetime());

		holder.infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				opratePop.showPop();
			}
		});

		holder.actionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Published books are read online; holder.readPath is read now, so a tap before
				// the fetch answers encodes an empty path.
				if (book.getIspublished() == 1) {

					String path = "";

					try {
						// The read path is URL-encoded as UTF-8 before being appended, e.g. "a
						// b/c" becomes "a+b%2Fc".
						path = URLEncoder.encode(holder.readPath, "UTF-8");
						bookUrl = ((MyApplication) activity.getApplication())
								.getTransferUrl();
						// With a cached transfer address the URL is built at once; otherwise it is
						// requested first, and requestTransferUrl opens the page when the reply
						// arrives.
						if (bookUrl != null && !bookUrl.isEmpty()) {
							String readUrl = Utils.appendRedirectUrl(bookUrl, path);

							int browserType = LocalNameSpUtil.getInstance().getBrowserType(activity);// 0：默认浏览器；1：内置浏览器

							if (!readUrl.isEmpty()) {
								if (browserType == 0) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(readUrl);
									intent.setData(content_url);

									activity.startActivity(intent);
								} else {
									Intent intent = new Intent(activity,
											BookReadActivity.class);
									intent.putExtra("url", readUrl);
									activity.startActivity(intent);
								}
							}
						} else {

							if (Utils.isNetworkConnected(activity)) {
								requestTransferUrl(path);
							} else {
								Toast.makeText(activity, "没联网，取不到本子的网址...",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					// An unpublished book opens its existing HTML directly; otherwise the HTML
					// must first be generated from the XML, which needs the XML file to exist.
					if (new File(book.getHtmlUrl()).exists()) {
						Intent intent = new Intent(activity,
								WebLoadActivity.class);
						intent.putExtra("bookName", book.getBookName());
						intent.putExtra("xmlurl", book.getXmlUrl());
						intent.putExtra("htmlurl", book.getHtmlUrl());
						activity.startActivity(intent);
					} else {
						dialog = createDialog(activity);
						if (new File(book.getXmlUrl()).exists()) {
							showDialog();
							new Thread(new Runnable() {

								@Override
								public void run() {

									OprateXml oprateXml = new OprateXml(
											activity, book.getXmlUrl(), book
													.getHtmlUrl());
									// Generation runs on this worker; on success the book is
									// published and message 2 lets the main thread start
									// WebLoadActivity, and on failure the error toast is posted to
									// the UI thread.
									boolean result = oprateXml
											.restoreDemoHtml();
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("bookname",
											book.getBookName());
									bundle.putString("xmlurl", book.getXmlUrl());
									bundle.putString("htmlurl",
											book.getHtmlUrl());
									msg.setData(bundle);
									msg.what = 2;
									if (result) {
										oprateXml.publish();
										dismissDialog();
										handler.sendMessage(msg);
									} else {
										dismissDialog();
										// Toast只能在主线程中显示
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Toast.makeText(activity,
														R.string.create_bad,
														Toast.LENGTH_SHORT).show();
											}
										});
									}
								}
							}).start();

						} else {
							Toast.makeText(activity, R.string.create_bad,
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		});

		// upDownPop stays null until the online info for this row's book arrives, so an earlier
		// tap does nothing.
		holder.updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.upDownPop != null) {
					holder.upDownPop.showPopup();
				}

			}
		});

		return convertView;
	}

}
