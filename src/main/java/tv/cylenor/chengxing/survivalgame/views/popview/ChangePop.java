/*
 * Shows a two-option popup dropped below an anchor view and passes the tapped option's text to a
 * callback. The constructor stores the anchor, inflates and binds the layout, routes clicks on the
 * root and on both options to onClick, and finishes with setupView. Callers fill the labels with
 * setOptions and open the popup with showAt. Picking an option sends its current label to
 * onTextSelected and then dismisses; a tap on the root only dismisses. The callback must be set
 * before an option can be tapped, since onClick calls it without a null check.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class ChangePop extends PopupWindow implements OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    Popcallback callback;
    private Activity activity;
    /**
     * This is the view the popup drops below in showAt; it is fixed at construction.
     */
    private View anchorView;
    WindowManager windowManager;
    /**
     * These fields are assigned by the view injector, so they stay package-visible.
     */
    RelativeLayout  root;
    TextView firstOption;
    TextView secondOption;
    
    
    public void setCallback(Popcallback callback) {
        this.callback = callback;
    }
    public ChangePop(Activity activity,View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_change, null);
        ButterKnife.inject(this, contentView);
        windowManager = activity.getWindowManager();
        root.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        setupView();
    }
    
    public void setupView() {
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Some platform versions ignore outside touches and the back key unless a background is
        // set.
        setBackgroundDrawable(new BitmapDrawable());
    }
    // x: the horizontal offset from the anchor; callers pass the anchor's screen x less 15dp.
    public void showAt(int x){
        
        // While the popup is showing, a repeated call neither moves it nor shows it again.
        if(!isShowing()){
            
            // The vertical offset is zero, so the popup starts directly beneath the anchor and is
            // shifted only horizontally by x.
            showAsDropDown(anchorView, x, 0);
        }
    }
    /**
     * The labels may be changed at any time. onClick reads the text on screen at tap time, so the
     * label shown is the value reported.
     */
    public void setOptions(String opt1,String opt2){
        firstOption.setText(opt1);
        secondOption.setText(opt2);
    }
    
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                dismiss();
                break;
            case R.id.opt1:
                // The text is read back from the view rather than stored, so it matches whatever
                // setOptions last set.
                callback.onTextSelected(firstOption.getText().toString());
                dismissIfShowing();
                break;
            case R.id.opt2:
                callback.onTextSelected(secondOption.getText().toString());
                dismissIfShowing();
                break;
            default:
                break;
        }
    }

    public interface Popcallback {
        void onTextSelected(String text);
    }
}
