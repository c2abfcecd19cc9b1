/*
 * Shows a reading page whose URL comes from the intent's url extra, in a web view with JavaScript
 * and DOM storage on. The web client shows the base class's loading dialog when a page starts and
 * hides it when the page finishes or fails. It keeps tapped links inside the view and cancels
 * loads on certificate errors. A load error on a URL that contains '#' closes the screen instead
 * of going back through the history.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class BookReadActivity extends BaseActivity{
	WebView webView;
	WebSettings 	webSettings;
	
	private String url="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_read);
		ButterKnife.inject(this);
		// Read before the client is set; the final loadUrl uses this value.
		url = getIntent().getStringExtra("url");
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置支持DOM存储
		webSettings.setDomStorageEnabled(true);
		webView.requestFocus();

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
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.d("jdoe","onReceivedSslError");
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d("jdoe","failingurl = "+failingUrl);
				dismissLoadingDialog();
				//处理锚点跳转错误
				if(failingUrl.contains("#")){
					view.loadUrl(failingUrl.split("#")[0]);//载入默认位置
					try {
						Thread.sleep(400);//稍微延时
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After reloading the part before '#' and waiting 400 ms, the activity
					// finishes, so the user returns to the screen that opened it.
					finish();
				}
			}
		});
		webView.loadUrl(url);
	}
}
