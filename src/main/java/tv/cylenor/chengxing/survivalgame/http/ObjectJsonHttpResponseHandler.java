/*
 * Turns a text HTTP response into a typed result. The body is parsed as a DataJsonResult envelope.
 * When its code is "200", the envelope's data object is parsed again into the class given at
 * construction and passed to onLogicSuccess. Other codes go to onLogicFail, and transport or
 * parsing failures go to the four-argument abstract onFailure. Parsing runs on a new thread unless
 * synchronous mode is on, and results are handed back through postRunnable.
 */
package tv.cylenor.chengxing.survivalgame.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public abstract class ObjectJsonHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {

	private static final String LOG_TAG = "ObjectJsonHttpResponseHandler";

	/**
	 * Target class for the envelope's data object; the constructor takes a raw Class, so the
	 * generic type is not checked.
	 */
	Class<JSON_TYPE> clazz;

	public ObjectJsonHttpResponseHandler(Class clz) {
		super();
		clazz = clz;
	}

	/**
	 * Takes the error before the body, so it is a separate overload from the library's callback.
	 * It receives both transport failures and local parse failures, which use status -1.
	 */
	public abstract void onFailure(final int statusCode, final Header[] headers, final Throwable error, final String responseBody);

	public abstract void onLogicFail(int status, String code, String response, String msg);

	public abstract void onLogicSuccess(String response,JSON_TYPE json);

	@Override
	public void onFailure(final int statusCode, final Header[] headers,final String responseBody, final Throwable error) {
		if (responseBody != null) {
			Runnable parser = new Runnable() {
				@Override
				public void run() {
					try {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, error,responseBody);
							}
						});
					} catch (final Throwable t) {
						Log.d(LOG_TAG, "parseResponse thrown an problem", t);
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, error,responseBody);
							}
						});
					}
				}
			};

			// In asynchronous mode the work moves off the calling thread, and postRunnable brings
			// each callback back to the handler's thread.
			if (!getUseSynchronousMode()) {
				new Thread(parser).start();
			} else {
				parser.run();
			}
		} else {
			onFailure(statusCode, headers, error, null);
		}

	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,final String responseBody) {
		if (statusCode != HttpStatus.SC_NO_CONTENT) {
			Runnable parser = new Runnable() {
				@Override
				public void run() {
				
					try {
						final DataJsonResult dres = JSON.parseObject(responseBody,DataJsonResult.class);

						// The code is compared as a string. A missing code, a data value that is
						// not a JSONObject, or unparsable JSON all throw and end in onFailure with
						// status -1.
						if (dres.getCode().equals("200"))// 正确结果
						{
							final JSONObject jo = (JSONObject) dres.getData();
					
							// Serialising the data and parsing it again binds the generic object
							// to clazz.
							final JSON_TYPE data = JSON.parseObject(jo.toString(),clazz);
							postRunnable(new Runnable() {
								@Override
								public void run() {
									onLogicSuccess(responseBody,data);
								}
							});
						} else {
							postRunnable(new Runnable() {
								@Override
								public void run() {
									onLogicFail(dres.getStatus(),dres.getCode(), responseBody, dres.getMsg());
								}
							});
						}
					} catch (final Throwable  t) {
						Log.d("thrown an problem", "problem:", t);
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(-1, headers, t, responseBody);
							}
						});
					}
				}

			};

			if (!getUseSynchronousMode()) {
				new Thread(parser).start();
			} else {
				parser.run();
			}
		} else {
			// A 204 has no body, so nothing is parsed, and onLogicSuccess is called directly on
			// this thread with both arguments null.
			onLogicSuccess(null,null);
		}

	}

}
