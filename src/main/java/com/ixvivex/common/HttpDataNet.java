/*
 * Network helpers. JsonDataGet posts form parameters and parses the reply as JSON,
 * GetWebservicesJsonData wraps it, and getImage downloads a URL into a byte array. Each JSON call
 * builds its own HttpClient and shuts it down in finally, so no connection state is shared between
 * calls.
 */
package com.ixvivex.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataNet {

	// 获取服务器数据
	public JSONObject JsonDataGet(String strUrl0, List<NameValuePair> params) {
		HttpPost request = new HttpPost(strUrl0);
		JSONObject result = new JSONObject();
		HttpClient client = null;
		try {
			// Parameters go out form-encoded in UTF-8; the connect and read timeouts set below are
			// both 30 seconds.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			client = new DefaultHttpClient();
			//读取超时时间
			client.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 30000);
			//连接超时
			client.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String retSrc = EntityUtils.toString(response.getEntity()); 
				// Anything before the first brace is dropped: a body of ab{"k":1} gives index 2
				// and parses {"k":1}. With no brace the index is -1, substring throws, and the
				// catch-all returns null.
				int index = retSrc.indexOf("{");
				retSrc = retSrc.substring(index);
				result = new JSONObject(retSrc);
				return result;
			} else {
				// Any status other than 200 yields null, the same result as a failure, so callers
				// cannot tell the two apart.
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", e.toString());
			return null;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * @Description:过滤Html
	 * @param source
	 * @return
	 */
	private String filterHtml(String source) {
		if (source == null) {
			return "";
		}
		// Removes each run from < to the next >, so "a <b>x</b> " becomes "a x" after trim.
		String regEx_html = "</?[^>]+>"; // 定义HTML标签的正则表达式
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(source);
		source = m_html.replaceAll(""); // 过滤html标签
		return source.trim(); // 返回文本字符串
	}

	/**
	 * 获取Webservice传来的json字符串
	 * 
	 * @param strUrl
	 * @param params
	 * @return
	 */
	public JSONObject GetWebservicesJsonData(String strUrl,
			List<NameValuePair> params) {
		try {
			return JsonDataGet(strUrl, params);
		} catch (Exception e) {
			Log.e("", e.toString());
			return null;
		}
	}

	/**
	 * 通过图片地址参数，获取图片数据，转成byte数组
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static byte[] getImage(String path) throws IOException {
		// 1.定义一个内存输出流对象
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 2.根据图片的地址创建一个url对象
		URL url = new URL(path);
		// 3。获取该地址下的输入流
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		// A non-200 response leaves out empty, so the method returns a zero-length array rather
		// than throwing; connection errors do propagate as IOException.
		InputStream in = null;
		try {
			huc.setReadTimeout(10 * 1000);
			huc.setDoInput(true);
			huc.connect();
			if (huc.getResponseCode() == 200) {
				// 4.将输入流的数据写入到内存输出流中
				byte[] buffer = new byte[1024];
				in = huc.getInputStream();
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
		} finally {
			// The nested finally disconnects even if closing the stream throws.
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				huc.disconnect();
			}
		}
		// 5.将内存输出流转为byte数组返回
		return out.toByteArray();
	}

}
