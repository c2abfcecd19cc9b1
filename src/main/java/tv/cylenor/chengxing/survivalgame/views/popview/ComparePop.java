/*
 * Shows a three-option popup dropped below an anchor view and passes the tapped option's text to a
 * callback. The constructor stores the anchor, inflates and binds the layout, sends clicks on the
 * root and on all three options to onClick, and then applies the window settings in setupView. No
 * setter for the labels appears here, so the option text comes from the layout itself. Picking an
 * option reports its label through onTextSelected and dismisses; a root tap only dismisses.
 * setCallback must run before an option can be tapped, because onClick calls the callback without
 * checking it.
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

public class ComparePop extends PopupWindow implements OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    Popcallback callback;
    private Activity activity;
    /**
     * This is the view that showAt drops the popup beneath; it is set once in the constructor.
     */
    private View anchorView;
    WindowManager windowManager;
    /**
     * These fields are assigned by the view injector, so they stay package-visible.
     */
    RelativeLayout  root;
    TextView option1;
    TextView option2;
    TextView option3;
    
    
    public void setCallback(Popcallback callback) {
        this.callback = callback;
    }
    public ComparePop(Activity activity,View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_compare, null);
        ButterKnife.inject(this, contentView);
        windowManager = activity.getWindowManager();
        root.setOnClickListener(this);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        setupView();
    }
    
    public void setupView() {
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Without a background some platform versions ignore outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
    }
    // x: the horizontal offset from the anchor; callers pass the anchor's screen x less 15dp.
    public void showAt(int x){
        
        // While the popup is open a repeated call does nothing, so it is never shown twice or
        // moved.
        if(!isShowing()){
            
            // The zero vertical offset places the popup right under the anchor; only x shifts it
            // sideways.
            showAsDropDown(anchorView, x, 0);
        }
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
                // The label is read from the view at tap time, so the value reported is what the
                // user saw.
                callback.onTextSelected(option1.getText().toString());
                dismissIfShowing();
                break;
            case R.id.opt2:
                callback.onTextSelected(option2.getText().toString());
                dismissIfShowing();
                break;
            case R.id.opt3:
                callback.onTextSelected(option3.getText().toString());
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
