package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Looks up each view by its generated id in the inflated content view and assigns the matching
 * field. findRequiredView throws if an id is absent, so the layout must contain all fourteen
 * views.
 */
public class UpAndDownPop$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.views.popview.UpAndDownPop> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492989, "field 'root'");
    target.root = finder.castView(view, 2131492989, "field 'root'");
    view = finder.findRequiredView(source, 2131493144, "field 'download'");
    target.download = finder.castView(view, 2131493144, "field 'download'");
    view = finder.findRequiredView(source, 2131493150, "field 'upload'");
    target.upload = finder.castView(view, 2131493150, "field 'upload'");
    view = finder.findRequiredView(source, 2131492992, "field 'close'");
    target.close = finder.castView(view, 2131492992, "field 'close'");
    view = finder.findRequiredView(source, 2131493139, "field 'newServer'");
    target.newServer = finder.castView(view, 2131493139, "field 'newServer'");
    view = finder.findRequiredView(source, 2131493145, "field 'newLocal'");
    target.newLocal = finder.castView(view, 2131493145, "field 'newLocal'");
    view = finder.findRequiredView(source, 2131493140, "field 'versionServer'");
    target.versionServer = finder.castView(view, 2131493140, "field 'versionServer'");
    view = finder.findRequiredView(source, 2131493146, "field 'versionLocal'");
    target.versionLocal = finder.castView(view, 2131493146, "field 'versionLocal'");
    // The 'lasttimeServe' text only appears in error messages. The field actually assigned is
    // lasttimeServer.
    view = finder.findRequiredView(source, 2131493141, "field 'lasttimeServe'");
    target.lasttimeServer = finder.castView(view, 2131493141, "field 'lasttimeServe'");
    view = finder.findRequiredView(source, 2131493147, "field 'lasttimeLocal'");
    target.lasttimeLocal = finder.castView(view, 2131493147, "field 'lasttimeLocal'");
    view = finder.findRequiredView(source, 2131493142, "field 'paranumServer'");
    target.paranumServer = finder.castView(view, 2131493142, "field 'paranumServer'");
    view = finder.findRequiredView(source, 2131493148, "field 'paranumLocal'");
    target.paranumLocal = finder.castView(view, 2131493148, "field 'paranumLocal'");
    view = finder.findRequiredView(source, 2131493143, "field 'textnumServer'");
    target.textnumServer = finder.castView(view, 2131493143, "field 'textnumServer'");
    view = finder.findRequiredView(source, 2131493149, "field 'textnumLocal'");
    target.textnumLocal = finder.castView(view, 2131493149, "field 'textnumLocal'");
  }

  /**
   * Clears every injected field. After a reset, any method that touches these views would throw
   * NullPointerException.
   */
  @Override public void reset(T target) {
    target.root = null;
    target.download = null;
    target.upload = null;
    target.close = null;
    target.newServer = null;
    target.newLocal = null;
    target.versionServer = null;
    target.versionLocal = null;
    target.lasttimeServer = null;
    target.lasttimeLocal = null;
    target.paranumServer = null;
    target.paranumLocal = null;
    target.textnumServer = null;
    target.textnumLocal = null;
  }
}
