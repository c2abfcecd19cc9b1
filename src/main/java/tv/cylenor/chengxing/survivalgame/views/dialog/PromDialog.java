/*
 * A two-button prompt that wraps a Dialog rather than extending it, so callers go through
 * showDialog and dismissDialog; the constructor builds and sizes it but does not show it.
 */
package tv.cylenor.chengxing.survivalgame.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Prompt with a message and two buttons. Either button closes the dialog, then tells the callback.
 */
public class PromDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView messageView;
    private Button sureButton;
    private Button cancelButton;
    private Dialogcallback callback;

    public interface Dialogcallback {
        void onConfirm();

        void onCancel();
    }

    public PromDialog(Context context, WindowManager windowManager) {
        dialog = new Dialog(context, R.style.dialog);
        // The layout must hold the content, sure and cancel views, because they are looked up
        // right after this.
        dialog.setContentView(R.layout.dialog_delete);
        messageView = (TextView) dialog.findViewById(R.id.content);
        sureButton = (Button) dialog.findViewById(R.id.sure);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 宽度为屏幕的八成
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // On a 1440-pixel-wide display the width becomes 1440 * 4 / 5 = 1152 pixels.
        lp.width = display.getWidth() * 4 / 5;
        dialog.getWindow().setAttributes(lp);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces the layout's button texts: the first string goes on the sure button, the second on
     * cancel.
     */
    public void setButtonTexts(String sure, String cancel) {
        sureButton.setText(sure);
        cancelButton.setText(cancel);
    }

    public void setDialogCallback(Dialogcallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the sure button is reported as onCancel.
        dismissDialog();
        if (v.getId() == R.id.sure) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
