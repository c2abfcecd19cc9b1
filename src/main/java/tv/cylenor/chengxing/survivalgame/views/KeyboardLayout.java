/*
 * A RelativeLayout that turns height changes into keyboard shown or hidden reports to one optional
 * listener; a change in width alone reports nothing.
 */
package tv.cylenor.chengxing.survivalgame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：窗口随软键盘缩放时，通过监听报告软键盘状态（-3 弹出，-2 收起）
 */
public class KeyboardLayout extends RelativeLayout {

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops the reports.
     */
    private OnKeyboardChangeListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 第一次布局（oldh 为 0）不算；变矮是软键盘弹出，变高是收起
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyboardChanged(h < oldh ? -3 : -2);
        }
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int keyBoardType);
    }
}
