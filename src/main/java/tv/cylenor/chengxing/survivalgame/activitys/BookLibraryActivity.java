/*
 * Opens the URL from the intent's url extra in a web view with JavaScript and DOM storage enabled.
 * The web client shows the base class's loading dialog when a page starts and hides it when the
 * page finishes or fails. It also keeps tapped links inside this view and cancels loads that hit
 * certificate errors. Unlike the agreement screen, this screen keeps the cache and shows no dialog
 * before the first load.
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

public class BookLibraryActivity extends BaseActivity {
 	WebView webView;
	WebSettings 	webSettings;
	
	private String url="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_library);
		ButterKnife.inject(this);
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
					// For a failing URL with a fragment, it reloads the part before '#', waits 400
					// ms, and steps back once, which is one step fewer than the agreement screen.
					view.loadUrl(failingUrl.split("#")[0]);//载入默认位置
					try {
						Thread.sleep(400);//稍微延时
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					view.goBack();//返回
				}
			}
		});

		// Replaces the empty default with the extra; the load below uses whatever getStringExtra
		// returns.
		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}
	
}
