package tv.cylenor.chengxing.survivalgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import de.greenrobot.event.EventBus;
import org.robolectric.RuntimeEnvironment;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;

import stubs.server.StandInServer;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;

/** What the tests share: the server stand-in, books in the books folder, waiting for the app. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Starts the stand-in once and points HttpApi at it; call before anything loads HttpApi. Each
	 * test then starts from an empty books folder, book table and event bus, which the app keeps
	 * in static state across tests, and with windows in touch mode, as a phone's are (a list then
	 * keeps no selection to jump back to).
	 */
	public static StandInServer server() {
		StandInServer server = StandInServer.shared();
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		delete(new File(IConstants.ROOT_DIR));
		new File(IConstants.XML_DIR).mkdirs();
		new File(IConstants.DEMO_DIR).mkdirs();
		android.database.sqlite.SQLiteDatabase db = Dao.getInstance(RuntimeEnvironment.getApplication()).openDatabase();
		db.delete("book_info", null, null);
		db.close();
		try {
			java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return server;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Writes a book file of the given passages (1..count) into the books folder, as the app does. */
	public static String makeBook(Context context, String name, int count) {
		new File(IConstants.XML_DIR).mkdirs();
		String xml = IConstants.XML_DIR + name + ".gbf";
		OprateXml oprateXml = new OprateXml(context, xml, IConstants.ROOT_DIR + name + ".html");
		oprateXml.createFile("3", "tester", "", "", name);
		for (int i = 1; i <= count; i++) {
			oprateXml.addPassage(i);
		}
		return xml;
	}

	/** Registers a new user on the stand-in and keeps it signed in, as a login does; its id. */
	public static String signIn() {
		long n = System.nanoTime();
		tv.cylenor.chengxing.survivalgame.http.HttpApi.regist("139" + n % 100000000, "pw", "作者" + n,
				new com.loopj.android.http.TextHttpResponseHandler() {
					@Override
					public void onSuccess(int status, org.apache.http.Header[] headers, String body) {
						tv.cylenor.chengxing.survivalgame.manager.UserInfoManager.getInstance().saveUserVo(com.alibaba.fastjson.JSON
								.parseObject(body).getObject("data", tv.cylenor.chengxing.survivalgame.data.UserVo.class));
					}

					@Override
					public void onFailure(int status, org.apache.http.Header[] headers, String body, Throwable error) {
					}
				});
		idleUntil(() -> !tv.cylenor.chengxing.survivalgame.manager.UserInfoManager.getUserId().isEmpty());
		return tv.cylenor.chengxing.survivalgame.manager.UserInfoManager.getUserId();
	}

	/** A finger put down on the view at height from, moved to height to and lifted; nothing posted runs meanwhile. */
	public static void drag(android.view.View view, int from, int to) {
		long t = android.os.SystemClock.uptimeMillis();
		int step = from < to ? 8 : -8;
		for (int y = from; y != to + step; y += step) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + Math.abs(y - from),
					y == from ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Runs the main looper until the condition holds: loopj and app threads post back to it. */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("condition not reached");
	}
}
