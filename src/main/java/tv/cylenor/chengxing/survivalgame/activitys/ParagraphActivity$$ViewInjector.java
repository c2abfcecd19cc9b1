/*
 * Binds ParagraphActivity's back button and list view by ID in inject and clears both fields in
 * reset. Each lookup fails with its quoted description if the view is missing.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class ParagraphActivity$$ViewInjector<T extends ParagraphActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.listView = null;
  }
}
