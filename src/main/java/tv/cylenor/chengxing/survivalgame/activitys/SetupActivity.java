/*
 * Settings screen that switches between a guest view and a signed-in account view, lets the user
 * choose between the system browser and another one, and opens the about, update, feedback and
 * logout actions. onCreate binds views, registers with EventBus, wires the click and change
 * listeners, then starts loadUserInfo and calls refreshView at once, so cached data shows while
 * the request runs. refreshView reads UserInfoManager and LocalNameSpUtil and runs again after a
 * successful fetch, after logout and on LoginSuccessEvent. Guest names typed into the field are
 * stored in LocalNameSpUtil as they change, and onDestroy posts the last one as a
 * ChangeAuthNameEvent.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import tv.cylenor.chengxing.survivalgame.MyApplication;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.UserVo;
import tv.cylenor.chengxing.survivalgame.event.ChangeAuthNameEvent;
import tv.cylenor.chengxing.survivalgame.event.LoginOutEvent;
import tv.cylenor.chengxing.survivalgame.event.LoginSuccessEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.ApkUpdateUtil;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;
import tv.cylenor.chengxing.survivalgame.views.dialog.LogoutDialog;

public class SetupActivity extends BaseActivity implements View.OnClickListener,IConstants {

    @InjectView(R.id.changename) RelativeLayout changeNameLayout;
    @InjectView(R.id.authname) TextView authNameView;
    @InjectView(R.id.edtname) RelativeLayout editNameLayout;
    @InjectView(R.id.edt) EditText nameEdit;
    @InjectView(R.id.back) ImageView backButton;
    @InjectView(R.id.account) LinearLayout accountLayout;
    @InjectView(R.id.myaccount) RelativeLayout myAccountLayout;
    @InjectView(R.id.sys_bro) RelativeLayout systemBroLayout;
    @InjectView(R.id.other_bro) RelativeLayout otherBroLayout;
    @InjectView(R.id.about_app) RelativeLayout aboutAppLayout;
    @InjectView(R.id.check_version) RelativeLayout checkVersion;
    @InjectView(R.id.suggest) RelativeLayout suggest;
    @InjectView(R.id.logout) RelativeLayout logout;
    @InjectView(R.id.nametitle) TextView nameTitle;
    @InjectView(R.id.check) CheckBox systemCheckBox;
    @InjectView(R.id.check2) CheckBox otherCheckBox;

    @InjectView(R.id.login) Button login;

    /**
     * Nickname last read by refreshView or set by a ChangeAuthNameEvent; an empty value is the
     * guest case and decides onClick's changename branch.
     */
    private String userName;
    private MyApplication app;
    private String channel;

    /**
     * Last text seen by the name field's watcher; null until the watcher first fires, and the
     * value onDestroy broadcasts.
     */
    String editedName;


    /**
     * Fetches the profile for the cached user id; on success the record is stored through
     * UserInfoManager and the screen is redrawn from it.
     */
    private void loadUserInfo(){
		HttpApi.getUserInfo(UserInfoManager.getUserId(), new ObjectJsonHttpResponseHandler(UserVo.class) {


            @Override
            public void onLogicSuccess(String description, Object data) {
                handleUserInfo(description, (UserVo) data);
            }

            public void handleUserInfo(String description, UserVo content){
                // Puts the session id already held by UserInfoManager onto the fetched record, so
                // saving the record keeps the current session.
                content.setSessionId(UserInfoManager.getSessionId());
                UserInfoManager.getInstance().saveUserVo(content);
                refreshView();
                Log.d("UserVo--",content.getNickname()+"--"+content.getUserId()
                        +"--"+content.getMobile()+"--"+content.getQq());

            }
            // Logic failures and transport failures are both ignored, leaving the screen as
            // refreshView drew it from cached data.
            @Override
            public void onLogicFail(int status, String code, String response, String msg) {
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * Redraws the account area from UserInfoManager's nickname and the browser choice from
     * LocalNameSpUtil. It only sets visibility, text and checked state, so repeated calls just
     * redraw the same state.
     */
    public void refreshView() {
        userName = UserInfoManager.getNickname();
        // An empty nickname is the guest case: the login button and the editable name row are
        // shown, and the account, logout and rename rows are hidden.
        if (userName.isEmpty())
        {
            nameTitle.setText(R.string.string_userName);
            accountLayout.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            changeNameLayout.setVisibility(View.GONE);
            editNameLayout.setVisibility(View.VISIBLE);

            // Prefills the guest name with the stored one; setText fires the watcher, which finds
            // the text equal to the stored name and skips the write.
            if (LocalNameSpUtil.getInstance().getLocalName(this) != null) {
                nameEdit.setText(LocalNameSpUtil.getInstance().getLocalName(this));     //设置默认昵称
            }
        }
        else
        {
            nameTitle.setText(R.string.string_myAccountNumber);
            accountLayout.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            changeNameLayout.setVisibility(View.VISIBLE);
            editNameLayout.setVisibility(View.GONE);
            authNameView.setText(userName);
        }

        // Browser type 1 means the system browser and any other stored value means the other
        // browser. Only one box is set here; its change listener unchecks the partner.
        if(LocalNameSpUtil.getInstance().getBrowserType(this) == 1){
            systemCheckBox.setChecked(true);
        }else {
            otherCheckBox.setChecked(true);
        }


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.changename:
                // With no nickname this opens LoginActivity instead of MyNameActivity, although
                // refreshView hides this row in that state.
                if (userName.isEmpty()) {
                	startActivity(new Intent(SetupActivity.this, LoginActivity.class));
                }else {
                	startActivity(new Intent(SetupActivity.this,MyNameActivity.class));
				}
                break;

            case R.id.myaccount:
            	startActivity(new Intent(SetupActivity.this,MyAccountActivity.class));
                break;

            case R.id.about_app:
                Intent it  = new Intent() ;
                it.setAction(Intent.ACTION_VIEW) ;
                it.setData(Uri.parse("http://app-home.example"));
                startActivity(it);
                break;

            case R.id.check_version:
                channel = app.getChannel();
                ApkUpdateUtil.checkUpdate(this, true);
                break;

            case R.id.suggest:
                FeedbackAgent mAgent = new FeedbackAgent(this);
                mAgent.startFeedbackActivity();
                break;

            // Logout waits for confirmation in LogoutDialog. Only onLogout clears the stored user,
            // notifies subscribers with LoginOutEvent and redraws the screen into the guest view.
            case R.id.logout:
                LogoutDialog dialog = new LogoutDialog(this, this.getWindowManager());
                dialog.setDialogCallback(new LogoutDialog.Dialogcallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onLogout() {
						UserInfoManager.getInstance().clearUserInfo();
						EventBus.getDefault().post(new LoginOutEvent());
						refreshView();
					}
				});
                dialog.show();

                break;

            // Tapping either row checks its own box and unchecks the other; the change listeners
            // set up in onCreate store the choice.
            case R.id.sys_bro:
                systemCheckBox.setChecked(true);
                otherCheckBox.setChecked(false);
                break;

            case R.id.other_bro:
                systemCheckBox.setChecked(false);
                otherCheckBox.setChecked(true);
                break;

            case R.id.login:
                startActivity(new Intent(SetupActivity.this, LoginActivity.class));
                break;

        }
    }


    /**
     * Order matters here. Views must be injected before listeners are attached, and the checkbox
     * listeners must exist before refreshView runs, so its setChecked call also stores the browser
     * type and unchecks the partner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.inject(this);
        // Registration is needed for the onEventMainThread handlers below and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        changeNameLayout.setOnClickListener(this);
        myAccountLayout.setOnClickListener(this);
        systemBroLayout.setOnClickListener(this);
        otherBroLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aboutAppLayout.setOnClickListener(this);
        checkVersion.setOnClickListener(this);
        suggest.setOnClickListener(this);
        logout.setOnClickListener(this);
        login.setOnClickListener(this);

        app = (MyApplication) getApplication();


        if (LocalNameSpUtil.getInstance() == null) {
            LocalNameSpUtil.getInstance().saveNameAndBrowser(this, "", 0);
        }

        // Applies setMaxByteLength with a limit of 30 to the name field.
        setMaxByteLength(nameEdit, 30);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the field is stored at once; the write is skipped when the text
                // already equals the stored name.
                editedName = nameEdit.getText().toString();
                String localName = LocalNameSpUtil.getInstance().getLocalName(SetupActivity.this);

                if (!editedName.equals(localName)) {
                    LocalNameSpUtil.getInstance().saveLocalName(SetupActivity.this,editedName);   //保存设置的昵称到本地
                }


            }
        });

        // The two listeners keep exactly one box checked. Example: checking system saves 1 and
        // unchecks other. Other's listener then sees false and calls
        // systemCheckBox.setChecked(true), which is already its state, so no further callback
        // fires and the chain stops. Unchecking system instead checks other, which saves 0.
        systemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LocalNameSpUtil.getInstance().saveBrowserType(SetupActivity.this,1);
                    otherCheckBox.setChecked(false);
                }
                else {
                    otherCheckBox.setChecked(true);
                }
            }
        });

        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LocalNameSpUtil.getInstance().saveBrowserType(SetupActivity.this,0);
                    systemCheckBox.setChecked(false);
                }
                else {
                    systemCheckBox.setChecked(true);

                }
            }
        });

        // The request is asynchronous, so refreshView first draws from cached values and draws
        // again when the profile arrives.
        loadUserInfo();
        refreshView();

    }


    @Override
    public void onDestroy() {
        // Posted before unregistering, so this activity is still a subscriber at this point; the
        // value is null if the watcher never fired.
        EventBus.getDefault()
                .post(new ChangeAuthNameEvent(editedName));

        EventBus.getDefault().unregister(this);    //注销注册
        super.onDestroy();
    }

    
    /**
     * Shows the nickname carried by the event and makes it the value the changename branch later
     * tests.
     */
    public void onEventMainThread(ChangeAuthNameEvent event){
    	userName = event.getAuthName();
    	authNameView.setText(userName);
    }
    
    /**
     * A login elsewhere switches this screen to the account view.
     */
    public void onEventMainThread(LoginSuccessEvent event){
        refreshView();
    }


}
