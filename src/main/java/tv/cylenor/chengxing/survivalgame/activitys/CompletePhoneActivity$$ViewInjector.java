package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds five view fields by id; they must stay non-private for this assignment, and a missing view
 * throws at inject time.
 */
public class CompletePhoneActivity$$ViewInjector<T extends CompletePhoneActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492974, "field 'commit'");
    target.commitButton = finder.castView(view, 2131492974, "field 'commit'");
    view = finder.findRequiredView(source, 2131492983, "field 'phone'");
    target.phoneInput = finder.castView(view, 2131492983, "field 'phone'");
    view = finder.findRequiredView(source, 2131492984, "field 'phone_again'");
    target.phoneAgainInput = finder.castView(view, 2131492984, "field 'phone_again'");
    // The remind layout is the mismatch hint toggled in onClick.
    view = finder.findRequiredView(source, 2131492978, "field 'remind'");
    target.remindLayout = finder.castView(view, 2131492978, "field 'remind'");
  }

  /**
   * Drops all view references.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.commitButton = null;
    target.phoneInput = null;
    target.phoneAgainInput = null;
    target.remindLayout = null;
  }
}
