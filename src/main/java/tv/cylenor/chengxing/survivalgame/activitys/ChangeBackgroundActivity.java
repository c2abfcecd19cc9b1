/*
 * Lets the user edit a book's background text, preview it as an image and save it. onCreate reads
 * the book id and two URLs from the launching intent, builds an OprateXml over them and fills the
 * input with the current background. Saving runs on a worker thread: it writes the text, raises
 * the stored version by one, publishes, updates the local database and posts a NotifyEvent. The
 * thread then messages the main-thread handler, which shows a toast and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.popview.PreviewImagePop;

public class ChangeBackgroundActivity extends BaseActivity implements View.OnClickListener, IConstants {
    OprateXml oprateXml;
    ImageView backButton;
    EditText backgroundInput;
    Button sureButton;
    Button previewButton;
    private String xmlUrl;
    private String htmlUrl;
    private PreviewImagePop previewImagePop;
    private String bookName;
    /**
     * Read from the "bookId" extra, which defaults to 0. It keys the database update and the
     * NotifyEvent.
     */
    int bookId;
    // Message 1 is sent once the new background has been saved
    Handler handler = new Handler(){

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
            // The text is read here on the main thread and captured as a final local, so the
            // worker thread never touches the EditText.
            final String text = backgroundInput.getText().toString();
            // Disabling the button stops a second tap from starting a second save thread while the
            // first one is still running.
            sureButton.setEnabled(false);
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    oprateXml.setBackground(text);
                    // Bump the book version and record the change time
                    int version = oprateXml.getVersion();
                    String utime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date());
                    // Example: a stored version of 4 becomes 5. That same value and timestamp go
                    // to the XML, to the database row for bookId and to the event, so all three
                    // agree.
                    version++;
                    oprateXml.setBookVersion(version, utime);
                    oprateXml.publish();
                    Dao.getInstance(ChangeBackgroundActivity.this).updateVersionAndTime(version, utime, bookId);
                    EventBus.getDefault().post(new NotifyEvent(bookId, utime, version));
                    // The toast and finish must run on the main thread, so the worker hands off
                    // through the handler instead of calling them itself.
                    handler.sendEmptyMessage(1);
                }
            });
            thread.start();
            break;
        case R.id.preview:
            // peekDecorView can return null before the window is set up. The keyboard is hidden
            // only when there is a decor view to supply a window token.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Only non-empty text is previewed. An empty field shows a toast instead of opening
            // the popup.
            if (backgroundInput.getText() != null
                    && !backgroundInput.getText().toString().isEmpty()) {
                previewImagePop.showImage(backgroundInput.getText().toString());
            } else {
                showToastRes(R.string.md_actitys_changebook_previewimage_empty);
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        ButterKnife.inject(this);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookname");
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");
        // OprateXml has to be built before the input is filled, because the initial text is its
        // current background.
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        backgroundInput.setText(oprateXml.getBackground());
        // Puts the cursor after the loaded text.
        backgroundInput.setSelection(backgroundInput.getText().length());
        previewImagePop = new PreviewImagePop(this);
    }
}
