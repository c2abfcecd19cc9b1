/*
 * Shows a book as a local HTML page in a WebView, building the page file first when it is absent.
 * onCreate configures the WebView, reads bookName, xmlurl and htmlurl from the Intent and calls
 * loadContent. loadContent either loads the file at once, or has OprateXml build it on a worker
 * thread, which posts message 1 to the handler so the page loads on the main thread. The
 * WebViewClient shows the loading dialog when a page starts and hides it when the page finishes or
 * fails.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

public class WebLoadActivity extends BaseActivity implements View.OnClickListener, IConstants {
    @InjectView(R.id.web)
    WebView webView;
    @InjectView(R.id.close)
    TextView closeView;
    @InjectView(R.id.title)
    TextView titleView;

    String htmlUrl;
    WebSettings webSettings;
    @InjectView(R.id.browser)
    TextView browserView;

    private String bookName;
    private String xmlUrl;


    /**
     * Created on the main thread while the activity is constructed, so messages sent from the
     * worker thread are handled there, where WebView calls must run.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webView.loadUrl("file://" + htmlUrl);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void loadContent() {
        titleView.setText(bookName);

        // The page is built only when no file exists at htmlUrl; an existing file is loaded as it
        // is, without being rebuilt.
        File htFile = new File(htmlUrl);

        if (!htFile.exists()) {
            final OprateXml filetool = new OprateXml(this, xmlUrl, htmlUrl);
            showLoadingDialog();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // restoreDemoHtml must succeed before publish is called; only then is the page
                    // loaded through message 1.
                    boolean result = filetool.restoreDemoHtml();
                    if (result) {
                        filetool.publish();
                        handler.sendEmptyMessage(1);
                    } else {
                        dismissLoadingDialog();
                        showToastRes(R.string.bwjzsxssz);
                    }
                }
            }).start();
        } else {
            webView.loadUrl("file://" + htmlUrl);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;


            case R.id.browser:
                // Hands the same local file to another app as text/html, using ACTION_VIEW with
                // the browsable category.
                String filePath = "file://" + htmlUrl;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(filePath);
                intent.setDataAndType(content_url, "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);


                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        ButterKnife.inject(this);
        webSettings = webView.getSettings();
        closeView.setOnClickListener(this);
        browserView.setOnClickListener(this);

        // JavaScript and DOM storage are enabled, and the cache is disabled and cleared, so each
        // load reads the file afresh.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocus();
        webView.clearCache(true);
        webView.clearHistory();

		webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebLoadLog", "onPageFinished");
                // This dismiss pairs with the show in onPageStarted and with the show loadContent
                // calls before building the file.
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("WebLoadLog", "onPageStarted");
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("WebLoadLog", "failingurl = " + failingUrl);
                dismissLoadingDialog();

                // Reload the page without its anchor, then step back
                if (failingUrl.contains("#")) {
                    // Example: if page.html#ch2 fails, page.html is loaded, and after 400 ms the
                    // WebView steps back.
                    String[] urls = failingUrl.split("#");
                    view.loadUrl(urls[0]);
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    view.goBack();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("WebLoadLog", "onReceivedSslError");
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView rather than being handed to another app.
                view.loadUrl(url);
                return false;
            }

        });


        // These extras must be read before loadContent, which uses all three.
        bookName = getIntent().getStringExtra("bookName");
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");

        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
