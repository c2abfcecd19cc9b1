package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the back button and the list view by resource id. Both are required, so inject fails if
 * either one is missing from the layout.
 */
public class ParagraphActivity$$ViewInjector<T extends ParagraphActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131493005, "field 'listView'");
    target.listView = finder.castView(view, 2131493005, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.listView = null;
  }
}
