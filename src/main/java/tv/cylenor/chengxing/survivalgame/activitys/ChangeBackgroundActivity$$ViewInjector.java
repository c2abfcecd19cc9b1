/*
 * Binds the four views of the background-editing screen to the fields of a
 * ChangeBackgroundActivity and clears them again. inject runs after the layout is set, and reset
 * drops the references.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class ChangeBackgroundActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.ChangeBackgroundActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each view is looked up as required and then cast to the widget type of its field. The
        // quoted label is passed to the finder only for its messages.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.backButton = finder.<ImageView>castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.backgroundInput = finder.<EditText>castView(view, R.id.background, "field 'background'");
        view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
        target.sureButton = finder.<Button>castView(view, R.id.sure, "field 'sure'");
        view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
        target.previewButton = finder.<Button>castView(view, R.id.preview, "field 'preview'");
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field lets the target release its views. A click handler run after
        // this would read null.
        target.backButton = null;
        target.backgroundInput = null;
        target.sureButton = null;
        target.previewButton = null;
    }
}
