/*
 * Collects a password twice for an account and nickname handed over by the previous screen and
 * sends the registration request. onClick's commit branch validates the input, then registUser
 * shows a loading dialog and sends an MD5 hash of the password through HttpApi, with
 * RegistResponseHandler receiving the reply. On success the stored user is replaced and gotoInvite
 * posts a login event, opens RegistInviteActivity and closes this screen; both failure callbacks
 * dismiss the dialog.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.UserVo;
import tv.cylenor.chengxing.survivalgame.event.LoginSuccessEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.EncryptUtil;

public class RegistPassActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	Button commitButton;
	EditText passEdit;
	EditText repassEdit;
	LinearLayout remindLayout;

	private String account;
	private String nickname;
	private String password;
	private String confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist_pass);
		ButterKnife.inject(this);

		// If either extra is missing it stays null and is passed unchanged to the registration
		// request.
		account = getIntent().getStringExtra("account");
		nickname = getIntent().getStringExtra("nickname");

		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				closeSoftInput(backButton);
				finish();
				break;
			case R.id.commit:
				password = passEdit.getText().toString();
				confirmPassword = repassEdit.getText().toString();

				// Either field empty gives the empty-password message; with "abc" and "abd", both
				// are non-empty but differ, so the remind layout appears and no request is sent.
				if (password.isEmpty() || confirmPassword.isEmpty()) {
					showToastRes(R.string.error_pass_empty);
				} else {
					if (!password.equals(confirmPassword)) {
						remindLayout.setVisibility(View.VISIBLE);
					} else {
						// Hides a reminder left over from an earlier mismatch before submitting.
						remindLayout.setVisibility(View.GONE);

						Log.d("regist--", account + "--" + nickname);
						registUser(account, password, nickname);
					}
				}

				break;
			default:
				break;
		}
	}

	public void registUser(String phone, String pwd, String nickname) {
		showLoadingDialog();
		// The handler keeps this activity so it can dismiss the dialog and move on when the reply
		// arrives.
		HttpApi.regist(phone, EncryptUtil.md5(pwd), nickname, new RegistResponseHandler(this, UserVo.class));
	}

	final void gotoInvite() {
		showToast(getResources().getString(R.string.regist_success));
		// Subscribers on the default EventBus are told of the login before the invite screen opens
		// and this one finishes.
		EventBus.getDefault().post(new LoginSuccessEvent());
		startActivity(new Intent(RegistPassActivity.this, RegistInviteActivity.class));
		finish();
	}

	// Handles the server's answer to a registration request.
	static class RegistResponseHandler extends ObjectJsonHttpResponseHandler {
		final RegistPassActivity activity;

		RegistResponseHandler(RegistPassActivity registActivity, Class voClass) {
			super(voClass);
			activity = registActivity;
		}

		public void handleRegistSuccess(String response, UserVo userVo) {
			activity.dismissLoadingDialog();
			Log.d("regist", "regist======>" + response);
			// Clearing comes before saving so the newly returned user is what remains stored.
			UserInfoManager.getInstance().clearUserInfo();
			UserInfoManager.getInstance().saveUserVo(userVo);
			activity.gotoInvite();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
			activity.showToastRes(R.string.regist_fail);
			Log.e("regist", "regist======>" + responseString);
			activity.dismissLoadingDialog();
		}

		@Override
		public void onLogicFail(int status, String errorCode, String response, String errorMsg) {
			activity.dismissLoadingDialog();
			// Appending "" turns a null message into the text "null" instead of passing null to
			// makeText.
			Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLogicSuccess(String response, Object result) {
			// The cast holds because registUser builds this handler with UserVo.class.
			handleRegistSuccess(response, (UserVo) result);
		}
	}
}
