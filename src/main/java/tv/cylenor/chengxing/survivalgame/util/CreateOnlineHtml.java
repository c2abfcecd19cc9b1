package tv.cylenor.chengxing.survivalgame.util;

import android.content.Context;

/**
 * Builds the page the server shows for a published book: the template htmldemo.html, already
 * copied to htmlPath by the caller, is filled from the book file at xmlPath.
 */
public class CreateOnlineHtml {
	Context context;
	String xmlPath;
	String htmlPath;

	public CreateOnlineHtml(Context context, String xmlPath, String htmlPath) {
		this.context = context;
		this.xmlPath = xmlPath;
		this.htmlPath = htmlPath;
	}

	// 与本地预览同样填充：书名、作者、背景和全部段落
	public void createHtml() {
		new OprateXml(context, xmlPath, htmlPath).generateHtml();
	}
}
