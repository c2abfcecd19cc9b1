/*
 * Book settings menu: the back button closes it, and each of six rows opens an editor activity for
 * one property of the book. onCreate reads the book name, id and two URLs from the intent, then
 * builds an OprateXml from the URLs and takes the post id from its meta data. That post id gates
 * the cover row. onClick passes a different subset of these values as extras to each editor.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

public class BookSettingActivity extends BaseActivity implements View.OnClickListener,IConstants {

	ImageView backButton;
	RelativeLayout changeBookNameLayout;
	RelativeLayout bookIntroLayout;
	RelativeLayout labelLayout;
	RelativeLayout roleLayout;
	RelativeLayout coverLayout;
	RelativeLayout backgroundLayout;
			
	private String bookName;
	private int bookId;
	private int postId;
	private String xmlUrl;
	private String htmlUrl;
	private OprateXml xmlOperator;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.bookname:
				// The rename editor is the only one that gets no URLs; it receives just the name
				// and the id.
				intent = new Intent(this, ChangeBookNameActivity.class);
				intent.putExtra("bookname", bookName);
				intent.putExtra("bookId",  bookId);
				startActivity(intent);
				break;
			case R.id.bookintro:
				intent = new Intent(this, ChangeBookIntroducActivity.class);
				intent.putExtra("bookId",bookId);
				intent.putExtra("postId",postId);
				intent.putExtra("xmlurl",xmlUrl);
				intent.putExtra("htmlurl",htmlUrl);
				startActivity(intent);
				break;
			case R.id.lable:
				intent = new Intent(this, SetTagActivity.class);
				intent.putExtra("bookId",bookId);
				intent.putExtra("bookname",bookName);
				intent.putExtra("xmlurl",xmlUrl);
				intent.putExtra("htmlurl",htmlUrl);
				startActivity(intent);
				break;
			case R.id.role:
				intent = new Intent(this, SetRoleActivity.class);
				intent.putExtra("bookId",bookId);
				intent.putExtra("bookname",bookName);
				intent.putExtra("xmlurl",xmlUrl);
				intent.putExtra("htmlurl",htmlUrl);
				startActivity(intent);
				break;
			case R.id.cover:
			    Log.d("pubid--",""+postId);
			    // -1 表示本子尚未发布
			    if(postId == -1) {
			    	showToast("已发布的本子才能添加封面");
			    	break;
			    }
				intent = new Intent(this, ChangeBookCoverActivity.class);
				intent.putExtra("bookId",bookId);
				intent.putExtra("postId",postId);
				intent.putExtra("xmlurl",xmlUrl);
				intent.putExtra("htmlurl",htmlUrl);
				startActivity(intent);
				break;
			case R.id.background:
				intent = new Intent(this, ChangeBackgroundActivity.class);
				intent.putExtra("bookId",bookId);
				intent.putExtra("bookname",bookName);
				intent.putExtra("xmlurl",xmlUrl);
				intent.putExtra("htmlurl",htmlUrl);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_setting);
		ButterKnife.inject(this);
		backButton.setOnClickListener(this);
		changeBookNameLayout.setOnClickListener(this);
		bookIntroLayout.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
		roleLayout.setOnClickListener(this);
		coverLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		bookName = getIntent().getStringExtra("bookname");
		// The id arrives under the key "id" but is sent to the editors as "bookId"; it defaults to
		// 0 when the extra is absent.
		bookId = getIntent().getIntExtra("id", 0);
		xmlUrl=getIntent().getStringExtra("xmlurl");
		htmlUrl=getIntent().getStringExtra("htmlurl");
		xmlOperator = new OprateXml(this,xmlUrl,htmlUrl);
		// postId is read only here and is not refreshed on resume, so the cover check uses the
		// value from when this screen was created.
		postId=xmlOperator.getMeta().getPubid();
	}
}
