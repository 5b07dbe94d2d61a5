/*
 * Sends one POST per call to Constants.URL joined with the action name, writes the given bytes and
 * reads the whole reply into memory as UTF-8 text. The constructor ignores its context, and the
 * connection is closed in finally whether the call succeeds or throws.
 */
package com.pribenia.commsdk.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs to the push server at Constants.URL + action.
 */
public class HttpConnectWrapper {
	/**
	 * 15 seconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public HttpConnectWrapper(Context context) {
	}

	/**
	 * Sends body and returns the reply as text. contentType null means JSON. An error status
	 * throws IOException.
	 */
	public String httpPost(String action, byte[] body, String contentType) throws IOException {
		// Plain concatenation. While Constants.URL is still empty the address has no scheme, so
		// URL throws MalformedURLException, which is an IOException.
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.URL + action).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
