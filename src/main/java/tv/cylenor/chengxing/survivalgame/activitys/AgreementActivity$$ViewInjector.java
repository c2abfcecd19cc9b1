/*
 * Looks up the web view, the next text view and the back image view by id in the inflated layout
 * and assigns them to AgreementActivity's fields. findRequiredView fails if an id is missing from
 * the layout, and reset nulls all three so the activity no longer holds the views.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class AgreementActivity$$ViewInjector<T extends AgreementActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.webView = finder.<WebView>castView(view, R.id.web, "field 'web'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.nextButton = finder.<TextView>castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backButton = finder.<ImageView>castView(view, R.id.back, "field 'back'");
  }

  @Override public void reset(T target) {
    target.webView = null;
    target.nextButton = null;
    target.backButton = null;
  }
}
