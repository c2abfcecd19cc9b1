/*
 * Finds the required web view by id in the inflated layout and stores it in BookLibraryActivity's
 * field. reset nulls it so the activity no longer holds the view.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

public class BookLibraryActivity$$ViewInjector<T extends BookLibraryActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.webView = finder.<WebView>castView(view, R.id.web, "field 'web'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
