/*
 * Reads sound lists for the app: ringtone entries through RingtoneManager, audio files on external
 * storage through MediaStore, Ringtone objects for a given type, ringtone titles and a ringtone
 * URI by position. Every method works from the Context passed to the constructor. Each call builds
 * a fresh RingtoneManager or query, so no state carries between calls. Results come back as
 * MusicInfo beans (id, title, uri string), plain Strings or Ringtone objects.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.bean.MusicInfo;

/**
 * 说明：获取系统默认铃声
 */

public class SystemRingUtil {
    /**
     * Used by every method to create RingtoneManager instances and to reach the content resolver.
     */
    private Context mContext;

    public SystemRingUtil(Context context) {
        mContext = context;
    }

    /**
     * 获取所有系统的媒体对象
     *
     * @return
     */
    public List<MusicInfo> getAllRingToneList() {
        List<MusicInfo> list = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(mContext);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        // The first three columns are read by position below; they correspond to RingtoneManager's
        // ID, TITLE and URI column indices.
        Cursor cursor = manager.getCursor();

        while (cursor.moveToNext()) {
            MusicInfo musicInfo = new MusicInfo();
            int id = cursor.getInt(0);
            Log.d("music","id----" + cursor.getString(0));

            musicInfo.setmId(id);

            String title = cursor.getString(1);
            Log.d("music","title----" + cursor.getString(1));

            musicInfo.setmTitle(title);

            String url = cursor.getString(2);
            Log.d("music","uri----" + cursor.getString(2));

            musicInfo.setmUri(url);
            list.add(musicInfo);
        }
        // Only logs the default ringtone URI; it is not added to the returned list.
        Log.d("music","1111111uri----" + getSystemDefaultRingtoneUri(mContext));

        cursor.close();
        return list;
    }

    /**
     * 获取系统默认铃声Uri
     *
     * @param context
     */
    private Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }


    /**
     * 获取音乐列表
     *
     * @return
     */
    public List<MusicInfo> getMusicInfos() {

        // Queries all external audio rows with every column, sorted by the title_key column, so
        // the list comes back in title order.
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                "title_key");

        // A null cursor yields null rather than an empty list, so callers must check for null; an
        // empty table yields an empty list.
        if (cursor != null) {
            List<MusicInfo> list = new ArrayList<>();

            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so moving at the top of each pass reads
                // rows 0 to count-1.
                cursor.moveToNext();

                MusicInfo musicInfo = new MusicInfo();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                // The DATA column holds a file path, and that path is stored as the bean's uri
                // string, unlike getAllRingToneList, which stores the ringtone cursor's URI
                // column.
                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                Log.d("music","id****"+id+"title****"+title+"url****"+url);

                musicInfo.setmId(id);
                musicInfo.setmTitle(title);
                musicInfo.setmUri(url);
                list.add(musicInfo);
            }

            cursor.close();
            return list;
        } else {
            return null;
        }
    }

    /**
     * 获取系统默认指定播放类型列表，如"RingtoneManager.TYPE_RINGTONE"
     *
     * @param type
     * @return
     */
    public List<Ringtone> getRingToneList(int type) {
        List<Ringtone> list = new ArrayList<Ringtone>();
        RingtoneManager manager = new RingtoneManager(mContext);
        manager.setType(type);
        // getRingtone(i) looks up row i in the manager's own cursor, so the loop runs once per row
        // that getCursor returned.
        Cursor cursor = manager.getCursor();
        for (int i = 0; i < cursor.getCount(); i++) {
            list.add(manager.getRingtone(i));
        }
        cursor.close();
        return list;
    }

    /**
     * 获取系统铃声标题列表
     *
     * @return
     */
    public List<String> getRingToneTitleList() {
        List<String> list = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(mContext);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        // moveToFirst returns false for an empty cursor, so no titles are read and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));//根据cursor获取
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 获取指定位置的媒体对象
     *
     * @return
     */
    public Uri getRingtoneUriPath(int position) {
        // position is a zero-based row index into the TYPE_RINGTONE list.
        RingtoneManager manager = new RingtoneManager(mContext);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        return manager.getRingtoneUri(position);
    }


}
