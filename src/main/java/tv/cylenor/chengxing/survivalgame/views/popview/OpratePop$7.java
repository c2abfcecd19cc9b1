package tv.cylenor.chengxing.survivalgame.views.popview;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

class OpratePop$7
extends TextHttpResponseHandler {
    final OpratePop pop;

    OpratePop$7(OpratePop pop) {
        this.pop = pop;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Log.e("generatePostId", "res" + response);
        Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
        this.pop.onPublishFailed();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.d("generatePostId", "res" + response);
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 when "code" is absent, so a body without it takes the else branch.
            if (object.optInt("code") == 200) {
                JSONObject data = object.getJSONObject("data");
                if (data != null) {
                    // The id is set on the pop first, because the holder and the Dao call below
                    // both read it from the pop.
                    this.pop.postId = data.getInt("bookId");
                    this.pop.postIdHolder.setBookId(this.pop.postId);
                    Dao.getInstance(this.pop.context).updateAuthorInfo(this.pop.book.getBookId(), UserInfoManager.getNickname(), UserInfoManager.getUserId(), 0, this.pop.postId);
                    this.pop.handler.sendEmptyMessage(2);
                }
            } else {
                Log.d("pubid--", "\u8bf7\u6c42\u5931\u8d25\uff01");
                Toast.makeText(this.pop.context, "\u53d1\u5e03\u5931\u8d25\uff01", 0).show();
                this.pop.onPublishFailed();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
