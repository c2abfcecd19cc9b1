/*
 * Checks the server for a newer app version and walks the user through upgrading. checkUpdate
 * wraps checkVersion, which calls HttpApi.version, reads the android/phone section of the reply
 * and compares its version_code with the installed one. When the server is newer, a MyAlertDialog
 * offers the download. Confirming calls downloadApk, which installs an already-downloaded APK if
 * isApkValid accepts it. Otherwise it starts AppUpgradeService, or on very old systems opens the
 * URL in a viewer. Cancelling can force the app to close when the installed code matches the
 * server's force_update_regular rule.
 */
package tv.cylenor.chengxing.survivalgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.services.AppUpgradeService;
import tv.cylenor.chengxing.survivalgame.views.dialog.MyAlertDialog;

public class ApkUpdateUtil {

	/**
	 * Evaluated once at class load; true from API level 10 upward.
	 */
	public final static boolean sdkAbove9 = Build.VERSION.SDK_INT > 9;

	public static int getVersionCode(Context context) {
		// Stays 1 if the package lookup fails, which makes any server version_code above 1 look
		// newer.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ApkUpdateUtil", e.toString());
		}

		return versionCode;
	}

	/**
	 * Posts to the UI thread so it can be called from HTTP callbacks; the context must really be
	 * an Activity.
	 */
	public static void showToast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	public static void installApk(Context context, File file) {
		if (file != null) {
			Log.d("ApkUpdateUtil", "install apk file");
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context such as a service start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public static void downloadApk(final Context context, String url, String fileName) {
		// Unmounted storage also counts as low, so that case shows the toast and returns. The cast
		// requires an Activity context.
		if (!ApkUpdateUtil.isStorageLow()) {
			File dir = new File(	Environment.getExternalStorageDirectory().getPath()	+ "/survivalgame/download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// For example, file name shengcunyouxi1.2.apk resolves to <external
			// storage>/survivalgame/download/shengcunyouxi1.2.apk.
			File file = new File(dir.getPath() + "/" + fileName);
			if ((file.exists()) && (file.isFile())) {
				// An existing file that fails validation is not installed and falls through to a
				// fresh download.
				if (isApkValid(context,file.getPath())) {
					installApk(context, file);
					return;
				}
			}
		} else {
			showToast((Activity) context, "存储空间不足");
			return;
		}
		// The service receives the URL and target file name as extras; below API 10 the URL is
		// opened with ACTION_VIEW instead.
		if (sdkAbove9) {
			Log.d("download---", "---" + Build.VERSION.SDK_INT + "--9");
			Intent intent = new Intent(context,AppUpgradeService.class);
			intent.putExtra("downloadUrl", url);
			intent.putExtra("apkFileName", fileName);
			context.startService(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}

	}

	/**
	 * On transport failure, onError is followed by onFinish. On success, the finally block calls
	 * onFinish after onLatest or onError, and also right after the dialog is shown, before the
	 * user chooses.
	 */
	public static void checkVersion(final Context activity,final UpdateCallback callback) {
		HttpApi.version(new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				callback.onError();
				callback.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("version", "res;" + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					// optInt yields 0 for a missing code, so a reply without one is treated as an
					// error.
					if (json.optInt("code") == 200) {

						// getJSONObject and the other get calls throw on a missing key, which the
						// catch turns into onError.
						JSONObject datajson = json.getJSONObject("data");
						JSONObject androidjson = datajson.getJSONObject("android");
						JSONObject phonejson = androidjson.getJSONObject("phone");
						final String url = phonejson.getString("app_url");
						final String versionName = phonejson.getString("current_version");
						int versioncode = phonejson.getInt("version_code");
						int minversioncode = phonejson.getInt("min_version_code");
						final String forceUpdateStr = phonejson.getString("force_update_regular");
						Log.d("survivalgame", "forceUpdateStr:"+ forceUpdateStr);
						final String apkFileName = "shengcunyouxi"+ versionName+ ".apk";
						Log.d("versionCode", "getversion:" + versioncode+ "----"+ getVersionCode(activity));
						// Example: installed code 5 and server version_code 6 shows the dialog; 6
						// and 6 calls onLatest.
						if (getVersionCode(activity) < versioncode) {

							MyAlertDialog dialog=new MyAlertDialog(activity);
							dialog.setContent("发现生存游戏新版本\n"+versionName,  "取消",  "下载更新");
							dialog.setDialogOnclick(new MyAlertDialog.DialogOnclick(){

								@Override
								public void onCancelClick() {

									// declining is only allowed when the current version is not forced to update
									if (!TextUtils.isEmpty(forceUpdateStr)) {
										// Only when the rule string is non-empty and
										// ValidateUtil.matches accepts the installed code does
										// cancelling show the toast and trigger onForceExit.
										if (ValidateUtil.matches(
												getVersionCode(activity),
												forceUpdateStr)) {
											showToast((Activity) activity,"你当前的版本,已不能使用,请马上更新!");
											callback.onForceExit();
										}
									}
									
								}

								@Override
								public void onConfirmClick() {
									downloadApk(activity,url,apkFileName);
									
								}
								
							});
							
						} else {
							callback.onLatest();
						}

					} else {
						callback.onError();
					}
				} catch (Exception e) {
					callback.onError();
				} finally {
					callback.onFinish();
				}

			}

		});
	}

	public interface UpdateCallback {
		void onLatest();

		void onError();

		void onFinish();

		void onForceExit();
	}

	/**
	 * showLatestToast controls feedback when no update exists. A forced exit finishes the
	 * Activity, so the context must be one. Errors are ignored.
	 */
	public static void checkUpdate(final Context context,final boolean showLatestToast) {
		checkVersion(context, new UpdateCallback() {
			public void onLatest() {
				if (showLatestToast)
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}

			public void onForceExit() {
				((Activity) context).finish();
			}

			@Override
			public void onError() {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Needs at least 1048576 bytes (1 MiB) free. For example, block size 4096 × 200 free blocks =
	 * 819200 bytes, which counts as low.
	 */
	public static boolean isStorageLow() {
		boolean storageLow = true;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			storageLow = blockSize * availableBlocks < 1048576L;
		}
		return storageLow;
	}

	/** A package that parses, is this app and is signed as the installed app is. */
	public static boolean isApkValid(Context context, String apkFilePath) {
		// Any exception, such as an unreadable archive, counts as invalid. Arrays.equals compares
		// the two signature arrays element by element and in order.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo( apkFilePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)
					|| !Arrays.equals(archive.signatures, pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures)) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
