/*
 * Shows a full-screen image preview centered over the activity, loading the picture from a URL
 * with Picasso and closing on a tap. The constructor inflates and binds the layout, makes a root
 * tap dismiss, and applies the window settings. showImage starts the load and shows the popup in
 * one call. It casts the stored context to Activity, so the popup must be built with an Activity.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import tv.cylenor.chengxing.survivalgame.R;

public class PreviewImagePop extends PopupWindow implements OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    private Context context;
    /**
     * These fields are assigned by the view injector, so they stay package-visible.
     */
    ImageView image;
    LinearLayout root;
    
    public PreviewImagePop(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_preview, null);
        ButterKnife.inject(this, contentView);
        root.setOnClickListener(this);
        setupView();
    }
    
    
    public void setupView() {
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }
    public void showImage(String url){
        
        // Picasso loads asynchronously, so the popup appears at once and the picture fills the
        // image view when the load completes.
        Picasso.with(context)
            .load(url)
            .into(image) ;
        
        // The popup is centered on the root view of the activity's content, which is why the
        // context must be an Activity.
        showAtLocation(((Activity)context).findViewById(android.R.id.content).getRootView(), Gravity.CENTER, 0, 0);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the root layout is the only click handled, and it closes the preview.
            case R.id.root:
                dismiss();
                break;
            default:
                break;
        }
    }

}
