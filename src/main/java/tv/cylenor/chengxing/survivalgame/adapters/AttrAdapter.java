/*
 * List adapter that shows each Role's name as one row of item_attr. Recycled row views keep a
 * ViewHolder in their tag, so the name view is looked up only when a row is first inflated.
 * getCount treats a null list as empty, while getItem and getView index the list directly.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.Role;

/**
 * 角色名称列表适配器
 */
public class AttrAdapter extends BaseAdapter {

	private List<Role> roles;// 数据源
	private LayoutInflater inflater;
	private Context context;
	WindowManager windowManager;

	public AttrAdapter(List<Role> roles, Activity act) {
		this.roles = roles;
		inflater = LayoutInflater.from(act);
		this.context = act;
		windowManager = act.getWindowManager();
	}

	@Override
	public int getCount() {
		return (roles != null ? roles.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its TextView; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_attr, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Role r = roles.get(position);
		// Concatenating with "" turns whatever getName returns into a String for setText.
		holder.nameText.setText(r.getName() + "");

		return convertView;

	}

	class ViewHolder {
		TextView nameText;
	}

}
