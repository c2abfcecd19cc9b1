/*
 * Runs the account screens under Robolectric against the test server: registration, login,
 * settings, version update and account edits. Each test clicks and types into activities and
 * follows started intents with next(), which checks the target class and builds that activity.
 * Server replies arrive on other threads and post back to the main looper, so every asynchronous
 * step is awaited with AppTestSupport.idleUntil. Fresh phone numbers keep accounts apart on the
 * shared server, and signUp creates a signed-in user without going through the earlier
 * registration screens.
 */
package tv.cylenor.chengxing.survivalgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.fb.ConversationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import tv.cylenor.chengxing.survivalgame.activitys.*;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.services.AppUpgradeService;
import tv.cylenor.chengxing.survivalgame.util.ApkUpdateUtil;
import tv.cylenor.chengxing.survivalgame.util.sp.LocalNameSpUtil;
import tv.cylenor.chengxing.survivalgame.views.IdentCode;

/** Login, registration, settings, version check and update, my account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Feeds newPhone, so each test registers an account that no earlier test has taken on the
	 * shared server.
	 */
	private static final Random RANDOM = new Random();
	private StandInServer server;
	private Application app;

	/**
	 * AppTestSupport.server() runs before every test, so each one starts with an empty books
	 * folder, book table and event bus.
	 */
	@Before
	public void setUp() {
		server = AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Registration: nickname and agreement, phone account, password, then the invite screen. */
	@Test
	public void newUserRegisters() {
		String phone = newPhone();
		// newPhone gives 11 digits, so substring(7) is the last four; for 13800001234 the nickname
		// ends in "1234".
		String nick = "新人" + phone.substring(7);
		RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
		click(regist, R.id.next);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.user, nick);
		click(regist, R.id.next);
		assertEquals(app.getString(R.string.regist_rule), ShadowToast.getTextOfLatestToast());
		// The agreement link opens AgreementActivity, and its next button is what ticks the check
		// box back on the registration screen.
		click(regist, R.id.checkex);
		AgreementActivity agreement = next(regist, AgreementActivity.class);
		click(agreement, R.id.next);
		assertTrue(((CheckBox) regist.findViewById(R.id.check)).isChecked());
		click(regist, R.id.next);
		// The nickname check goes to the server, so the screen only finishes after the reply is
		// handled.
		AppTestSupport.idleUntil(regist::isFinishing);

		RegistAccountActivity account = next(regist, RegistAccountActivity.class);
		// Seven digits are not a phone number, so the step stays and shows its remind hint.
		type(account, R.id.user, "1234567");
		click(account, R.id.next);
		assertTrue(account.findViewById(R.id.remind).isShown());
		type(account, R.id.user, phone);
		click(account, R.id.next);
		AppTestSupport.idleUntil(account::isFinishing);

		RegistPassActivity pass = next(account, RegistPassActivity.class);
		type(pass, R.id.pass, "secret1");
		type(pass, R.id.pass_again, "secret2");
		click(pass, R.id.commit);
		assertTrue(pass.findViewById(R.id.remind).isShown());
		type(pass, R.id.pass_again, "secret1");
		click(pass, R.id.commit);
		AppTestSupport.idleUntil(pass::isFinishing);
		next(pass, RegistInviteActivity.class);
		assertEquals(nick, UserInfoManager.getNickname());
		assertEquals(phone, UserInfoManager.getMobile());
		// The stored user id must be the one the server gave this phone, not just any non-empty
		// value.
		assertEquals(server.user(phone).getString("userId"), UserInfoManager.getUserId());
	}

	/** The agreement page loads over https, under the app's own loading dialog (no system alert window). */
	@Test
	public void agreementLoadsOverHttpsUnderAppDialog() {
		AgreementActivity agreement = Robolectric.setupActivity(AgreementActivity.class);
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl().startsWith("https://"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
	}

	/** A nickname or an account someone already has shows its hint and goes no further. */
	@Test
	public void takenNicknameAndAccountAreRefused() {
		String phone = newPhone();
		String nick = "老用户" + phone.substring(7);
		signUp(phone, nick, "secret1");
		RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
		((CheckBox) regist.findViewById(R.id.check)).setChecked(true);
		type(regist, R.id.user, nick);
		click(regist, R.id.next);
		AppTestSupport.idleUntil(() -> regist.findViewById(R.id.remind).isShown());
		// The hint text is read from the first child of the remind group.
		assertEquals("昵称已存在", ((TextView) ((ViewGroup) regist.findViewById(R.id.remind)).getChildAt(0)).getText().toString());

		RegistAccountActivity account = Robolectric.setupActivity(RegistAccountActivity.class);
		type(account, R.id.user, phone);
		click(account, R.id.next);
		AppTestSupport.idleUntil(() -> app.getString(R.string.my_accountexist).equals(ShadowToast.getTextOfLatestToast()));
		// Refusing the account leaves the screen open, so the user can enter another one.
		assertFalse(account.isFinishing());
	}

	/** Login: the picture code, empty fields, a wrong password, then a good login. */
	@Test
	public void signedOutUserLogsIn() {
		String phone = newPhone();
		signUp(phone, "登录者" + phone.substring(7), "secret1");
		UserInfoManager.getInstance().clearUserInfo();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The code is captured first, so the wrong entry can be shown to produce a new one.
		String code = IdentCode.getInstance().getCode();
		type(login, R.id.user, phone);
		type(login, R.id.ident, "#");
		click(login, R.id.sure);
		assertEquals(app.getString(R.string.toast_identical), ShadowToast.getTextOfLatestToast());
		assertNotEquals(code, IdentCode.getInstance().getCode());

		// The lowercased code passes, so the toast that follows comes from the empty password.
		type(login, R.id.ident, IdentCode.getInstance().getCode().toLowerCase());
		click(login, R.id.sure);
		assertEquals(app.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());

		type(login, R.id.pass, "wrong");
		click(login, R.id.sure);
		AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login stores no user, so the id stays empty.
		assertEquals("", UserInfoManager.getUserId());

		type(login, R.id.pass, "secret1");
		// The picture code is read again as it stands now, rather than reusing an earlier value.
		type(login, R.id.ident, IdentCode.getInstance().getCode());
		click(login, R.id.sure);
		AppTestSupport.idleUntil(login::isFinishing);
		assertEquals(server.user(phone).getString("userId"), UserInfoManager.getUserId());
	}

	/** Settings from the main screen: signed out, the browser choice, about, feedback, logout. */
	@Test
	public void settingsSignedOutAndSignedIn() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, R.id.setup);
		SetupActivity setup = next(main, SetupActivity.class);
		assertTrue(setup.findViewById(R.id.login).isShown());
		assertFalse(setup.findViewById(R.id.account).isShown());
		// the author name is held to 30 bytes (a Chinese character counts 2)
		type(setup, R.id.edt, "一二三四五六七八九十一二三四五六七八九十");
		// Twenty characters are 40 bytes; the first fifteen (30 bytes) are kept.
		assertEquals("一二三四五六七八九十一二三四五", LocalNameSpUtil.getInstance().getLocalName(setup));
		click(setup, R.id.sys_bro);
		assertFalse(((CheckBox) setup.findViewById(R.id.check2)).isChecked());
		assertEquals(1, LocalNameSpUtil.getInstance().getBrowserType(setup));
		click(setup, R.id.about_app);
		assertEquals(Intent.ACTION_VIEW, shadowOf(setup).getNextStartedActivity().getAction());
		// From here on, Robolectric refuses to start an activity that nothing resolves, so the
		// feedback screen must be a declared activity.
		shadowOf(app).checkActivities(true);
		click(setup, R.id.suggest);
		next(setup, ConversationActivity.class);
		click(setup, R.id.login);
		next(setup, LoginActivity.class);

		String phone = newPhone();
		signUp(phone, "设置者" + phone.substring(7), "secret1");
		// signUp runs on a separate activity, so this waits for the settings screen to show the
		// signed-in state.
		AppTestSupport.idleUntil(() -> setup.findViewById(R.id.logout).isShown());
		assertEquals(UserInfoManager.getNickname(), text(setup, R.id.authname));
		click(setup, R.id.logout);
		// The logout button inside the confirm dialog is what clears the user.
		ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
		assertEquals("", UserInfoManager.getUserId());
		assertTrue(setup.findViewById(R.id.login).isShown());
	}

	/** Version check: latest, then a newer version downloaded and installed, then a forced one. */
	@Test
	public void versionCheckOffersAndPerformsUpdate() throws Exception {
		// external storage mounted, with 4 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks of the default 4096-byte size make about 4 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
		int code = ApkUpdateUtil.getVersionCode(setup);
		byte[] apk = "new apk".getBytes("UTF-8");
		// Publishing the installed version code makes the check report that the app is up to date.
		server.publishVersion("1.0.1", code, 1, "", apk);
		click(setup, R.id.check_version);
		AppTestSupport.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// A code one higher makes the check offer the update in a dialog that names the version.
		server.publishVersion("9.0.0", code + 1, 1, "", apk);
		click(setup, R.id.check_version);
		AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("9.0.0"));
		// a package of this app left under the cached name, not signed as the app is: fetched anew
		File cached = new File(Environment.getExternalStorageDirectory(), "survivalgame/download/shengcunyouxi9.0.0.apk");
		cached.getParentFile().mkdirs();
		Properties config = new Properties();
		config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		// The copied package comes from Robolectric's test config; the code must fetch the file
		// again, and the byte check below proves it did.
		Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), cached.toPath());
		dialog.findViewById(R.id.confirm).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent and started by hand.
		Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
		AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertTrue(file.getPath().endsWith("survivalgame/download/shengcunyouxi9.0.0.apk"));
		// The file the install intent points at holds the published bytes, so the cached package
		// was replaced.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// a version the rule forces out closes the app when the update is declined
		server.publishVersion("9.0.1", code + 2, code + 1, String.valueOf(code), apk);
		// Without the reset, the earlier dialog would already satisfy the wait below.
		ShadowAlertDialog.reset();
		click(setup, R.id.check_version);
		AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
		assertTrue(setup.isFinishing());
	}

	/** My account: nickname, password, QQ and the record's phone, each held by the stand-in. */
	@Test
	public void myAccountChangesAreHeldByServer() {
		String email = "u" + newPhone() + "@example.com";
		// The account is "u" plus 11 digits, so substring(8, 12) is the last four digits.
		signUp(email, "账号" + email.substring(8, 12), "secret1");
		SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
		click(setup, R.id.myaccount);
		// A controller is kept so the screen can be paused and resumed later to reload its fields.
		ActivityController<MyAccountActivity> accountController = Robolectric.buildActivity(MyAccountActivity.class,
				shadowOf(setup).getNextStartedActivity()).setup();
		MyAccountActivity account = accountController.get();
		assertEquals(email, text(account, R.id.username));

		click(account, R.id.head);
		MyNameActivity name = next(account, MyNameActivity.class);
		type(name, R.id.newname, "a");
		click(name, R.id.change);
		// One character is below the nickname length limit, so nothing is sent.
		assertEquals(app.getString(R.string.name_length_error), ShadowToast.getTextOfLatestToast());
		String nick = "改名" + email.substring(1, 5);
		type(name, R.id.newname, nick);
		click(name, R.id.change);
		AppTestSupport.idleUntil(name::isFinishing);
		assertEquals(nick, server.user(email).getString("nickname"));
		assertEquals(nick, text(setup, R.id.authname));
		// The account screen shows the new nickname only after a resume.
		accountController.pause().resume();
		assertEquals(nick, text(account, R.id.nickname));

		click(account, R.id.password);
		ChangePasswordActivity password = next(account, ChangePasswordActivity.class);
		type(password, R.id.oldpass, "secret1");
		type(password, R.id.newpass, "secret2");
		type(password, R.id.pass_again, "secret2");
		click(password, R.id.commit);
		AppTestSupport.idleUntil(password::isFinishing);
		click(account, R.id.password);
		ChangePasswordActivity again = next(account, ChangePasswordActivity.class);
		type(again, R.id.oldpass, "secret1");
		type(again, R.id.newpass, "secret3");
		type(again, R.id.pass_again, "secret3");
		click(again, R.id.commit);
		// The first change succeeded, so the old password is now wrong.
		AppTestSupport.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		click(account, R.id.qq);
		ChangeQQActivity qq = next(account, ChangeQQActivity.class);
		click(qq, R.id.sure);
		// An empty QQ field is refused before any request.
		assertEquals(app.getString(R.string.input_complete), ShadowToast.getTextOfLatestToast());
		type(qq, R.id.qq, "12345678");
		click(qq, R.id.sure);
		AppTestSupport.idleUntil(qq::isFinishing);
		assertEquals("12345678", server.user(email).getString("qq"));

		click(account, R.id.record);
		MyRecordActivity record = next(account, MyRecordActivity.class);
		assertEquals(UserInfoManager.getUserId(), text(record, R.id.userid));
		click(record, R.id.phone);
		CompletePhoneActivity phone = next(record, CompletePhoneActivity.class);
		String number = newPhone();
		type(phone, R.id.phone, number);
		type(phone, R.id.phone_again, number);
		click(phone, R.id.commit);
		AppTestSupport.idleUntil(phone::isFinishing);
		assertEquals(number, server.user(email).getString("mobile"));
		// The masked number keeps the first three and the last three digits: 13812345678 shows as
		// 138*****678.
		assertEquals(number.substring(0, 3) + "*****" + number.substring(8), text(record, R.id.phone));
	}

	/** Completing the email: two different entries show the hint, the same one is bound. */
	@Test
	public void recordCompletesEmail() {
		String phone = newPhone();
		signUp(phone, "补邮箱" + phone.substring(7), "secret1");
		// signUp left a user signed in, so the record screen opens on that user without a login.
		MyRecordActivity record = Robolectric.setupActivity(MyRecordActivity.class);
		click(record, R.id.email);
		CompleteEmailActivity email = next(record, CompleteEmailActivity.class);
		type(email, R.id.email, "m" + phone + "@example.com");
		type(email, R.id.email_again, "n" + phone + "@example.com");
		click(email, R.id.commit);
		assertTrue(email.findViewById(R.id.remind).isShown());
		type(email, R.id.email_again, "m" + phone + "@example.com");
		click(email, R.id.commit);
		AppTestSupport.idleUntil(email::isFinishing);
		assertEquals("m" + phone + "@example.com", server.user(phone).getString("email"));
		assertEquals("m" + phone + "@example.com", text(record, R.id.email));
	}

	/** Registers through the password step, which stores the signed-in user. */
	private void signUp(String account, String nick, String password) {
		// The account and nickname extras stand in for the two earlier registration screens.
		Intent intent = new Intent(app, RegistPassActivity.class).putExtra("account", account).putExtra("nickname", nick);
		RegistPassActivity pass = Robolectric.buildActivity(RegistPassActivity.class, intent).setup().get();
		type(pass, R.id.pass, password);
		type(pass, R.id.pass_again, password);
		click(pass, R.id.commit);
		AppTestSupport.idleUntil(pass::isFinishing);
	}

	private static String newPhone() {
		// "138" plus eight zero-padded digits gives 11 digits; nextInt 42 gives 13800000042.
		return String.format("138%08d", RANDOM.nextInt(100000000));
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent the activity started and checks that it targets the expected class
		// before building that activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Sets the text directly, with no key events, and the screen reads it when the next button is
	 * clicked.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
