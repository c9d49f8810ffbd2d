/*
 * Sends one HTTP request with Apache HttpClient, choosing the method from an integer code, and
 * reports the outcome both as a return value and through the listener, tagged with hdl. POST and
 * PUT send the body string as UTF-8 JSON, while GET and DELETE send no body. Each call builds its
 * own client with 60-second connect and read timeouts and automatic redirects off, then shuts it
 * down in finally. Bodies are read by convertStreamToString, which joins lines with "\n", or with
 * "|" when isDirect is set.
 */
package com.mellavan.washcarlibary.http;

import android.app.Application;
import android.text.TextUtils;

import com.mellavan.washcarlibary.utils.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络请求工具类
 */
public class HttpClientConnect {

	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	/**
	 * No switch case handles this code, so a BITMAP request sends nothing and returns null.
	 */
	public static final int BITMAP = 4;
	private static final String APPLICATION_JSON = "application/json";
	private static final String CONTENT_TYPE_TEXT_JSON = "application/json";

	/**
	 * Same as the full version with isDirect false, so response lines are joined with "\n".
	 */
	public static String SendHttpPRequest(String uri, int nRequstType, String nameValuePairs,
			Application application, MessageHttpListener messageHttpListener, int hdl) {
		return SendHttpPRequest(uri, nRequstType, nameValuePairs, application, messageHttpListener,
				hdl, false);
	}

	@SuppressWarnings("deprecation")
	public static String SendHttpPRequest(String uri, int nRequstType, String nameValuePairs,
			Application application, MessageHttpListener messageHttpListener, int hdl,
			boolean isDirect) {
		DebugUtil.error("发送 URL: " + uri + "  type:" + nRequstType);
		DebugUtil.error("发送数据:" + nameValuePairs);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		httpclient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
		// With redirects off, 301 and 302 responses come back here and are handled by the status
		// checks below.
		httpclient.getParams().setParameter("http.protocol.handle-redirects", false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 60000);
		try {
			HttpResponse response = null;
			switch (nRequstType) {
			case GET:
				HttpGet httpGet = new HttpGet(uri);
				response = httpclient.execute(httpGet);
				break;
			case POST:
				HttpPost httppost = new HttpPost(uri);
				httppost.addHeader("Content-Type", CONTENT_TYPE_TEXT_JSON);
				StringEntity strEntity = new StringEntity(nameValuePairs, "UTF-8");
				strEntity.setContentType(APPLICATION_JSON);
				httppost.setEntity(strEntity);
				response = httpclient.execute(httppost);
				break;
			case PUT:
				HttpPut put = new HttpPut(uri);
				put.addHeader("Content-Type", CONTENT_TYPE_TEXT_JSON);
				StringEntity putEntity = new StringEntity(nameValuePairs, "UTF-8");
				putEntity.setContentType(APPLICATION_JSON);
				put.setEntity(putEntity);
				response = httpclient.execute(put);
				break;
			case DELETE:
				HttpDelete delete = new HttpDelete(uri);
				response = httpclient.execute(delete);
				break;
			}

			// Happens only when the type matched no case; the listener is not called on this path.
			if (response == null) {
				DebugUtil.error("response 为null");
				return null;
			}
			int statusCode = response.getStatusLine().getStatusCode();
			// 403 is handled like 200, so a body sent with 403 reaches the listener as a success.
			// An empty body, or null from a failed read, goes to the listener as failure, and that
			// value is still returned.
			if (statusCode == 200 || statusCode == 403) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String resultString = convertStreamToString(entity.getContent(), hdl, isDirect);
					DebugUtil.error("收到resultString数据: " + resultString);
					if (!TextUtils.isEmpty(resultString)) {
						messageHttpListener.httpMessageHandle(hdl, true, resultString);
					} else {
						messageHttpListener.httpMessageHandle(hdl, false, null);
					}
					return resultString;
				}
			}
			// The Location value is read but thrown away, and the listener gets the literal "302".
			// If the header is missing, indexing [0] throws, and the catch reports failure
			// instead.
			if (statusCode == 302) {
				response.getHeaders("Location")[0].getValue();
				messageHttpListener.httpMessageHandle(hdl, true, "302");
			}
			// Follows a 301 by hand with a GET on the same client. If the new response has no
			// entity, the listener is never called, and the method returns null even after a good
			// follow.
			if (statusCode == 301) {
				String location2 = response.getHeaders("Location")[0].getValue();
				HttpGet nextGet = new HttpGet(location2);
				HttpResponse nextResponse = httpclient.execute(nextGet);
				HttpEntity nextEntity = nextResponse.getEntity();
				if (nextEntity != null) {
					String resultString = convertStreamToString(nextEntity.getContent(), hdl,
							isDirect);
					messageHttpListener.httpMessageHandle(hdl, true, resultString);
				}
			}

			// 430 and 502 are reported with the success flag true and the status text as the
			// payload, so the listener must check the string, not just the flag.
			if (statusCode == 430) {
				DebugUtil.error("错误代码430");
				messageHttpListener.httpMessageHandle(hdl, true, "430");
			}

			if (statusCode == 502) {
				messageHttpListener.httpMessageHandle(hdl, true, "502");
			}

			if (statusCode != 301 && statusCode != 302 && statusCode != 430 && statusCode != 502) {
				messageHttpListener.httpMessageHandle(hdl, false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error("出错了111");
			messageHttpListener.httpMessageHandle(hdl, false, null);
		} finally {
			// Runs on every path, including early returns, and releases the connections of this
			// call's client.
			httpclient.getConnectionManager().shutdown();
		}
		// Other statuses, and 200 or 403 without an entity, report failure and end here.
		return null;
	}

	/**
	 * Reads the whole stream as UTF-8, line by line, adding a separator after every line, the last
	 * one included. For the lines "a" and "b", this gives "a|b|" when isDirect is set and "a\nb\n"
	 * otherwise. A read error is logged and null is returned.
	 */
	private static String convertStreamToString(InputStream is, int hdl, boolean isDirect) {
		BufferedReader reader = null;
		String result = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (isDirect) {
					sb.append(line + "|");
				} else {
					sb.append(line + "\n");
				}
			}
			result = sb.toString();
			DebugUtil.error("陈宫2 " + result.length());
		} catch (Exception e) {
			DebugUtil.error("出错了000000");
			e.printStackTrace();
		} finally {
			// Closes the raw stream first, then the reader that wraps it. An IOException from
			// either close is only logged.
			try {
				is.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				DebugUtil.error("出错了000111");
			}
		}
		return result;
	}
}
