package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class MyNameActivity$$ViewInjector<T extends MyNameActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backView = finder.castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492968, "field 'change'");
    target.changeButton = finder.castView(view, 2131492968, "field 'change'");
    view = finder.findRequiredView(source, 2131492973, "field 'newname'");
    target.newNameInput = finder.castView(view, 2131492973, "field 'newname'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.changeButton = null;
    target.newNameInput = null;
  }
}
