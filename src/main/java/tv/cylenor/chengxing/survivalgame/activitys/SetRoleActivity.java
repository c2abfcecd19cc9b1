/*
 * Lets the user edit a book's player attributes, one editable row per attribute. On create, a
 * worker thread reads the attributes through OprateXml, and message 1 to the handler then builds
 * the rows on the main thread and raises maxRoleId to the highest id seen. The add buttons append
 * blank rows with fresh ids. Sure copies the rows into new Role objects, and a worker thread saves
 * them, prunes events, raises the book version, publishes, and updates the database and listeners.
 * Message 2 then shows a toast and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/**
 * Edits the book's player attributes (roleSetting/player). Each attribute is one row holding its
 * name and start value; the events and conditions refer to an attribute by its id.
 */
public class SetRoleActivity extends BaseActivity implements View.OnClickListener, IConstants {
    // 主角属性与通用属性，各用一种行布局
    static final String TYPE_ROLE = "role";
    static final String TYPE_COMMON = "common";
    ImageView backButton;
    Button sureButton;
    Button addRoleButton;
    Button addCommonButton;
    LinearLayout roleLayout;
    LayoutInflater inflater;
    OprateXml oprateXml;
    List<Role> roles = new ArrayList<Role>();
    // 已用过的最大id，删掉的id不再分配
    int maxRoleId = 0;
    int bookId;
    private String xmlUrl;
    private String htmlUrl;

    /**
     * 1 after the roles were read, 2 after they were saved.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are handled on the main thread, where the activity builds this handler, so
            // rows can be added here while the worker threads only send a code.
            switch (msg.what) {
            case 1:
                // Example: loaded ids 2, 5 and 3 leave maxRoleId at 5, so the next added row gets
                // 6.
                for (Role role : roles) {
                    maxRoleId = Math.max(maxRoleId, role.getId());
                    addRoleRow(role);
                }
                break;
            case 2:
                showToastRes(R.string.operateSuccess);
                // The screen closes only after the worker thread has finished every save step.
                finish();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 添加一行，行的tag保存属性
    public void addRoleRow(Role role) {
        // Type "common" picks item_role_key and any other type picks item_role; both layouts must
        // contain the name, value and delete views.
        final View row = inflater.inflate(TYPE_COMMON.equals(role.getType()) ? R.layout.item_role_key
                : R.layout.item_role, roleLayout, false);
        // The tag keeps the loaded Role, so readRoleRows can recover its id and type while the
        // text fields hold the edited name and value.
        row.setTag(role);
        ((EditText) row.findViewById(R.id.name)).setText(role.getName());
        ((EditText) row.findViewById(R.id.value)).setText(role.getValue() + "");
        row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A removed row is no longer a child of roleLayout, so readRoleRows skips it and
                // the attribute is left out of the save.
                removeViewSafely(roleLayout, row);
            }
        });
        addViewSafely(roleLayout, row);
    }

    // 从各行读出属性，值不是整数时记为0
    public List<Role> readRoleRows() {
        List<Role> list = new ArrayList<Role>();
        // Rows are read in layout order, which becomes the order of the saved list.
        for (int i = 0; i < roleLayout.getChildCount(); i++) {
            View row = roleLayout.getChildAt(i);
            Role role = (Role) row.getTag();
            String name = ((EditText) row.findViewById(R.id.name)).getText().toString().trim();
            int value;
            try {
                // Example: " 7 " is trimmed to 7, while "", "abc", "3.5" or a number beyond int
                // range throws and becomes 0.
                value = Integer.parseInt(((EditText) row.findViewById(R.id.value)).getText().toString().trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
            list.add(new Role(role.getId(), role.getType(), name, value));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.add_role:
            // Pre-increment: with maxRoleId at 5 the new row gets id 6, and maxRoleId becomes 6.
            addRoleRow(new Role(++maxRoleId, TYPE_ROLE, "", 0));
            break;
        case R.id.add_role_common:
            addRoleRow(new Role(++maxRoleId, TYPE_COMMON, "", 0));
            break;
        case R.id.sure:
            // Views are read here on the main thread before the worker starts; the thread only
            // sees this finished list.
            final List<Role> edited = readRoleRows();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    oprateXml.saveRoles(edited);
                    // 删除的属性不能再留在事件里
                    oprateXml.removeUnknownEvents();
                    // Example: stored version 4 becomes 5, and the same version and time go to the
                    // book file, the database row and the event, so all three agree.
                    int version = oprateXml.getVersion() + 1;
                    String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    oprateXml.setBookVersion(version, updateTime);
                    // Publishing comes after the version is written, so the published copy carries
                    // the new version.
                    oprateXml.publish();
                    Dao.getInstance(SetRoleActivity.this).updateVersionAndTime(version, updateTime, bookId);
                    EventBus.getDefault().post(new NotifyEvent(bookId, updateTime, version));
                    // If any step above throws, the thread ends before this line and the screen
                    // stays open without a toast.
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
        setContentView(R.layout.activity_set_role);
        backButton = (ImageView) findViewById(R.id.back);
        sureButton = (Button) findViewById(R.id.sure);
        addRoleButton = (Button) findViewById(R.id.add_role);
        addCommonButton = (Button) findViewById(R.id.add_role_common);
        roleLayout = (LinearLayout) findViewById(R.id.linear);
        inflater = LayoutInflater.from(this);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        addRoleButton.setOnClickListener(this);
        addCommonButton.setOnClickListener(this);
        // bookId is 0 when the intent has no "bookId" extra.
        bookId = getIntent().getIntExtra("bookId", 0);
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list from the file replaces the empty one; the handler reads it only after
                // message 1 arrives.
                roles = oprateXml.getRoles();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
}
