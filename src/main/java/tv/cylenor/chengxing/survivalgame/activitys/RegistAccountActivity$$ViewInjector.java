/*
 * Binds the account-entry screen's seven widgets to RegistAccountActivity and sets them back to
 * null in reset. Each ID is looked up as required and cast to its field's declared type, so a
 * missing view, or one whose type differs from the field, fails injection with the quoted
 * description. The phone and email IDs here fill the two tab fields, not input fields.
 * RegistAccountActivity's fields must stay non-private for these direct assignments to compile.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class RegistAccountActivity$$ViewInjector<T extends RegistAccountActivity> implements Injector<T> {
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
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phoneTab = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.emailTab = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.remind_text, "field 'remind_text'");
    target.remindText = finder.castView(view, R.id.remind_text, "field 'remind_text'");
  }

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
