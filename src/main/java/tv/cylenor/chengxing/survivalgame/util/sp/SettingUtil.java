/*
 * Holds one app-wide preferences file, "setting", in a static field that init fills; the other
 * methods all read that field.
 */
package tv.cylenor.chengxing.survivalgame.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences (the signed-in user). init must run first, from MyApplication.onCreate.
 */
public class SettingUtil {
	private static final String NAME = "setting";
	private static SharedPreferences preferences;

	public static void init(Context context) {
		// The application context is used, so the static field never keeps an activity's context.
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

	public static void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
