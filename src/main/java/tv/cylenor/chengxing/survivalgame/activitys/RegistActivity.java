/*
 * First registration step: takes a nickname and requires the agreement checkbox to be ticked. The
 * next button checks both, then asks the server whether the nickname is taken. A free nickname
 * moves on to RegistAccountActivity with the nickname, and a taken one reveals the reminder. The
 * agreement can be opened from the underlined link, and a RegistAgreementEvent on the bus ticks
 * the checkbox, which also sets agreed through the checkbox's change listener.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.RegistAgreementEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;

public class RegistActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView backView;
	TextView nextView;
	EditText userInput;
	LinearLayout remindLayout;
	TextView checkExistLink;
	CheckBox agreementCheckBox;
	String nickname;
	/**
	 * Mirrors the checkbox through its change listener, and next reads this flag rather than the
	 * checkbox.
	 */
	boolean agreed = false;

	/**
	 * Only a 200 reply with isExist 0 or 1 changes the screen. Failures are ignored and other
	 * replies are only logged.
	 */
	public void checkNickname(String nickname) {
		HttpApi.checkNickname(nickname, new TextHttpResponseHandler() {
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
							remindLayout.setVisibility(View.VISIBLE);
						} else if (isExist == 0) {
							remindLayout.setVisibility(View.GONE);
							Intent intent = new Intent(RegistActivity.this,
									RegistAccountActivity.class);
							// Uses the field, which holds the nickname from the latest tap of
							// next, not this call's parameter.
							intent.putExtra("nickname", RegistActivity.this.nickname);
							startActivity(intent);
							finish();
						}
					} else {
						Log.d("isExist", "请求失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.back:
			closeSoftInput(backView);
			finish();
			break;
		case R.id.checkex:
			intent = new Intent(RegistActivity.this, AgreementActivity.class);
			intent.putExtra("nickname", nickname);
			startActivity(intent);
			break;
		case R.id.next:
			nickname = userInput.getText().toString().trim();
			// An empty nickname takes priority over an unticked box: empty input always shows the
			// nickname toast, and the rule toast appears only for a nonempty nickname without
			// agreement.
			if (!nickname.isEmpty() && agreed) {
				checkNickname(nickname);
			} else if (nickname.isEmpty()) {
				showToastRes(R.string.regist_nickname);
			} else {
				showToastRes(R.string.regist_rule);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		backView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		checkExistLink.setOnClickListener(this);
		// Adds the underline flag to the existing paint flags so the text reads as a link.
		checkExistLink.getPaint().setFlags(checkExistLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean isChecked) {
				if (isChecked) {
					agreed = true;
				} else {
					agreed = false;
				}
			}
		});
	}

	@Override
	public void onDestroy(){
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(RegistAgreementEvent event){
		// setChecked fires the change listener, so agreed also becomes true.
		agreementCheckBox.setChecked(true);
	}
}
