/*
 * Stand-in for com.umeng.fb.FeedbackAgent of Umeng's feedback SDK (shipped as a zip, served by
 * no package registry). Only what the app calls: opening the SDK's feedback conversation screen.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	/** The feedback screen (ConversationActivity here), declared in the app's manifest. */
	public static final String CONVERSATION_ACTIVITY = "com.umeng.fb.ConversationActivity";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent();
		intent.setClassName(context, CONVERSATION_ACTIVITY);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
