/*
 * File and folder helpers for the app's theme and background storage. getCachePath picks a base
 * directory by platform version and storage state. getBrackGroundFileDir, getNetWorkFileDir and
 * writeToFile build subfolders under that base and create them when missing. Other helpers read
 * text from streams or files, list image files by extension, split file names, resolve a content
 * Uri to a path through MediaStore, and delete folders recursively with a media rescan after each
 * delete. Several methods reach storage through MyApplication.getContext(), so the application
 * context must exist before they are called.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;

public class FileUtil {
    /**
     * API level of Android 10 (Q), written as a literal for the version checks.
     */
    public static final int ANDROID_Q = 29;
    private static final String TAG = FileUtil.class.getCanonicalName();

    /**
     * 删除文件夹
     */
    public static boolean deleteDir(File dir) {
        // Depth-first: children are deleted before their parent, because File.delete fails on a
        // non-empty directory. The returned flag is this directory's own delete, which fails if
        // any child was left behind. A null or missing dir returns true. Each deleted file or
        // folder triggers a rescan through updateFileFromDatabase.
        boolean success = true;
        if (dir != null && dir.exists()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    success = deleteDir(new File(dir, children[i]));
                    Log.d(TAG, "delete file:" + children[i] + " = " + success);
                }
                success = dir.delete();
                updateFileFromDatabase(dir);
                return success;
            } else {
                success = dir.delete();

                //删除完父目录刷新数据库
                updateFileFromDatabase(dir);
            }
        }
        return success;
    }

    //获取背景文件夹
    public static File getBrackGroundFileDir(String themeId) {
        // An empty id falls back to the digitalTheme folder. The folder is created if missing; a
        // failed mkdirs is only logged, and the File is returned anyway.
        if (TextUtils.isEmpty(themeId)) {
            themeId = "digitalTheme";
        }
        String path = getCachePath() + "/" + themeId;
        File fileName = new File(path);
        if (!fileName.exists()) {
            boolean mdirs = fileName.mkdirs();
            if (!mdirs) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return fileName;
    }

    public static String getCachePath() {
        String cachePath = null;
        // On API 29 and above this is a DCIM/Camera path inside the app-specific external
        // Documents folder. Below that it is the external cache when storage is mounted or not
        // removable, otherwise the internal cache. Below 29 it returns null when the chosen
        // directory is unavailable.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            String absolutePath = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            cachePath = absolutePath + File.separator + "DCIM" + File.separator + "Camera";

        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if (MyApplication.getContext().getExternalCacheDir() != null) {
                    File externalCacheDir = MyApplication.getContext().getExternalCacheDir();
                    cachePath = externalCacheDir.getPath();
                }
            } else {
                if (MyApplication.getContext().getCacheDir() != null) {
                    File cacheDir = MyApplication.getContext().getCacheDir();
                    cachePath = cacheDir.getPath();
                }
            }
        }
        return cachePath;
    }

    /*
 * 外部存储可用时使用应用外部的 DCIM 目录，否则使用应用内部的 files 目录。
 */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Same storage test as getCachePath but with no version check. It returns the external
        // DCIM files folder, or otherwise the internal files directory. It returns null when the
        // directory it checks is absent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            if (externalFilesDir == null) {
                return null;
            }
            cachePath = externalFilesDir.getPath();
        } else {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                return null;
            }
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    //通过流获取
    public static String readStringFromInputStream(InputStream is) {
        if (is == null) {
            return null;
        }
        // Reads with the platform default charset and appends \n after every line, so a non-empty
        // result always ends with a newline, and empty input gives "". A read error keeps the text
        // read up to that point.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Closing the reader also closes the stream passed in, so callers must not reuse it.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    public static String readStringFromFile(String fileName) {
        try {
            // The stream is closed inside readStringFromInputStream. A missing file is logged and
            // returns null.
            FileInputStream is = new FileInputStream(fileName);
            return readStringFromInputStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    //获取网络主题的路径
    public static File getNetWorkFileDir(String name) {
        // Creates <cache path>/networkTheme/<name> on demand; a failed mkdirs is logged and not
        // reported.
        String path = getCachePath() + "/networkTheme/" + name;
        File fileName = new File(path);
        if (!fileName.exists()) {
            boolean mdirs = fileName.mkdirs();
            if (!mdirs) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return fileName;
    }

    public static File getFileDir() {
        // Points at a folder in the root of shared external storage, not at the app-specific cache
        // path used by the other helpers.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/锁屏时钟";
        File fileName = new File(path);
        if (!fileName.exists()) {
            boolean mdirs = fileName.mkdirs();
            if (!mdirs) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return fileName;
    }

    //获取网络主题缓存的路径
    public static String getNetWorkFileDir() {
        // The shared themeCache folder that writeToFile writes into.
        return getNetWorkFileDir("themeCache").getPath();
    }

    //文件写入到缓存文件夹
    public static void writeToFile(String data, String fileName) {
        // Writes with the platform default charset. Any existing file of that name is replaced,
        // because FileOutputStream truncates it. Write errors are only logged, so callers cannot
        // tell a failure from a success.
        File directoryFile = new File(getNetWorkFileDir());
        // 创建缓存文件夹
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        File file = new File(directoryFile, fileName);
        try {
            file.createNewFile();
            // 获得FileOutputStream
            FileOutputStream fos = new FileOutputStream(file);
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                outputStreamWriter.append(data);
                outputStreamWriter.close();
                fos.flush();
                // 关闭FileOutputStream
                fos.close();
            } finally {
                fos.close();
            }
            Log.d(TAG, "writeToFile: File write succesdfilePath=" + file.getPath());
        } catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        }
    }


    /**
     * 刷新缓存数据库
     */
    public static void updateFileFromDatabase(File file) {
        // On API 19 and above, asks the media scanner to scan the whole external storage root and
        // then the given path, with an empty completion callback. Older versions broadcast the
        // scan intent for the file instead. Both requests run asynchronously, so the media
        // database can lag behind the delete.
        Context context = MyApplication.getContext();
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(context,
                    new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);

            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 从特定文件夹获取所有的图片列表
     */

    public static List<String> getImgListByDir(String dir) {
        // Looks only at the direct entries of the folder. A missing or unreadable folder gives an
        // empty list, never null.
        List<String> imgArr = new ArrayList<>();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            return imgArr;
        } else {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return imgArr;
            }
            for (File file : files) {
                String path = file.getAbsolutePath();
                if (isPhoto(path)) {
                    imgArr.add(path);
                }
            }
        }
        return imgArr;
    }

    /**
     * What kind of image types are supported
     */
    public static boolean isPhoto(String path) {
        boolean isPhoto = false;
        if (path == null) {
            return isPhoto;
        }
        // A case-insensitive suffix check on the whole path with no dot required, so both
        // "photo.PNG" and "mypng" match.
        path = path.toLowerCase();
        if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("gif") || path.endsWith("png")
                || path.endsWith("bmp") || path.endsWith("wbmp")) {
            isPhoto = true;
        }
        return isPhoto;
    }


    /**
     * 拆分出文件名(去掉路径和扩展名)
     */
    public static String splitFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Takes the text between the last slash and the last dot, so "/a/b/clock.png" gives
        // "clock". A name with no slash, with no dot, or with its last dot before the last slash
        // gives "".
        int start = fileName.lastIndexOf("/");
        int end = fileName.lastIndexOf(".");
        if (start != -1 && end != -1 && end > start) {
            return fileName.substring(start + 1, end);
        }
        return "";
    }


    public static boolean isValid(String localFilePath) {
        if (TextUtils.isEmpty(localFilePath)) {
            return false;
        }
        File file = new File(localFilePath);
        // True only for an existing regular file that holds at least one byte.
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * 解析uri为文件路径
     */
    public static String parseFilePath(Context context, Uri uri) {
        try {
            // Queries the DATA column for the Uri. A null cursor makes getColumnIndex throw
            // NullPointerException, which is caught and gives null, as do a missing column and an
            // empty result. The finally block closes a non-null cursor on every path.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
            try {
                int columnIndex = actualimagecursor.getColumnIndex(proj[0]);
                if (columnIndex == -1 || !actualimagecursor.moveToFirst()) {
                    return null;
                }
                String img_path = actualimagecursor.getString(columnIndex);
                return img_path;
            } finally {
                if (actualimagecursor != null) {
                    actualimagecursor.close();
                }
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "parseFilePath: uri解析为path路径发成异常");
            e.printStackTrace();
            Log.d(TAG, "parseFilePath: uri解析为path路径发成异常");
        }
        return null;
    }


}
