/*
 * Response handler for endpoints whose JSON reply carries a list. A body is parsed into
 * DataJsonResult; when its code is "200", data.list becomes a List of clazz, and any other code is
 * reported with the server's status, code and message. Parsing runs on a new thread unless the
 * handler is in synchronous mode, and results come back through postRunnable. Subclasses implement
 * onLogicSuccess, onLogicFail and the four-argument onFailure. Parse errors reach onFailure with
 * status -1, and a 204 reply calls onLogicSuccess(null, null) straight away.
 */
package tv.cylenor.chengxing.survivalgame.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public abstract class ListJsonHttpResponseHandler<JSON_TYPE>extends TextHttpResponseHandler
{

			private static final String LOG_TAG = "Handler";

		    /**
		     * Element type for JSON.parseArray. The constructor takes a raw Class, so nothing at
		     * compile time ties it to JSON_TYPE.
		     */
		    Class<JSON_TYPE> clazz;
		    public ListJsonHttpResponseHandler(Class clazz)
		    {
		        this.clazz = clazz;
		    }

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
		                        Log.d(LOG_TAG, "parseResponse thrown an problem", t);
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

		    public abstract void onLogicSuccess(String body, List<JSON_TYPE> response);

		    @Override
		    public void onStart() {
		        super.onStart();
		    }

		    @Override
		    public void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
		        // A 204 reply has no body to parse, so it skips the parser.
		        if(statusCode != HttpStatus.SC_NO_CONTENT)
		        {
		      
		        Runnable parser = new Runnable() {
		            @Override
		            public void run() {
		                try {
		                	
		                	// A null body, malformed JSON or a missing code all throw here and
		                	// fall through to the catch below.
		                	final DataJsonResult dataJsonResult =JSON.parseObject(responseBody, DataJsonResult.class);
		                	
		                	if(dataJsonResult.getCode().equals("200"))
		                	{
		                	JSONObject data=(JSONObject)dataJsonResult.getData();
		                	// Needs data to be an object holding an array named list, or it
		                	// throws. For example, {"code":"200","data":{"list":[{},{}]}} gives a
		                	// two-item list.
		                	final List<JSON_TYPE> list=JSON.parseArray(data.getJSONArray("list").toJSONString(), clazz);
		                    postRunnable(new Runnable() {
		                        @Override
		                        public void run() {
		                           onLogicSuccess(responseBody,list);
		                        }
		                    });
		                	}
		                	else
		                	{
		  	                    postRunnable(new Runnable() {
			                        @Override
			                        public void run() {
			                           // Status and code come from the JSON body, not from the
			                           // HTTP status line.
			                           onLogicFail(dataJsonResult.getStatus(), dataJsonResult.getCode(),responseBody,dataJsonResult.getMsg());
			                        }
			                    });
		                	}
		                	
		                } catch (final Throwable e) {
		                    Log.d(LOG_TAG, "problem", e);
		                    postRunnable(new Runnable() {
		                        @Override
		                        public void run() {
		                            // -1 marks a parse failure, not an HTTP status.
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
		        	// Called on the current thread, not through postRunnable.
		        	onLogicSuccess(null,null);
		        }
		    }


}
