/*
 * Second registration step: takes a phone number or email as the account for the nickname passed
 * in from the previous screen. The two tabs switch accountType between 1 (phone) and 2 (email),
 * which picks the pattern the next button applies. A matching account is sent to the server. Only
 * when the reply says the account is not yet taken does the flow move to RegistPassActivity with
 * the nickname and account, closing this screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;

/**
 * 注册时帐号输入
 */
public class RegistAccountActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView backView;
	TextView nextView;
	EditText userInput;
	LinearLayout remindLayout;
	TextView phoneTab;
	TextView emailTab;
	TextView remindText;
	String nickname;
	String account;
	/**
	 * 1 means phone and 2 means email. It starts at 1, so the phone pattern applies until the
	 * email tab is tapped.
	 */
	private int accountType = 1;

	/**
	 * On a 200 reply, isExist 1 shows the account-exists toast and 0 moves on. Other isExist
	 * values, other codes and request failures leave the screen as it is, and non-200 replies and
	 * JSON errors are only logged.
	 */
	public void checkIdentifyCode(String identifyCode) {
		HttpApi.checkIdentifyCode(identifyCode, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s,
					Throwable throwable) {

			}

			@Override
			public void onSuccess(int i, Header[] headers, String res) {
				Log.d("survivalgame", "res;" + res);
				try {
					JSONObject result = new JSONObject(res);
					if (result.optInt("code") == 200) {
						JSONObject data = result.getJSONObject("data");
						int isExist = data.getInt("isExist");
						if (isExist == 1) {
							showToastRes(R.string.my_accountexist);
						} else if (isExist == 0) {
							Intent intent = new Intent(
									RegistAccountActivity.this,
									RegistPassActivity.class);
							intent.putExtra("nickname", nickname);
							// Reads the account field when the reply arrives, which holds the
							// value typed at the latest tap of next.
							intent.putExtra("account", account);
							startActivity(intent);
							finish();
						}
					} else {
						Log.d("checkIdentifyCode", "请求失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			closeSoftInput(backView);
			finish();
			break;
		case R.id.phone:
			accountType = 1;
			remindText.setText(getResources().getString(
					R.string.regist_remind));
			phoneTab.setTextColor(getResources().getColor(R.color.tab_selected));
			emailTab.setTextColor(getResources().getColor(R.color.tab_normal));
			phoneTab.setText(getResources().getString(R.string.regist_phone));
			emailTab.setText(getResources().getString(R.string.regist_email_change));
			break;
		case R.id.email:
			accountType = 2;
			remindText.setText(getResources().getString(
					R.string.regist_remind_email));
			emailTab.setTextColor(getResources().getColor(R.color.tab_selected));
			phoneTab.setTextColor(getResources().getColor(R.color.tab_normal));
			emailTab.setText(getResources().getString(R.string.regist_email));
			phoneTab.setText(getResources().getString(R.string.regist_phone_change));
			break;
		case R.id.next:
			// Trimmed first, so input made only of spaces counts as empty and gets the toast.
			account = userInput.getText().toString().trim();
			if (!account.isEmpty()) {
				if (accountType == 1) {
					// Accepts exactly 11 digits that start with one of the listed prefixes:
					// "13812345678" matches and "12812345678" does not.
					Pattern p = Pattern
							.compile("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])\\d{8}$");
					Matcher m = p.matcher(account);
					if (m.matches()) {
						// Hides any reminder left by an earlier mismatch before the server check.
						remindLayout.setVisibility(View.GONE);
						checkIdentifyCode(account);
					} else {
						remindLayout.setVisibility(View.VISIBLE);
					}
				} else if (accountType == 2) {
					// One letter or digit per repeat before the at-sign, so a long entry is checked in one pass.
					Pattern p = Pattern
							.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
					Matcher m = p.matcher(account);
					if (m.matches()) {
						remindLayout.setVisibility(View.GONE);
						checkIdentifyCode(account);
					} else {
						remindLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				showToastRes(R.string.regist_phone_email);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_account);
		ButterKnife.inject(this);
		backView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		phoneTab.setOnClickListener(this);
		emailTab.setOnClickListener(this);
		// The nickname comes from the previous registration screen and is only passed on to the
		// next one.
		nickname = getIntent().getStringExtra("nickname");
		// Only the email tab is recolored at start, which matches the initial phone type.
		emailTab.setTextColor(getResources().getColor(R.color.tab_normal));
	}
}
