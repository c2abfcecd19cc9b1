/*
 * Changes the user's nickname in two server steps. onClick validates the trimmed input, then
 * checkNameAvailable asks HttpApi.checkNickname whether the name is taken. Only a reply saying it
 * is free leads to modifyNickname. On success, that stores the name locally, posts
 * ChangeAuthNameEvent for other screens and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.ChangeAuthNameEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.NodataJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

public class MyNameActivity extends BaseActivity implements OnClickListener {

	ImageView backView;
	Button changeButton;//提交按钮
	EditText newNameInput;//新昵称
	/**
	 * Set on each submit, and read by the availability callback to choose the name to apply.
	 */
	String newName;

	/**
	 * 检查新昵称是否存在
	 * @param nickname
	 */
	public void checkNameAvailable(String nickname) {
		
		HttpApi.checkNickname(nickname, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject object = new JSONObject(responseString);
					// Only a JSON code of 200 is inspected further. data.isExist of 1 means taken,
					// 0 means free, and any other value does nothing. A missing data object or
					// isExist throws JSONException, which is only printed, so the user sees no
					// message.
					if(object.optInt("code") == 200){
						int isExist = object.getJSONObject("data").getInt("isExist");
						if(isExist == 1){
							//昵称存在
							showToastRes(R.string.name_available_error);
						}
						else if(isExist == 0){
							//昵称不存在
							modifyNickname(newName);
						}
					}
					else{
						Log.d("isExist", "请求失败！");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// responseString may be null here; appending "" logs it as "null" instead of
				// passing null.
				Log.d("checkNickname",responseString + "");
				showToastRes(R.string.name_check_fail);
			}

		});
	}
	
	public void modifyNickname(final String nickname) {
		HttpApi.modifyNickname(nickname, new NodataJsonHttpResponseHandler() {

			@Override
			public void onLogicSuccess(String message) {
				showToastRes(R.string.name_modify_success);
				// 更新本地用户昵称
				UserInfoManager.setNickname(nickname);
				// 更新其他界面UI
				EventBus.getDefault().post(new ChangeAuthNameEvent(nickname));
				finish();
			}

			@Override
			public void onLogicFail(int status, String code, String response, String msg) {
				showToast(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
				showToastRes(R.string.name_modify_fail);
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		ButterKnife.inject(this);
		backView.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		newNameInput.setText(UserInfoManager.getNickname());
		newNameInput.setSelection(newNameInput.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回上一界面
			closeSoftInput(backView);
			finish();
			break;
		case R.id.change:// 修改昵称
			newName = newNameInput.getText().toString().trim();
			// This check comes before the length rule, so an unchanged name closes the screen with
			// no request, even if it would fail that rule.
			if (newName.equals(UserInfoManager.getNickname())) {
				finish();
				return;
			} 
			// Accepts only names whose getByteLength result is 2 to 30 inclusive; a result of 1 or
			// 31 is rejected with a toast.
			if (getByteLength(newName) > 30 || getByteLength(newName) < 2) {
				showToastRes(R.string.name_length_error);
				return;
			}
			checkNameAvailable(newName);
			break;
		default:
			break;
		}

	}
}
