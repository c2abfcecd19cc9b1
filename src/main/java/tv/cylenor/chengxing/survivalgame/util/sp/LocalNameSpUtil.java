/*
 * Stores two values in the private preferences file "localName": the author name and the browser
 * type. The singleton holds no state; every call opens the file through the context it is given,
 * and each save commits synchronously.
 */
package tv.cylenor.chengxing.survivalgame.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local author name (used while not signed in) and browser type: 0 system browser, 1 built-in.
 */
public class LocalNameSpUtil {
	private static final String NAME = "localName";
	private static final String KEY_NAME = "localName";
	private static final String KEY_BROWSER = "browserType";
	private static LocalNameSpUtil instance;

	private LocalNameSpUtil() {
	}

	public static synchronized LocalNameSpUtil getInstance() {
		if (instance == null) {
			instance = new LocalNameSpUtil();
		}
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	// 未保存过时返回null
	public String getLocalName(Context context) {
		return sp(context).getString(KEY_NAME, null);
	}

	public void saveLocalName(Context context, String name) {
		sp(context).edit().putString(KEY_NAME, name).commit();
	}

	public int getBrowserType(Context context) {
		// 0 is the default, so a type that was never saved reads as the system browser.
		return sp(context).getInt(KEY_BROWSER, 0);
	}

	public void saveBrowserType(Context context, int type) {
		sp(context).edit().putInt(KEY_BROWSER, type).commit();
	}

	public void saveNameAndBrowser(Context context, String name, int type) {
		// Both keys go through one editor and one commit, so they are written together.
		sp(context).edit().putString(KEY_NAME, name).putInt(KEY_BROWSER, type).commit();
	}
}
