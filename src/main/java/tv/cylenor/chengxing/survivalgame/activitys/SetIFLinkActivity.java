/*
 * Edits the conditions attached to one option of one passage. loadData reads the option's
 * conditions and the role attributes on a worker thread, and the handler then builds one row per
 * condition, adding an empty row when there are none. Each row's pickers and value field replace
 * the IF at that row's index in ifs, so ifs is the only state the save step reads. Saving rejects
 * duplicates and drops rows with no known attribute, then on a worker thread writes the
 * conditions, bumps the book version, regenerates the html, updates the database and posts
 * NotifyEvent before the handler posts SetLinkIFEvent and closes the screen.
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
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.data.IF;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.event.SetLinkIFEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.popview.AttrSelectPop;
import tv.cylenor.chengxing.survivalgame.views.popview.ComparePop;

/**
 * 选项条件：属性、比较（大于/小于/等于）、数值，满足时选项才出现
 */
public class SetIFLinkActivity extends BaseActivity implements View.OnClickListener,
        IConstants {

    ImageView back;
    Button change;
    Button add;
    ScrollView scroll;
    LinearLayout linear;

    private LayoutInflater inflater;
    int paraId;
    int optionId;
    int bookId;
    private String bookName;
    private String xmlUrl;
    private String htmlUrl;
    /**
     * loadData replaces this list as a whole; the row listeners and the add, delete and save steps
     * change it in place.
     */
    List<IF> ifs = new ArrayList<IF>();
    /**
     * Role attributes, used for display names and for the attribute picker.
     */
    List<Role> roles = new ArrayList<Role>();
    OprateXml oprateXml;

    /**
     * 按id在主角属性里找名字；未选属性（-1）或属性已不存在时为空
     */
    public String getAttrName(int attrId) {
        // Matches by id alone, and the first role with that id wins.
        for (Role role : roles) {
            if (role.getId() == attrId) {
                return role.getName();
            }
        }
        return "";
    }

    /**
     * 同一属性、同一比较出现两次即重复；未选属性的行不算
     */
    public boolean hasDuplicateIf(List<IF> list) {
        // Compares every pair i<j; two rows with the same attribute and the same compare text
        // count as duplicates, while the same attribute with different compare texts does not, and
        // values are never compared.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getAttrId() == list.get(j).getAttrId()
                        && list.get(i).getType().equals(list.get(j).getType())
                        && !getAttrName(list.get(i).getAttrId()).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadData() {
        // Both the load thread and the save thread use this one instance.
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are replaced on the worker thread, and the UI reads them only after
                // message 1 arrives.
                ifs = oprateXml.getOptionEvents(paraId, optionId);
                roles = oprateXml.getRoles();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 没有条件时给一行空的
                    if (ifs.size() == 0) {
                        // The placeholder row has attribute -1, the greater-than label and value
                        // 0.
                        ifs.add(new IF(-1, "", getString(R.string.role_gt), 0));
                    }
                    refreshIfViews();
                    break;
                case 2:
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new SetLinkIFEvent());
                    showToastRes(R.string.published_success);
                    inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void refreshIfViews() {
        // 每次重建所有行，行里的监听按位置改写ifs
        linear.removeAllViews();
        // Each row captures its own index; every delete rebuilds all rows, so the captured indexes
        // stay in line with ifs.
        for (int i = 0; i < ifs.size(); i++) {
            final int index = i;
            IF info = ifs.get(i);
            final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_if, null);
            item.setId(generateViewId());
            final LinearLayout attrLayout = (LinearLayout) item.findViewById(R.id.attrbg);
            final LinearLayout changeLayout = (LinearLayout) item.findViewById(R.id.changebg);
            final TextView attrNameView = (TextView) item.findViewById(R.id.attrname);
            final TextView compareView = (TextView) item.findViewById(R.id.attrchange);
            final EditText valueText = (EditText) item.findViewById(R.id.valuechange);
            ImageView delete = (ImageView) item.findViewById(R.id.delete);
            attrNameView.setText(getAttrName(info.getAttrId()));
            compareView.setText(info.getType());
            // Setting this text triggers no watcher, because the watcher is attached later in this
            // loop.
            valueText.setText("" + info.getValue());
            addViewSafely(linear, item);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ifs.remove(index);
                    refreshIfViews();
                }
            });

            final AttrSelectPop attrSelectPop = new AttrSelectPop(this, roles);
            attrSelectPop.setCallback(new AttrSelectPop.Popcallback() {
                @Override
                public void onRoleSelected(int roleId, String name) {
                    attrNameView.setText(name);
                    IF old = ifs.get(index);
                    // IF entries are replaced, never changed in place, and the new one keeps the
                    // old entry's other fields.
                    ifs.set(index, new IF(roleId, name, old.getType(), old.getValue()));
                }
            });
            attrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputMethodManager.hideSoftInputFromWindow(valueText.getWindowToken(), 0);
                    attrSelectPop.show();
                }
            });

            final ComparePop comparePop = new ComparePop(this, changeLayout);
            comparePop.setAnimationStyle(R.style.popanima);
            comparePop.setCallback(new ComparePop.Popcallback() {
                @Override
                public void onTextSelected(String text) {
                    compareView.setText(text);
                    IF old = ifs.get(index);
                    // The name is recomputed from the id rather than copied from the old entry.
                    ifs.set(index, new IF(old.getAttrId(), getAttrName(old.getAttrId()), text, old.getValue()));
                }
            });
            changeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputMethodManager.hideSoftInputFromWindow(valueText.getWindowToken(), 0);
                    int[] location = new int[2];
                    changeLayout.getLocationOnScreen(location);
                    // The popup is 106 dp tall, as wide as the row's compare area, and shown 15 dp
                    // left of that area's screen x.
                    comparePop.setHeight(dpToPx(SetIFLinkActivity.this, 106.0F));
                    comparePop.setWidth(changeLayout.getWidth());
                    comparePop.showAt(location[0] - dpToPx(SetIFLinkActivity.this, 15.0F));
                }
            });

            valueText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 空输入按0
                    int value = s.toString().equals("") ? 0 : Integer.parseInt(s.toString());
                    IF old = ifs.get(index);
                    ifs.set(index, new IF(old.getAttrId(), getAttrName(old.getAttrId()), old.getType(), value));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                finish();
                break;
            case R.id.add:
                inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
                // New rows use the same defaults as the placeholder row, and the view then scrolls
                // down to show them.
                ifs.add(new IF(-1, "", getString(R.string.role_gt), 0));
                refreshIfViews();
                scrollToBottom(scroll, linear);
                break;
            case R.id.change:
                // Duplicates are checked before unset rows are dropped; unset rows never count as
                // duplicates.
                if (hasDuplicateIf(ifs)) {
                    showToastRes(R.string.ifs_duplicate);
                    return;
                }
                showLoadingDialog();
                // 未选属性的行不保存
                Iterator<IF> it = ifs.iterator();
                while (it.hasNext()) {
                    if (getAttrName(it.next().getAttrId()).isEmpty()) {
                        it.remove();
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes the filtered list; the same version and time then go to the file
                        // and the database, with the html regenerated in between.
                        oprateXml.updateOptionEvents(paraId, optionId, ifs);
                        int version = oprateXml.getVersion() + 1;
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        oprateXml.setBookVersion(version, date);
                        oprateXml.publish();
                        Dao.getInstance(SetIFLinkActivity.this).updateVersionAndTime(version, date, bookId);
                        EventBus.getDefault().post(new NotifyEvent(bookId, date, version));
                        // All UI work, including closing the screen, waits for the handler on the
                        // main thread.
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
        setContentView(R.layout.activity_set_if);
        back = (ImageView) findViewById(R.id.back);
        change = (Button) findViewById(R.id.change);
        add = (Button) findViewById(R.id.add);
        scroll = (ScrollView) findViewById(R.id.scroll);
        linear = (LinearLayout) findViewById(R.id.linear);

        Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        xmlUrl = intent.getStringExtra("xmlurl");
        htmlUrl = intent.getStringExtra("htmlurl");
        // A missing optionId gives 0, and a missing paraId gives 1.
        optionId = intent.getIntExtra("optionId", 0);
        paraId = intent.getIntExtra("paraId", 1);

        change.setOnClickListener(this);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        inflater = LayoutInflater.from(this);

        // Runs last, so the inflater and views already exist when the handler builds the rows.
        loadData();
    }
}
