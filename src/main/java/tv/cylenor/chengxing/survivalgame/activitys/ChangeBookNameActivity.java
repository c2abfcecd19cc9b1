/*
 * Lets the user rename a book. The new name is not saved here; it is reported through an EventBus
 * ChangeBookNameEvent. The current name comes from the "bookname" extra and fills the input, with
 * the cursor placed at its end.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.ChangeBookNameEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;

public class ChangeBookNameActivity extends BaseActivity implements View.OnClickListener, IConstants {
    ImageView backButton;
    Button sureButton;
    EditText bookNameInput;
    private int bookId;
    private String bookName;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.sure:
            String name = bookNameInput.getText().toString().trim();
            // The byte-length check runs first. A name over 50 by getByteLength only shows a
            // toast, and the screen stays open.
            if(getByteLength(name)>50){
                showToastRes(R.string.toast_booktitle_toolong);
                break;
            }
            // A new non-empty name is posted and the screen closes. An unchanged name just closes.
            // What remains is an empty name, which gets a toast; for example, "  " trims to "",
            // which differs from the old name but is empty.
            if (!bookName.equals(name) && !name.isEmpty()) {
                EventBus.getDefault().post(new ChangeBookNameEvent(name));
                showToastRes(R.string.md_actitys_changebook_background_finich);
                finish();
            } else if (bookName.equals(name)) {
                finish();
            } else {
                showToast("本子名不能为空");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_book_name);
        ButterKnife.inject(this);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // The "bookId" extra defaults to 0 when absent.
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookname");
        bookNameInput.setText(bookName);
        bookNameInput.setSelection(bookNameInput.getText().length());
    }
}
