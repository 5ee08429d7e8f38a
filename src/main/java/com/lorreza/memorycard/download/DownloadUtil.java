/*
 * Downloads a URL to a file on a new background thread and reports progress and the result through
 * OnDownloadListener. download only starts the thread. save does the blocking work: it creates the
 * folder, checks the HTTP status, then copies the body to the file in 8KB chunks while reporting
 * the percentage. unZipFile runs on the caller's thread and passes its IOException up.
 */
package com.lorreza.memorycard.download;

import com.lorreza.memorycard.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件下载和解压
 */
public class DownloadUtil {

    /**
     * In milliseconds, used for both the connect and the read timeout, so a server that stops
     * sending data fails the download after 15 seconds.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 在子线程中下载url到dir目录下的fileName文件
     * The listener, which may be null, is called on that download thread, not the main thread.
     * An HTTP status other than 200 is reported as a failure, and the file is then not touched.
     */
    public void download(final String url, final String dir, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                try {
                    // Any exception from save, not only an IOException, ends in onDownloadFailed.
                    // Success is reported only when save returned normally.
                    save(url, dir, file, listener);
                } catch (Exception e) {
                    if (listener != null) listener.onDownloadFailed(e);
                    return;
                }
                if (listener != null) listener.onDownloadSuccess(file);
            }
        }).start();
    }

    private void save(String url, String dir, File file, OnDownloadListener listener) throws IOException {
        FileUtil.mkDirs(dir);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
            // -1 when the server sends no length; progress is then not reported.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // Progress is a whole percent. For example, 4096 of 8192 bytes gives 4096 * 100 /
                // 8192 = 50. Multiplying in long before dividing keeps small values from rounding
                // to 0 and large files from overflowing int.
                if (listener != null && total > 0) listener.onDownloading((int) (sum * 100 / total));
            }
        } finally {
            // The streams and the connection are closed even when the status check or a read
            // throws, so the exception still reaches download after cleanup.
            if (in != null) in.close();
            if (out != null) out.close();
            conn.disconnect();
        }
    }

    /**
     * 解压zip到destDir，目录和文件都按原路径放在destDir下
     */
    public void unZipFile(File zip, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip has no directory entry for them. An
                // existing file with the same path is overwritten.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int len;
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // each file receives only its own bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度，0-100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
