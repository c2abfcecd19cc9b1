package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the account screen's views, and all of them are required. The phone and email ids are
 * shared with other layouts; here they are the account-type tabs.
 */
public class RegistAccountActivity$$ViewInjector<T extends RegistAccountActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492961, "field 'next'");
    target.nextView = finder.castView(view, 2131492961, "field 'next'");
    view = finder.findRequiredView(source, 2131493010, "field 'user'");
    target.userInput = finder.castView(view, 2131493010, "field 'user'");
    view = finder.findRequiredView(source, 2131492978, "field 'remind'");
    target.remindLayout = finder.castView(view, 2131492978, "field 'remind'");
    view = finder.findRequiredView(source, 2131492983, "field 'phone'");
    target.phoneTab = finder.castView(view, 2131492983, "field 'phone'");
    view = finder.findRequiredView(source, 2131492981, "field 'email'");
    target.emailTab = finder.castView(view, 2131492981, "field 'email'");
    // remind_text holds the hint that is swapped when the user changes tabs.
    view = finder.findRequiredView(source, 2131493046, "field 'remind_text'");
    target.remindText = finder.castView(view, 2131493046, "field 'remind_text'");
  }

  /**
   * Drops every view reference held by the activity.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.nextView = null;
    target.userInput = null;
    target.remindLayout = null;
    target.phoneTab = null;
    target.emailTab = null;
    target.remindText = null;
  }
}
