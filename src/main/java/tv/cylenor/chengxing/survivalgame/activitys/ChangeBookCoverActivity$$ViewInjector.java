/*
 * Binds the back icon, cover image, submit button and choose area of the cover screen to the
 * fields of a ChangeBookCoverActivity, and nulls them all again in reset.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class ChangeBookCoverActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.ChangeBookCoverActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.backButton = finder.<ImageView>castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.coverImage = finder.<ImageView>castView(view, R.id.cover, "field 'cover'");
        // The view with id sure is stored in submitButton. The label given to the finder reads
        // 'but'.
        view = finder.findRequiredView(source, R.id.sure, "field 'but'");
        target.submitButton = finder.<Button>castView(view, R.id.sure, "field 'but'");
        view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
        target.chooseLayout = finder.<LinearLayout>castView(view, R.id.choose, "field 'choose'");
    }

    @Override
    public void reset(T target) {
        // Clearing the four fields releases the target's views. Any later use of them reads null.
        target.backButton = null;
        target.coverImage = null;
        target.submitButton = null;
        target.chooseLayout = null;
    }
}
