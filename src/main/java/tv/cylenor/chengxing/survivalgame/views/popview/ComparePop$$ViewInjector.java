/*
 * Copies the root and the three option views of a ComparePop out of its inflated layout into the
 * popup's package-visible fields, and clears them all again in reset. ButterKnife.inject runs this
 * from the popup's constructor, and each lookup is required, so a layout without one of these four
 * ids stops construction.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

// Binds the popup's views by their ids.
public class ComparePop$$ViewInjector<T extends ComparePop> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.opt1, "field 'opt1'");
    target.option1 = finder.castView(view, R.id.opt1, "field 'opt1'");
    view = finder.findRequiredView(source, R.id.opt2, "field 'opt2'");
    target.option2 = finder.castView(view, R.id.opt2, "field 'opt2'");
    view = finder.findRequiredView(source, R.id.opt3, "field 'opt3'");
    target.option3 = finder.castView(view, R.id.opt3, "field 'opt3'");
  }

  @Override
  public void reset(T target) {
    // Nulling the fields releases the popup's hold on the layout's views.
    target.root = null;
    target.option1 = null;
    target.option2 = null;
    target.option3 = null;
  }
}
