/*
 * Wraps an AlertDialog whose window content is swapped for a custom layout holding a text and two
 * buttons; setContent fills them and setDialogOnclick picks where clicks go.
 */
package tv.cylenor.chengxing.survivalgame.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Alert with a text and two buttons, shown as soon as it is made. It closes only through its
 * buttons; each closes it, then tells the DialogOnclick.
 */
public class MyAlertDialog implements View.OnClickListener {
    private AlertDialog alertDialog;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;
    private DialogOnclick dialogOnclick;

    public interface DialogOnclick {
        void onCancelClick();

        void onConfirmClick();
    }

    public MyAlertDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so Back and touches outside do not close it.
        alertDialog.setCancelable(false);
        // Shown here in the constructor, so setContent and setDialogOnclick act on a dialog that
        // is already on screen.
        alertDialog.show();
        // 窗口内容须在show之后替换
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_my_layout);
        contentView = (TextView) window.findViewById(R.id.content);
        cancelButton = (Button) window.findViewById(R.id.cancel);
        confirmButton = (Button) window.findViewById(R.id.confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The three strings go to the message, the cancel button and the confirm button, in that
     * order.
     */
    public void setContent(String content, String cancel, String confirm) {
        contentView.setText(content);
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
    }

    public void setDialogOnclick(DialogOnclick dialogOnclick) {
        this.dialogOnclick = dialogOnclick;
    }

    @Override
    public void onClick(View v) {
        // A click from anything but the confirm button is reported as a cancel.
        alertDialog.dismiss();
        if (v.getId() == R.id.confirm) {
            dialogOnclick.onConfirmClick();
        } else {
            dialogOnclick.onCancelClick();
        }
    }
}
