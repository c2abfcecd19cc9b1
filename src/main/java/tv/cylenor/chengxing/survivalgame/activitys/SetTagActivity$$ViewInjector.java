/*
 * Binds four views of the tag-setting screen to fields of SetTagActivity and clears them again.
 * inject looks up each view by its resource id in the given source and casts it to the field's
 * type, and reset sets the same fields back to null.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.views.tagView.TagFlowLayout;

// ButterKnife按类名查找此类并注入视图
public class SetTagActivity$$ViewInjector<T extends SetTagActivity> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout that lacks one of these ids fails at injection; the
    // quoted field names only label that error.
    target.bookTagLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.setBookTag, "field 'setBookTag'"), R.id.setBookTag, "field 'setBookTag'");
    target.changeButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.change, "field 'change'"), R.id.change, "field 'change'");
    target.backView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'"), R.id.linearLayout, "field 'linearLayout'");
  }

  /**
   * Clears exactly the four fields that inject sets, in the same order.
   */
  public void reset(T target) {
    target.bookTagLayout = null;
    target.changeButton = null;
    target.backView = null;
    target.linearLayout = null;
  }
}
