package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds MyRecordActivity's view fields by layout resource id. Every lookup is required, so a
 * missing view makes inject fail instead of leaving a null field.
 */
public class MyRecordActivity$$ViewInjector<T extends MyRecordActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field names only appear in the error message when a view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492974, "field 'commit'");
    target.commitButton = finder.castView(view, 2131492974, "field 'commit'");
    view = finder.findRequiredView(source, 2131493040, "field 'userid'");
    target.userIdView = finder.castView(view, 2131493040, "field 'userid'");
    view = finder.findRequiredView(source, 2131493041, "field 'state'");
    target.stateView = finder.castView(view, 2131493041, "field 'state'");
    view = finder.findRequiredView(source, 2131493042, "field 'regtime'");
    target.regTimeView = finder.castView(view, 2131493042, "field 'regtime'");
    view = finder.findRequiredView(source, 2131493043, "field 'access'");
    target.accessView = finder.castView(view, 2131493043, "field 'access'");
    view = finder.findRequiredView(source, 2131492983, "field 'phone'");
    target.phoneView = finder.castView(view, 2131492983, "field 'phone'");
    view = finder.findRequiredView(source, 2131492981, "field 'email'");
    target.emailView = finder.castView(view, 2131492981, "field 'email'");
  }

  /**
   * Clears every binding so that the activity keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.commitButton = null;
    target.userIdView = null;
    target.stateView = null;
    target.regTimeView = null;
    target.accessView = null;
    target.phoneView = null;
    target.emailView = null;
  }
}
