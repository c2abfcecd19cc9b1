package tv.cylenor.chengxing.survivalgame.views.popview;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for the save-book request. The state is carried along only for logging.
 */
class OpratePop$8
extends TextHttpResponseHandler {
    final OpratePop pop;
    final int state;

    OpratePop$8(OpratePop pop, int state) {
        this.pop = pop;
        this.state = state;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
        this.pop.onPublishFailed();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.d("saveBook", this.state + "---" + response);
        // This runs for every response that reaches onSuccess, before the code is read, whatever
        // that code turns out to be.
        this.pop.onSaveBookResponse();
        try {
            switch (new JSONObject(response).optInt("code")) {
                case 200: {
                    // afterBookSaved runs on a new thread, so this callback returns before it
                    // completes.
                    new Thread(new OpratePop$8$1(this)).start();
                    break;
                }
                case 5021: {
                    Toast.makeText(this.pop.context, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f\uff01", 0).show();
                    this.pop.onPublishFailed();
                    break;
                }
                case 6004:
                default: {
                    Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
                    this.pop.onPublishFailed();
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
