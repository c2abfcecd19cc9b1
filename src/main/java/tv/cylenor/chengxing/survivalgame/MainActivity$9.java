package tv.cylenor.chengxing.survivalgame;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.activitys.BookLibraryActivity;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;

class MainActivity$9 extends TextHttpResponseHandler {
    final MainActivity activity;
    
    MainActivity$9(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(final int n, final Header[] array, final String s, final Throwable t) {
        activity.showToast("获取书库地址失败");
    }
    
    @Override
    public void onSuccess(final int n, final Header[] array, final String s) {
        Log.d("getLibraryUrl", "res" + s);
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // optInt yields 0 when "code" is missing or not numeric, so such replies fall through
            // to the failure toast.
            if (jsonObject.optInt("code") == 200) {
                // A missing or non-object "data" throws here and is caught below, where the user sees
                // the failure toast.
                final JSONObject optJSONObject = jsonObject.getJSONObject("data");
                if (optJSONObject != null) {
                    try {
                        // The library URL is percent-encoded as UTF-8 before appendRedirectUrl
                        // combines it with baseUrl.
                        final String redirectUrl = Utils.appendRedirectUrl(activity.baseUrl, URLEncoder.encode(optJSONObject.getString("url"), "UTF-8"));
                        // Library type 0 opens the address in an external browser
                        if (LocalNameSpUtil.getInstance().getBrowserType(activity) == 0) {
                            final Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(redirectUrl));
                            activity.startActivity(intent);
                        }
                        else {
                            final Intent intent2 = new Intent(activity, BookLibraryActivity.class);
                            intent2.putExtra("url", redirectUrl);
                            activity.startActivity(intent2);
                        }
                    }
                    catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    // Returning skips the failure toast, even when encoding failed.
                    return;
                }
            }
            activity.showToast("获取书库地址失败");
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
            activity.showToast("获取书库地址失败");
        }
    }
}
