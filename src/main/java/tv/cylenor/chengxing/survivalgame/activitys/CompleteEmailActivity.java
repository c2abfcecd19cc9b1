/*
 * Screen for adding an email address. A commit tap requires both entries to be filled, equal,
 * different from the stored address and shaped like an email before anything is sent. Sending
 * takes two steps: verifyEmailCode asks the server whether the address is taken, and
 * VerifyEmailHandler then calls bindEmail, whose BindEmailHandler stores the address, posts an
 * event and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * 补充邮箱
 */
public class CompleteEmailActivity extends BaseActivity implements View.OnClickListener {

    ImageView backView;

    Button commitButton;// 提交

    EditText emailInput;// 邮箱

    EditText emailAgainInput;// 邮箱

    LinearLayout remindLayout;// 提醒

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back: // 返回
            closeSoftInput(backView);
            finish();
            break;
        case R.id.commit: // 提交邮箱
            if (emailInput.getText().toString().trim().isEmpty()
                    || emailAgainInput.getText().toString().trim().isEmpty()) {
                // The reminder is hidden here so that a stale mismatch warning does not stay next
                // to the input_complete toast.
                remindLayout.setVisibility(View.GONE);
                showToastRes(R.string.input_complete);
                return;
            }

            // 是否是邮箱
            // One letter or digit per repeat before the at-sign, so a long entry is checked in one pass.
            Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(emailInput.getText().toString().trim());
            // Validity is computed first but reported only after the two entries match and the
            // address differs from the stored one.
            boolean validEmail = m.matches();

            // 两次邮箱是否相同
            if (!emailInput.getText().toString().trim().equals(emailAgainInput.getText().toString().trim())) {
                // A mismatch only reveals the reminder layout; no toast is shown and no request is
                // sent.
                remindLayout.setVisibility(View.VISIBLE);
                return;
            }

            remindLayout.setVisibility(View.GONE);
            // An address equal to the stored one closes the screen without a request, even before
            // the format check.
            if (emailInput.getText().toString().trim().equals(UserInfoManager.getEmail())) {
                finish(); // 与原来的邮箱相同不用提交
                return;
            }

            if (validEmail) {
                verifyEmailCode(emailInput.getText().toString().trim()); // 校验邮箱
            } else {
                showToast("请填写正确的邮箱！");
            }
            break;
        }
    }

    /**
     * 验证邮箱
     */
    public void verifyEmailCode(String email) {
        // Asks the server whether the address is already in use. VerifyEmailHandler calls
        // bindEmail only when the server reports it free, so binding never starts directly from
        // the click.
        HttpApi.checkIdentifyCode(email, new VerifyEmailHandler(this));
    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(String email) {
        // Called from VerifyEmailHandler; BindEmailHandler keeps this address so it can be stored
        // once the server accepts it.
        HttpApi.bindEmailPhone(email, new BindEmailHandler(this, email));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_email);
        ButterKnife.inject(this);

        backView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

}
