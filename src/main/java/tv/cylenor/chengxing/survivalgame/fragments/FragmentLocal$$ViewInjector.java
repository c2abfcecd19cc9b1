/*
 * Binds FragmentLocal's listView to the view with id local_book_list inside the given source,
 * casting it to the field's type, and clears the field on reset. findRequiredView fails when that
 * id is absent.
 */
package tv.cylenor.chengxing.survivalgame.fragments;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

// Code from ButterKnife. Do not modify!
public class FragmentLocal$$ViewInjector<T extends FragmentLocal> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.listView = finder.castView(finder.findRequiredView(source, R.id.local_book_list, "field 'list'"), R.id.local_book_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
