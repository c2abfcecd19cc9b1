/*
 * Started service that downloads the apk named in each start intent into survivalgame/download on
 * external storage, using one shared AsyncHttpClient. A finished download goes to
 * ApkUpdateUtil.installApk, and a failed one is deleted with a toast. Each callback passes its own
 * start id to stopSelf, so the service stops only when no later start command has arrived.
 */
package tv.cylenor.chengxing.survivalgame.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

import tv.cylenor.chengxing.survivalgame.util.ApkUpdateUtil;

/**
 * 下载新版本apk（extras: downloadUrl, apkFileName）到 survivalgame/download，下载完交给安装
 */
public class AppUpgradeService extends Service {

	private final AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service works only through start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent.getStringExtra("downloadUrl");
		String fileName = intent.getStringExtra("apkFileName");
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/survivalgame/download");
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		// A file already there under the same name is written over.
		final File file = new File(dir, fileName);
		Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
		httpClient.get(url, new FileAsyncHttpResponseHandler(file) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				Log.d("AppUpgradeService", "downloaded " + response.getPath());
				ApkUpdateUtil.installApk(AppUpgradeService.this, response);
				stopSelf(startId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
				Log.e("AppUpgradeService", "download failed: " + statusCode, throwable);
				// 不留下不完整的安装包
				file.delete();
				Toast.makeText(AppUpgradeService.this, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}
		});
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// the process is killed.
		return START_NOT_STICKY;
	}
}
