/*
 * Copies the root and both option views of a ChangePop out of its inflated layout into the popup's
 * fields, and clears them in reset. The popup's constructor triggers this through
 * ButterKnife.inject. Every lookup is required, so an absent id stops construction.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

// Binds the popup's views by their ids.
public class ChangePop$$ViewInjector<T extends ChangePop> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.opt1, "field 'opt1'");
    target.firstOption = finder.castView(view, R.id.opt1, "field 'opt1'");
    view = finder.findRequiredView(source, R.id.opt2, "field 'opt2'");
    target.secondOption = finder.castView(view, R.id.opt2, "field 'opt2'");
  }

  @Override
  public void reset(T target) {
    // Nulling the fields releases the popup's hold on the layout's views.
    target.root = null;
    target.firstOption = null;
    target.secondOption = null;
  }
}
