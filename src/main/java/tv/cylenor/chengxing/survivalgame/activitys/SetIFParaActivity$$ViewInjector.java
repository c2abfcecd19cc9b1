package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds each field of the activity to the view with the matching id inside source. A missing view
 * makes findRequiredView throw instead of leaving the field null.
 */
public class SetIFParaActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.SetIFParaActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error message, so the name 'keyboardLayout1' does not
    // have to match the field name.
    view = finder.findRequiredView(source, 2131493048, "field 'keyboardLayout1'");
    target.keyboardLayout = finder.castView(view, 2131493048, "field 'keyboardLayout1'");
    view = finder.findRequiredView(source, 2131492923, "field 'title'");
    target.title = finder.castView(view, 2131492923, "field 'title'");
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.back = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492968, "field 'change'");
    target.change = finder.castView(view, 2131492968, "field 'change'");
    view = finder.findRequiredView(source, 2131493049, "field 'compare'");
    target.compare = finder.castView(view, 2131493049, "field 'compare'");
    view = finder.findRequiredView(source, 2131492978, "field 'remind'");
    target.remind = finder.castView(view, 2131492978, "field 'remind'");
    view = finder.findRequiredView(source, 2131493051, "field 'scroll'");
    target.scroll = finder.castView(view, 2131493051, "field 'scroll'");
    view = finder.findRequiredView(source, 2131493052, "field 'linear'");
    target.linear = finder.castView(view, 2131493052, "field 'linear'");
    view = finder.findRequiredView(source, 2131493050, "field 'wrap'");
    target.wrap = finder.castView(view, 2131493050, "field 'wrap'");
    view = finder.findRequiredView(source, 2131493053, "field 'below'");
    target.below = finder.castView(view, 2131493053, "field 'below'");
    view = finder.findRequiredView(source, 2131493054, "field 'add'");
    target.add = finder.castView(view, 2131493054, "field 'add'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views after reset.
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
