/*
 * Shows the registration agreement page in a web view, with next and back controls. onCreate must
 * call ButterKnife.inject after setContentView so the injector can find the views, then it wires
 * clicks, configures the web view and starts the load. The web client ties the base class's
 * loading dialog to the page: it shows when a load starts and is dismissed when it finishes or
 * fails. Tapping next posts a RegistAgreementEvent on the default EventBus and then closes, so a
 * subscriber learns the agreement was accepted. Back closes without posting anything.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.RegistAgreementEvent;
import tv.cylenor.chengxing.survivalgame.util.IConstants;

public class AgreementActivity extends BaseActivity implements View.OnClickListener,IConstants{

	WebView webView;
	WebSettings 	webSettings;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.next:
			EventBus.getDefault().post(new RegistAgreementEvent());
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	TextView nextButton;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		ButterKnife.inject(this);

		//点击事件
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置支持DOM存储
		webSettings.setDomStorageEnabled(true);
		// No-cache mode together with clearCache(true) below makes each opening fetch the
		// agreement from the network instead of a stored copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.requestFocus();
		webView.clearCache(true);
		webView.clearHistory();

		webView.setWebViewClient(new WebViewClient(){ 
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("jdoe","onPageFinished");
				dismissLoadingDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("jdoe","onPageStarted");
				showLoadingDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the tapped link in this same web view, so links never hand off to another
				// app.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.d("jdoe","onReceivedSslError");
				// Cancelling the handler stops the load on any certificate error, so no content is
				// shown for that page.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d("jdoe","failingurl = "+failingUrl);
				dismissLoadingDialog();
				//处理锚点跳转错误
				if(failingUrl.contains("#")){
					// For a URL with a fragment such as page#sec, it loads page, waits 400 ms,
					// then steps back twice through the history.
					view.loadUrl(failingUrl.split("#")[0]);//载入默认位置
					try {
						Thread.sleep(400);//稍微延时
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					view.goBack();//返回
					view.goBack();//回到原页面
				}
			}
		}); 
		// Shown before the load starts; the isShowing check in showLoadingDialog stops
		// onPageStarted from showing it a second time.
		showLoadingDialog();
		webView.loadUrl("https://portal.example/user/register/agreement");
	}
}
