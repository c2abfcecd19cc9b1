/*
 * Implements ButterKnife's injector for NetFragment: inject looks up the required view
 * net_book_list in the source, casts it to PullToRefreshListView and stores it in list, and reset
 * sets that field back to null.
 */
package tv.cylenor.chengxing.survivalgame.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.chengxing.survivalgame.R;

/**
 * Binds the view with id net_book_list to the list field.
 */
public class NetFragment$$ViewInjector<T extends NetFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.net_book_list, "field 'list'");
    target.list = finder.<PullToRefreshListView>castView(view, R.id.net_book_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.list = null;
  }
}
