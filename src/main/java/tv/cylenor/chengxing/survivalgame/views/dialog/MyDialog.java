/*
 * A custom dialog with a title, an optional input box and two buttons, sized to the screen when it
 * is built; callers set the title, may show and prefill the input, set a callback, then show it.
 */
package tv.cylenor.chengxing.survivalgame.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Dialog with a title and an input box (hidden until showInput). Confirm hands the typed text to
 * the callback and leaves closing to it; cancel closes the dialog.
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private EditText inputView;
    private Dialogcallback callback;

    public interface Dialogcallback {
        void onConfirm(String text);

        void onCancel();
    }

    public MyDialog(Context context, WindowManager windowManager) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_my);
        titleView = (TextView) findViewById(R.id.title);
        inputView = (EditText) findViewById(R.id.editText);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // 宽度为屏幕的八成
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For a 720-pixel-wide display this gives 720 * 4 / 5 = 576 pixels.
        lp.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(lp);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes into the layout's own title view rather than
        // a window title.
        titleView.setText(title);
    }

    public void showInput() {
        inputView.setVisibility(View.VISIBLE);
    }

    public void setInputText(String text) {
        // Sets the text even while the box is hidden, so the box can be filled before showInput.
        inputView.setText(text);
    }

    public void setDialogCallback(Dialogcallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure) {
            // The dialog stays open here, so the callback has to dismiss it; an empty box gives an
            // empty string.
            callback.onConfirm(inputView.getText().toString());
        } else {
            dismiss();
            callback.onCancel();
        }
    }
}
