/*
 * Downloads the URL given to execute and, on success, hands the file to the system package
 * installer. onPreExecute shows a non-cancelable progress dialog, doInBackground streams the
 * response into lansario/update.apk on external storage while publishing percentages,
 * onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and either shows an error
 * toast or opens the install screen.
 */
package com.lansario.job.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.lansario.job.BaseInfo.BaseActivity;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包，下载完打开安装界面
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

	private BaseActivity mActivity;
	private ProgressDialog mProgressDialog;

	public DownloadTask(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		try {
			// Errors here are only logged and can leave mProgressDialog null, which is why the
			// later steps check it first.
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMessage("正在下载新版本");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMax(100);
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected File doInBackground(String... params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File apkFile = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// getContentLength returns -1 when the server sends no length, and then no progress is
			// published.
			int total = conn.getContentLength();
			File dir = new File(Environment.getExternalStorageDirectory(), "lansario");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is fixed, so each download overwrites the previous package.
			apkFile = new File(dir, "update.apk");
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int len;
			int count = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// Multiplying by 100L keeps the sum in long, because at 30,000,000 bytes
					// count*100 would pass the int range. For example, 4,000,000 of 8,000,000
					// bytes gives 50.
					publishProgress((int) (count * 100L / total));
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			return apkFile;
		} catch (Exception e) {
			e.printStackTrace();
			IoUtils.closeSilently(fos);
			if (apkFile != null) {
				apkFile.delete();
			}
			// The partial file is deleted and null is returned, so onPostExecute shows the failure
			// toast instead of opening an incomplete package.
			return null;
		} finally {
			IoUtils.closeSilently(fos);
			IoUtils.closeSilently(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mProgressDialog != null) {
			mProgressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(File apkFile) {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (apkFile == null) {
				CustomToast.makeTextError("下载失败");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
