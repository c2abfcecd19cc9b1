package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Assigns the view fields directly, so they must stay non-private; findRequiredView throws if a
 * view is missing from the layout.
 */
public class ChangeQQActivity$$ViewInjector<T extends ChangeQQActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492979, "field 'sure'");
    target.sureButton = finder.castView(view, 2131492979, "field 'sure'");
    view = finder.findRequiredView(source, 2131492980, "field 'qq'");
    target.qqInput = finder.castView(view, 2131492980, "field 'qq'");
  }

  /**
   * Drops the view references after unbinding.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.sureButton = null;
    target.qqInput = null;
  }
}
