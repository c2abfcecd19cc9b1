package tv.cylenor.chengxing.survivalgame.activitys;

import android.util.Log;
import android.widget.Toast;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.data.UserVo;
import tv.cylenor.chengxing.survivalgame.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

// Handles the server's answer to a registration request.
class RegistPassActivity$1 extends ObjectJsonHttpResponseHandler {
    final RegistPassActivity activity;

    RegistPassActivity$1(RegistPassActivity registActivity, Class voClass) {
        super(voClass);
        activity = registActivity;
    }

    public void handleRegistSuccess(String response, UserVo userVo) {
        activity.dismissLoadingDialog();
        Log.d("regist", (new StringBuilder()).append("regist======>").append(response).toString());
        UserInfoManager.getInstance().clearUserInfo();
        UserInfoManager.getInstance().saveUserVo(userVo);
        activity.gotoInvite();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.showToastRes(0x7f0500d7);
        Log.e("regist", (new StringBuilder()).append("regist======>").append(responseString).toString());
        activity.dismissLoadingDialog();
    }

    @Override
    public void onLogicFail(int status, String errorCode, String errorCodeName, String errorMsg) {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, (new StringBuilder()).append(errorMsg).append("").toString(), 0).show();
    }

    @Override
    public void onLogicSuccess(String response, Object result) {
        handleRegistSuccess(response, (UserVo) result);
    }
}
