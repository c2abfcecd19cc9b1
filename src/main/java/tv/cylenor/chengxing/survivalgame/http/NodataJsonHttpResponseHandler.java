/*
 * Response handler for endpoints whose reply needs only its result code checked. A body is parsed
 * into DataJsonResult; code "200" passes the raw body to onLogicSuccess, and any other code passes
 * the server's status, code and message to onLogicFail. Work runs on a new thread unless the
 * handler is in synchronous mode, and results return through postRunnable. Parse errors reach the
 * abstract onFailure with status -1.
 */
package tv.cylenor.chengxing.survivalgame.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public abstract class NodataJsonHttpResponseHandler
		extends TextHttpResponseHandler {

    private static final String LOG_TAG = "Handler";



    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
        if (responseBody != null) {
            Runnable parser = new Runnable() {
                @Override
                public void run() {
                    try {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(statusCode, headers, error, responseBody);
                            }
                        });
                    } catch (final Throwable t) {
                        Log.d(LOG_TAG, "an problem", t);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(statusCode, headers, error, responseBody);
                            }
                        });
                    }
                }
            };
            if (!getUseSynchronousMode()) {
                new Thread(parser).start();
            } else {
                // In synchronous mode everything should be run on one thread
                parser.run();
            }
        } else {
            onFailure(statusCode, headers, error, null);
        }
    }

    public abstract void onFailure(int statusCode, Header[] headers, Throwable e, String responseString);

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public abstract void onLogicFail(int httpStatus, String code, String body, String msg);

    public abstract void onLogicSuccess(String body);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
        // A 204 reply skips parsing because there is no body.
        if(statusCode != HttpStatus.SC_NO_CONTENT)
        {
      
        Runnable parser = new Runnable() {
            @Override
            public void run() {
                try {
                	// Throws on a null or malformed body, which sends control to the catch.
                	final DataJsonResult dataJsonResult =JSON.parseObject(responseBody, DataJsonResult.class);
                	// A reply with no code field makes getCode() null, so equals throws and the
                	// reply ends in onFailure(-1).
                	if(dataJsonResult.getCode().equals("200"))
                	{
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                           onLogicSuccess(responseBody);
                        }
                    });
                	}
                	else
                	{
	                    postRunnable(new Runnable() {
	                        @Override
	                        public void run() {
	                           // Passes the status field from the JSON body, not the HTTP status
	                           // code.
	                           onLogicFail(dataJsonResult.getStatus(), dataJsonResult.getCode(),responseBody,dataJsonResult.getMsg());
	                        }
	                    });
                	}
                	
                } catch (final Throwable e) {
                    Log.d(LOG_TAG, "parseResponse thrown an problem", e);
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // -1 tells subclasses that parsing failed rather than the HTTP
                            // request.
                            onFailure(-1, headers, e, responseBody);
                        }
                    });
                }
            }
        };

        if (!getUseSynchronousMode()) {
            new Thread(parser).start();
        } else {
            // In synchronous mode everything should be run on one thread
            parser.run();
        }
        }
        else//The server successfully processed the request but is not returning any content.
        {
        	// Runs on the current thread with a null body, so subclasses must accept null.
        	onLogicSuccess(null);
        }
    }


}
