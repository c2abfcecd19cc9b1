package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492979, "field 'sure'");
    target.sureButton = finder.castView(view, 2131492979, "field 'sure'");
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131493010, "field 'user'");
    target.userInput = finder.castView(view, 2131493010, "field 'user'");
    view = finder.findRequiredView(source, 2131493011, "field 'pass'");
    target.passInput = finder.castView(view, 2131493011, "field 'pass'");
    view = finder.findRequiredView(source, 2131493012, "field 'ident'");
    target.identInput = finder.castView(view, 2131493012, "field 'ident'");
    view = finder.findRequiredView(source, 2131493013, "field 'identimg'");
    target.identImage = finder.castView(view, 2131493013, "field 'identimg'");
    view = finder.findRequiredView(source, 2131492968, "field 'change'");
    target.changeView = finder.castView(view, 2131492968, "field 'change'");
    view = finder.findRequiredView(source, 2131493014, "field 'forgetpass'");
    target.forgetPassView = finder.castView(view, 2131493014, "field 'forgetpass'");
    view = finder.findRequiredView(source, 2131493015, "field 'regist'");
    target.registView = finder.castView(view, 2131493015, "field 'regist'");
  }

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
