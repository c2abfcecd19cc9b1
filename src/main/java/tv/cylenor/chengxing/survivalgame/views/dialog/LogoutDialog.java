/*
 * A sign-out confirmation dialog that is sized to the screen in its constructor; the caller sets a
 * callback and shows it, and a click is routed to onLogout or onCancel.
 */
package tv.cylenor.chengxing.survivalgame.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Asks whether to sign out. Either button closes the dialog, then tells the callback.
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {
    private Dialogcallback callback;

    public interface Dialogcallback {
        void onLogout();

        void onCancel();
    }

    public LogoutDialog(Context context, WindowManager windowManager) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_logout);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // 宽度为屏幕的八成
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On a 1080-pixel-wide display this gives 1080 * 4 / 5 = 864 pixels.
        lp.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(lp);
    }

    public void setDialogCallback(Dialogcallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the logout button, not only cancel, is reported through onCancel.
        dismiss();
        if (v.getId() == R.id.logout) {
            callback.onLogout();
        } else {
            callback.onCancel();
        }
    }
}
