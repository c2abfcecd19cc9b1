/*
 * Binds the eleven views of SetIFParaActivity's layout to its fields, and clears them again.
 * inject looks up each id in source through the ButterKnife Finder, requires the view to exist,
 * casts it to the field's type and stores it. reset nulls the same fields. inject must run before
 * the activity touches any of these fields.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class SetIFParaActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.SetIFParaActivity> implements Injector<T> {
  /**
   * Each description string names the field in the error the Finder reports when a view is missing
   * or has the wrong type. The id keyboardLayout1 is stored into the field keyboardLayout.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyboardLayout1, "field 'keyboardLayout1'");
    target.keyboardLayout = finder.castView(view, R.id.keyboardLayout1, "field 'keyboardLayout1'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.change, "field 'change'");
    target.change = finder.castView(view, R.id.change, "field 'change'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
    target.remind = finder.castView(view, R.id.remind, "field 'remind'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.wrap, "field 'wrap'");
    target.wrap = finder.castView(view, R.id.wrap, "field 'wrap'");
    view = finder.findRequiredView(source, R.id.below, "field 'below'");
    target.below = finder.castView(view, R.id.below, "field 'below'");
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
  }

  /**
   * Nulls every field that inject set, in the same order. After this the activity's view fields
   * stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.keyboardLayout = null;
    target.title = null;
    target.back = null;
    target.change = null;
    target.compare = null;
    target.remind = null;
    target.scroll = null;
    target.linear = null;
    target.wrap = null;
    target.below = null;
    target.add = null;
  }
}
