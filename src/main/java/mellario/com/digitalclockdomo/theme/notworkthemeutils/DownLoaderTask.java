/*
 * Downloads one file over HTTP on the AsyncTask worker thread into a .part file next to the
 * target, and renames it to the target only once the whole body has been written. Progress
 * published from the worker is forwarded on the main thread through NotificationCenter.
 * onPostExecute posts the end marker whatever the result. alreadyExits lets callers skip the
 * download when the file is already present.
 */
package mellario.com.digitalclockdomo.theme.notworkthemeutils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cysano.common.notification.NotificationCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mellario.com.digitalclockdomo.Constants;

/**
 * 下载一张网络背景图到 path 目录，文件名取 url 的最后一段。
 * 进度经 NotificationCenter 的 BRACKGROUND_NETWORK_PROGRESS 发出：下载中为 {总长度, 已下载}，结束（成功或失败）为 {-1, -1}
 */
public class DownLoaderTask extends AsyncTask<Void, Long, Boolean> {
    private static final String TAG = "DownLoaderTask";
    private final String url;
    private final File file;

    public DownLoaderTask(String url, String path, Context context) {
        this.url = url;
        this.file = new File(path, fileName(url));
    }

    /**
     * 该 url 的图片是否已下载到 path 目录
     */
    public static boolean alreadyExits(String url, String path) {
        return new File(path, fileName(url)).exists();
    }

    /**
     * Takes the text after the last slash: a url ending in /bg/sky.jpg gives sky.jpg. With no
     * slash, lastIndexOf returns -1 and the whole url is used.
     */
    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // 先写临时文件，下载完整后再改名，半截的文件不算已下载
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A reply other than 200 returns before the .part file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the size is unknown, and then no progress is
            // published.
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        publishProgress(total, done);
                    }
                }
            }
            // renameTo's result becomes the task result, so a failed rename reports failure.
            return part.renameTo(file);
        } catch (Exception e) {
            Log.d(TAG, "download " + url + ": " + e);
            // Any exception discards the partial file.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        NotificationCenter.defaultCenter().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, new long[]{values[0], values[1]});
    }

    @Override
    protected void onPostExecute(Boolean success) {
        NotificationCenter.defaultCenter().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, new long[]{-1, -1});
    }
}
