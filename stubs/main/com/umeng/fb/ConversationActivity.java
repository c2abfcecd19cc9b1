/*
 * Stand-in for com.umeng.fb.ConversationActivity, the feedback screen of Umeng's feedback SDK
 * (served by no package registry), which FeedbackAgent.startFeedbackActivity() opens. A plain
 * screen: a text box and a send button that closes it. Nothing is sent anywhere.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText text = new EditText(this);
		text.setHint("意见反馈");
		layout.addView(text);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}
}
