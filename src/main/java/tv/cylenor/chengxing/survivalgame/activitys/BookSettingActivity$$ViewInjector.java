package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Binds the back button and the six setting rows. The ids from R.id.bookname to R.id.background must match
 * the case labels in BookSettingActivity.onClick, or a tap does nothing. The back id is the same
 * as the agreement screen's back id. The quoted names, such as 'lable', are message text only.
 */
public class BookSettingActivity$$ViewInjector<T extends BookSettingActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backButton = finder.<ImageView>castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.bookname, "field 'changeBookname'");
    target.changeBookNameLayout = finder.<RelativeLayout>castView(view, R.id.bookname, "field 'changeBookname'");
    view = finder.findRequiredView(source, R.id.bookintro, "field 'bookIntro'");
    target.bookIntroLayout = finder.<RelativeLayout>castView(view, R.id.bookintro, "field 'bookIntro'");
    view = finder.findRequiredView(source, R.id.lable, "field 'lable'");
    target.labelLayout = finder.<RelativeLayout>castView(view, R.id.lable, "field 'lable'");
    view = finder.findRequiredView(source, R.id.role, "field 'role'");
    target.roleLayout = finder.<RelativeLayout>castView(view, R.id.role, "field 'role'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.coverLayout = finder.<RelativeLayout>castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.backgroundLayout = finder.<RelativeLayout>castView(view, R.id.background, "field 'background'");
  }

  /**
   * Clears all seven view references when unbinding.
   */
  @Override public void reset(T target) {
    target.backButton = null;
    target.changeBookNameLayout = null;
    target.bookIntroLayout = null;
    target.labelLayout = null;
    target.roleLayout = null;
    target.coverLayout = null;
    target.backgroundLayout = null;
  }
}
