/*
 * Reads the reply to the address check sent by CompleteEmailActivity.verifyEmailCode. The raw text
 * is parsed as JSON, and with code 200 the data.isExist flag decides between warning that the
 * account exists and going on to bindEmail. A failed request, any other code, any other flag value
 * or malformed JSON ends the flow without a toast.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * 校验邮箱响应处理
 */
class VerifyEmailHandler extends TextHttpResponseHandler {

    final CompleteEmailActivity activity;

    VerifyEmailHandler(CompleteEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] head, String response) {
        Log.d("survivalgame", "res;" + response);
        try {
            JSONObject currentResult = new JSONObject(response);
            // optInt yields 0 when code is missing, so that reply falls into the failure branch
            // instead of throwing.
            int responseCode = currentResult.optInt("code");
            if (responseCode == 200) {
                // A missing data object or isExist field throws JSONException, which the catch
                // below only prints.
                JSONObject dataJson = currentResult.getJSONObject("data");
                int isExist = dataJson.getInt("isExist"); // 0 不存在
                if (isExist == 1) {
                    activity.showToastRes(R.string.my_accountexist);
                } else if (isExist == 0) {
                    // The address is read again from the input when the reply arrives, so the
                    // request uses whatever the field holds at that moment.
                    activity.bindEmail(activity.emailInput.getText().toString().trim());
                }
            } else {
                Log.d("checkIdentifyCode", "请求失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
