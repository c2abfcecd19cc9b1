/*
 * Shows a full-screen, read-only list of ComesPara entries, centered over the activity's content.
 * The constructor inflates and binds the layout and makes a root tap close the popup. It shows the
 * empty hint only when the list is null or empty, then runs setupView. setupView sets the window
 * flags and attaches a ComesParaAdapter. Unlike the role popup, it has no callback and no row
 * listener, so the only action is dismissing.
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
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.adapters.ComesParaAdapter;
import tv.cylenor.chengxing.survivalgame.data.ComesPara;

public class ComesParaPop extends PopupWindow implements OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    private Activity activity;
    WindowManager windowManager;
    private List<ComesPara> paras;
    private ComesParaAdapter adapter;
    /**
     * These fields are assigned by the view injector, so they stay package-visible.
     */
    RelativeLayout  root;
    ListView listView;
    TextView emptyHint;
    
    
    public ComesParaPop(Activity activity, List<ComesPara> paras) {
        super(activity);
        this.activity = activity;
        this.paras = paras;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_comesparas, null);
        ButterKnife.inject(this, contentView);
        windowManager = activity.getWindowManager();
        root.setOnClickListener(this);
        // With two entries the hint is hidden; with null or an empty list it shows and no adapter
        // is attached.
        if(paras !=null && paras.size()>0){
            emptyHint.setVisibility(View.GONE);
        }else{
            emptyHint.setVisibility(View.VISIBLE);
        }
        setupView();
    }
    
    public void show(){
        // The popup is centered on the root view of the activity's content and fills it, because
        // of the MATCH_PARENT sizes.
        showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.CENTER, 0, 0);
    }
    
    public void setupView() {
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // On a repeated setupView call the existing adapter is kept and only notified, so the list
        // view keeps its adapter.
        if (paras != null && !paras.isEmpty()) {
            if (adapter == null) {
                adapter = new ComesParaAdapter(paras, activity);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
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
            // A tap on the root layout is the only click handled; it closes the popup.
            case R.id.root:
                dismiss();
                break;
            default:
                break;
        }
    }

}
