/*
 * Lets the user edit and publish the list of attribute changes (IfInfo rows) attached to one
 * paragraph of a book. onCreate reads the book, the paragraph and two URLs from the Intent and
 * binds the views. loadData then reads the rows and roles through OprateXml on a background thread
 * and posts message 1, which renders the rows with refreshIfViews. Each row's listeners write its
 * attribute, sign and amount straight into ifInfos at that row's index. Pressing change rejects
 * duplicate names, drops unnamed rows, saves and publishes on a worker thread, and posts message 2
 * so the main thread closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.data.IfInfo;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.event.SetParaIfEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.KeyboardLayout;
import tv.cylenor.chengxing.survivalgame.views.popview.AttrSelectPop;
import tv.cylenor.chengxing.survivalgame.views.popview.ChangePop;

public class SetIFParaActivity extends BaseActivity implements View.OnClickListener,
        IConstants {

    /**
     * The view fields below are filled by ButterKnife.inject in onCreate and are null before that.
     */
    KeyboardLayout keyboardLayout;
    RelativeLayout title;
    ImageView back;
    Button change;
    TextView compare;
    TextView remind;
    ScrollView scroll;
    LinearLayout linear;
    RelativeLayout wrap;
    LinearLayout below;
    Button add;

    private LayoutInflater inflater;
    /**
     * Paragraph whose rows are edited. It is 1 when the Intent carries no paraId.
     */
    int paraId;
    private String bookName;
    int bookId;
    private String xmlUrl;
    private String htmlUrl;
    /**
     * Rows backing the list on screen. loadData's thread replaces the list outright, and row
     * listeners change its entries in place by position.
     */
    List<IfInfo> ifInfos = new ArrayList<IfInfo>();
    /**
     * Passed to every row's AttrSelectPop as the choices for an attribute.
     */
    List<Role> roles = new ArrayList<Role>();
    OprateXml oprateXml;

    /**
     * Compares every pair i < j and returns true if two rows share a non-empty attribute name. For
     * example, "hp", "", "hp" gives true, while "", "" gives false because empty names are
     * ignored. A list with zero or one row never enters the inner loop and returns false. The loop
     * does not stop early once a match is found.
     */
    public boolean hasDuplicateAttrName(List<IfInfo> ifs) {
        boolean hasDuplicate = false;
        for (int i = 0; i < ifs.size() - 1; i++) {
            String attrname = ifs.get(i).getAttrName();
            for (int j = i + 1; j < ifs.size(); j++) {
                if (attrname.equals(ifs.get(j).getAttrName()) && !attrname.isEmpty()) {
                    hasDuplicate = true;
                }
            }
        }
        return hasDuplicate;
    }

    /**
     * Needs xmlUrl and htmlUrl to be set first, so onCreate calls it last. Both lists are read off
     * the main thread, and only message 1 touches the views afterwards.
     */
    public void loadData() {
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ifInfos = oprateXml.getEventInfos(paraId);
                roles = oprateXml.getRoles();
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    /**
     * Runs on the thread that builds the activity, so view work from the worker threads is routed
     * here by message number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Adds one blank row when the paragraph has none, so the screen always shows
                    // at least one editable row.
                    if (ifInfos.size() == 0) {
                        ifInfos.add(new IfInfo(1, 0, ""));
                    }
                    refreshIfViews();
                    break;
                case 2:
                    // Message 2 arrives only after a successful publish. It closes the loading
                    // dialog, tells subscribers through SetParaIfEvent, hides the keyboard and
                    // finishes the activity.
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new SetParaIfEvent());
                    showToastRes(R.string.published_success);
                    inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds every row from ifInfos. Above seven rows, wrap is pinned at its current pixel
     * height so the list scrolls rather than grows. At seven or fewer, wrap fits its content. Both
     * branches keep wrap below R.id.top.
     */
    public void refreshIfViews() {
        if (ifInfos.size() > 7) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, wrap.getHeight());
            rp.addRule(RelativeLayout.BELOW, R.id.top);
            wrap.setLayoutParams(rp);
        } else {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.BELOW, R.id.top);
            wrap.setLayoutParams(rp);
        }

        // Old rows are cleared first. Each new row's listeners capture its position as index,
        // which is valid only until the next rebuild.
        linear.removeAllViews();
        for (int i = 0; i < ifInfos.size(); i++) {
            final int index = i;
            IfInfo info = ifInfos.get(i);
            View rowView = inflater.inflate(R.layout.item_if, null);
            final LinearLayout item = (LinearLayout) rowView.findViewById(R.id.item1);
            // Every inflated item carries the same R.id.item1, so it is given a new id from
            // generateViewId before being added.
            item.setId(generateViewId());
            final LinearLayout attrLayout = (LinearLayout) item
                    .findViewById(R.id.attrbg);
            final LinearLayout changeLayout = (LinearLayout) item
                    .findViewById(R.id.changebg);
            final TextView attrNameView = (TextView) item.findViewById(R.id.attrname);
            final TextView changeTypeView = (TextView) item
                    .findViewById(R.id.attrchange);
            final EditText valueText = (EditText) item
                    .findViewById(R.id.valuechange);
            attrNameView.setText(info.getAttrName());
            // The sign picks the label: zero or more shows 增加 and a negative value shows 减少. The
            // field shows only the magnitude, so -20 appears as 减少 with 20.
            if (info.getValueChange() >= 0) {
                changeTypeView.setText("增加");
            } else {
                changeTypeView.setText("减少");
            }
            valueText.setText("" + Math.abs(info.getValueChange()));
            ImageView delete = (ImageView) item.findViewById(R.id.delete);

            addViewSafely(linear, item);
            /**
             * 删除此事件项
             */
            delete.setOnClickListener(new View.OnClickListener() {
                // Removes the row's entry and rebuilds the list, so the remaining rows get new
                // indices.
                @Override
                public void onClick(View arg0) {
                    removeViewSafely(linear, item);
                    ifInfos.remove(index);
                    refreshIfViews();
                }
            });

            /**
             * 弹出选择属性
             */
            final AttrSelectPop attrSelectPop = new AttrSelectPop(this, roles);
            // Choosing an attribute stores both its id and its name in this row's entry and
            // updates the label.
            attrSelectPop.setCallback(new AttrSelectPop.Popcallback() {
                @Override
                public void onRoleSelected(int attrId, String attrName) {
                    attrNameView.setText(attrName);
                    ifInfos.get(index).setAttrId(attrId);
                    ifInfos.get(index).setAttrName(attrName);
                }
            });

            attrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The keyboard is hidden before each popup opens, so the popup is not covered.
                    inputMethodManager.hideSoftInputFromWindow(valueText.getWindowToken(), 0);
                    attrSelectPop.show();
                }
            });

            /**
             * 弹出选择增减关系的pop
             */
            final ChangePop changePop = new ChangePop(this, attrLayout);
            changePop.setAnimationStyle(R.style.popanima);
            // Re-derives the signed value from the typed amount and the new label. For example, 15
            // with 减少 becomes -15, and an empty field stores 0.
            changePop.setCallback(new ChangePop.Popcallback() {
                @Override
                public void onTextSelected(String text) {
                    changeTypeView.setText(text);
                    // 刷新数据
                    if (!valueText.getText().toString().equals("")) {
                        if (text.equals("增加")) {
                            ifInfos.get(index).setValueChange(Integer.parseInt(valueText.getText().toString()));
                        } else {
                            ifInfos.get(index).setValueChange(-Integer.parseInt(valueText.getText().toString()));
                        }
                    } else {
                        ifInfos.get(index).setValueChange(0);
                    }
                }
            });

            changeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputMethodManager.hideSoftInputFromWindow(valueText.getWindowToken(), 0);
                    // Places the popup at the row's screen x minus 15dp, 71dp tall and as wide as
                    // changeLayout.
                    int[] location = new int[2];
                    changeLayout.getLocationOnScreen(location);
                    changePop.setOptions("增加", "减少");
                    int left = dpToPx(SetIFParaActivity.this, 15.0F);
                    int height = dpToPx(SetIFParaActivity.this, 71.0F);
                    int width = changeLayout.getWidth();
                    changePop.setHeight(height);
                    changePop.setWidth(width);
                    changePop.showAt(location[0] - left);
                }
            });

            valueText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the stored value in step with typing. Any label other than 增加 makes
                    // the value negative, so "30" under 减少 stores -30, and clearing the field
                    // stores 0.
                    if (!s.toString().equals("")) {
                        if (changeTypeView.getText().equals("增加")) {
                            ifInfos.get(index).setValueChange(Integer.parseInt(s.toString()));
                        } else {
                            ifInfos.get(index).setValueChange(-Integer.parseInt(s.toString()));
                        }
                    } else {
                        ifInfos.get(index).setValueChange(0);
                    }
                }
            });
        }
    }

    /**
     * Handles the back, add and change buttons registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                finish();
                break;
            case R.id.add:
                inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                // Appends a new row with an empty name, redraws, then scrolls so the new row is
                // visible.
                ifInfos.add(new IfInfo(1, 100, ""));
                refreshIfViews();
                scrollToBottom(scroll, linear);
                break;
            case R.id.change:
                // The duplicate check runs before unnamed rows are dropped, and it skips empty
                // names anyway.
                if (hasDuplicateAttrName(ifInfos)) {
                    showToastRes(R.string.ifs_duplicate);
                    return;
                }
                showLoadingDialog();
                // Rows with no attribute chosen are not saved. Iterator.remove deletes them during
                // the loop without a ConcurrentModificationException.
                Iterator<IfInfo> it = ifInfos.iterator();
                while (it.hasNext()) {
                    if (it.next().getAttrName().isEmpty()) {
                        it.remove();
                    }
                }
                // In order, this thread writes the rows, raises the stored version by one with the
                // current time, publishes, records the version and time for bookId in the local
                // database, and posts NotifyEvent. It then hands control back to the main thread
                // with message 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        oprateXml.updateEvents(paraId, ifInfos);
                        // 增加版本号 修改日期
                        int version = oprateXml.getVersion() + 1;
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        oprateXml.setBookVersion(version, date);
                        oprateXml.publish();
                        Dao.getInstance(SetIFParaActivity.this).updateVersionAndTime(version, date, bookId);
                        EventBus.getDefault().post(new NotifyEvent(bookId, date, version));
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
        setContentView(R.layout.activity_set_ifpara);
        ButterKnife.inject(this);

        // 取出Intent中附加的数据
        Intent intent = getIntent();
        // bookId falls back to 0 and paraId to 1 when the extras are missing.
        bookId = intent.getIntExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        paraId = intent.getIntExtra("paraId", 1);
        xmlUrl = intent.getStringExtra("xmlurl");
        htmlUrl = intent.getStringExtra("htmlurl");

        change.setOnClickListener(this);
        back.setOnClickListener(this);
        add.setOnClickListener(this);

        inflater = LayoutInflater.from(this);

        // On state -3 the bottom bar is made invisible, keeping its space, but only when there are
        // more than five rows. On state -2 the bar is shown again.
        keyboardLayout.setOnKeyboardChangeListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int keyBoardType) {
                switch (keyBoardType) {
                    case -3:
                        if (ifInfos.size() > 5) {
                            below.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case -2:
                        below.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Runs last, so the views, the listeners and the inflater are ready before message 1
        // renders the rows.
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
