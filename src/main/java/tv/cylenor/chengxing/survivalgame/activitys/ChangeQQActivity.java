/*
 * Screen for editing the user's QQ number: onCreate binds the views and fills in the stored value.
 * A tap on sure sends a changed, non-empty value through HttpApi.modifyQQ, and its QQUpdateHandler
 * reports the result and closes the screen on success. Apart from being non-empty, the number is
 * not checked here.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * 修改qq
 */
public class ChangeQQActivity extends BaseActivity implements View.OnClickListener{

    ImageView backView;

    Button sureButton;// 提交

    EditText qqInput;// qq号码

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back: // 返回
            closeSoftInput(backView);
            finish();
            break;
        case R.id.sure: // 提交QQ
            // Trimming means an entry of only spaces counts as empty and triggers the
            // input_complete toast.
            String qq = qqInput.getText().toString().trim();
            if (qq.isEmpty()) {
                showToastRes(R.string.input_complete);
                return;
            }
            // An unchanged number closes the screen without sending a request.
            if (qq.equals(UserInfoManager.getQq())) {
                finish();
                return;
            }
            submitQQ(qq); // 提交QQ
            break;
        }
    }

    /**
     * 提交qq
     */
    public void submitQQ(String qq){
        HttpApi.modifyQQ(qq, new QQUpdateHandler(this, qq));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_qq);
        // This must follow setContentView because the views are looked up in the inflated layout,
        // and the listener calls below need the fields it fills.
        ButterKnife.inject(this);

        backView.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        qqInput.setText(UserInfoManager.getQq()); // 原qq
        // Puts the cursor after the filled-in number, for example at position 9 for a nine-digit
        // QQ.
        qqInput.setSelection(qqInput.getText().length());
    }

}
