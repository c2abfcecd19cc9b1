/*
 * Binds CompletePhoneActivity's back, commit, phone, phone_again and remind views by id into its
 * fields. inject finds each one as a required view and casts it to the field's declared type, and
 * reset sets the same five fields to null. The activity reaches this through ButterKnife.inject,
 * after setting its layout.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class CompletePhoneActivity$$ViewInjector<T extends CompletePhoneActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commitButton = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phoneInput = finder.castView(view, R.id.phone, "field 'phone'");
    // phone_again fills the second entry field, which the activity compares with the first before
    // anything is sent.
    view = finder.findRequiredView(source, R.id.phone_again, "field 'phone_again'");
    target.phoneAgainInput = finder.castView(view, R.id.phone_again, "field 'phone_again'");
    // remind is cast to LinearLayout, so the cast succeeds only if that element in the layout is a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
    target.remindLayout = finder.castView(view, R.id.remind, "field 'remind'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.commitButton = null;
    target.phoneInput = null;
    target.phoneAgainInput = null;
    target.remindLayout = null;
  }
}
