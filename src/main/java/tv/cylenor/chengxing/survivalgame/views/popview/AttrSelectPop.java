/*
 * Shows a full-screen popup listing roles, centered over the activity's content, and reports the
 * tapped role to a callback. The constructor inflates the layout and binds its views with
 * ButterKnife.inject. It then hooks the root click and row click listeners, toggles the empty-list
 * hint and runs setupView. setupView sets the window flags and attaches an AttrAdapter over the
 * same list. A tapped row whose role has a non-empty name calls Popcallback.onRoleSelected with
 * the role's id and name, then dismisses; a tap on the root only dismisses. setCallback must run
 * before a row can be tapped, because the row listener calls callback without a null check.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.adapters.AttrAdapter;
import tv.cylenor.chengxing.survivalgame.data.Role;

public class AttrSelectPop extends PopupWindow implements OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    Popcallback callback;
    private Activity activity;
    WindowManager windowManager;
    private List<Role> roles;
    private AttrAdapter adapter;
    /**
     * These three fields are assigned by the view injector, so they stay package-visible.
     */
    RelativeLayout  root;
    ListView listView;
    TextView remindText;
    
    public void setCallback(Popcallback callback) {
        this.callback = callback;
    }
    
    /**
     * The same list is kept in roles for the adapter and captured by the row listener, so a row
     * position indexes the list the user sees.
     */
    public AttrSelectPop(Activity activity, final List<Role> rolesInAtribute) {
        super(activity);
        this.activity = activity;
        this.roles = rolesInAtribute;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_attrselect, null);
        // This must come before the listener and visibility lines below, because they dereference
        // root, listView and remindText.
        ButterKnife.inject(this, contentView);
        windowManager = activity.getWindowManager();
        root.setOnClickListener(this);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Rows whose role has an empty name are ignored: no callback is made and the popup
                // stays open.
                if(!rolesInAtribute.get(position).getName().isEmpty()){
                    callback.onRoleSelected(  rolesInAtribute.get(position).getId() , rolesInAtribute.get(position).getName());
                    dismissIfShowing();
                }
            }
        });
        // The hint shows only for a null or empty list; with three roles it is hidden.
        if(rolesInAtribute !=null && rolesInAtribute.size()>0){
            remindText.setVisibility(View.GONE);
        }else{
            remindText.setVisibility(View.VISIBLE);
        }
        setupView();
    }
    
    public void show(){
        // The popup is centered with zero offsets on the root view of the activity's content, and
        // it covers the screen because setupView set both sizes to MATCH_PARENT.
        showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.CENTER, 0, 0);
    }
    
    public void setupView() {
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // A background is set so that outside touches and the back key can dismiss the popup; some
        // platform versions ignore those without one.
        setBackgroundDrawable(new BitmapDrawable());
        // A null or empty list attaches no adapter. A second call to setupView reuses the existing
        // adapter and only refreshes it.
        if (roles != null && !roles.isEmpty()) {
            if (adapter == null) {
                adapter = new AttrAdapter(roles, activity);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * The isShowing check makes this a no-op when the popup is already closed.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a tap on the root layout closes the popup here; taps on list rows go to the row
            // listener instead.
            case R.id.root:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface Popcallback {
        void onRoleSelected(int roleId,String name);
    }
}
