package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

// Binds the popup's views by their ids.
public class ChangePop$$ViewInjector<T extends ChangePop> implements Injector<T> {
  /**
   * The option ids match ComparePop's first two options, so the two layouts must keep them in
   * step.
   */
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492989, "field 'root'");
    target.root = finder.castView(view, 2131492989, "field 'root'");
    view = finder.findRequiredView(source, 2131493128, "field 'opt1'");
    target.firstOption = finder.castView(view, 2131493128, "field 'opt1'");
    view = finder.findRequiredView(source, 2131493129, "field 'opt2'");
    target.secondOption = finder.castView(view, 2131493129, "field 'opt2'");
  }

  @Override
  public void reset(T target) {
    // Drops the view references so the popup no longer holds them.
    target.root = null;
    target.firstOption = null;
    target.secondOption = null;
  }
}
