/*
 * Runs the sign-in screen, where the captcha must match before the account and password are sent
 * to HttpApi.login. onCreate binds the views, routes clicks to onClick and calls initLoginState,
 * which draws the first captcha and pre-fills the account. A successful reply replaces the stored
 * user through UserInfoManager, posts LoginSuccessEvent on the default EventBus and closes the
 * screen. Every failure shows a message and draws a new captcha.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.MyApplication;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.UserVo;
import tv.cylenor.chengxing.survivalgame.event.LoginSuccessEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.EncryptUtil;
import tv.cylenor.chengxing.survivalgame.views.IdentCode;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private String channel;
	private MyApplication app;


	private String username;
	private String password;

	Button sureButton;
	// 返回键
	ImageView backView;
	EditText userInput;
	EditText passInput;
	EditText identInput;
	ImageView identImage;
	TextView changeView;
	TextView forgetPassView;
	TextView registView;

	// 验证码
	IdentCode identCode;

	/**
	 * 登录
	 */
	private void login(String username, String password) {
		showLoadingDialog();
		// The password is hashed with EncryptUtil.md5 before it is sent. Each of the three
		// callbacks dismisses the loading dialog shown above.
		HttpApi.login(username, EncryptUtil.md5(password), new ObjectJsonHttpResponseHandler(UserVo.class) {

			@Override
			public void onLogicSuccess(String message, Object data) {
				handleLogin(message, (UserVo) data);
			}

			public void handleLogin(String message, UserVo data) {
				dismissLoadingDialog();
				UserInfoManager.getInstance().clearUserInfo();
				UserInfoManager.getInstance().saveUserVo(data);
				onLoginSuccess();
			}

			@Override
			public void onLogicFail(int status, String code, String response, String msg) {
				showToast(msg);
				dismissLoadingDialog();
				// A rejected login redraws the captcha, so the user must type a fresh code before
				// retrying.
				identImage.setImageBitmap(identCode.getInstance().createBitmap());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				showToastRes(R.string.fail);
				dismissLoadingDialog();
				identImage.setImageBitmap(identCode.getInstance().createBitmap());
			}
		});
	}

	/**
	 * Shows a toast and tells subscribers of LoginSuccessEvent that the user is signed in, then
	 * closes the activity.
	 */
	final void onLoginSuccess() {
		showToastRes(R.string.login_success);
		EventBus.getDefault().post(new LoginSuccessEvent());
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run after setContentView so the ids can be found; the listener calls below rely on
		// the fields it fills.
		ButterKnife.inject(this);
		sureButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		changeView.setOnClickListener(this);
		forgetPassView.setOnClickListener(this);
		registView.setOnClickListener(this);
		app = (MyApplication) getApplication();
		channel = app.getChannel();
		changeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		initLoginState();
	}

	public void initLoginState() {
		identCode = new IdentCode();
		identImage.setImageBitmap(identCode.getInstance().createBitmap());
		// 如果手机存在，输入手机号
		if (!UserInfoManager.getMobile().isEmpty()) {
			userInput.setText(UserInfoManager.getMobile());
		}
		else if (!UserInfoManager.getEmail().isEmpty()) {
			userInput.setText(UserInfoManager.getEmail());
		}
		userInput.setSelection(userInput.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			username = userInput.getText().toString().trim();
			password = passInput.getText().toString().trim();
			// The captcha is checked first and the check ignores case, so "ab12" matches a code
			// "AB12". Empty account or password is rejected only after that. The captcha input is
			// not trimmed, so a trailing space fails the match.
			if (identInput.getText().toString().equalsIgnoreCase(identCode.getInstance().getCode())) {
				// check user input
				if (username.isEmpty() || password.isEmpty()) {
					showToastRes(R.string.input_empty);
					return;
				}
				// do login
				login(username, password);
			} else {
				showToastRes(R.string.toast_identical);
				identInput.setText("");
				identInput.requestFocus();
				identImage.setImageBitmap(identCode.getInstance().createBitmap());
			}
			break;
		case R.id.regist:// 注册
			// Opens registration and finishes this screen, so going back from registration does
			// not land here.
			startActivity(new Intent(this, RegistActivity.class));
			finish();
			break;
		case R.id.back:// 返回上一界面
			closeSoftInput(backView);
			finish();
			break;
		case R.id.change:// 换一张验证码
			identImage.setImageBitmap(identCode.getInstance().createBitmap());
			break;
		default:
			break;
		}
	}

}
