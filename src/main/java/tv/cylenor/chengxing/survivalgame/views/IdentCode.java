/*
 * Draws a 120 by 48 picture captcha of four random characters and keeps the drawn text for
 * getCode; before the first createBitmap, getCode gives an empty string.
 */
package tv.cylenor.chengxing.survivalgame.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap每次画一个新的随机码，getCode返回最近画的那个
 */
public class IdentCode {

	/**
	 * Digits start at 2, and neither case has i or o.
	 */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int FONT_SIZE = 32;

	private static IdentCode instance;

	private final Random random = new Random();
	private String code = "";

	public static IdentCode getInstance() {
		if (instance == null) {
			instance = new IdentCode();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		// 每个字符随机颜色、倾斜和上下偏移
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// nextInt(11)/10f runs from 0.0 to 1.0 in steps of 0.1, so the skew runs from -0.5 to
			// 0.5.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			// Each character gets a 26-pixel slot (104 / 4) plus 0 to 5 pixels of jitter: the
			// first starts at 8 to 13, the fourth at 86 to 91.
			int x = 8 + i * (WIDTH - 16) / CODE_LENGTH + random.nextInt(6);
			// The baseline falls between 29 and 38, so glyphs shift up or down within the 48-pixel
			// height.
			int y = HEIGHT - 10 - random.nextInt(10);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Channels stay below 160, which keeps text and lines darker than the 0xee grey
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
