/*
 * Each start request gets its own background download. onStartCommand reads the extras on the main
 * thread and hands the network and file work to a new thread. That thread posts the outcome back
 * through a main-looper Handler, so the toast and stopSelf run on the UI thread. Each run passes
 * its own startId to stopSelf, so a download that finishes early does not stop the service while a
 * later start is still running.
 */
package com.zenmelia.pingpingcamera.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.zenmelia.pingpingcamera.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: downloads the file at the "url" extra into the app's download folder as
 * "<name>.apk" ("name" extra), then tells the user with a toast and stops.
 */
public class DownloadService extends Service {

    /**
     * Bound to the main looper so that results posted from the worker thread can show toasts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses every bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final String name = intent.getStringExtra("name");
        Toast.makeText(this, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target folder comes from FileUtils; a missing "name" extra concatenates to
                // the file name "null.apk".
                final File file = new File(FileUtils.getDownloadStorageDirectory(DownloadService.this), name + ".apk");
                final boolean ok = download(url, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            Toast.makeText(DownloadService.this, "新版本下载完成: " + file.getAbsolutePath(),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(DownloadService.this, "新版本下载失败", Toast.LENGTH_SHORT).show();
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // START_NOT_STICKY: if the process is killed mid-download, the service is not recreated
        // and the download is not retried.
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Any final status other than 200 counts as failure, and this happens before any file
            // is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Creates missing parent folders; if that fails, opening the output stream throws and
            // the catch returns false.
            file.getParentFile().mkdirs();
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Disconnect runs on every path: success, non-200 or exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
