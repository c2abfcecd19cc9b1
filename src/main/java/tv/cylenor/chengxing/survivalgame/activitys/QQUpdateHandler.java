/*
 * Handles the reply to ChangeQQActivity's modifyQQ request. A failed request shows a generic
 * failure toast. A logical success shows a success toast, stores the submitted number in
 * UserInfoManager and closes the screen. Unlike the binding handlers, it posts no event.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.http.NodataJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * 修改qq响应处理
 */
class QQUpdateHandler extends NodataJsonHttpResponseHandler {

    final ChangeQQActivity activity;
    /**
     * The number exactly as it was submitted, stored locally only after the server accepts it.
     */
    final String qq;

    QQUpdateHandler(ChangeQQActivity activity, String qq) {
        this.activity = activity;
        this.qq = qq;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.showToastRes(R.string.req_change_fail);
    }

    @Override
    public void onLogicSuccess(String msg) {
        activity.showToastRes(R.string.change_success);
        // The local value changes only here, so a failed or rejected request leaves the old QQ in
        // place.
        UserInfoManager.setQq(qq);
        activity.finish();
    }

    /**
     * Only code -1209 shows the server's message; other logical failures show nothing.
     */
    @Override
    public void onLogicFail(int status, String code, String body, String msg) {
        if ("-1209".equals(code)) {
            activity.showToast(msg);
        }
    }
}
