/*
 * Screen for adding a mobile number. A commit tap requires both entries to be filled, equal,
 * different from the stored number and matching the mobile pattern before anything is sent.
 * Sending takes two steps: verifyPhoneCode asks the server whether the number is taken, and
 * VerifyPhoneHandler then calls bindPhone, whose BindPhoneHandler stores the number, posts an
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
 * 补充手机号
 */
public class CompletePhoneActivity extends BaseActivity implements View.OnClickListener {

    ImageView backView;

    Button commitButton;// 提交

    EditText phoneInput; // 手机号

    EditText phoneAgainInput;// 手机号

    LinearLayout remindLayout;// 提醒

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back: // 返回
            closeSoftInput(backView);
            finish();
            break;
        case R.id.commit: // 提交手机号
            if (phoneInput.getText().toString().trim().isEmpty()
                    || phoneAgainInput.getText().toString().trim().isEmpty()) {
                // The reminder is hidden here so that a stale mismatch warning does not stay next
                // to the input_complete toast.
                remindLayout.setVisibility(View.GONE);
                showToastRes(R.string.input_complete);
                return;
            }

            // 是否手机号
            String mobiles = "^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])\\d{8}$";
            // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by eight
            // more. For example, 13812345678 passes, while 16012345678 (prefix 16) and any
            // ten-digit entry fail.
            Pattern p = Pattern.compile(mobiles);
            Matcher m = p.matcher(phoneInput.getText().toString().trim());
            // Validity is computed first but reported only after the two entries match and the
            // number differs from the stored one.
            boolean validPhone = m.matches();

            // 两次号码是否相同
            if (!phoneInput.getText().toString().trim().equals(phoneAgainInput.getText().toString().trim())) {
                // A mismatch only reveals the reminder layout; no toast is shown and no request is
                // sent.
                remindLayout.setVisibility(View.VISIBLE);
                return;
            }

            remindLayout.setVisibility(View.GONE);
            // A number equal to the stored one closes the screen without a request, even before
            // the format check.
            if (phoneInput.getText().toString().trim().equals(UserInfoManager.getMobile())) {
                finish(); // 与原来的号码相同不用提交
                return;
            }
            if (validPhone) {
                verifyPhoneCode(phoneInput.getText().toString().trim()); // 校验手机号
            } else {
                showToast("请填写正确的手机号");
            }
            break;
        }
    }

    /**
     * 验证手机号码
     */
    public void verifyPhoneCode(String phone) {
        // Asks the server whether the number is already in use. VerifyPhoneHandler calls bindPhone
        // only when the server reports it free.
        HttpApi.checkIdentifyCode(phone, new VerifyPhoneHandler(this));
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String phone) {
        // Called from VerifyPhoneHandler; BindPhoneHandler keeps this number so it can be stored
        // once the server accepts it.
        HttpApi.bindEmailPhone(phone, new BindPhoneHandler(this, phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_phone);
        ButterKnife.inject(this);

        backView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

    }

}
