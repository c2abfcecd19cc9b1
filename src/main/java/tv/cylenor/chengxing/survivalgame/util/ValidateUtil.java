package tv.cylenor.chengxing.survivalgame.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ValidateUtil {

	/**
	 * rule is a regular expression (force_update_regular) matched against the whole version code,
	 * e.g. "[1-9]|1[0-2]" for codes 1 to 12. An invalid rule matches nothing.
	 */
	public static boolean matches(int versionCode, String rule) {
		try {
			return Pattern.matches(rule, String.valueOf(versionCode));
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
}
