/*
 * Splash screen that registers local book files in the database and then opens the main screen. On
 * creation it makes sure the book folder exists, then a background thread lists the .gbf files
 * directly inside it and reads each one's metadata. It inserts a database row for any path not
 * already stored. When the scan ends, the worker sends message 0 to the handler. The handler waits
 * one second, starts MainActivity and finishes this activity. bookPaths is reassigned only on that
 * worker thread.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.MainActivity;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.Meta;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/**
 * 启动页：扫描本地gbf文件并写入数据库
 */
public class WelcomeActivity extends BaseActivity implements IConstants {

	/**
	 * Built without a Looper argument, so it binds to the thread creating the activity (the main
	 * thread), which is where the screen switch must run; message 0 comes only from the loadBooks
	 * worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 延迟一秒进入主界面
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
						WelcomeActivity.this.startActivity(intent);
						WelcomeActivity.this.finish();
					}
				}, 1000);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/* 本地gbf文件路径列表 */
	List<String> bookPaths = new ArrayList<String>();

	/**
	 * 判断是否为gbf文件
	 */
	private boolean isGbfFile(String fileName) {
		// Takes the text after the last dot and compares it ignoring case, e.g. "/books/story.GBF"
		// gives "GBF", which lowercases to "gbf" and matches; with no dot, lastIndexOf is -1 and
		// the whole string is compared.
		int typeIndex = fileName.lastIndexOf(".");
		String format = fileName.substring(typeIndex + 1, fileName.length());

		if (format.toLowerCase().equals("gbf")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取目录下所有gbf文件路径
	 */
	public List<String> listBookFiles(String fileDir) {
		List<String> fileList = new ArrayList<String>();

		File file = new File(fileDir);
		File[] files = file.listFiles();
		// Only direct children of fileDir are checked; subdirectories are not searched. A folder
		// that can't be listed gives no books.
		for (int i = 0; files != null && i < files.length; i++) {
			// The full path is kept because it becomes the book's xmlUrl, which is also the key
			// used to detect books already in the database.
			String path = files[i].getPath();
			if (isGbfFile(path)) {
				fileList.add(path);
			}
		}

		return fileList;
	}

	/**
	 * 加载本地本子
	 */
	public void loadBooks() {

		// 目录不存在则创建
		File f = new File(XML_DIR);
		// Creates the folder and any missing parents so later scans have a place to look; the
		// mkdirs result is not checked, and listBookFiles yields an empty list for a folder it
		// cannot list.
		if (!f.exists()) {
			f.mkdirs();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Parsing every file and writing to the database run off the main thread; the
				// handler message at the end is the only hand-back.
				bookPaths = listBookFiles(XML_DIR);

				for (int i = 0; i < bookPaths.size(); i++) {
					String xmlPath = bookPaths.get(i);
					OprateXml oprateXml = new OprateXml(WelcomeActivity.this, xmlPath);

					// 读取文件元数据
					Meta meta = oprateXml.getMeta();
					String bookName = meta.getBookName();
					String authName = meta.getAuthName();
					String authId = meta.getAuthId();
					int textNum = meta.getWordCount();
					String createTime = meta.getCreateTime();
					String updateTime = meta.getUpdateTime();
					int version = meta.getVersion();
					String xmlUrl = xmlPath;
					// The 14-digit year-to-second stamp prefixes the book name so each generated
					// HTML path differs; it is only saved when the row is new, so existing rows
					// keep their old htmlUrl.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String currentTime = simpleDateFormat.format(new Date());
					String htmlUrl = ROOT_DIR + currentTime + bookName + ".html";
					// The pass count is stored as the book's status, which BookAdapter reads as 0
					// finished, 1 neither icon, anything else unfinished.
					int status = meta.getPassCount();
					// A pubid of -1 marks an unpublished book (0); any other pubid counts as
					// published (1).
					int ispublished = meta.getPubid() == -1 ? 0 : 1;
					int pubid = meta.getPubid();

					// Paragraph count is always stored as 0 at import.
					int paraNum = 0;
					BookInfo book = new BookInfo(0, bookName, authName, authId,
							textNum, createTime, updateTime, xmlUrl, htmlUrl,
							status, ispublished, pubid, version, paraNum);
					// Rows are keyed by file path, so rescanning on each launch adds no
					// duplicates; a new book gets the current maximum id plus one, e.g. max 7
					// gives id 8, replacing the placeholder 0.
					boolean hasBook = Dao.getInstance(WelcomeActivity.this)
							.hasBookWithXmlUrl(xmlPath);
					if (!hasBook) {
						book.setBookId(Dao.getInstance(WelcomeActivity.this).getMaxId() + 1);
						Dao.getInstance(WelcomeActivity.this).insertBook(book);
					}
				}
				// Sent once after the loop, including when no .gbf file was found.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		loadBooks();
	}
}
