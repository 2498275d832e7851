/*
 * Sends HTTP requests through a new DefaultHttpClient on each call and turns every outcome into a
 * String: the response body on success, otherwise a fixed error label or an empty string. httpGet
 * and httpPost set a 30-second timeout and a User-Agent built from the user data BaseActivity
 * holds. postFile uploads multipart text and file parts. httpPost and postFile share the static
 * PHPSESSID: they send it as a cookie and replace it when a response sets a new one, so a session
 * started by one call carries into the next.
 */
package com.zenmelia.pingpingcamera.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenmelia.pingpingcamera.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private static final boolean DEBUG = true;

	private static final int timeout = 30000;

	/**
	 * One process-wide value, changed only through setCancelled and read back through isCancelled.
	 */
	private static boolean isCancelled = false;

	/**
	 * Returned in place of a body when the matching exception is caught, so callers can compare a
	 * result against them. Unknown hosts and timeouts return an empty string instead.
	 */
	public static final String IOException = "IOException";
	public static final String ClientException = "ClientProtocolException";
	public static final String ParseException = "ParseException";
	public static final String UnsupportedException = "UnsupportedEncodingException";
	public static final String IllegalException = "IllegalArgumentException";
	/**
	 * Stays null until a response sets a PHPSESSID cookie, and keeps its old value when a later
	 * response carries none.
	 */
	public static String PHPSESSID = null;

	/**
	 * Returns false when the system reports no active network; otherwise returns whether that
	 * network is available.
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager conneManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conneManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		} else {
			return false;
		}
	}

	public static boolean isCancelled() {
		return isCancelled;
	}

	public static void setCancelled(boolean isCancelled) {
		HttpUtil.isCancelled = isCancelled;
	}

	// Splits the message into chunks of at most 4000 characters; the chunks are not output
	public static void Log(String msg) {
		// The message is trimmed first, so an all-space message gives no chunks. A 9000-character
		// message gives chunks starting at 0, 4000 and 8000, of lengths 4000, 4000 and 1000.
		msg = msg.trim();
		int index = 0;
		int maxLength = 4000;
		String sub;
		while (index < msg.length()) {
			if (msg.length() <= index + maxLength) {
				sub = msg.substring(index);
			} else {
				sub = msg.substring(index, index + maxLength);
			}
			index += maxLength;
		}
	}

	/**
	 * Neither sends the session cookie nor reads one back; only httpPost and postFile do.
	 */
	public static String httpGet(String httpUrl) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		String phone_number = "";
		String type = "";
		String Version = "";
		// With no user data all three values stay empty, and with user data but no member they
		// become blanks. Example: phone 555, type 2 and version x give
		// "phone_number:555,type:2,Version:x", followed directly by the system http.agent value.
		if (BaseActivity.getUserData() != null) {
			if (BaseActivity.getUserData().getMemberVo() != null) {
				phone_number = BaseActivity.getUserData().getMemberVo().getPhone() + "";
				type = "" + BaseActivity.getUserData().getType();
				Version = BaseActivity.getVersion();
			} else {
				phone_number = "  ";
				type = "  ";
				Version = " ";
			}
		}
		String UserAgent = "phone_number:" + phone_number + "," + "type:" + type + "," + "Version:" + Version + System.getProperty("http.agent");
		HttpProtocolParams.setUserAgent(params, UserAgent);

		try {
			// A URL that cannot be parsed makes the HttpGet constructor throw
			// IllegalArgumentException, which is answered with IllegalException.
			HttpGet httpget = new HttpGet(httpUrl);
			HttpResponse response;
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();

			String result = EntityUtils.toString(entity);
			entity.consumeContent();
			return result;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ClientException;
		} catch (ParseException e) {
			e.printStackTrace();
			return ParseException;
		} catch (UnknownHostException e) {
			return "";
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return IllegalException;
		} catch (SocketTimeoutException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return IOException;
		}
	}

	public static String httpPost(String httpUrl, HashMap<String, String> map) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		String phone_number = "";
		String type = "";
		String Version = "";
		if (BaseActivity.getUserData() != null) {
			if (BaseActivity.getUserData().getMemberVo() != null) {
				phone_number = BaseActivity.getUserData().getMemberVo().getPhone() + "";
				type = "" + BaseActivity.getUserData().getType();
				Version = BaseActivity.getVersion();
			} else {
				phone_number = "  ";
				type = "  ";
				Version = " ";
			}
		}
		String UserAgent = "phone_number:" + phone_number + "," + "type:" + type + "," + "Version:" + Version + System.getProperty("http.agent");
		HttpProtocolParams.setUserAgent(params, UserAgent);

		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			// Form body in UTF-8; getPostParams has already dropped any entries with null values.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getPostParams(map), "UTF-8");
			httpPost.setEntity(entity);

			if (PHPSESSID != null) {
				httpPost.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
			}

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			String result = EntityUtils.toString(response.getEntity());

			httpEntity.consumeContent();
			// The client was created for this call, so its cookie store holds only cookies
			// received during this request. The first cookie named PHPSESSID wins.
			CookieStore mCookieStore = httpclient.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("PHPSESSID".equals(cookies.get(i).getName())) {
					PHPSESSID = cookies.get(i).getValue();
					break;
				}
			}
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return UnsupportedException;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ClientException;
		} catch (UnknownHostException e) {
			return "";
		} catch (SocketTimeoutException e) {
			return "";
		} catch (ParseException e) {
			e.printStackTrace();
			return ParseException;
		} catch (IOException e) {
			e.printStackTrace();
			return IOException;
		}
	}

	/**
	 * Builds form pairs in HashMap iteration order and skips null values, so {a=1, b=null} gives
	 * [a=1]. A null map gives an empty list.
	 */
	private static ArrayList<NameValuePair> getPostParams(HashMap<String, String> map) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			for (Map.Entry<String, String> elem : map.entrySet()) {
				if (elem.getValue() != null) {
					params.add(new BasicNameValuePair(elem.getKey(), elem.getValue()));
				}
			}
		}
		return params;
	}

	/**
	 * Unlike the other requests it sets no timeout or User-Agent, so client defaults apply. Any
	 * exception yields an empty string.
	 */
	public static String postFile(String httpUrl, HashMap<String, String> map, HashMap<String, String> fileMap) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(httpUrl);
			MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();

			if (map != null && !map.isEmpty()) {
				ContentType contentType = ContentType.create("text/plain", "UTF-8");
				for (String key : map.keySet()) {
					mpEntity.addTextBody(key, map.get(key), contentType);
				}
			}

			if (fileMap != null && !fileMap.isEmpty()) {
				ContentType contentType = ContentType.create("application/octet-stream", "UTF-8");
				for (String key : fileMap.keySet()) {
					File sendFile = new File(fileMap.get(key));
					// Each fileMap value is read as a file path and its key becomes the form field
					// name. Every file part is sent as octet-stream under the name pic.png,
					// whatever the real file is.
					mpEntity.addBinaryBody(key, sendFile, contentType, "pic.png");
				}
			}
			httpPost.setEntity(mpEntity.build());

			if (PHPSESSID != null) {
				httpPost.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
			}

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			String result = EntityUtils.toString(response.getEntity());
			httpEntity.consumeContent();
			CookieStore mCookieStore = httpclient.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("PHPSESSID".equals(cookies.get(i).getName())) {
					PHPSESSID = cookies.get(i).getValue();
					break;
				}
			}
			return result;
		} catch (UnknownHostException e) {
			return "";
		} catch (SocketTimeoutException e) {
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
