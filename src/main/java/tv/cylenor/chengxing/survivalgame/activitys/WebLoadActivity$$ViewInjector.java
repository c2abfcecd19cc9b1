/*
 * Binds the four WebLoadActivity view fields by id in inject and sets them back to null in reset,
 * so the activity no longer holds the views.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

/** Injector for tv.cylenor.chengxing.survivalgame.activitys.WebLoadActivity */
public class WebLoadActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.WebLoadActivity>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup is required, so a layout without one of these ids stops inject with an error
    // naming the field. castView then casts the view to the field's declared type.
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web, "field 'web'"), R.id.web, "field 'web'");
    target.closeView = finder.castView(finder.findRequiredView(source, R.id.close, "field 'close'"), R.id.close, "field 'close'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.browserView = finder.castView(finder.findRequiredView(source, R.id.browser, "field 'browser'"), R.id.browser, "field 'browser'");
  }

  @Override
  public void reset(T target) {
    target.webView = null;
    target.closeView = null;
    target.titleView = null;
    target.browserView = null;
  }
}
