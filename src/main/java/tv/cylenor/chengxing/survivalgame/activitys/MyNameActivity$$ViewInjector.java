/*
 * Binds the nickname screen's back image, submit button and name input to MyNameActivity's fields
 * by id, failing with the quoted description if a view is missing.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class MyNameActivity$$ViewInjector<T extends MyNameActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.change, "field 'change'");
    target.changeButton = finder.castView(view, R.id.change, "field 'change'");
    view = finder.findRequiredView(source, R.id.newname, "field 'newname'");
    target.newNameInput = finder.castView(view, R.id.newname, "field 'newname'");
  }

  /**
   * Drops the three view references held by the target.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.changeButton = null;
    target.newNameInput = null;
  }
}
