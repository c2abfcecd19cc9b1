/*
 * Lets the user choose up to four tags for a book and publish them. onCreate reads the book's id
 * and XML and HTML addresses from the intent. It then loads the book's saved tags on a worker
 * thread and, at the same time, fetches every tag group from the server, adding one clickable row
 * per group. Tapping a row tag appends it to selectedTags, and tapping a selected tag removes it.
 * The change button saves, versions, publishes and records the tags off the main thread, and the
 * handler turns worker results into UI work.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.data.ChildTag;
import tv.cylenor.chengxing.survivalgame.data.Tag;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ListJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.tagView.FlowLayout;
import tv.cylenor.chengxing.survivalgame.views.tagView.TagAdapter;
import tv.cylenor.chengxing.survivalgame.views.tagView.TagFlowLayout;

public class SetTagActivity extends BaseActivity implements View.OnClickListener, IConstants {
    // 以下视图由SetTagActivity$$ViewInjector注入
    TagFlowLayout bookTagLayout;
    Button changeButton;
    ImageView backView;
    LinearLayout linearLayout;
    OprateXml xmlOperator;
    private TagAdapter tagAdapter;
    private TagAdapter selectedAdapter;
    int bookId;
    LayoutInflater inflater;
    List<Tag> selectedTags = new ArrayList<Tag>();
    private String bookName;
    private String xmlUrl;
    private String htmlUrl;
    
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Message 1 arrives
	 * after the saved tags are loaded and builds the selected-tag view; message 2 arrives after
	 * publishing finishes and closes the screen.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
                // 初始化书籍标签
            	setupBookTags();
                break;
            case 2:
            	showToastRes(R.string.operateSuccess);
            	finish();
            	break;
            }
            
            super.handleMessage(msg);
        }
    };
	
	/**
	 * Called once per tag group from fetchTags. It inflates the row layout, takes its flow layout,
	 * gives that layout a generated id so rows do not share one, adds it to linearLayout and binds
	 * the group's tags.
	 */
	public void addTagRow(List<Tag> list) {
		View row = inflater.inflate(R.layout.tag, null);
		TagFlowLayout rowLayout = (TagFlowLayout)row.findViewById(R.id.id_flowlayout1);
		rowLayout.setId(generateViewId());
		addViewSafely(linearLayout, rowLayout);
		bindTagLayout(list, rowLayout);
	}
	
    /**
     * Shows each tag as a text view. Clicks copy the tapped tag into selectedTags, so every row
     * feeds the same selected list.
     */
    public void bindTagLayout(final List<Tag> list, final TagFlowLayout layout) {
		tagAdapter = new TagAdapter<Tag>(list) {
        	
        	@Override  
            public View getView(FlowLayout parent,int position, Tag tag) { 
                TextView text=(TextView)inflater.inflate(R.layout.tv, layout,false);  
                text.setText(tag.getTagName());  
                return text;  
                }  
        };
        layout.setAdapter(tagAdapter);
        
    	layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {  
            @Override  
            public boolean onTagClick(View view, int position, FlowLayout parent) {  
                // 向我的标签列表里添加内容
                if (selectedTags.size() < 4) {
                	// 先检查该标签是否已经添加到标签中了
                	boolean hasTag = false;
					// A tag whose id is already in the list is not added again and shows the
					// manytag message instead.
					for (Tag tag : selectedTags) {
						if (tag.getTagId() == (list.get(position).getTagId())) {
							hasTag = true;
						}
					}
                	if (hasTag) {
                		showToastRes(R.string.manytag);
                	} else {
                		selectedTags.add(list.get(position));
	                    bookTagLayout.refreshTags();
                	}
                }
                // Returning true marks the click handled. When four tags are already selected
                // nothing above runs, so a fifth pick leaves the list unchanged and shows no
                // message.
                return true;  
            }  
        });
    }
    
    /**
     * Replaces selectedTags with the book's stored tags, then posts message 1 so setupBookTags
     * runs on the main thread with the loaded list.
     */
    public void loadSelectedTags() {
    	new Thread(new Runnable() {
			@Override
			public void run() {
			    selectedTags = xmlOperator.getTags();
			    handler.sendEmptyMessage(1); 
			}
		}).start();
    }
    
    /**
     * Binds the selected-tag layout to the current selectedTags list. Both the row clicks and the
     * clicks here edit this list and then call refreshTags to redraw.
     */
    public void setupBookTags() {
        selectedAdapter = new TagAdapter<Tag>(selectedTags) {

            @Override
            public View getView(FlowLayout parent, int position, Tag tag) {
                View view = inflater.inflate(R.layout.bookdetail_bootom_tags, bookTagLayout, false);
                TextView tagView = (TextView)view.findViewById(R.id.amount);
                tagView.setText(tag.getTagName());
                return view;
            }
        };
        // 设置标签的最大选择数
        bookTagLayout.setMaxSelectCount(4);
        //显示标签名字
        bookTagLayout.setAdapter(selectedAdapter);
        
        //添加删除标签操作
        bookTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
				// position indexes selectedTags, so tapping a shown tag removes that tag from the
				// list.
				selectedTags.remove(selectedTags.get(position));
				bookTagLayout.refreshTags();
				
                return true;
            }
        });
    }
    
    public void fetchTags() {
    	// Each response item is a group whose child entries become Tag objects, with one row per
    	// group. For example, three groups with five children each give three rows of five tags.
    	// On a logic or network failure no rows are added.
    	HttpApi.getTags(new ListJsonHttpResponseHandler<ChildTag>(ChildTag.class) {
			
			@Override
			public void onLogicSuccess(String msg, List<ChildTag> data) {
				for (ChildTag childTag : data) {
					List<Tag> alltags = new ArrayList<Tag>();
					for (ChildTag tag : childTag.getChild()) {
						alltags.add(new Tag(tag.getId(), tag.getName()));
					}
					
					addTagRow(alltags);
				}
			}
			
			@Override
			public void onLogicFail(int status, String code, String response, String msg) {
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
			}
		});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.change: {
            	// Disabled before the worker starts and not re-enabled here, because success
            	// finishes the activity.
            	changeButton.setEnabled(false);
            	new Thread(new Runnable() {
					@Override
					public void run() {
						// 先保存修改信息
						xmlOperator.saveTags(selectedTags);
						// The new version is the stored one plus one, so 3 becomes 4. The same
						// version and timestamp go to the XML, the database and the NotifyEvent,
						// so all three match.
						int version = xmlOperator.getVersion() +1;
						String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						// 其次保存书籍版本和更新时间
						xmlOperator.setBookVersion(version, updateTime);
						// 发布
						xmlOperator.publish();
						// 其次再保存到本地数据库
						Dao.getInstance(SetTagActivity.this).updateVersionAndTime(version, updateTime, bookId);

						// 发送更新通知
						EventBus.getDefault().post(new NotifyEvent(bookId, updateTime, version));
						 // Message 2 shows the success toast on the main thread and finishes the
						 // activity.
						 handler.sendEmptyMessage(2); 
					}
				}).start();
                break;
            }
            
            case R.id.back: {
            	finish();
            	break;
            }
            
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_label);
        // Must run before the listeners below are set, since the view fields are null until
        // injected.
        ButterKnife.inject(this);
        inflater = LayoutInflater.from(this);
        changeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        
        // If the bookId extra is missing, the id is 0.
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookname");
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");
        // Must be created before loadSelectedTags and the change button use it.
        xmlOperator = new OprateXml(this, xmlUrl, htmlUrl);
        
        loadSelectedTags();
        
        // Runs alongside the tag load, so rows can appear before or after the selected tags are
        // shown.
        fetchTags();
    }

}
