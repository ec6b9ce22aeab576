/*
 * Sends HTTP requests through one static Volley RequestQueue. setMContext stores the context and
 * builds the queue, and each request method calls it with the application context when the queue
 * is missing. Every request gets a User-Agent and a Cookie header; both are built on first use and
 * then cached in static fields. A caller's HttpRequestInterFace receives onStart, then onResponse
 * and onFinish, or onErrorResponse and onFinish when Volley reports an error. StopHttpRequest
 * cancels all requests and replaces the queue.
 */
package com.lansario.job.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.RRApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.getopt.util.hash.FNV1a32;

public class mHttpClient {
	/**
	 * Set by setMContext and read by configUserAgent and StopHttpRequest.
	 */
	private static Context mContext;
	/**
	 * An empty value means the header has not been built yet. configUserAgent fills it once.
	 */
	public static String User_Agent = "";
	/**
	 * Once non-empty, getcookie returns this value without reading the user info again.
	 */
	public static String cookie = "";
	private static Gson gson = null;

	/**
	 * Creates the shared Gson on the first call. Later calls return the same instance.
	 */
	public static Gson GetGsonInstance() {
		if (gson == null) {
			gson = new GsonBuilder().create();
		}
		return gson;
	}

	/**
	 * All requests are added to this queue. It is null until setMContext runs.
	 */
	public static RequestQueue volleyRQ;
	/**
	 * Holds the request most recently built by the three-argument HttpGet. The POST methods use
	 * local variables instead.
	 */
	public static StringRequest stringRequest;

	/**
	 * Each call builds a new queue, replacing any earlier one.
	 */
	public static void setMContext(Context mContext) {
		mHttpClient.mContext = mContext;
		GetGsonInstance();
		volleyRQ = Volley.newRequestQueue(mContext);
	}

	/***
	 * 构造请求头 User-Agent
	 **/
	public static void configUserAgent() {
		// The header is built only while it is empty. If building fails, User_Agent stays empty
		// and the next request tries again.
		if (TextUtils.isEmpty(User_Agent)) {
			try {
				PackageManager info = mContext.getPackageManager();
				PackageInfo packageInfo = info.getPackageInfo(
						mContext.getPackageName(), 0);
				// cs is the FNV-1a 32-bit hash of these five space-separated fields plus a fixed
				// suffix. Long.toHexString renders it as lowercase hex without leading zeros.
				String phoneInfo = String.format(
						"%1$s %2$s %3$s %4$s %5$s",
						packageInfo.versionName, Build.MODEL,
						"Android " + Build.VERSION.RELEASE, Locale.getDefault()
								.toString(), Utility.getUUID(mContext));
				FNV1a32 fnv1a32 = new FNV1a32();
				fnv1a32.init(phoneInfo + " " + "YOUR_UA_SIGNING_SECRET");
				long hash = fnv1a32.getHash();
				String cs = Long.toHexString(hash);
				// The fields go in this order: app version, device model, Android release, locale,
				// UUID, the cs hash, then the channel name.
				User_Agent = String.format(
						"Xiangcao/%1$s (%2$s; %3$s; %4$s; %5$s; cs:%6$s; ch:%7$s)",
						packageInfo.versionName, Build.MODEL, "Android "
								+ Build.VERSION.RELEASE, Locale.getDefault()
								.toString(), Utility.getUUID(mContext), cs,
						Utility.getchannelName(mContext));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/***
	 * 构造请求头 Cookie
	 **/
	public static String getcookie() {
		// Without user info the header is empty and the cache is left untouched.
		if(RRApplication.getUserInfo()==null){
			return "";
		}
		// The cookie is built only when the cache is empty and the user is logged in. For example,
		// xuid 42 and xtoken abc give "xuid=42;xtoken=abc". A logged-out user gets the current
		// cached value, which is empty at that point.
		if (TextUtils.isEmpty(cookie)) {
			if (RRApplication.getUserInfo() != null
					&& RRApplication.getUserInfo().isLogin) {
				cookie = String.format("xuid=%1$s;xtoken=%2$s",
						RRApplication.getUserInfo().xuid,
						RRApplication.getUserInfo().xtoken);
			}
		}
		return cookie;
	}

	/**
	 * An empty url returns at once with no callback, not even onStart.
	 */
	public static void HttpGet(final String url, final boolean isReTry,
			final HttpRequestInterFace volleyInterFace) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			if (volleyRQ == null) {
				setMContext(RRApplication.getAppContext());
			}
			if (volleyInterFace != null) {
				volleyInterFace.onStart();
			}
			stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String content) {
							if (volleyInterFace != null) {
								volleyInterFace.onResponse(content);
								volleyInterFace.onFinish();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError volleyError) {
							// A cause that is an InterruptedException is dropped entirely: neither
							// onErrorResponse nor onFinish runs. The POST variants behave
							// differently and still call onFinish.
							if (!(volleyError.getCause() instanceof InterruptedException)) {
								if (volleyInterFace != null) {
									volleyInterFace.onErrorResponse(volleyError);
									volleyInterFace.onFinish();
								}
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					try {
						// 构造请求头 User-Agent
						if (TextUtils.isEmpty(User_Agent)) {
							configUserAgent();
						}
						headers.put("User-Agent", User_Agent);
						headers.put("Cookie", getcookie());

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return headers;
				}
			};
			// Both branches use a 20 s timeout. With isReTry the request is retried once, and the
			// backoff multiplier grows that attempt's timeout to 40 s. Without isReTry there is no
			// retry.
			if (isReTry) {
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			} else {
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			}
			volleyRQ.add(stringRequest);
		} catch (Exception ex) {
			// A setup failure reaches onErrorResponse as a message-only VolleyError, and onFinish
			// is not called.
			if (!(ex instanceof InterruptedException)) {
				if (volleyInterFace != null) {
					VolleyError v = new VolleyError("异常:" + ex.getMessage());
					volleyInterFace.onErrorResponse(v);
				}
			}
		}
	}

	/**
	 * Fire-and-forget: no retry and no callbacks.
	 */
	public static void HttpGet(String url) {
		try {
			HttpGet(url, false, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Supplying a callback turns on the single retry.
	 */
	public static void HttpGet(String url,
			final HttpRequestInterFace volleyInterFace) {
		HttpGet(url, true, volleyInterFace);
	}

	/**
	 * Volley form-encodes the params from getParams as the request body. The timeout is 5 s with
	 * no retry.
	 */
	public static void HttpPost(String url, final HashMap<String, String> params,
			final HttpRequestInterFace volleyInterFace) {
		try {
			if (volleyRQ == null) {
				setMContext(RRApplication.getAppContext());
			}
			if (volleyInterFace != null) {
				volleyInterFace.onStart();
			}
			com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (volleyInterFace != null) {
								volleyInterFace.onResponse(response);
								volleyInterFace.onFinish();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							if (volleyInterFace != null) {
								// An interrupted cause skips onErrorResponse but still calls
								// onFinish, so the caller's finishing step runs.
								if (error.getCause() instanceof InterruptedException) {
									volleyInterFace.onFinish();
								} else {
									volleyInterFace.onErrorResponse(error);
									volleyInterFace.onFinish();
								}
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// 构造请求头 User-Agent
					if (TextUtils.isEmpty(User_Agent)) {
						configUserAgent();
					}
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("User-Agent", User_Agent);
					headers.put("Cookie", getcookie());
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					return params;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			volleyRQ.add(stringRequest);
		} catch (Exception ex) {
			if (!(ex instanceof InterruptedException)) {
				if (volleyInterFace != null) {
					// The setup-failure path passes null, so onErrorResponse implementations must
					// accept a null error.
					volleyInterFace.onErrorResponse(null);
				}
			}
		}
	}

	/**
	 * Posts a raw string body. getBodyContentType is not overridden, so Volley's default form
	 * content type is sent with it.
	 */
	public static void HttpPost(String url, final String body ,final HttpRequestInterFace volleyInterFace){
		try {
			if (volleyRQ == null) {
				setMContext(RRApplication.getAppContext());
			}
			if (volleyInterFace != null) {
				volleyInterFace.onStart();
			}
			com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (volleyInterFace != null) {
								volleyInterFace.onResponse(response);
								volleyInterFace.onFinish();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							if (volleyInterFace != null) {
								if (error.getCause() instanceof InterruptedException) {
									volleyInterFace.onFinish();
								} else {
									volleyInterFace.onErrorResponse(error);
									volleyInterFace.onFinish();
								}
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					if (TextUtils.isEmpty(User_Agent)) {
						configUserAgent();
					}
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("User-Agent", User_Agent);
					headers.put("Cookie", getcookie());
					return headers;
				}

				@Override
				public byte[] getBody() throws AuthFailureError {
					// getBytes() with no argument encodes using the platform default charset.
					return body.getBytes();
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			volleyRQ.add(stringRequest);
		} catch (Exception ex) {
			if (!(ex instanceof InterruptedException)) {
				if (volleyInterFace != null) {
					volleyInterFace.onErrorResponse(null);
				}
			}
		}
	}

	/**
	 * body must already be a complete multipart payload.
	 */
	public static void HttpPostFile(String url, final byte[] body ,final HttpRequestInterFace volleyInterFace){
		try {
			if (volleyRQ == null) {
				setMContext(RRApplication.getAppContext());
			}
			if (volleyInterFace != null) {
				volleyInterFace.onStart();
			}
			com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (volleyInterFace != null) {
								volleyInterFace.onResponse(response);
								volleyInterFace.onFinish();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							if (volleyInterFace != null) {
								if (error.getCause() instanceof InterruptedException) {
									volleyInterFace.onFinish();
								} else {
									volleyInterFace.onErrorResponse(error);
									volleyInterFace.onFinish();
								}
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					if (TextUtils.isEmpty(User_Agent)) {
						configUserAgent();
					}
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("User-Agent", User_Agent);
					headers.put("Cookie", getcookie());
					// This boundary has to match the one used to build body, or the server cannot
					// split the parts.
					headers.put("Content-Type", "multipart/form-data; boundary=Boundary+C2B3120A143BD0F9");
					return headers;
				}


				@Override
				public byte[] getBody() throws AuthFailureError {
					return body;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			volleyRQ.add(stringRequest);
		} catch (Exception ex) {
			if (!(ex instanceof InterruptedException)) {
				if (volleyInterFace != null) {
					volleyInterFace.onErrorResponse(null);
				}
			}
		}
	}

	// 停止网络请求
	public static void StopHttpRequest() {
		// Cancels every request (the filter accepts all of them) and stops the dispatchers. It
		// then builds a fresh queue from the stored context so later calls still work. Volley
		// delivers no callbacks for cancelled requests, and nothing happens if no queue was
		// created.
		if (volleyRQ != null) {
			volleyRQ.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			volleyRQ.stop();
			volleyRQ = Volley.newRequestQueue(mContext);
		}
	}
}
