/*
 * Binds the change-QQ layout's back, sure and qq views to ChangeQQActivity's fields. inject looks
 * up each id as a required view and casts it to the field's type, and reset sets the same three
 * fields back to null.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class ChangeQQActivity$$ViewInjector<T extends ChangeQQActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    target.sureButton = finder.castView(view, R.id.sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qqInput = finder.castView(view, R.id.qq, "field 'qq'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.sureButton = null;
    target.qqInput = null;
  }
}
