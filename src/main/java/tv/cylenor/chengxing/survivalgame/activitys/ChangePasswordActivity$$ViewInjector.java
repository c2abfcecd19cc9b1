/*
 * Binds the back icon, commit button, three password fields and the mismatch reminder of the
 * password screen to a ChangePasswordActivity's fields, and nulls all six in reset.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

public class ChangePasswordActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.ChangePasswordActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.backButton = finder.<ImageView>castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
        target.commitButton = finder.<Button>castView(view, R.id.commit, "field 'commit'");
        view = finder.findRequiredView(source, R.id.oldpass, "field 'oldpass'");
        target.oldPassView = finder.<TextView>castView(view, R.id.oldpass, "field 'oldpass'");
        view = finder.findRequiredView(source, R.id.newpass, "field 'newpass'");
        target.newPassView = finder.<TextView>castView(view, R.id.newpass, "field 'newpass'");
        // The view with id pass_again fills renewPassView, the repeated new password. Its label
        // reads 'renewpass'.
        view = finder.findRequiredView(source, R.id.pass_again, "field 'renewpass'");
        target.renewPassView = finder.<TextView>castView(view, R.id.pass_again, "field 'renewpass'");
        // remindLayout is the block the activity shows when the two new passwords differ.
        view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
        target.remindLayout = finder.<LinearLayout>castView(view, R.id.remind, "field 'remind'");
    }

    @Override
    public void reset(T target) {
        // Clearing every field releases the target's views. Later reads get null.
        target.backButton = null;
        target.commitButton = null;
        target.oldPassView = null;
        target.newPassView = null;
        target.renewPassView = null;
        target.remindLayout = null;
    }
}
