/*
 * Edits a book's introduction in its xml file. onCreate loads the current text into an input
 * capped at MAX_LENGTH characters with a live character count, and the sure button saves it.
 * Saving runs on a worker thread that writes the intro, bumps the version with the current time,
 * regenerates the output, updates the database row and posts a NotifyEvent, then messages the
 * main-thread handler, which shows a toast and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/**
 * Edits the book's introduction (meta/bookInfo/bookIntro), at most MAX_LENGTH chars.
 */
public class ChangeBookIntroducActivity extends BaseActivity implements View.OnClickListener, IConstants {
    /**
     * Both the input's length filter and the "/200" label use this value, so changing it changes
     * both.
     */
    private static final int MAX_LENGTH = 200;
    ImageView backButton;
    Button sureButton;
    EditText introInput;
    TextView textNumText;
    TextView totalText;
    OprateXml oprateXml;
    int bookId;
    private String xmlUrl;
    private String htmlUrl;
    // Message 1 is sent once the introduction has been saved
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showToastRes(R.string.md_actitys_changebook_background_finich);
                finish();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.sure:
            // The text is read and trimmed on the UI thread, and only that value reaches the
            // worker.
            final String intro = introInput.getText().toString().trim();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    oprateXml.setBookIntro(intro);
                    // Bump the book version and record the change time
                    int version = oprateXml.getVersion() + 1;
                    String utime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    oprateXml.setBookVersion(version, utime);
                    oprateXml.publish();
                    // The file, the database row and the NotifyEvent all get the same version and
                    // time computed above.
                    Dao.getInstance(ChangeBookIntroducActivity.this).updateVersionAndTime(version, utime, bookId);
                    EventBus.getDefault().post(new NotifyEvent(bookId, utime, version));
                    // Closing goes through the handler because the worker thread must not touch
                    // views.
                    handler.sendEmptyMessage(1);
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
        setContentView(R.layout.activity_change_introduct);
        backButton = (ImageView) findViewById(R.id.back);
        sureButton = (Button) findViewById(R.id.sure);
        introInput = (EditText) findViewById(R.id.introdut);
        textNumText = (TextView) findViewById(R.id.text_num);
        totalText = (TextView) findViewById(R.id.total);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // A missing extra gives bookId 0.
        bookId = getIntent().getIntExtra("bookId", 0);
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        // LengthFilter cuts typed or pasted text off at 200 characters.
        introInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
        totalText.setText("/" + MAX_LENGTH);
        // 显示已输入的字数
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textNumText.setText(s.length() + "");
            }
        });
        // setText fires afterTextChanged, so the counter shows the loaded length without extra
        // code, which works only because the watcher is attached first.
        introInput.setText(oprateXml.getBookIntro());
        // Puts the cursor at the end of the loaded text.
        introInput.setSelection(introInput.getText().length());
    }
}
