package tv.cylenor.chengxing.survivalgame.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class Utils {

	/**
	 * Appends url (already encoded) to baseUrl as its redirectUrl parameter. An empty baseUrl
	 * gives "", which callers skip.
	 */
	public static String appendRedirectUrl(String baseUrl, String url) {
		if (TextUtils.isEmpty(baseUrl)) {
			return "";
		}
		return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "redirectUrl=" + url;
	}

	// 当前网络已连接
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	// 当前网络可用（可以建立连接）
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * File path of a picked image: a file uri gives its path, a content uri the DATA column of
	 * its row; null when the provider has no such column.
	 */
	public static String getImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(index);
			}
			cursor.close();
		}
		return path;
	}
}
