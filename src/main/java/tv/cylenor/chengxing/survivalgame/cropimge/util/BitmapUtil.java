/*
 * Reads an image file into a Bitmap, failing with IOException instead of returning null, and
 * encodes a Bitmap as JPEG into an in-memory stream.
 */
package tv.cylenor.chengxing.survivalgame.cropimge.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and encodes the cropped images.
 */
public class BitmapUtil {

	// 读取图片文件，读不出时抛出IOException
	public static Bitmap loadBitmap(String path) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}

	// 把图片编码成jpg，供上传
	public static InputStream encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 on the 0–100 scale; the whole encoded image is held in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
