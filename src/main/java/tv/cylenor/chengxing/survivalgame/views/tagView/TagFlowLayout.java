package tv.cylenor.chengxing.survivalgame.views.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose children come from a TagAdapter; a tap on a tag goes to the
 * OnTagClickListener with the tag's position.
 */
public class TagFlowLayout extends FlowLayout {
	private TagAdapter tagAdapter;
	private OnTagClickListener onTagClickListener;
	// 最多显示的标签数，-1 不限
	private int maxSelectCount = -1;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setMaxSelectCount(int count) {
		maxSelectCount = count;
		refreshTags();
	}

	public void setAdapter(TagAdapter adapter) {
		tagAdapter = adapter;
		refreshTags();
	}

	/**
	 * Builds the tag views again from the adapter's list.
	 */
	@SuppressWarnings("unchecked")
	public void refreshTags() {
		removeAllViews();
		if (tagAdapter == null) {
			return;
		}
		int count = tagAdapter.getCount();
		if (maxSelectCount >= 0 && count > maxSelectCount) {
			count = maxSelectCount;
		}
		for (int i = 0; i < count; i++) {
			final int position = i;
			final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}
}
