package com.pribenia.commsdk.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ToolUtils {

	/**
	 * The folder of the downloaded full-screen pictures, ending in "/".
	 */
	public static String getFilePath(Context context) {
		File dir = new File(context.getFilesDir(), "fullpic");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Downloads url into target through a temporary file, so a failed download leaves no file.
	 */
	static void downloadFile(String url, File target) throws IOException {
		File part = new File(target.getPath() + ".part");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
		target.delete();
		if (!part.renameTo(target)) {
			throw new IOException("cannot write " + target);
		}
	}
}
