/*
 * Lists the current user's published books in a pull-to-refresh list, seven at a time. When
 * online, reload checks the login with the server and merges the user's server posts into the
 * local database before reading the author's published books from it. Offline, or when a request
 * fails, it reads the database directly. Database work runs on plain threads that report back
 * through handler messages, so allBooks is replaced off the main thread and only read once message
 * 1 or 3 arrives. EventBus events, registered in onCreateView and unregistered in onDestroyView,
 * patch entries in place or trigger reload.
 */
package tv.cylenor.chengxing.survivalgame.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.LoginActivity;
import tv.cylenor.chengxing.survivalgame.adapters.BookAdapter;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.NetBook;
import tv.cylenor.chengxing.survivalgame.event.DeleteBookEvent;
import tv.cylenor.chengxing.survivalgame.event.LoginOutEvent;
import tv.cylenor.chengxing.survivalgame.event.LoginSuccessEvent;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.event.PublishEvent;
import tv.cylenor.chengxing.survivalgame.event.UpdateEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ListJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog.Dialogcallback;

public class NetFragment extends BaseFragment implements IConstants {

	/**
	 * Set by ButterKnife.inject in onCreateView, so every method that touches it needs the view to
	 * exist.
	 */
	PullToRefreshListView list;
	BookAdapter adapter;
	String authName;
	/**
	 * Row to select after a pull-up page loads. The scroll listener sets it to one past the first
	 * visible row when idle at the end, and to 0 at the top.
	 */
	int scrollPosition = 0;
	boolean atBottom = true;
	/**
	 * loadedCount counts how many leading entries of allBooks have been copied into
	 * displayedBooks. totalCount is allBooks.size() taken at message 1, and paging stops once the
	 * two are equal.
	 */
	int loadedCount = 0;
	BookInfo pendingBook;
	int totalCount = 0;
	/**
	 * displayedBooks is the list handed to BookAdapter, so it is changed in place and never
	 * reassigned. allBooks is reassigned by worker threads.
	 */
	List<BookInfo> displayedBooks = new ArrayList<BookInfo>();
	List<BookInfo> allBooks = new ArrayList<BookInfo>();
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the fragment. Workers send their results here so that list and adapter changes happen on
	 * that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 reads the books from the database off the main thread, then chains into
			// message 1.
			case 0:
				new Thread(new Runnable() {

					@Override
					public void run() {
						allBooks = Dao.getInstance(getActivity())
								.getPublishedBooksByAuthor(
										UserInfoManager.getUserId());
						handler.sendEmptyMessage(1);
					}
				}).start();
				break;
			// Message 1 means a fresh allBooks has arrived: fix the total and show the next page,
			// which is the first page after reload.
			case 1:
				totalCount = allBooks.size();
				loadNextPage();
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			// Message 3 carries, in msg.obj, the BookInfo read for a PublishEvent.
			case 3:
				pendingBook = (BookInfo) msg.obj;
				allBooks.add(pendingBook);
				displayedBooks.clear();
				displayedBooks.addAll(allBooks);
				// Every book is shown, so paging stands at the end.
				loadedCount = totalCount = allBooks.size();
				// A book published before the first page arrives binds the adapter here.
				showBooks();
				// Selects past the new last entry so the list scrolls to the end.
				list.getRefreshableView().setSelection(allBooks.size());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps the author name that is stored in books built from server posts. The no-argument
	 * constructor leaves it null until a LoginSuccessEvent sets it.
	 */
	public NetFragment(String authName) {
		super();
		this.authName = authName;
	}

	public NetFragment() {
		super();
	}

	// 重新加载：有网络时先校验登录，否则直接读本地
	public void reload() {
		// Paging restarts from zero so the next message 1 shows the first page. allBooks is kept
		// until a load replaces it.
		displayedBooks.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadedCount = 0;
		totalCount = 0;
		boolean isNet = Utils.isNetworkConnected(getActivity());
		if (isNet) {
			Log.d("isNetwork--", "available");
			checkLoginAndLoad();
		} else {
			Log.d("isNetwork--", "Unavailable");
			new Thread(new Runnable() {

				@Override
				public void run() {
					allBooks = Dao.getInstance(getActivity())
							.getPublishedBooksByAuthor(
									UserInfoManager.getUserId());
					handler.sendEmptyMessage(1);
				}
			}).start();
		}

	}

	// 每次从本地书单中追加七本书
	public void loadNextPage() {
		// Page size is 7. Trace with 17 books: loaded 0 gives rows 0-6 and loaded 7, then rows
		// 7-13 and loaded 14. Since 14+7 >= 17, the second branch adds rows 14-16 and sets loaded
		// to 17, after which no branch adds anything.
		if (loadedCount + 7 < totalCount) {
			displayedBooks.addAll(allBooks.subList(loadedCount, loadedCount + 7));
			loadedCount += 7;
		} else if (loadedCount + 7 >= totalCount && loadedCount < totalCount
				&& totalCount != 1) {
			displayedBooks.addAll(allBooks.subList(loadedCount, totalCount));
			loadedCount = totalCount;
		} else if (totalCount == 1) {
			displayedBooks.add(allBooks.get(0));
			loadedCount = totalCount;
		}  
		
		showBooks();
		// A pull that triggered this load is closed after 500 ms. The list then jumps to
		// scrollPosition so the user stays near the rows they had reached.
		if (list.isRefreshing()) {
			list.postDelayed(new Runnable() {

				@Override
				public void run() {
					list.onRefreshComplete();
					Log.d("position--", "---" + scrollPosition);
					list.getRefreshableView().setSelection(scrollPosition);

				}
			}, 500);

		}
	}

	// The adapter wraps displayedBooks itself, so later pages of a list view only need a notify.
	void showBooks() {
		// Rebinds whenever the list view has no adapter, such as a freshly inflated view, even if
		// an adapter object survives from an earlier view.
		if (adapter == null || list.getRefreshableView().getAdapter() == null) {
			adapter = new BookAdapter(getActivity(), displayedBooks);
			list.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	/**
	 * Asks whether to log in again. Confirm opens LoginActivity and dismisses the dialog; cancel
	 * clears the stored user info.
	 */
	public void showPrompt(String info) {
		final PromDialog dialog = new PromDialog(getActivity(),
				getActivity().getWindowManager());
		dialog.setMessage(info);
		dialog.setButtonTexts("是", "否");
		dialog.setDialogCallback(new Dialogcallback() {

			@Override
			public void onConfirm() {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				dialog.dismissDialog();
			}

			@Override
			public void onCancel() {
				UserInfoManager.getInstance().clearUserInfo();
			}
		});
		dialog.showDialog();
	}

	public void checkLoginAndLoad() {
		// An empty user id skips the server. After reload the counters are 0, so loadNextPage adds
		// nothing but binds the adapter and ends the pull.
		if (!(UserInfoManager.getUserId().isEmpty())) {

			HttpApi.checkLogin(new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					// On a failed login check the books already in the database are listed.
					Log.e("checkLogin", "res;" + responseString);
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.d("checkLogin", "res;" + responseString);
					try {
						JSONObject json = new JSONObject(responseString);
						int code = json.optInt("code");
						// Only code 200 reads data.isLogin; any other code falls back to the local
						// list via message 0.
						if (code == 200) {
							JSONObject jsondata = json.getJSONObject("data");
							// An expired session asks the user to log in again instead of loading
							// posts, and ends the pull.
							if (!(jsondata.getBoolean("isLogin"))) {
								showToast("登录状态已过期");
								showPrompt("登录状态已过期，重新登录？");
								list.onRefreshComplete();
							} else {
								// A live session fetches the user's posts before listing.
								loadUserPosts();
							}

						} else {
							Log.d("checkLogin", "请求失败！");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			loadNextPage();
		}

	}

	/**
	 * Both failure callbacks and an empty result read the database and go straight to message 1. A
	 * non-empty result is first merged into the database.
	 */
	public void loadUserPosts() {
		HttpApi.getUserPosts(new ListJsonHttpResponseHandler<NetBook>(
				NetBook.class) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString) {
				Log.e("getUserPosts", statusCode + "--" + responseString);
				new Thread(new Runnable() {

					@Override
					public void run() {
						allBooks = Dao.getInstance(getActivity())
								.getPublishedBooksByAuthor(
										UserInfoManager.getUserId());
						handler.sendEmptyMessage(1);
					}
				}).start();
			}

			@Override
			public void onLogicFail(int httpStatus, String code, String body,
					String msg) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						allBooks = Dao.getInstance(getActivity())
								.getPublishedBooksByAuthor(
										UserInfoManager.getUserId());
						handler.sendEmptyMessage(1);
					}
				}).start();

			}

			@Override
			public void onLogicSuccess(String body, final List<NetBook> netBooks) {
				if (null != netBooks && !netBooks.isEmpty()) {
					// Each post is written to the database on a worker thread. Message 0
					// afterwards re-reads everything, so merged and local books appear together.
					new Thread(new Runnable() {

						@Override
						public void run() {
							for (NetBook netBook : netBooks) {
								int postId = netBook.getPostId();
								String title = netBook.getTitle();
								int version = 0;
								// An empty version string means version 0.
								if (!(netBook.getVersion().isEmpty())) {
									version = Integer.parseInt(netBook
											.getVersion());
								}
								int postNum = netBook.getPostNum();
								String createTime = netBook
										.getClientCreateTime();
								String lastTime = netBook
										.getClientLastModifiedTime();
								// 1.生成并判重xml
								String time = new SimpleDateFormat(
										"yyyyMMddHHmmss").format(new Date());
								String xmlName = time + ".gbf";
								String xmlUrl = XML_DIR + xmlName;
								File xmlFile = new File(xmlUrl);
								String fileName = time;
								if (xmlFile.exists()) {
									fileName += (int) (Math.random() * 100);
									xmlName = fileName + ".gbf";
									xmlUrl = XML_DIR + fileName + ".gbf";
								}
								// 2.htmlUrl:
								String htmlUrl = ROOT_DIR + fileName
										+ (int) (Math.random() * 100) + title
										+ ".html";
								int paraNum = netBook.getPostParagraphNum();

								int hasPub = 0;
								int status = netBook.getStatus();
								// A postId of -1 marks an unpublished post (hasPub 0); any other
								// id counts as published (hasPub 1).
								if (postId == -1) {
									hasPub = 0;
								} else {
									hasPub = 1;
								}
								BookInfo book = new BookInfo(0, title, authName,
										UserInfoManager.getUserId(), postNum,
										createTime, lastTime, "", htmlUrl,
										paraNum, hasPub, postId, version,
										status);
								// Posts are matched to local books by postId. New ones get the id
								// after the current maximum and are inserted; known ones only have
								// their status refreshed.
								if (!(Dao.getInstance(getActivity())
										.hasBookWithId(postId))) {
									Log.d("ishasbook", "---");
									book.setBookId(Dao.getInstance(
											getActivity()).getMaxId() + 1);
									Dao.getInstance(getActivity())
											.insertBook(book);
								} else {
								    Dao.getInstance(getActivity()).updateStatusByPubId(postId, status);
								}
							}
							handler.sendEmptyMessage(0);
						}
					}).start();
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							allBooks = Dao.getInstance(getActivity())
									.getPublishedBooksByAuthor(
											UserInfoManager.getUserId());
							handler.sendEmptyMessage(1);
						}
					}).start();
				}
			}

		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_net, container, false);
		ButterKnife.inject(this, v);
		EventBus.getDefault().register(this);
		// Starts in pull-down mode; the scroll listener switches to pull-up only when the last row
		// is visible.
		list.setMode(Mode.PULL_FROM_START);
		list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& !atBottom) {
					atBottom = true;
				} else
					atBottom = false;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, the end check runs before the top check. A list short
				// enough to show both its first and last rows therefore ends in pull-down mode
				// with scrollPosition 0.
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (list.getRefreshableView().getLastVisiblePosition() == list
							.getRefreshableView().getCount() - 1) {
						list.setMode(Mode.PULL_FROM_END);
						scrollPosition = list.getRefreshableView()
								.getFirstVisiblePosition() + 1;
						Log.d("position---", "---" + scrollPosition);
					}
					if (list.getRefreshableView().getFirstVisiblePosition() == 0) {
						list.setMode(Mode.PULL_FROM_START);
						scrollPosition = 0;
					}
					break;
				// Pulling is disabled while the list moves, so a pull can only start from an idle
				// list at either end.
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					list.setMode(Mode.DISABLED);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					list.setMode(Mode.DISABLED);
					break;
				default:
					break;
				}
			}
		});

		list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// More rows are pending only while loadedCount is below totalCount. Otherwise the
				// pull is closed after 500 ms with a notice.
				if (totalCount > loadedCount) {
					loadNextPage();
				} else {
					showToast("已加载全部数据！");
					if (list.isRefreshing()) {
						list.postDelayed(new Runnable() {

							@Override
							public void run() {
								list.onRefreshComplete();
							}
						}, 500);
					}

				}

			}
		});

		// Initial load, run once the view, listeners and event subscription are in place.
		reload();
		return v;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView, so events stop reaching a fragment that has no
		// view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The book is read by id off the main thread and handed to message 3, which appends it to the
	 * list.
	 */
	public void onEventMainThread(PublishEvent event) {
		final int bookId = event.getBookId();
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.obtainMessage(3, Dao.getInstance(getActivity()).getBookById(bookId)).sendToTarget();
			}
		}).start();
	}

	public void onEventMainThread(NotifyEvent event) {
		int bookId = event.getBookId();
		// allBooks and displayedBooks hold the same BookInfo objects, so changing them here and
		// notifying updates visible rows without paging again.
		for (BookInfo book : allBooks) {
			if (book.getBookId() == bookId) {
				book.setUpdatetime(event.getUpdatetime());
				book.setVersion(event.getVersion());
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(UpdateEvent event) {
		// Only type 1 updates are applied; other types are ignored.
		if (event.getType() == 1) {
			int bookId = event.getBookId();
			for (BookInfo book : allBooks) {
				if (book.getBookId() == bookId) {
					book.setBookName(event.getBookName());
					book.setTextNum(event.getTextNum());
					book.setParaNum(event.getParaNum());
					book.setUpdatetime(event.getUpdatetime());
					book.setVersion(event.getVersion());
					book.setXmlUrl(event.getXmlUrl());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		// authName becomes the nickname and is stored with books built from server posts.
		authName = UserInfoManager.getNickname();
		reload();
	}

	public void onEventMainThread(LoginOutEvent event) {
		adapter.clearBooks();
	}

	public void onEventMainThread(DeleteBookEvent event) {
		Toast.makeText(getActivity(), R.string.delete_success,
				Toast.LENGTH_SHORT).show();
		// The deleted book is dropped by reloading the whole list from the start.
		reload();
	}
}
