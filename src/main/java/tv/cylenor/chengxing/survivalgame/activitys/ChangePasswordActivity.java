/*
 * Lets the user change the account password. The commit button checks the three trimmed fields
 * locally. If they pass, it sends MD5 digests of the old and new password through
 * HttpApi.editPass. Success toasts and closes, a logic failure shows the server's message, and a
 * transport failure shows a fixed tip.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.NodataJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.util.EncryptUtil;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    Button commitButton;
    TextView oldPassView;
    TextView newPassView;
    TextView renewPassView;
    LinearLayout remindLayout;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // Hides the keyboard through the back icon's window before the screen closes.
            closeSoftInput(backButton);
            finish();
            break;
        case R.id.commit:
            String oldPass = oldPassView.getText().toString().trim();
            String newPass = newPassView.getText().toString().trim();
            String renewPass = renewPassView.getText().toString().trim();
            // All three fields must be non-empty. After that, a mismatch between the new and
            // repeated password shows the reminder, and a match hides it again.
            if (!oldPass.isEmpty() && !newPass.isEmpty() && !renewPass.isEmpty()) {
                if (!newPass.equals(renewPass)) {
                    remindLayout.setVisibility(View.VISIBLE);
                } else {
                    remindLayout.setVisibility(View.GONE);
                    // A new password equal to the old one closes the screen without sending a
                    // request.
                    if (oldPass.equals(newPass)) {
                        finish();
                    } else {
                        changePassword(oldPass, newPass);
                    }
                }
            } else {
                showToastRes(R.string.md_activity_cert_edtempty);
            }
            break;
        default:
            break;
        }
    }

    public void changePassword(String oldPass, String newPass) {
        // Both passwords go out as EncryptUtil.md5 digests, not as the typed text.
        HttpApi.editPass(EncryptUtil.md5(oldPass), EncryptUtil.md5(newPass),
                new NodataJsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            String responseString) {
                        showToastRes(R.string.md_activity_changepass_force_failtip);
                    }

                    @Override
                    public void onLogicSuccess(String response) {
                        showToastRes(R.string.md_actitys_changebook_background_finich);
                        finish();
                    }

                    @Override
                    public void onLogicFail(int status, String code, String response,
                            String msg) {
                        // Shows whatever message text the server returned with the failed logic
                        // result.
                        showToast(msg);
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }
}
