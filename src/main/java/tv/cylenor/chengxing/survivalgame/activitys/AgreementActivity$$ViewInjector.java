package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the agreement screen's views by id. The quoted names are only message text and differ from
 * the Java field names.
 */
public class AgreementActivity$$ViewInjector<T extends AgreementActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, so all three views must exist in it.
    view = finder.findRequiredView(source, 2131492958, "field 'web'");
    target.webView = finder.<WebView>castView(view, 2131492958, "field 'web'");
    view = finder.findRequiredView(source, 2131492961, "field 'next'");
    target.nextButton = finder.<TextView>castView(view, 2131492961, "field 'next'");
    view = finder.findRequiredView(source, 2131492960, "field 'back'");
    target.backButton = finder.<ImageView>castView(view, 2131492960, "field 'back'");
  }

  /**
   * Clears the view references so the activity no longer holds them after unbinding.
   */
  @Override public void reset(T target) {
    target.webView = null;
    target.nextButton = null;
    target.backButton = null;
  }
}
