package tv.cylenor.chengxing.survivalgame.views.popview;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.event.PublishEvent;

class OpratePop$9
extends TextHttpResponseHandler {
    final OpratePop pop;
    final int state;

    OpratePop$9(OpratePop pop, int state) {
        this.pop = pop;
        this.state = state;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // Only this path posts PublishEvent. None of the onSuccess branches post it.
        Log.e("saveHtml", "" + response);
        Toast.makeText(this.pop.context, "\u66f4\u65b0\u5931\u8d25\uff01", 0).show();
        this.pop.onPublishFailed();
        EventBus.getDefault().post(new PublishEvent(this.pop.book.getBookId()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.d("saveHtml", this.state + "---" + response);
        try {
            // Any code without its own case, including a missing one (0), reaches default, so
            // every parsed failure calls onPublishFailed.
            switch (new JSONObject(response).optInt("code")) {
                case 200: {
                    // The author record is written on a background thread, and message 4 follows
                    // from there.
                    new Thread(new OpratePop$9$1(this)).start();
                    break;
                }
                case 5021: {
                    Toast.makeText(this.pop.context, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f\uff01", 0).show();
                    this.pop.onPublishFailed();
                    break;
                }
                case 6004: {
                    Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
                    this.pop.onPublishFailed();
                    break;
                }
                default: {
                    Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
                    this.pop.onPublishFailed();
                    break;
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
            this.pop.onPublishFailed();
        }
    }

}
