/*
 * Handles the reply to the email-binding request sent by CompleteEmailActivity.bindEmail. A failed
 * request shows a generic failure toast, and a logical failure shows the server's message. A
 * logical success shows a success toast, stores the address in UserInfoManager, posts a
 * CompletePhoneEmailEvent and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.event.CompletePhoneEmailEvent;
import tv.cylenor.chengxing.survivalgame.http.NodataJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * 绑定邮箱响应处理
 */
class BindEmailHandler extends NodataJsonHttpResponseHandler {

    final CompleteEmailActivity activity;
    /**
     * The address exactly as it was sent, fixed at construction so the stored value matches the
     * request.
     */
    final String email;

    BindEmailHandler(CompleteEmailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.showToastRes(R.string.req_change_fail);
    }

    @Override
    public void onLogicSuccess(String body) {
        activity.showToastRes(R.string.change_success);
        // This is stored before the event is posted, so any listener that reads UserInfoManager on
        // the event already sees the new address.
        UserInfoManager.setEmail(email);
        EventBus.getDefault().post(new CompletePhoneEmailEvent());
        activity.finish();
    }

    @Override
    public void onLogicFail(int status, String code, String body, String msg) {
        if ("-1209".equals(code)) {
            activity.showToast(msg);
            return;
        }
        // Every logical failure shows the server's message.
        activity.showToast(msg);
    }
}
