/*
 * Shows the signed-in user's nickname and account and opens a separate screen for each row tapped;
 * the values are read again in onResume, so changes made on those screens show on return.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * 我的账号：显示昵称和账号（手机号，没有则邮箱），各行进入昵称、密码、QQ、档案的修改界面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	TextView nicknameView;
	TextView accountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		nicknameView = (TextView) findViewById(R.id.nickname);
		accountView = (TextView) findViewById(R.id.username);
		// The head row opens the nickname screen; onClick fixes the target screen for each row.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.head).setOnClickListener(this);
		findViewById(R.id.password).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.record).setOnClickListener(this);
	}

	// 从修改界面回来时重新读取本地保存的用户信息
	@Override
	protected void onResume() {
		super.onResume();
		nicknameView.setText(UserInfoManager.getNickname());
		// A non-empty mobile number is shown; otherwise the email is shown, even if it is empty.
		if (!UserInfoManager.getMobile().isEmpty()) {
			accountView.setText(UserInfoManager.getMobile());
		} else {
			accountView.setText(UserInfoManager.getEmail());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.head:
			startActivity(new Intent(this, MyNameActivity.class));
			break;
		case R.id.password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.qq:
			startActivity(new Intent(this, ChangeQQActivity.class));
			break;
		case R.id.record:
			startActivity(new Intent(this, MyRecordActivity.class));
			break;
		default:
			break;
		}
	}
}
