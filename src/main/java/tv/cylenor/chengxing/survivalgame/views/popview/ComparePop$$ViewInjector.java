package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

// Binds the popup's views by their ids.
public class ComparePop$$ViewInjector<T extends ComparePop> implements Injector<T> {
  /**
   * The first two option ids match ChangePop's, so both layouts share them. Each lookup throws if
   * its view is missing, and the quoted name only shows in that error.
   */
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492989, "field 'root'");
    target.root = finder.castView(view, 2131492989, "field 'root'");
    view = finder.findRequiredView(source, 2131493128, "field 'opt1'");
    target.option1 = finder.castView(view, 2131493128, "field 'opt1'");
    view = finder.findRequiredView(source, 2131493129, "field 'opt2'");
    target.option2 = finder.castView(view, 2131493129, "field 'opt2'");
    view = finder.findRequiredView(source, 2131493131, "field 'opt3'");
    target.option3 = finder.castView(view, 2131493131, "field 'opt3'");
  }

  @Override
  public void reset(T target) {
    // Drops the view references so the popup no longer holds them.
    target.root = null;
    target.option1 = null;
    target.option2 = null;
    target.option3 = null;
  }
}
