/*
 * Binds the nickname screen's six widgets, including the agreement link and checkbox, to
 * RegistActivity and sets them back to null in reset. All lookups are required, so a layout
 * missing any of these IDs fails injection with the quoted description, and each view is cast to
 * the type of the field it fills. The description in an error can differ from the Java field name,
 * as with 'checkBox' for agreementCheckBox.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class RegistActivity$$ViewInjector<T extends RegistActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backView = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.nextView = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.userInput = finder.castView(view, R.id.user, "field 'user'");
    view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
    target.remindLayout = finder.castView(view, R.id.remind, "field 'remind'");
    view = finder.findRequiredView(source, R.id.checkex, "field 'checkex'");
    target.checkExistLink = finder.castView(view, R.id.checkex, "field 'checkex'");
    view = finder.findRequiredView(source, R.id.check, "field 'checkBox'");
    target.agreementCheckBox = finder.castView(view, R.id.check, "field 'checkBox'");
  }

  @Override public void reset(T target) {
    target.backView = null;
    target.nextView = null;
    target.userInput = null;
    target.remindLayout = null;
    target.checkExistLink = null;
    target.agreementCheckBox = null;
  }
}
