/*
 * Binds the login screen's views to LoginActivity's package-visible fields, and clears them again.
 * ButterKnife.inject calls inject from the activity's onCreate after setContentView, so each id
 * can be found in the inflated layout.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements Injector<T> {
  /**
   * Each pair of calls looks up an id in source with findRequiredView, which fails with the quoted
   * description if the view is absent. castView then casts the view to the field's declared type.
   * The img id fills identImage and is described as 'identimg'.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    target.sureButton = finder.castView(view, R.id.sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.userInput = finder.castView(view, R.id.user, "field 'user'");
    view = finder.findRequiredView(source, R.id.pass, "field 'pass'");
    target.passInput = finder.castView(view, R.id.pass, "field 'pass'");
    view = finder.findRequiredView(source, R.id.ident, "field 'ident'");
    target.identInput = finder.castView(view, R.id.ident, "field 'ident'");
    view = finder.findRequiredView(source, R.id.img, "field 'identimg'");
    target.identImage = finder.castView(view, R.id.img, "field 'identimg'");
    view = finder.findRequiredView(source, R.id.change, "field 'change'");
    target.changeView = finder.castView(view, R.id.change, "field 'change'");
    view = finder.findRequiredView(source, R.id.forgetpass, "field 'forgetpass'");
    target.forgetPassView = finder.castView(view, R.id.forgetpass, "field 'forgetpass'");
    view = finder.findRequiredView(source, R.id.regist, "field 'regist'");
    target.registView = finder.castView(view, R.id.regist, "field 'regist'");
  }

  /**
   * Sets all nine bound fields back to null, so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.sureButton = null;
    target.backView = null;
    target.userInput = null;
    target.passInput = null;
    target.identInput = null;
    target.identImage = null;
    target.changeView = null;
    target.forgetPassView = null;
    target.registView = null;
  }
}
