package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

// Binds the popup's views by their ids.
public class ComesParaPop$$ViewInjector<T extends ComesParaPop> implements Injector<T> {
  /**
   * Uses the same ids as AttrSelectPop, so the hint is bound under the error name 'setRemind'
   * there too.
   */
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.set_remind, "field 'setRemind'");
    target.emptyHint = finder.castView(view, R.id.set_remind, "field 'setRemind'");
  }

  @Override
  public void reset(T target) {
    // Drops the view references so the popup no longer holds them.
    target.root = null;
    target.listView = null;
    target.emptyHint = null;
  }
}
