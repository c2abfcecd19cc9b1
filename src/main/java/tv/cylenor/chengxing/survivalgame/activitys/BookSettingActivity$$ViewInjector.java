package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the back button and the six setting rows. The ids from 2131492962 to 2131492967 must match
 * the case labels in BookSettingActivity.onClick, or a tap does nothing. The back id is the same
 * as the agreement screen's back id. The quoted names, such as 'lable', are message text only.
 */
public class BookSettingActivity$$ViewInjector<T extends BookSettingActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backButton = finder.<ImageView>castView(view, 2131492960, "field 'back'");
    view = finder.findRequiredView(source, 2131492962, "field 'changeBookname'");
    target.changeBookNameLayout = finder.<RelativeLayout>castView(view, 2131492962, "field 'changeBookname'");
    view = finder.findRequiredView(source, 2131492963, "field 'bookIntro'");
    target.bookIntroLayout = finder.<RelativeLayout>castView(view, 2131492963, "field 'bookIntro'");
    view = finder.findRequiredView(source, 2131492964, "field 'lable'");
    target.labelLayout = finder.<RelativeLayout>castView(view, 2131492964, "field 'lable'");
    view = finder.findRequiredView(source, 2131492965, "field 'role'");
    target.roleLayout = finder.<RelativeLayout>castView(view, 2131492965, "field 'role'");
    view = finder.findRequiredView(source, 2131492966, "field 'cover'");
    target.coverLayout = finder.<RelativeLayout>castView(view, 2131492966, "field 'cover'");
    view = finder.findRequiredView(source, 2131492967, "field 'background'");
    target.backgroundLayout = finder.<RelativeLayout>castView(view, 2131492967, "field 'background'");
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
