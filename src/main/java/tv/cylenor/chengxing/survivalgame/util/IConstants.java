package tv.cylenor.chengxing.survivalgame.util;

import android.os.Environment;

/**
 * App folders on external storage. Each ends with "/" so callers append file names directly.
 */
public interface IConstants {
	// 应用根目录，存放生成的html
	String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/survivalgame/";
	// 本子目录，存放.gbf文件
	String XML_DIR = ROOT_DIR + "xml/";
	// 在线html模板目录
	String DEMO_DIR = ROOT_DIR + "demo/";
}
