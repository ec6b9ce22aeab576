/*
 * saveImage compresses a bitmap into dir/temp.jpg, and uploadImg posts any File as a one-part
 * multipart/form-data request and returns the response body. The two methods share nothing beyond
 * files on disk. uploadImg reuses the User-Agent and cookie held by mHttpClient and fills in the
 * agent through configUserAgent when it is empty.
 */
package com.lansario.job.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 保存选好的图片，并把它上传到接口
 */
public class UploadImage {

	private static final String BOUNDARY = "Boundary+C2B3120A143BD0F9";

	/**
	 * 把图片存成 dir/temp.jpg，上传时读取的就是这个文件
	 */
	public static void saveImage(Bitmap bitmap, String dir) {
		try {
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(new File(dirFile, "temp.jpg"));
			// Quality is on a 0–100 scale, and any existing temp.jpg in the directory is replaced.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以 multipart/form-data 上传文件，带上应用的 User-Agent 和 Cookie；返回接口的响应，失败时为 ""。在后台线程调用。
	 */
	public static String uploadImg(File file, String url) {
		try {
			if (TextUtils.isEmpty(mHttpClient.User_Agent)) {
				mHttpClient.configUserAgent();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("User-Agent", mHttpClient.User_Agent);
			conn.setRequestProperty("Cookie", mHttpClient.getcookie());

			byte[] buffer = new byte[4096];
			int len;
			DataOutputStream out = null;
			InputStream fis = null;
			try {
				try {
					out = new DataOutputStream(conn.getOutputStream());
					// The body is laid out as the boundary line, the part headers, a blank line,
					// the raw file bytes, then CRLF and the closing boundary ending in "--". The
					// single part is named "file" and carries the file's own name.
					out.writeBytes("--" + BOUNDARY + "\r\n");
					out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
					out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
					fis = new FileInputStream(file);
					while ((len = fis.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
					out.flush();
				} finally {
					// The nested finally blocks close the connection stream even when closing the
					// file throws.
					try {
						if (fis != null) {
							fis.close();
						}
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
			} catch (Exception e) {
				// The connection is disconnected before the exception is rethrown, so the outer
				// catch turns any write failure into "".
				conn.disconnect();
				throw e;
			}

			// Any status other than 200, including other 2xx codes, gives "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			// The whole response is buffered in memory and then decoded as UTF-8.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
