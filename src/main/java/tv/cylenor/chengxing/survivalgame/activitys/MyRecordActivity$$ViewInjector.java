/*
 * Binds the record screen's eight widgets to MyRecordActivity. inject looks up each view ID in the
 * source, casts it to the field's type and stores it on the target, and reset sets the same eight
 * fields back to null. The target's fields are assigned directly, so they must stay non-private,
 * and their types must match the layout's views.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class MyRecordActivity$$ViewInjector<T extends MyRecordActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is not in the source, so a
    // layout without any one of these views stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commitButton = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userIdView = finder.castView(view, R.id.userid, "field 'userid'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.stateView = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.regtime, "field 'regtime'");
    target.regTimeView = finder.castView(view, R.id.regtime, "field 'regtime'");
    view = finder.findRequiredView(source, R.id.access, "field 'access'");
    target.accessView = finder.castView(view, R.id.access, "field 'access'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phoneView = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.emailView = finder.castView(view, R.id.email, "field 'email'");
  }

  /**
   * Mirrors inject field for field, so a field added to one method must also be added to the
   * other.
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
