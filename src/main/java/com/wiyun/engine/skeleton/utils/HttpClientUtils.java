/*
 * Supports signed form requests. getSignData turns request parameters into a canonical string, and
 * httpPost sends a form-encoded UTF-8 POST with a new HttpClient on each call. Each client gets
 * its connect and read timeouts from buildHttpParam.
 */
package com.wiyun.engine.skeleton.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Http请求工具类
 * 
 */
public class HttpClientUtils {

	private final static int REQUEST_TIMEOUT = 25 * 1000;//设置请求超时25秒钟

	private final static int SO_TIMEOUT = 25 * 1000;  //设置等待数据超时25秒钟

	/**
	 * Each call returns a new parameter set with 25-second connect and read timeouts and an
	 * 8192-byte socket buffer.
	 */
	private static HttpParams buildHttpParam() {
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		return httpParameters;
	}

	/**
	 * 拼接用于MD5签名的字符串.
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuffer content = new StringBuffer();

		// 按照key做排序
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting makes the output independent of map order; for example {b=2, a=1, sign=x} gives
		// a=1&b=2 before the suffix.
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			// The sign and sign_type keys are left out of the joined string.
			if ("sign".equals(key) || "sign_type".equals(key)) {
				continue;
			}
			String value = params.get(key);
			if (value != null) {
				// The "&" separator is written only before the second and later pairs, so there is
				// no leading separator.
				content.append((content.length() == 0 ? "" : "&") + key + "=" + value);
			} else {
				// A null value still contributes its key, written as key= with nothing after it.
				content.append((content.length() == 0 ? "" : "&") + key + "=");
			}
		}

		// The fixed suffix is appended with no "&", so it runs straight on from the last value, or
		// forms the whole result when every key was skipped.
		content.append("SIGN_KEY_PLACEHOLDER");
		return content.toString();
	}

	/**
	 * Encoding and execution exceptions propagate to the caller. A null or empty map sends an
	 * empty form body.
	 */
	public static String httpPost(String orderInfoUrl,
			Map<String, String> paraMap) throws Exception {
		HttpParams httpParameters = buildHttpParam();
		HttpPost post = new HttpPost(orderInfoUrl);
		HttpClient client = new DefaultHttpClient(httpParameters);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (paraMap != null && paraMap.size() > 0) {
			for (Map.Entry<String, String> entry : paraMap.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
				nameValuePairs, "UTF-8");
		post.setEntity(formEntity);
		try {
			HttpResponse response = client.execute(post);
			// Any status other than 200 returns null and discards the body.
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? EntityUtils.toString(response.getEntity(), "UTF-8"
					): null;
		} finally {
			// Runs whether execute returned or threw, releasing the connections of the client
			// created for this call.
			client.getConnectionManager().shutdown();
		}
	}

}
