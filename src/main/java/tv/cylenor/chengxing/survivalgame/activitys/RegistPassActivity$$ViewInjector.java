/*
 * Fills the password screen's fields from its layout: the back and commit buttons, the two
 * password inputs and the remind layout. Each lookup goes through findRequiredView, so a missing
 * id stops binding with a message naming the field, and castView converts the view to the field's
 * declared type. reset sets all five fields to null so the activity no longer holds the views.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

// Binds the layout's views to the activity's fields.
public class RegistPassActivity$$ViewInjector<T extends RegistPassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(
      final ButterKnife.Finder finder, final T target, Object source) {
    target.backButton = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.commitButton = finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'commit'"), R.id.commit, "field 'commit'");
    target.passEdit = finder.castView((View) finder.findRequiredView(source, R.id.pass, "field 'pass'"), R.id.pass, "field 'pass'");
    // The pass_again id is bound to repassEdit, the confirmation input that onClick compares
    // against passEdit.
    target.repassEdit = finder.castView((View) finder.findRequiredView(source, R.id.pass_again, "field 'repass'"), R.id.pass_again, "field 'repass'");
    target.remindLayout = finder.castView((View) finder.findRequiredView(source, R.id.remind, "field 'remind'"), R.id.remind, "field 'remind'");
  }

  @Override public void reset(T target) {
    target.backButton = null;
    target.commitButton = null;
    target.passEdit = null;
    target.repassEdit = null;
    target.remindLayout = null;
  }
}
