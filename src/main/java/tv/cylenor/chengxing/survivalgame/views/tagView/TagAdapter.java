package tv.cylenor.chengxing.survivalgame.views.tagView;

import android.view.View;

import java.util.List;

/**
 * Feeds a TagFlowLayout. It keeps the list by reference, so a change to the list shows on the
 * layout's next refreshTags.
 */
public abstract class TagAdapter<T> {
	private List<T> tagDatas;

	public TagAdapter(List<T> datas) {
		tagDatas = datas;
	}

	public int getCount() {
		return tagDatas == null ? 0 : tagDatas.size();
	}

	public T getItem(int position) {
		return tagDatas.get(position);
	}

	// 生成第position个标签的视图
	public abstract View getView(FlowLayout parent, int position, T t);
}
