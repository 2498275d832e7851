/*
 * A file-copy helper wrapped in an AsyncTask whose background step returns true without other
 * work. CopySdcardFile copies one path to another in 1 KB chunks. The task hooks pass progress to
 * pb_down and close proDialog on finish or cancel, each only when it is non-null.
 */
package com.zenmelia.pingpingcamera.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件任务
 */
public class DownFileTask extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Error codes 0 to 3; errorCode stays -1 while none is set.
	 */
	private final int ERR_Malformed = 0;
	private final int ERR_FileNotFound = 1;
	private final int ERR_IO = 2;
	private final int ERR_UNKNOW = 3;

	private String fileName;

	private int errorCode = -1;

	private boolean isFinished = false;
	private boolean isCancelled = false;
	private ProgressBar pb_down;
	private Dialog proDialog;
	private Context mContext;

	public DownFileTask(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (proDialog == null) {
		}
	}

	@Override
	protected void onCancelled() {
		closeDialog();
		isCancelled = true;
		super.onCancelled();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(Boolean result) {
		closeDialog();
		isCancelled = true;
		// super.onCancelled(result) calls onCancelled(), so both overloads run; closeDialog's null
		// check makes the second close do nothing.
		super.onCancelled(result);
	}

	@Override
	protected Boolean doInBackground(String... params) {

		return true;
	}

	/**
	 * 复制文件，成功返回0，失败返回-1
	 */
	public int CopySdcardFile(String fromFile, String toFile) {

		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);
			byte buffer[] = new byte[1024];
			int len;
			// The loop ends when read returns -1 at end of file. Each write uses only len bytes,
			// so a final partial buffer adds no stale data.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return 0;

		} catch (Exception ex) {
			// Any failure, such as a missing source file, returns -1.
			return -1;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (pb_down != null) {
			// values[0] is taken as the new progress.
			pb_down.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean res) {
		super.onPostExecute(res);
		closeDialog();

	}

	protected void onFail() {

	}

	private void closeDialog() {
		if (proDialog != null) {
			proDialog.dismiss();
			proDialog = null;
		}
	}
}
