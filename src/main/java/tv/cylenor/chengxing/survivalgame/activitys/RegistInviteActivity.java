/*
 * Shows the invite step that follows registration. onCreate inflates the layout, binds both
 * buttons through ButterKnife and routes their clicks to onClick, where either button closes the
 * screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class RegistInviteActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist_invite);
		// Must come after setContentView, because binding looks the ids up in the inflated layout;
		// the listeners below would otherwise be set on null fields.
		ButterKnife.inject(this);

		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				// Back also hides the keyboard before finishing, while commit only finishes.
				closeSoftInput(backButton);
				finish();
				break;
			case R.id.commit:
				finish();
				break;
			default:
				break;
		}
	}
}
