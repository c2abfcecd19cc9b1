/*
 * Binds the image view and the root layout of a PreviewImagePop from its inflated layout, and
 * nulls both in reset. It is run by ButterKnife.inject in the popup's constructor. A missing id
 * stops construction.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.cylenor.chengxing.survivalgame.R;

// Binds the popup's views by their ids.
public class PreviewImagePop$$ViewInjector<T extends PreviewImagePop> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.image = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override
  public void reset(T target) {
    target.image = null;
    target.root = null;
  }
}
