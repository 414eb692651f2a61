/*
 * Sends a map of parameters to a URL, either as a POST body or as a GET query string, and returns
 * the response body read as UTF-8 text. Both paths build the parameter text with getPostDataString
 * and read the reply through read. Any IOException is printed and turned into null, so callers
 * must treat null as no answer. That includes a failed connect and an error status that makes
 * getInputStream throw. No state is kept, and each call opens its own connection.
 */
package com.mivotix.driverapplication.vssskl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the portal over HTTP. Both calls return the answer's body, or null when no answer
 * comes.
 */
public class RequestHandler {

	/**
	 * Posts the map form-url-encoded.
	 */
	public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The declared charset matches the UTF-8 bytes written below.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(getPostDataString(postDataParams).getBytes("UTF-8"));
			os.close();
			// Reading the input stream waits for the server's answer to the body just written.
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends the map as the query string of a GET.
	 */
	public String sendGetRequestGet(String requestURL, HashMap<String, String> params) {
		try {
			// An empty map still adds the "?", so the URL ends with a bare "?".
			return read((HttpURLConnection) new URL(requestURL + "?" + getPostDataString(params)).openConnection());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private String read(HttpURLConnection conn) throws IOException {
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
		while ((length = is.read(buffer)) > 0) {
			body.write(buffer, 0, length);
		}
		is.close();
		// Decoding the whole body at once keeps multi-byte UTF-8 characters whole even when they
		// were split across chunk boundaries.
		return body.toString("UTF-8");
	}

	private String getPostDataString(HashMap<String, String> params) throws IOException {
		StringBuilder result = new StringBuilder();
		// Pairs come out in HashMap iteration order, so {"a":"x y","b":"1&2"} gives
		// "a=x+y&b=1%262" in either order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			// A null key or value makes URLEncoder throw NullPointerException, which the catch
			// blocks above do not handle.
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return result.toString();
	}
}
