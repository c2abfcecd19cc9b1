/*
 * Lists a book's paragraphs and deletes one on request. onCreate reads the book's XML and HTML
 * locations from the intent extras and builds an OprateXml over them. Loading and deleting each
 * run on a new thread and report back through the handler with message 2 (loaded) or 1 (deleted),
 * so the list and UI updates happen on the main thread. Delete requests and paragraph-change
 * notices arrive as EventBus events while the screen is registered.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.adapters.ParaAdapter;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.event.ChangeParaIdEvent;
import tv.cylenor.chengxing.survivalgame.event.DeleteParaEvent;
import tv.cylenor.chengxing.survivalgame.event.DeleteParaSuccessEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/**
 * 段落列表/删除段落
 */
public class ParagraphActivity extends BaseActivity implements
		View.OnClickListener, IConstants {
	OprateXml xmlOperator;
	private ParaAdapter adapter;
	ImageView backView;
	ListView listView;
	private String bookName;
	private String xmlUrl;
	private String htmlUrl;
	private int paraId;
	/**
	 * loadParagraphs replaces this list wholesale on a worker thread, and the list is read on the
	 * main thread only after message 2 arrives.
	 */
	List<Paragraph> paragraphs = new ArrayList<>();

	public void loadParagraphs() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				paragraphs = xmlOperator.getParagraphs();
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Scrolls to the last paragraph whose ID equals paraId, or to the top if none matches. For IDs
	 * [3, 5, 7], a paraId of 5 gives position 1 and a paraId of 9 gives 0.
	 */
	public void updateList() {
		int position = 0;
		for (int i = 0; i < paragraphs.size(); i++) {
			if (paragraphs.get(i).getId() == paraId) {
				position = i;
			}
		}
		if (paragraphs != null && !paragraphs.isEmpty()) {
			// The adapter is built once, on the first load, and later loads only notify it.
			if (adapter == null) {
				adapter = new ParaAdapter(paragraphs, this, xmlOperator);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				listView.smoothScrollToPosition(position);
			} else {
				listView.setSelection(position);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paragraph);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		backView.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// Defaults to 1 when the extra is missing.
		paraId = bundle.getInt("paraId", 1);
		bookName = bundle.getString("bookname");
		xmlUrl = bundle.getString("xmlurl");
		htmlUrl = bundle.getString("htmlurl");
		xmlOperator = new OprateXml(this, xmlUrl, htmlUrl);
		loadParagraphs();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ChangeParaIdEvent event) {
		finish();
	}

	/**
	 * Set before the delete thread starts and read again in the handler, so the success event
	 * carries the same ID that was removed.
	 */
	int deleteParaId = 0;

	public void onEventMainThread(DeleteParaEvent event) {
		deleteParaId = event.getParaId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				xmlOperator.removePassage(deleteParaId);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 段落加载完成
			case 2:
				updateList();
				break;
			// 段落删除完成
			case 1:
				showToastRes(R.string.delete_parasuccess);
				EventBus.getDefault()
						.post(new DeleteParaSuccessEvent(deleteParaId));
				// The screen closes right after posting the success event, so it does not show the
				// list again.
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
