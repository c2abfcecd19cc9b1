/*
 * Binds the fourteen views of the sync popup's layout into an UpAndDownPop's fields, then clears
 * them again. inject looks up each id in the source view, requiring it to exist, and casts it to
 * the field's declared type. reset sets the same fields back to null.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * UpAndDownPop's view fields are package-private, so this injector must stay in the same package
 * to write them.
 */
public class UpAndDownPop$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.views.popview.UpAndDownPop> implements Injector<T> {
  /**
   * source is the inflated popup layout. findRequiredView throws if an id is missing, and the
   * quoted text only names the field in that error and in any cast error from castView.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
    target.upload = finder.castView(view, R.id.upload, "field 'upload'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.new_server, "field 'newServer'");
    target.newServer = finder.castView(view, R.id.new_server, "field 'newServer'");
    view = finder.findRequiredView(source, R.id.new_local, "field 'newLocal'");
    target.newLocal = finder.castView(view, R.id.new_local, "field 'newLocal'");
    view = finder.findRequiredView(source, R.id.version_server, "field 'versionServer'");
    target.versionServer = finder.castView(view, R.id.version_server, "field 'versionServer'");
    view = finder.findRequiredView(source, R.id.version_local, "field 'versionLocal'");
    target.versionLocal = finder.castView(view, R.id.version_local, "field 'versionLocal'");
    // The quoted text follows the id and reads 'lasttimeServe', while the field that is set is
    // lasttimeServer.
    view = finder.findRequiredView(source, R.id.lasttime_serve, "field 'lasttimeServe'");
    target.lasttimeServer = finder.castView(view, R.id.lasttime_serve, "field 'lasttimeServe'");
    view = finder.findRequiredView(source, R.id.lasttime_local, "field 'lasttimeLocal'");
    target.lasttimeLocal = finder.castView(view, R.id.lasttime_local, "field 'lasttimeLocal'");
    view = finder.findRequiredView(source, R.id.paranum_server, "field 'paranumServer'");
    target.paranumServer = finder.castView(view, R.id.paranum_server, "field 'paranumServer'");
    view = finder.findRequiredView(source, R.id.paranum_local, "field 'paranumLocal'");
    target.paranumLocal = finder.castView(view, R.id.paranum_local, "field 'paranumLocal'");
    view = finder.findRequiredView(source, R.id.textnum_server, "field 'textnumServer'");
    target.textnumServer = finder.castView(view, R.id.textnum_server, "field 'textnumServer'");
    view = finder.findRequiredView(source, R.id.textnum_local, "field 'textnumLocal'");
    target.textnumLocal = finder.castView(view, R.id.textnum_local, "field 'textnumLocal'");
  }

  /**
   * Nulls exactly the fields that inject sets, so a view added to one method has to be added to
   * the other as well.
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
