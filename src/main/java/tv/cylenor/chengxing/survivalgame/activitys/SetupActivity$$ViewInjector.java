/*
 * Binds the SetupActivity fields to the views of its layout by id, and clears them again later.
 * inject receives a finder and a source that tell ButterKnife where to look, so it can only
 * succeed once the layout is in place. reset drops every reference so the views are no longer held
 * through the activity.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import butterknife.ButterKnife;

import tv.cylenor.chengxing.survivalgame.R;

/** Injector for tv.cylenor.chengxing.survivalgame.activitys.SetupActivity */
public class SetupActivity$$ViewInjector<T extends tv.cylenor.chengxing.survivalgame.activitys.SetupActivity>
    implements ButterKnife.Injector<T> {

  /**
   * Each field is looked up with findRequiredView, so a missing id stops binding with an error
   * that quotes the description string. castView then casts the view to the field's declared type.
   * The quoted names appear only in those messages, and several differ from the field names.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // nameTitle is the heading that refreshView switches between the guest text and the account
    // text.
    target.nameTitle = finder.castView(finder.findRequiredView(source, R.id.nametitle, "field 'nametitle'"), R.id.nametitle, "field 'nametitle'");
    target.changeNameLayout = finder.castView(finder.findRequiredView(source, R.id.changename, "field 'changename'"), R.id.changename, "field 'changename'");
    target.authNameView = finder.castView(finder.findRequiredView(source, R.id.authname, "field 'authname'"), R.id.authname, "field 'authname'");
    target.editNameLayout = finder.castView(finder.findRequiredView(source, R.id.edtname, "field 'edtname'"), R.id.edtname, "field 'edtname'");
    target.nameEdit = finder.castView(finder.findRequiredView(source, R.id.edt, "field 'edt'"), R.id.edt, "field 'edt'");
    target.backButton = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.accountLayout = finder.castView(finder.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'");
    target.myAccountLayout = finder.castView(finder.findRequiredView(source, R.id.myaccount, "field 'myaccount'"), R.id.myaccount, "field 'myaccount'");
    target.systemBroLayout = finder.castView(finder.findRequiredView(source, R.id.sys_bro, "field 'systemBro'"), R.id.sys_bro, "field 'systemBro'");
    target.otherBroLayout = finder.castView(finder.findRequiredView(source, R.id.other_bro, "field 'otherBro'"), R.id.other_bro, "field 'otherBro'");
    // The ids check and check2 feed systemCheckBox and otherCheckBox, the pair whose listeners in
    // SetupActivity keep exactly one of them checked.
    target.systemCheckBox = finder.castView(finder.findRequiredView(source, R.id.check, "field 'checkBoxSys'"), R.id.check, "field 'checkBoxSys'");
    target.otherCheckBox = finder.castView(finder.findRequiredView(source, R.id.check2, "field 'checkBoxOther'"), R.id.check2, "field 'checkBoxOther'");
    target.aboutAppLayout = finder.castView(finder.findRequiredView(source, R.id.about_app, "field 'aboutApp'"), R.id.about_app, "field 'aboutApp'");
    target.checkVersion = finder.castView(finder.findRequiredView(source, R.id.check_version, "field 'checkVersion'"), R.id.check_version, "field 'checkVersion'");
    target.suggest = finder.castView(finder.findRequiredView(source, R.id.suggest, "field 'suggest'"), R.id.suggest, "field 'suggest'");
    target.logout = finder.castView(finder.findRequiredView(source, R.id.logout, "field 'logout'"), R.id.logout, "field 'logout'");
    target.login = finder.castView(finder.findRequiredView(source, R.id.login, "field 'login'"), R.id.login, "field 'login'");
  }

  /**
   * Sets back to null all seventeen fields bound in inject; a field added to inject needs a
   * matching line here.
   */
  @Override
  public void reset(T target) {
    target.nameTitle = null;
    target.changeNameLayout = null;
    target.authNameView = null;
    target.editNameLayout = null;
    target.nameEdit = null;
    target.backButton = null;
    target.accountLayout = null;
    target.myAccountLayout = null;
    target.systemBroLayout = null;
    target.otherBroLayout = null;
    target.systemCheckBox = null;
    target.otherCheckBox = null;
    target.aboutAppLayout = null;
    target.checkVersion = null;
    target.suggest = null;
    target.logout = null;
    target.login = null;
  }
}
