/*
 * Shows the signed-in user's record (ID, activation state, registration time, phone and email) as
 * read from UserInfoManager. onCreate inflates the layout, binds the views, registers with the
 * default EventBus and sets up clicks before the first updateView. A CompletePhoneEmailEvent,
 * delivered on the main thread, runs updateView again, so the screen shows a phone or email
 * completed in another screen. A missing phone or email appears as an underlined orange link that
 * opens the matching completion screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.CompletePhoneEmailEvent;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

public class MyRecordActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView backView;
	Button commitButton;
	TextView userIdView;
	TextView stateView;
	TextView regTimeView;
	TextView accessView;
	TextView phoneView;
	TextView emailView;

	private String phoneNumber;
	private String emailAddress;

	/**
	 * Redraws every field from UserInfoManager on each call, so it can run any number of times.
	 */
	public void updateView() {
		userIdView.setText(UserInfoManager.getUserId());
		// An isPost of 1 shows "activated", and any other value shows "not activated".
		if (UserInfoManager.getIsPost() == 1) {
			accessView.setText("激活");
		} else {
			accessView.setText("未激活");
		}
		regTimeView.setText(UserInfoManager.getCreateTime());
		phoneNumber = UserInfoManager.getMobile();
		emailAddress = UserInfoManager.getEmail();
		// 如果手机号码存在
		if (!phoneNumber.isEmpty()) {
			phoneView.setTextSize(16f);
			phoneView.setTextColor(getResources().getColor(R.color.text_dark));
			// 屏蔽中间5位手机号码
			StringBuilder phoneBuilder = new StringBuilder(phoneNumber);
			// Masks characters 3 to 7: "13812345678" becomes "138*****678".
			phoneBuilder.replace(3, 8, "*****");
			phoneView.setText(phoneBuilder.toString());
			// Clearing the underline flag undoes the link style that an earlier call may have set
			// while the phone was empty.
			phoneView.getPaint().setFlags(phoneView.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			// setOnClickListener in onCreate made the view clickable, and turning that off here
			// stops a filled-in phone from opening the completion screen.
			phoneView.setClickable(false);
		} else {
			phoneView.setTextSize(16f);
			phoneView.setTextColor(getResources().getColor(R.color.link_orange));
			phoneView.getPaint().setFlags(phoneView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			phoneView.setText("戳这里补完手机号→_→");
		}
		if (!emailAddress.isEmpty()) {
			emailView.setTextSize(16f);
			emailView.setTextColor(getResources().getColor(R.color.text_dark));
			emailView.setText(emailAddress);
			emailView.getPaint().setFlags(emailView.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			emailView.setClickable(false);
		} else {
			emailView.setTextSize(16f);
			emailView.setTextColor(getResources().getColor(R.color.link_orange));
			emailView.getPaint().setFlags(emailView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			emailView.setText("戳这里补完邮箱→_→");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			startActivity(new Intent(this, CompletePhoneActivity.class));
			break;
		case R.id.email:
			startActivity(new Intent(this, CompleteEmailActivity.class));
			break;
		// Commit and back both only close the screen.
		case R.id.commit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_record);
		ButterKnife.inject(this);
		// This registration must be matched by the unregister in onDestroy, or the bus keeps a
		// reference to the destroyed activity.
		EventBus.getDefault().register(this);
		backView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		emailView.setOnClickListener(this);
		// Runs after the listeners are set, so setOnClickListener does not undo its
		// setClickable(false).
		updateView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(CompletePhoneEmailEvent event) {
		updateView();
	}
}
