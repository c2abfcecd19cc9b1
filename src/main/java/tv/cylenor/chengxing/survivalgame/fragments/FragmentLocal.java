/*
 * Lists the books returned by Dao.getUnpublishedBooks in a pull-to-refresh list, shown seven at a
 * time. loadBooks reads every book on a worker thread and hands over to the main-thread handler,
 * which sets totalCount and calls appendBooks; appendBooks copies the next slice of allBooks into
 * displayedBooks, the list the adapter is bound to. Pulling down reloads from scratch and pulling
 * up appends the next page. EventBus events, registered in onCreateView, reload the list, patch
 * matching books in place, or fetch one new book, show all books and open EditActivity for it.
 */
package tv.cylenor.chengxing.survivalgame.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.activitys.EditActivity;
import tv.cylenor.chengxing.survivalgame.adapters.BookAdapter;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.event.CreateBookEvent;
import tv.cylenor.chengxing.survivalgame.event.DeleteBookEvent;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.event.PublishEvent;
import tv.cylenor.chengxing.survivalgame.event.UpdateEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;

public class FragmentLocal extends BaseFragment implements IConstants {

    /**
     * Bound to displayedBooks, so it shows changes to that list only after notifyDataSetChanged.
     */
    BookAdapter adapter;
    
    /**
     * Last book delivered by a what-3 message; used to build the EditActivity intent.
     */
    BookInfo bookInfo;
    
    // injected by FragmentLocal$$ViewInjector
    PullToRefreshListView listView;

    /**
     * Index of the first row of the newest page, restored once a pull finishes.
     */
    int scrollPosition = 0;

    // 是否滚动到最底部
    boolean atListEnd = true;

    /**
     * loadedCount is how many books of allBooks are already in displayedBooks; totalCount is
     * allBooks.size() after a load and 0 while one is running.
     */
    int loadedCount = 0;
    int totalCount = 0;

    /**
     * allBooks is replaced whole by each load; displayedBooks holds the shown prefix of it, as the
     * same objects.
     */
    List<BookInfo> allBooks = new ArrayList<BookInfo>();
    List<BookInfo> displayedBooks = new ArrayList<BookInfo>();

    /**
     * Bound to the looper of the thread that constructs the fragment, so worker threads post
     * results here before touching views. what 1 means a load finished, 2 a redraw, and 3 one new
     * book in msg.obj.
     */
    Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 1:
		// Set only after the worker thread has swapped in allBooks, so appendBooks pages over the
		// new list.
		totalCount = allBooks.size();
		appendBooks();
		break;
	    case 2:
		adapter.notifyDataSetChanged();
		break;
	    case 3:
		bookInfo = (BookInfo) msg.obj;
		allBooks.add(bookInfo);
                
		// Shows every loaded book at once instead of a single page, so paging stands at the end.
		displayedBooks.clear();
		displayedBooks.addAll(allBooks);
		loadedCount = totalCount = allBooks.size();
		adapter.notifyDataSetChanged();
		// Selects the position after the last index, taking the list to its end where the new book
		// was appended.
		listView.getRefreshableView().setSelection(allBooks.size());

		// Opens the editor with the book's name, both URLs, id and published flag as extras.
		if(bookInfo != null){
	    Intent intent = new Intent(getActivity(), EditActivity.class);
	    intent.putExtra("bookName", bookInfo.getBookName());
	    intent.putExtra("xmlurl", bookInfo.getXmlUrl());
	    intent.putExtra("htmlurl", bookInfo.getHtmlUrl());
	    intent.putExtra("id", bookInfo.getBookId());
	    intent.putExtra("ispublished", bookInfo.getIspublished());
	    getActivity().startActivity(intent);
		}
		break;
	    }
	    super.handleMessage(msg);
	}

    };

    /**
     * The no-argument constructor lets the system recreate the fragment; extra then stays null.
     */
    public FragmentLocal(){
    
    }

    public FragmentLocal(String extra) {
	this.extra = extra;
    }

    private String extra;

    /**
     * Clears the shown rows and resets paging at once on the calling thread, then fetches in the
     * background. The worker thread replaces allBooks rather than filling it, and message 1
     * continues the work on the handler.
     */
    public void loadBooks() {

	displayedBooks.clear();
	if (adapter != null) {
	    adapter.notifyDataSetChanged();
	}
	loadedCount = 0;
	totalCount = 0;

	new Thread(new Runnable() {
	    @SuppressWarnings("static-access")
	    @Override
	    public void run() {
		allBooks = Dao.getInstance(getActivity()).getUnpublishedBooks();
		handler.sendEmptyMessage(1);
	    }
	}).start();
    }

    // shows the next page of up to 7 books
    public void appendBooks() {

	// Saved so the delayed completion below can scroll to the first row of the page just added.
	scrollPosition = loadedCount;
	// With 17 books, pages from 0 to 7 and from 7 to 14 take this branch; at 14, 14+7 is at least
	// 17, so the next branch adds indexes 14 to 16 and sets loadedCount to 17.
	if (loadedCount + 7 < totalCount) {

	    displayedBooks.addAll(allBooks.subList(loadedCount, loadedCount
		    + 7));
	    loadedCount += 7;
	} else if ((loadedCount + 7) >= totalCount
		&& loadedCount < totalCount && totalCount != 1) {

	    displayedBooks.addAll(allBooks.subList(loadedCount, totalCount));
	    loadedCount = totalCount;
	} else if (totalCount == 1) {
	    displayedBooks.add(allBooks.get(0));
	    loadedCount = totalCount;
	}
	// The adapter is created on the first page of each list view and bound to displayedBooks.
	if (adapter == null || listView.getRefreshableView().getAdapter() == null) {
	    adapter = new BookAdapter(getActivity(), displayedBooks);
	    listView.setAdapter(adapter);
	} else {
	    adapter.notifyDataSetChanged();
	}
	// When the page came from a pull, the indicator is ended after 500 ms and the list returns to
	// scrollPosition.
	if (listView.isRefreshing()) {
	    listView.postDelayed(new Runnable() {
		@Override
		public void run() {
		    listView.onRefreshComplete();
		    listView.getRefreshableView().setSelection(scrollPosition);
		}
	    }, 500);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.fragment_local, container, false);
	// Fills listView from the inflated view; every use of listView below depends on this running
	// first.
	ButterKnife.inject(this, v);

	// Registered here and unregistered in onDestroyView.
	EventBus.getDefault().register(this);
	    // Starts with pull-down only; the scroll listener switches modes later.
	    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,
			    int visibleItemCount, int totalItemCount) {
			// Sets atListEnd true only on a call where the last row is visible and the flag was
			// false; every other call clears it.
			if (firstVisibleItem + visibleItemCount == totalItemCount
				&& !atListEnd) {
			    atListEnd = true;
			} else {
			    atListEnd = false;
			}
		    }

		    @Override
		    public void onScrollStateChanged(AbsListView view,
			    int scrollState) {
			switch (scrollState) {
			// Idle enables both pulls, so pull-up paging works only once scrolling stops; a fling
			// disables pulling and a touch scroll keeps the current mode.
			case SCROLL_STATE_IDLE:
			    listView.setMode(PullToRefreshBase.Mode.BOTH);
			    break;
			case SCROLL_STATE_TOUCH_SCROLL:

			    break;
			case SCROLL_STATE_FLING:
			    listView.setMode(PullToRefreshBase.Mode.DISABLED);
			    break;

			}
		    }
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		    @Override
		    public void onPullDownToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			loadBooks();
		    }

		    @Override
		    public void onPullUpToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			// Pages only while rows remain; otherwise it shows a toast and ends the indicator
			// after 500 ms.
			if (totalCount > loadedCount) {
			    appendBooks();
			} else {
			    showToast("已加载全部数据！");
			    if (listView.isRefreshing()) {
				listView.postDelayed(new Runnable() {
				    @Override
				    public void run() {
					listView.onRefreshComplete();
				    }
				}, 500);
			    }
			}

		    }

		});
	// The first load runs each time the view is created.
	loadBooks();

	return v;
    }


    @Override
    public void onDestroyView() {
    
	// Paired with the register call in onCreateView, so each created view registers once.
	EventBus.getDefault().unregister(this);

	super.onDestroyView();
    }

    /**
     * Ignores the event's book id and reloads every book.
     */
    public void onEventMainThread(PublishEvent event) {
	loadBooks();
    }

/**
 * Fetches the new book on a worker thread and posts it as message 3, which appends it, shows all
 * books and opens the editor.
 */
public void onEventMainThread(CreateBookEvent event){
    final int bookId = event.getBookId();

    new Thread(new Runnable() {
	@SuppressWarnings("static-access")
    @Override
	public void run() {
	 handler.obtainMessage(3, Dao.getInstance(getActivity()).getBookById(bookId)).sendToTarget();
	}
    }).start();
}

public void onEventMainThread(UpdateEvent event){
    // Only type 0 is handled. Other types are ignored.
    if(event.getType() == 0){
	final int bookId = event.getBookId();
	
	// Updates every matching book in allBooks in place; displayedBooks holds the same objects, so
	// the redraw shows the change.
	for(BookInfo element: allBooks){
	    //如果是想更新的书籍
	    if(element.getBookId() == bookId){
		element.setBookName(event.getBookName());
		element.setTextNum(event.getTextNum());
		element.setParaNum(event.getParaNum());
		element.setUpdatetime(event.getUpdatetime());
		element.setVersion(event.getVersion());
		element.setXmlUrl(event.getXmlUrl());
	    }
    
	}
	adapter.notifyDataSetChanged();
    }
}

/**
 * Copies only the update time and version onto books with the event's id, then redraws.
 */
public void onEventMainThread(NotifyEvent event){

	final int bookId = event.getBookId();
	
	for(BookInfo element: allBooks){
	    //如果是更新的书籍
	    if(element.getBookId() == bookId){
		element.setUpdatetime(event.getUpdatetime());
		element.setVersion(event.getVersion());
	    }
    
	}
	adapter.notifyDataSetChanged();
}

/**
 * Shows the success toast, then reloads every book from Dao.
 */
public void onEventMainThread(DeleteBookEvent event){
    Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
    loadBooks();
}

    @Override
    public void onResume() {
    super.onResume();
    }

}
